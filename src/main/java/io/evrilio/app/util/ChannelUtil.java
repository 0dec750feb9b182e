package io.evrilio.app.util;

import android.content.Context;

public class ChannelUtil {
    /**
     * The distribution channel the package was built for (meta-data UMENG_CHANNEL), or null.
     */
    public static String getChannel(Context context) {
        return MetaData.get(context).getString("UMENG_CHANNEL");
    }
}
