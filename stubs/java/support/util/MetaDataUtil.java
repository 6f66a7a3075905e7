/*
 * Stand-in for the ad mediation SDK's manifest and process helpers.
 */
package support.util;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

public final class MetaDataUtil {
    private MetaDataUtil() {
    }

    /** The application's manifest meta-data, or null. */
    public static Bundle getMetaData(Context context) {
        try {
            return context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static String getProcessName(Context context) {
        return Application.getProcessName();
    }
}
