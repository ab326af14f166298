/*
 * Fetches the sticker list and installs new sticker packs from it. The response body is read on
 * OkHttp's callback thread. Decryption, JSON parsing and the per-item work are posted to the main
 * thread through a Handler bound to the manager's context. Each http link whose file name fits the
 * sticker naming pattern, and which StickerManager has not already unpacked, is passed with a
 * target file to a helper built on the shared netroid request queue. That helper's success
 * listener unzips the file into an external-storage folder derived from the name. Each failure is
 * logged, and a transport failure is also reported through the application object.
 */
package mobi.quarador.music.aggregate;

import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.duowan.mobile.netroid.Listener;
import com.duowan.mobile.netroid.RequestQueue;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.File;
import java.io.IOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.crypto.TripleDesCipher;
import mobi.quarador.music.standard.util.FileIoUtils;
import mobi.quarador.music.standard.util.StickerManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 贴图抓取回调
 */
public final class ArticonFetchCallback implements Callback {

    /**
     * Supplies the Context used for the main looper, the request queue and the files directory, so
     * its context must be set before this callback is constructed.
     */
    final ServerContentManager manager;
    Handler handler;

    public ArticonFetchCallback(ServerContentManager manager) {
        this.manager = manager;
        // Bound to the main looper so that parsing and the per-item work run on the UI thread
        // instead of OkHttp's worker thread.
        this.handler = new Handler(this.manager.context.getMainLooper());
    }

    @Override
    public void onFailure(Request request, final IOException e) {
        Log.e("ServerContent", "fetchServerContentForArticon - onFailure: " + e);
        SysApplication.getInstance().logServerError("ialist");
    }

    @Override
    public void onResponse(Response response) {
        // A non-2xx response is dropped without logging.
        if (response.isSuccessful()) {
            try {
                // string() reads the whole body here, on the callback thread, so only the finished
                // text is handed to the main thread.
                final String responseJson = response.body().string();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        String json = null;
                        try {
                            if (!TextUtils.isEmpty(responseJson)) {
                                // If decryption throws, json stays null, and the next check
                                // returns.
                                json = TripleDesCipher.decrypt(responseJson);
                            }
                        } catch (Exception ex) {
                            Log.e("ServerContent", "onResponse1 - Exception: " + ex);
                        }

                        // Stops when decryption produced nothing, or when the raw body is exactly
                        // the literal fail line.
                        if (TextUtils.isEmpty(json) || "fail\n".equals(responseJson)) {
                            return;
                        }
                        try {
                            JSONObject jresult = new JSONObject(json);
                            // getBoolean throws when the key is missing; the outer catch then
                            // abandons the whole list.
                            boolean isSuccess = jresult.getBoolean("response");

                            if (!isSuccess) {
                                return;
                            }

                            JSONArray articons = jresult.getJSONArray("articon_list");
                            for (int i = 0; i < articons.length(); i++) {
                                JSONObject articonObject = articons.getJSONObject(i);
                                String itemLink = articonObject.getString("item_link");
                                // Entries that are not absolute http or https links are skipped,
                                // and the loop moves to the next one.
                                if (!itemLink.startsWith("http")) {
                                    continue;
                                }
                                String fileName = itemLink.substring(itemLink.lastIndexOf("/") + 1);
                                // Needs a lowercase letter, three digits, optional word
                                // characters, a two-digit number and then 01 or 02, followed by
                                // .zip. Names already unpacked are skipped, so each pack is
                                // fetched once.
                                if (!fileName.matches("^[a-z]\\d{3}\\w*_\\d{2}_0[12]\\.zip$")
                                        || StickerManager.isZipUnpacked(fileName)) {
                                    continue;
                                }
                                // Drops the extension, so "a123abc_05_01.zip" becomes
                                // "a123abc_05_01", which is also the target file name.
                                String dirName = fileName.substring(0, fileName.lastIndexOf("."));
                                new StringBuilder("downloadAndUnzipArticon(")
                                        .append(itemLink)
                                        .append(" , ")
                                        .append(dirName)
                                        .append(")");

                                RequestQueue queue = SysApplication.getInstance().getRequestQueue(manager.context);
                                com.duowan.mobile.netroid.d.c_2 downloader =
                                        new com.duowan.mobile.netroid.d.c_2(queue);
                                try {
                                    // getCanonicalPath can throw IOException; the catch below then
                                    // skips only this entry, and the loop continues.
                                    final File file = new File(manager.context.getFilesDir(), dirName);
                                    downloader.a(file.getCanonicalPath(), itemLink,
                                            new Listener() {
                                                @Override
                                                public void onSuccess(Object response) {
                                                    if (file.exists()) {
                                                        String fName = file.getName();
                                                        Pattern p = Pattern.compile(
                                                                "^([a-z]\\d{3}\\w*)_(\\d{2})_(0[12])$");
                                                        Matcher m = p.matcher(fName);
                                                        if (m.find()) {
                                                            new StringBuilder()
                                                                    .append("downloadAndUnzipArticon")
                                                                    .append(" FileName: ")
                                                                    .append(fName)
                                                                    .append(" unpack......");
                                                            String stickerId = m.group(1);
                                                            // Every id containing "generic" shares one folder
                                                            // instead of one per id.
                                                            if (stickerId.contains("generic")) {
                                                                stickerId = "generic";
                                                            }
                                                            String epNumber = m.group(2);
                                                            // "01" selects the "f" subfolder, and "02" selects
                                                            // "c".
                                                            String stickerType =
                                                                    "01".equals(m.group(3)) ? "f" : "c";
                                                            // For "a123abc_05_01" this gives external storage +
                                                            // "/.interchan/stickers/a123abc/05", and the unzip
                                                            // target is its "f" child.
                                                            String unzipedDirPath =
                                                                    Environment.getExternalStorageDirectory() +
                                                                            "/.interchan/stickers/" +
                                                                            stickerId + "/" +
                                                                            epNumber;
                                                            String path = new File(unzipedDirPath,
                                                                    stickerType).getPath();
                                                            boolean result =
                                                                    FileIoUtils.unzipFile(file, path);
                                                            // The zip is deleted only after a successful unzip;
                                                            // on failure it stays in the files directory.
                                                            if (result) file.delete();
                                                        }
                                                    }
                                                }
                                            });
                                } catch (IOException ex) {
                                    Log.e("ServerContent",
                                            "downloadAndUnzipArticon - IOException - ex: " + ex);
                                }
                            }
                        } catch (JSONException e) {
                            // A JSON error aborts the remaining entries, but helpers already
                            // started are not affected.
                            e.printStackTrace();
                        }
                    }
                });
            } catch (Exception ex) {
                // Catches failures from reading the body, in which case nothing is posted.
                Log.e("ServerContent", "onResponse2 - Exception: " + ex);
            }
        }
    }
}
