/*
 * Provides two network helpers. postEncrypted sends a form POST in which every key and value is
 * encrypted with TripleDesCipher, then decrypts the reply. downloadFileToText builds a URL from a
 * string resource by filling in the config directory and an app name, then reads the response
 * text. Both run synchronously on the calling thread, so they must be called off the main thread.
 * Failures are logged: postEncrypted returns null on failure, and downloadFileToText returns
 * whatever text it had read.
 */
package mobi.quarador.music.standard.util.q;

import android.util.Log;

import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import quarador.android.a044laoriginalbandaellimon.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.util.Map;

import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.server.Environment2;
import mobi.quarador.music.standard.crypto.TripleDesCipher;

public class NetworkUtils {

    private static String LOG_TAG = "d";

    /**
     * Returns the base URL from Environment2, not a separate name.
     */
    public static String getEnvironmentName() {
        return Environment2.getBaseUrl();
    }

    public static String postEncrypted(String url, Map<String, String> params) {
        try {
            FormEncodingBuilder formEncodingBuilder = new FormEncodingBuilder();
            for (String key : params.keySet()) {

                // Keys and values are encrypted separately, so the server must decrypt both field
                // names and values. A null map throws and ends with a null result.
                formEncodingBuilder.add(TripleDesCipher.encrypt(key), TripleDesCipher.encrypt(params.get(key)));

            }

            RequestBody formBody = formEncodingBuilder.build();
            // Every request carries the app's package name in this header, next to the encrypted
            // form body.
            Request request = new Request.Builder().addHeader("store_package_name"
                    ,SysApplication.getInstance().getPackageName())
                    .url(url).method("POST", formBody).build();

            // execute() blocks until the response arrives or the client's configured limits end
            // the call.
            Response response =
                    SysApplication.getInstance().getOkHttpClient().newCall(request).execute();
            // A non-2xx status logs a server error and returns null. A 2xx body equal to "fail"
            // also returns null but is not logged as an error.
            if (response.isSuccessful()) {
                // Get service reply
                String replyString = response.body().string();

                // Decrypt the service reply unless it is "fail"
                if (!"fail".equals(replyString)) {
                    try {
                        // A decryption failure is caught here, logged as a server error, and ends
                        // with null.
                        String http_POST_encrypt_got_string =
                                TripleDesCipher.decrypt(replyString);

                        new StringBuilder()
                                .append("httpPostEncrypt - Return decrypt content: [")
                                .append(http_POST_encrypt_got_string).append("]");
                        return http_POST_encrypt_got_string;
                    } catch (Exception ex) {
                        SysApplication.getInstance().logServerError(url);
                        android.util.Log.e(LOG_TAG, "httpPostEncrypt - ex: " + ex);
                    }
                }
            } else {
                SysApplication.getInstance().logServerError(url);
            }
        } catch (Exception ex) {
            // Any failure while building or sending the request, including an encryption failure,
            // ends here, and the method returns null.
            SysApplication.getInstance().logServerError(url);
            android.util.Log.e(LOG_TAG, "httpPostEncrypt - Exception: " + ex);
        }
        return null;
    }

    /**
     * Never returns null. On an IOException it returns the text read so far, possibly an empty
     * string.
     */
    public static String downloadFileToText(String appName) {
        String env = Environment2.getConfigDirectory();
        InputStream is = null;
        BufferedReader br = null;
        StringBuilder sb = new StringBuilder();

        try {
            // The resource URL is passed through Environment2.onServer first, and only then are
            // its placeholders replaced.
            String env_uurl
                    = Environment2.onServer(SysApplication.getInstance().getApplicationContext().getString(R.string.fanboard_download_url));

            // Every "%%env%%" is replaced with the config directory, and every "%%appName%%" with
            // the argument. For example, a template ".../%%env%%/%%appName%%" becomes
            // ".../<configDir>/<appName>".
            env_uurl = env_uurl.replace("%%env%%", env);

            // new URL
            String url = env_uurl.replace("%%appName%%", appName);

            // start and connect to URL
            URL mURL = new URL(url);
            URLConnection conn = mURL.openConnection();
            // Both the connect and read timeouts are 3000 ms, so a stalled server ends in an
            // IOException and returns partial text.
            conn.setReadTimeout(3000);
            conn.setConnectTimeout(3000);
            is = conn.getInputStream();

            // read in data
            br = new BufferedReader(new InputStreamReader(is));
            String line = null;
            // readLine strips line endings, so the lines are joined with no separator. For
            // example, "a\nb" comes back as "ab".
            while ((line = br.readLine()) != null) {
                sb.append(line);
            }

        } catch (IOException e) {
            Log.e(LOG_TAG, "IOException==" + e);
        } finally {
            try {
                if (is != null) is.close();
            } catch (IOException e) {
                Log.e(LOG_TAG, "error: IOException==" + e);
            }
            try {
                if (br != null) br.close();
            } catch (IOException e) {
                Log.e(LOG_TAG, "error: IOException==" + e);
            }
        }
        new StringBuilder()
                .append("downloadFileToText result==").append(sb.toString());
        return sb.toString();
    }
}
