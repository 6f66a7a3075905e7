/*
 * Stand-in for the bloom SDK's device probe, which the app starts; the stand-in's requests carry
 * no device facts from it.
 */
package base.device;

import android.content.Context;

public final class DeviceProbe {

    private DeviceProbe() {
    }

    public static void init(Context context) {
    }
}
