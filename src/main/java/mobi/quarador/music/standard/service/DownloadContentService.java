/*
 * Fetches one song and its optional lyric into the app's files directory, then reports the outcome
 * as a ServerContentEvent on the default EventBus. completedCount tracks two parts, the song and
 * the lyric, and each adds one when it is finished, already on disk or not needed.
 * postResultIfComplete posts a success event with local paths once the count reaches 2. Download
 * errors delete both files and post one failure event, guarded by alreadyPostFail. Request details
 * live in instance fields that are reset on each start, so a second start while downloads run
 * overwrites the state the earlier listeners read.
 */
package mobi.quarador.music.standard.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;

import com.duowan.mobile.netroid.NetroidError;
import com.duowan.mobile.netroid.d.c_2;
import com.duowan.mobile.netroid.d.d_2;
import com.duowan.mobile.netroid.g;
import com.duowan.mobile.netroid.p;

import java.io.File;
import java.io.IOException;
import java.util.Locale;

import mobi.quarador.music.aggregate.LinkChecker;
import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.event.ServerContentEvent;

public class DownloadContentService extends Service {

    /**
     * Created anew on each start from the application's request queue; download hands every
     * request to it.
     */
    private c_2 downloader;
    private String album;
    private String songName;
    private String songIndex;
    private String songPath;
    private String songId;
    private String lyricPath;
    private String serverModifyVersion;
    private String contentType;

    File songFile;
    File lyricFile;

    /**
     * Counts finished parts out of two, song and lyric; postResultIfComplete posts at 2 or more.
     */
    int completedCount;
    /**
     * Set after the first failure event, so song and lyric errors in the same start report only
     * once.
     */
    boolean alreadyPostFail;

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means the service can only be started, not bound.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, final int startId) {

        final String action = intent.getAction();
        if (action.equals("mobi.quarador.music.standard.DOWNLOAD")) {

            album = intent.getStringExtra("CONTENT_SONG_ALBUM");
            songName = intent.getStringExtra("CONTENT_SONG_NAME");
            songIndex = intent.getStringExtra("CONTENT_SONG_INDEX");
            songPath = intent.getStringExtra("CONTENT_SONG_PATH");
            songId = intent.getStringExtra("CONTENT_SONG_ID");
            lyricPath = intent.getStringExtra("CONTENT_LYRIC_PATH");
            serverModifyVersion = intent.getStringExtra("CONTENT_SERVER_MODIFY_VERSION");
            contentType = intent.getStringExtra("CONTENT_TYPE");

            // A missing name or path ends the start with no event posted at all.
            if (!TextUtils.isEmpty(songName) && !TextUtils.isEmpty(songPath)) {

                boolean justUrl = false;
                // Content types "2" and "3", or a path accepted by LinkChecker.isSoundcloudUrl,
                // mark the song as a link that is not downloaded.
                if ("2".equals(contentType) || "3".equals(contentType))
                    justUrl = true;
                if (LinkChecker.isSoundcloudUrl(songPath))
                    justUrl = true;
                new StringBuilder("songName: ").append(songName).append(", songDownloadPath: ").append(songPath).append(", lyricDownloadPath: ").append(lyricPath).append(", serverModifyVersion: ").append(serverModifyVersion).append(", justUrl: ").append(justUrl);
                // The counter and failure flag are reset per start, before any part is counted.
                this.completedCount = 0;
                this.alreadyPostFail = false;
                lyricFile = null;
                if (justUrl) {
                    // For a link the song counts as done at once. With no lyric path the count is
                    // 2, success is posted with empty local paths and the method returns early.
                    // With a lyric path the count stays at 1 and only the lyric is fetched below.
                    completedCount++;
                    if (TextUtils.isEmpty(lyricPath)) {
                        lyricFile = null;
                        completedCount++;
                    }
                    if (postResultIfComplete())
                        return Service.START_NOT_STICKY;
                }
                // Cleared so that link results report an empty song path, not a file left over
                // from an earlier start.
                songFile = null;
                p requestQueue = SysApplication.getInstance().getRequestQueue(this);
                downloader = new c_2(requestQueue);
                try {
                    if (!justUrl) {
                        // No lyric path means the lyric part counts as done before the song file
                        // is checked.
                        if (TextUtils.isEmpty(lyricPath))
                            completedCount++;
                        // The local name is the last path segment plus "_" and songId, e.g.
                        // songPath a/b/track.mp3 with songId 42 gives track.mp3_42 inside
                        // getFilesDir().
                        songFile = new File(this.getFilesDir(), new File(songPath).getName() + "_" + songId);
                        new StringBuilder("doDownloadTask - songFile: ").append(songFile);
                        // An existing file counts as finished and is not fetched again; the error
                        // handlers delete it, so a failed fetch does not count as finished on the
                        // next start.
                        if (songFile.exists()) {
                            completedCount++;
                            new StringBuilder("doDownloadTask - songFileExist - songFile: ").append(songFile);
                        } else {
                            // getCanonicalPath may throw IOException, which the catch below turns
                            // into a failure event.
                            download(songFile.getCanonicalPath(), songPath, new g<Void>() {

                                @Override
                                public final void a(final long totalSize, final long downloadedSize) {

                                    new StringBuilder("downloadMusic - progress: ").append(String.format(Locale.US, "%.2f%%", Float.valueOf(downloadedSize * 100.0F / totalSize)));
                                }

                                @Override
                                public final void a(final NetroidError error) {

                                    new StringBuilder("postDownloadFailEvent - alreadyPostFail: ").append(alreadyPostFail);
                                    if (!alreadyPostFail) {
                                        if ((songFile != null) && songFile.exists())
                                            songFile.delete();
                                        if ((lyricFile != null) && lyricFile.exists())
                                            lyricFile.delete();
                                        ServerContentEvent contentEvent = new ServerContentEvent("", "", "", "", "", "", "", "");
                                        contentEvent.success = false;
                                        org.greenrobot.eventbus.EventBus.getDefault().post(contentEvent);
                                        alreadyPostFail = true;
                                    }
                                }

                                @Override
                                public final void a(final Void response) {

                                    // Marks the song part done and posts success if the lyric part
                                    // is already done.
                                    completedCount++;
                                    postResultIfComplete();
                                }
                            });
                        }
                        // Covers parts finished without a download, e.g. an existing song file
                        // with no lyric path gives 2 here, so success is posted at once.
                        postResultIfComplete();
                    }
                    if (!TextUtils.isEmpty(lyricPath)) {
                        lyricFile = new File(this.getFilesDir(), new File(lyricPath).getName() + "_" + songId);
                        // The lyric listener mirrors the song listener without a progress
                        // override: the same one-time cleanup on error, and one more count on
                        // success.
                        download(lyricFile.getCanonicalPath(), lyricPath, new g<Void>() {

                            @Override
                            public final void a(final NetroidError error) {

                                new StringBuilder("postDownloadFailEvent - alreadyPostFail: ").append(alreadyPostFail);
                                if (!alreadyPostFail) {
                                    if ((songFile != null) && songFile.exists())
                                        songFile.delete();
                                    if ((lyricFile != null) && lyricFile.exists())
                                        lyricFile.delete();
                                    ServerContentEvent contentEvent = new ServerContentEvent("", "", "", "", "", "", "", "");
                                    contentEvent.success = false;
                                    org.greenrobot.eventbus.EventBus.getDefault().post(contentEvent);
                                    alreadyPostFail = true;
                                }
                            }

                            @Override
                            public final void a(final Void response) {

                                completedCount++;
                                postResultIfComplete();
                            }
                        });
                    }
                } catch (final IOException e) {
                    Log.e("DownloadContentService", "doDownloadTask - Exception - ex: " + e);
                    ServerContentEvent contentEvent = new ServerContentEvent("", "", "", "", "", "", "", "");
                    contentEvent.success = false;
                    org.greenrobot.eventbus.EventBus.getDefault().post(contentEvent);
                }
            }
        }
        // With START_NOT_STICKY the system does not recreate the service to redeliver this start
        // if the process is killed.
        return Service.START_NOT_STICKY;
    }

    /**
     * Thin wrapper over downloader.a; callers ignore the returned value.
     */
    private d_2 download(final String storeFilePath, final String downloadUrl, g<Void> doDownloadTaskCallback) {

        return downloader.a(storeFilePath, downloadUrl, doDownloadTaskCallback);
    }

    final boolean postResultIfComplete() {
        // At 2 or more, posts success with every request field plus the local paths and returns
        // true; below that it posts nothing and returns false, which lets onStartCommand continue.
        if ((completedCount >= 2)) {
            // Null files become empty strings, e.g. link content gives an empty local song path.
            String contentPathLocal = songFile != null ? songFile.getPath() : "";
            String lyricPathLocal = lyricFile != null ? lyricFile.getPath() : "";
            ServerContentEvent contentEvent = new ServerContentEvent(album, songName, songIndex, songPath, contentPathLocal, songId, lyricPathLocal, serverModifyVersion);
            contentEvent.success = true;
            org.greenrobot.eventbus.EventBus.getDefault().post(contentEvent);
            return true;
        }

        return false;
    }
}
