/*
 * A SessionCompat subclass that adds no state and forwards the capture session and executor
 * unchanged.
 */
package compat;

import android.hardware.camera2.CameraCaptureSession;

import java.util.concurrent.Executor;

import common.SessionCompat;

public class SessionApi28 extends SessionCompat {
    public SessionApi28(CameraCaptureSession session, Executor executor) {
        super(session, executor);
    }
}
