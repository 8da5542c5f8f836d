/*
 * Pairs a camera capture session with an executor, and both fields are fixed once the object is
 * constructed.
 */
package common;

import android.hardware.camera2.CameraCaptureSession;

import java.util.concurrent.Executor;

public class SessionCompat {
    public final CameraCaptureSession session;
    public final Executor executor;

    public SessionCompat(CameraCaptureSession session, Executor executor) {
        this.session = session;
        this.executor = executor;
    }
}
