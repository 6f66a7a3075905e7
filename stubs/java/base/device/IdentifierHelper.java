/*
 * Stand-in for the bloom SDK's device identifier helper: the ANDROID_ID where the device gives one.
 */
package base.device;

import android.content.Context;
import android.provider.Settings;

public final class IdentifierHelper {
    private static final IdentifierHelper INSTANCE = new IdentifierHelper();
    public String androidId;

    public static IdentifierHelper getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
