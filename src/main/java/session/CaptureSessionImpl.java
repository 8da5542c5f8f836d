/*
 * Holds a capture session's registry, resources and surfaces along with a lock object. surfaces is
 * the only field that can be replaced after construction.
 */
package session;

import java.util.List;

import surface.Releasable;

public final class CaptureSessionImpl {
    public final Object lock = new Object();
    public List<Releasable> surfaces;
    public final Releasable resources;
    public final SessionRegistry registry;

    public CaptureSessionImpl(SessionRegistry registry, Releasable resources, List<Releasable> surfaces) {
        this.registry = registry;
        this.resources = resources;
        this.surfaces = surfaces;
    }
}
