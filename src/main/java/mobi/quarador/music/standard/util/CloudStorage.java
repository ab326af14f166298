/*
 * A shared holder for a context, an S3 client and an AppSettings listener, all assigned by
 * callers. The two static getters read the config directory and the identity pool id from
 * whichever Environment2 is current at each call.
 */
package mobi.quarador.music.standard.util;

import android.content.Context;

import com.amazonaws.services.s3.AmazonS3;

import mobi.quarador.music.standard.server.Environment2;

public final class CloudStorage {

    private static final CloudStorage INSTANCE = new CloudStorage();

    public Context context;
    public AmazonS3 s3Client;
    public AppSettings listener;

    private CloudStorage() {
    }

    public static CloudStorage getInstance() {
        return INSTANCE;
    }

    public static String getBaseUrl() { return Environment2.getCurrent().configDirectory(); }

    public static String getIdentityPoolId() { return Environment2.getCurrent().identityPoolId(); }
}
