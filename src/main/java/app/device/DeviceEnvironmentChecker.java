package app.device;

import android.content.Context;
import android.os.Build;

/**
 * Tells whether the app runs on an Android emulator image rather than a device.
 */
public class DeviceEnvironmentChecker {

    public DeviceEnvironmentChecker(Context context) {
    }

    /**
     * True when the build identity is that of the Android emulator: its goldfish or ranchu
     * hardware, its generic or sdk_gphone products, or an emulator model name.
     */
    public boolean isEmulator() {
        return Build.FINGERPRINT.startsWith("generic")
                || Build.FINGERPRINT.contains("emulator")
                || Build.HARDWARE.equals("goldfish")
                || Build.HARDWARE.equals("ranchu")
                || Build.MODEL.contains("Emulator")
                || Build.MODEL.contains("Android SDK built for")
                || Build.PRODUCT.startsWith("sdk")
                || Build.PRODUCT.equals("google_sdk")
                || Build.PRODUCT.contains("emulator")
                || (Build.BRAND.startsWith("generic") && Build.DEVICE.startsWith("generic"));
    }
}
