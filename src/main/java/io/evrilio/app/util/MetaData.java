/*
 * Reads the app's manifest meta-data bundle and never returns null.
 */
package io.evrilio.app.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

public class MetaData {
    /**
     * The application's meta-data from the manifest; empty when it has none.
     */
    public static Bundle get(Context context) {
        try {
            Bundle metaData = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA).metaData;
            // ApplicationInfo.metaData is null when the manifest declares none, so callers get an
            // empty Bundle instead.
            return metaData == null ? new Bundle() : metaData;
        } catch (PackageManager.NameNotFoundException e) {
            // A failed lookup falls back to the same empty Bundle.
            return new Bundle();
        }
    }
}
