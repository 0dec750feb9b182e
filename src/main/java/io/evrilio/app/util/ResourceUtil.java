package io.evrilio.app.util;

import android.content.Context;
import android.net.Uri;

public class ResourceUtil {
    /**
     * A res:// address of an app resource, as Fresco's views load it.
     */
    public static Uri getResourceUri(Context context, int resId) {
        return Uri.parse("res://" + context.getPackageName() + "/" + resId);
    }
}
