/*
 * Stand-in for the bloom SDK's device probe: reads the device facts its requests carry.
 */
package base.device;

import android.content.Context;
import android.os.Build;

public final class DeviceProbe {
    public static String model;
    public static String manufacturer;
    public static int sdkInt;
    public static String packageName;

    private DeviceProbe() {
    }

    public static void init(Context context) {
        model = Build.MODEL;
        manufacturer = Build.MANUFACTURER;
        sdkInt = Build.VERSION.SDK_INT;
        packageName = context.getPackageName();
    }
}
