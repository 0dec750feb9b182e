/*
 * Holds one Qiniu UploadManager built with fixed chunking and timeouts, optionally behind a proxy
 * taken from a system property, and makes unique remote keys for cover, music and video uploads.
 */
package io.evrilio.app.creation;

import com.qiniu.android.http.Proxy;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UploadManager;

import io.evrilio.app.util.MD5;
import io.evrilio.app.util.TimeUtil;

import java.net.URI;
import java.util.UUID;

public class QiniuUploadMgr {

    private final UploadManager uploadManager;

    private static QiniuUploadMgr instance;

    private QiniuUploadMgr() {
        Configuration.Builder builder = new Configuration.Builder();
        // Chunk size is 256 KiB and the put threshold 512 KiB.
        builder.chunkSize(256 * 1024).putThreshhold(512 * 1024)
                .connectTimeout(10).responseTimeout(60);
        // Uploads go through the host the setting names as an HTTP proxy, if any, else straight to
        // the SDK's default hosts.
        String upHost = System.getProperty("evrilio.upload.url");
        if (upHost != null) {
            URI uri = URI.create(upHost);
            // The port comes from the URI, else 443 for https and 80 for any other scheme; an
            // https URI with no port maps to 443.
            int port = uri.getPort() != -1 ? uri.getPort() : ("https".equalsIgnoreCase(uri.getScheme()) ? 443 : 80);
            builder.proxy(new Proxy(uri.getHost(), port, "", ""));
        }
        Configuration config = builder.build();
        uploadManager = new UploadManager(config);
    }

    public static QiniuUploadMgr getInstance() {
        if (instance == null) {
            instance = new QiniuUploadMgr();
        }
        return instance;
    }

    public UploadManager getUploadManager() {
        return uploadManager;
    }

    public static String getCoverUploadPath() {
        // Keys are folder/timestamp/MD5 of a random UUID plus extension, so two calls with the
        // same timestamp still differ.
        return "cover/" + TimeUtil.getTimeStamp() + "/" + MD5.encode(UUID.randomUUID().toString()) + ".jpg";
    }

    public static String getMusicUploadPath() {
        return "music/" + TimeUtil.getTimeStamp() + "/" + MD5.encode(UUID.randomUUID().toString()) + ".aac";
    }

    public static String getMVUploadPath() {
        return "mv/" + TimeUtil.getTimeStamp() + "/" + MD5.encode(UUID.randomUUID().toString()) + ".mp4";
    }

}
