/*
 * Pairs a camera device with an executor, both fixed at construction. DeviceApi28 extends it
 * without adding any state.
 */
package compat;

import android.hardware.camera2.CameraDevice;

import java.util.concurrent.Executor;

public class DeviceCompat {
    public final CameraDevice device;
    public final Executor executor;

    public DeviceCompat(CameraDevice device, Executor executor) {
        this.device = device;
        this.executor = executor;
    }
}
