// Stand-in for Netroid's FileDownloader under its shrunk name (com.duowan.mobile.netroid.d.c, not served): downloads
// a URL into a file on the queue's worker threads, reporting progress, then success or the error.
package com.duowan.mobile.netroid.d;

import com.duowan.mobile.netroid.Listener;
import com.duowan.mobile.netroid.NetroidError;
import com.duowan.mobile.netroid.p;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class c_2 {
    private final p queue;

    public c_2(p queue) {
        this.queue = queue;
    }

    public d_2 a(final String storeFilePath, final String url, final Listener<Void> listener) {
        // The returned handle has no controls, so the download cannot be paused or discarded,
        // unlike Netroid's DownloadController.
        final d_2 controller = new d_2();
        queue.execute(new Runnable() {
            @Override
            public void run() {
                File target = new File(storeFilePath);
                File part = new File(storeFilePath + ".tmp");
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                    connection.setConnectTimeout(20000);
                    connection.setReadTimeout(20000);
                    try {
                        int code = connection.getResponseCode();
                        if (code < 200 || code >= 300) {
                            throw new NetroidError("HTTP " + code + " for " + url);
                        }
                        long size = connection.getContentLength();
                        long done = 0;
                        // FileOutputStream truncates the temp file, so a partial earlier download
                        // is never resumed, unlike Netroid's FileDownloader, which continues it
                        // with a range request.
                        try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(part)) {
                            byte[] buffer = new byte[16384];
                            for (int n; (n = in.read(buffer)) != -1; ) {
                                out.write(buffer, 0, n);
                                done += n;
                                queue.progress(listener, size, done);
                            }
                        }
                    } finally {
                        connection.disconnect();
                    }
                    if (!part.renameTo(target)) {
                        throw new NetroidError("cannot move download to " + target);
                    }
                    queue.deliver(listener, null, null);
                } catch (Exception e) {
                    part.delete();
                    queue.deliver(listener, null, e instanceof NetroidError ? (NetroidError) e : new NetroidError(e));
                }
            }
        });
        return controller;
    }
}
