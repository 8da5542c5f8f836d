/*
 * Adds nothing to DeviceCompat and passes the camera device and executor straight up.
 */
package compat;

import android.hardware.camera2.CameraDevice;

import java.util.concurrent.Executor;

public class DeviceApi28 extends DeviceCompat {
    public DeviceApi28(CameraDevice device, Executor executor) {
        super(device, executor);
    }
}
