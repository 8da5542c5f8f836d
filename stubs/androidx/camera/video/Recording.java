// Stand-in for CameraX's Recording (androidx.camera:camera-video), which no registry here serves:
// it only keeps whether the recording is paused and closed.
package androidx.camera.video;

public final class Recording {
    public boolean paused;
    public boolean closed;

    public void pause() {
        if (closed) {
            throw new IllegalStateException("The recording has been stopped or closed.");
        }
        paused = true;
    }

    public void resume() {
        if (closed) {
            throw new IllegalStateException("The recording has been stopped or closed.");
        }
        paused = false;
    }

    public void close() {
        closed = true;
    }
}
