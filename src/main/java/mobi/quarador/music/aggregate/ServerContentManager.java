/*
 * Singleton that syncs the app's playlist with a server content document. It fetches the document
 * from a URL built from the config directory and app name. It compares the document's
 * content_version with a stored client version. When resyncing, it steps through the song list one
 * item at a time: each song is skipped (no network, or a local copy at least as new) or handed to
 * DownloadContentService. A ServerContentEvent received on the main thread reports each outcome;
 * the handler records it, retries or advances, and calls downloadMainPlaylist again. When the
 * index reaches the song count, checkDownloadCompleted starts the music service, stores the
 * version and clears the sync flags. context, prefs, packageName and contentItems must be set
 * before use.
 */
package mobi.quarador.music.aggregate;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;

import com.duowan.mobile.netroid.Listener;
import com.duowan.mobile.netroid.NetroidError;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.squareup.okhttp.Request;

import quarador.android.a044laoriginalbandaellimon.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import mobi.quarador.music.aggregate.playlist.PlaylistAdapter;
import mobi.quarador.music.aggregate.playlist2.PlaylistItem;
import mobi.quarador.music.aggregate.playlist2.PlaylistManager;
import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.server.Environment2;
import mobi.quarador.music.standard.event.ActionFlagEvent;
import mobi.quarador.music.standard.event.EventType;
import mobi.quarador.music.standard.event.ServerContentEvent;
import mobi.quarador.music.standard.service.DownloadContentService;
import mobi.quarador.music.standard.service.MusicService;
import mobi.quarador.music.standard.util.IntentActions;
import mobi.quarador.music.standard.util.extendobject.ToastHelper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ServerContentManager {
    /**
     * Created lazily by getInstance without locking; peekInstance returns it without creating one,
     * so it may return null.
     */
    private static ServerContentManager instance;
    public Context context;

    /**
     * Text form of content_version, set as a side effect of parseServerContentVersion.
     */
    private String serverContentVersionText;
    /**
     * Raw JSON being processed; handleServerContent and applyLocalDynamics set it before the parse
     * methods read it.
     */
    String serverContentJson;
    /**
     * Version of the content being synced, written to the client version key only once every song
     * has been handled.
     */
    int serverContentVersion;

    public static String clientContentVersionKey = "CLIENT_CONTENT_VERSION";
    private static String newPlaylistNotificationKey = "NEW_PLAYLIST_NOTIFICATION";

    /**
     * Fixed by parseServerContent to the number of parsed songs; the loop finishes when
     * currentSongIndex reaches it.
     */
    int serverSongCount;
    /**
     * Beyond logging, this feeds the play-change trigger in checkDownloadCompleted, which needs a
     * value above 1.
     */
    int songDownloadedCount;
    int songSkippedCount;
    /**
     * Index into contentItems of the song being processed, reset to 0 at the start of each sync.
     */
    int currentSongIndex;
    /**
     * Failed attempts on the current song; a song is given up after this passes 5.
     */
    int retryCount;

    public String playlistTitle;
    public String packageName;
    /**
     * Cleared and refilled by parseServerContent, never recreated, so it must already be non-null.
     */
    public List<PlaylistItem> contentItems;
    public SharedPreferences prefs;
    /**
     * One-shot guard; once set, checkAndDownloadPlaylist does nothing for the rest of this
     * instance's life.
     */
    public boolean playlistChecked;
    /**
     * Set when a sync with songs starts, and cleared in checkDownloadCompleted.
     */
    public boolean requesting;

    /**
     * Each social prefix is a complete preference key holding a single link string.
     */
    public static String localTwitterDataPrefix = "LOCAL_TWITTER_DATA_";
    public static String localFacebookDataPrefix = "LOCAL_FACEBOOK_DATA_";
    public static String localInstagramDataPrefix = "LOCAL_INSTAGRAM_DATA_";
    public static String localYoutubeSocialDataPrefix = "LOCAL_YOUTUBE_SOCIAL_DATA_";
    public static String localWebLinkDataPrefix = "LOCAL_WEB_LINK_DATA_";
    public static String localAnalyticsDataPrefix = "LOCAL_ANALYTICS_DATA_";
    /**
     * Used with a field name and index suffix (keyId0, title0, and so on) plus "list_size".
     */
    private static String localYoutubeDataPrefix = "LOCAL_YOUTUBE_DATA_";
    private static String manualSyncKey = "PREF_MANUAL_SYNC";

    public static ServerContentManager getInstance() {
        if (instance == null) {
            instance = new ServerContentManager();
        }
        return instance;
    }

    public static ServerContentManager peekInstance() {
        return instance;
    }

    private ServerContentManager() {
        // no-op
    }

    /**
     * For package "com.example.app", appName is "app". It replaces %%appName%% and the config
     * directory replaces %%env%% in the server URL resource.
     */
    private String buildDownloadUrl() {
        String configDirectory = Environment2.getConfigDirectory();
        String packageName = this.context.getPackageName();
        String appName = packageName.substring(packageName.lastIndexOf(".") + 1, packageName.length());

        String downloadUrl = Environment2.onServer(context.getString(R.string.playlist_s3_download_url));
        return downloadUrl.replace("%%env%%", configDirectory)
                .replace("%%appName%%", appName);
    }

    /**
     * On first use (local dynamics not yet done), the URL goes to ServerContentCheckTask.
     * Afterwards the content is fetched directly, through Netroid only when a manual sync is
     * pending.
     */
    public final void checkAndDownloadPlaylist() {
        new StringBuilder("checkAndDownloadPlaylist - playlistChecked: ").append(playlistChecked);

        if (playlistChecked) {
            return;
        }

        // Set before any work, so a failed fetch is not retried by later calls.
        playlistChecked = true;

        boolean localDynamicDone = prefs.getBoolean("local_dynamic_done", false);

        if (localDynamicDone) {
            boolean manualSync = isManualSyncEnabled();
            fetchServerContent(manualSync);
        } else {
            new ServerContentCheckTask(this).execute(buildDownloadUrl());
        }
    }

    public final void fetchServerContent(final boolean useNetRoid) {
        boolean networkAvailable = SysApplication.getInstance().isNetworkAvailable();

        // If network connection is not available, no request is needed, start music service directly.
        if (!networkAvailable) {
            // Without network the existing playlist is played as is.
            AggregateController.instance.startMusicService();
            return;
        }

        final String url = buildDownloadUrl();

        // In this branch the listener casts the response to JSONObject. It stores the text and
        // handles it, without a conditional header.
        if (useNetRoid) {
            // Netroid
            com.duowan.mobile.netroid.b.b_2 req = new com.duowan.mobile.netroid.b.b_2(url,
                    new Listener() {
                        @Override
                        public final void onSuccess(Object response) {
                            JSONObject responseObj = (JSONObject) response;
                            new StringBuilder("getServerContent - response: ").append(responseObj);

                            // commit writes synchronously, so the stored copy exists before
                            // handling begins.
                            prefs.edit().putString("resource_string", responseObj.toString()).commit();
                            handleServerContent(responseObj.toString());
                        }

                        @Override
                        public final void onError(NetroidError error) {
                            Log.e("ServerContent", "getServerContent - NetroidError: " + error);
                        }
                    }, (byte) 0);

            SysApplication.getInstance().getRequestQueue(context).add(req);
        } else {
            // Okhttp
            final Handler handler = new Handler(this.context.getMainLooper());

            // onFailed receives only 2xx responses (see onResponse below). It stores the body and
            // Last-Modified, then handles the body on the main thread; onCompleted covers every
            // other status.
            final SyncCallback callback = new SyncCallback() {
                @Override
                public final void onFailed(Response response) {
                    try {
                        final String responseJson = response.body().string();

                        SharedPreferences.Editor edit = prefs.edit();
                        edit.putString("resource_string", responseJson);
                        String lastModified = response.header("last-modified");
                        // Keyed by URL so the next request for the same URL can send it back as
                        // If-Modified-Since.
                        edit.putString("http_last_modified_dynamic_" + url, lastModified);
                        edit.commit();

                        handler.post(new Runnable() {
                            @Override
                            public final void run() {
                                handleServerContent(responseJson);
                            }
                        });
                    } catch (IOException ex) {
                        Log.e("ServerContent", "IOException - ex: " + ex);
                    }
                }

                @Override
                public final void onCompleted() {
                    AggregateController.instance.startMusicService();
                }
            };

            String lastModified = PreferenceManager.getDefaultSharedPreferences(context).getString(
                    "http_last_modified_dynamic_" + url, "");

            // A conditional GET: a 304, like any other non-2xx status, reaches onCompleted and
            // only starts the music service.
            final Request request = new Request.Builder()
                    .addHeader("If-Modified-Since", lastModified)
                    .url(url)
                    .build();
            SysApplication.getInstance().getOkHttpClient().newCall(request).enqueue(new Callback() {
                @Override
                public final void onFailure(Request request, IOException e) {
                    // On a transport failure no further step runs from this request.
                    new StringBuilder("onFailure - e: ").append(e);
                }

                @Override
                public final void onResponse(Response response) throws IOException {
                    new StringBuilder("Response status: ").append(response.code());
                    if (response.isSuccessful()) {
                        if (callback != null) {
                            callback.onFailed(response);
                        }
                    } else {
                        if (callback != null) {
                            callback.onCompleted();
                        }
                    }
                }
            });
        }
    }

    /**
     * Runs one step of the sync loop for the song at currentSongIndex. Skips advance synchronously
     * through advanceToNextSong. A started download continues only when
     * onEventServerContentCompleted calls back.
     */
    final void downloadMainPlaylist() {
        new StringBuilder("downloadMainAddMusic - serverSongCount: ").append(this.serverSongCount)
                .append(", songDownloaded: ").append(this.songDownloadedCount)
                .append(", songSkipped: ").append(this.songSkippedCount);

        if (checkDownloadCompleted()) {
            return;
        }

        boolean networkAvailable = SysApplication.getInstance().isNetworkAvailable();

        // If network connection is not available, move forward to next song.
        if (!networkAvailable) {
            // Offline, each remaining song is counted as skipped until the index reaches
            // serverSongCount and completion runs.
            songSkippedCount++;
            advanceToNextSong();
            return;
        }

        PlaylistItem serverItem = this.contentItems.get(this.currentSongIndex);

        // A pending manual sync bypasses this check, so every song is downloaded again.
        if (!isManualSyncEnabled()) {
            PlaylistManager manager = PlaylistManager.getExistingInstance();
            PlaylistItem localItem = manager.findMatchingItem(serverItem);
            if (localItem != null) {
                // Both versions must parse as integers. With local 3 and server 3 the local copy
                // is kept; with server 4 the song is downloaded.
                int localVersion = Integer.valueOf(localItem.modifyVersion);
                int serverVersion = Integer.valueOf(serverItem.serverModifyVersion);

                new StringBuilder("backupSong - id: ").append(localItem.songId).append(", name: ")
                        .append(localItem.songName).append(", modify_version: ").append(localItem.modifyVersion);

                if (localVersion >= serverVersion) {
                    // The existing local item is requeued in place of a download.
                    updatePlaylistForServer(localItem);
                    songSkippedCount++;
                    advanceToNextSong();
                    return;
                }
            }
        }

        // Passes the service everything needed to fetch the song and lyrics; the id goes as a
        // String.
        Intent i = new Intent(context, DownloadContentService.class);
        i.putExtra("CONTENT_SONG_ALBUM", serverItem.album);
        i.putExtra("CONTENT_SONG_NAME", serverItem.songName);
        i.putExtra("CONTENT_SONG_INDEX", serverItem.songIndex);
        i.putExtra("CONTENT_SONG_PATH", serverItem.songPath);
        i.putExtra("CONTENT_SONG_ID", String.valueOf(serverItem.songId));
        i.putExtra("CONTENT_LYRIC_PATH", serverItem.lyricPath);
        i.putExtra("CONTENT_SERVER_MODIFY_VERSION", serverItem.serverModifyVersion);
        i.putExtra("CONTENT_TYPE", serverItem.contentType);

        i.setAction("mobi.quarador.music.standard.DOWNLOAD");

        context.startService(i);
    }

    /**
     * Resets retries so the next song starts with a fresh allowance of 5.
     */
    private void advanceToNextSong() {
        this.currentSongIndex++;
        this.retryCount = 0;
        downloadMainPlaylist();
    }

    /**
     * Returns true after finalising the sync when every song has been handled. Otherwise it may
     * trigger a play change and returns false, so the caller proceeds with the current song.
     */
    private boolean checkDownloadCompleted() {
        if (this.currentSongIndex >= this.serverSongCount) {
            PlaylistManager manager = PlaylistManager.getExistingInstance();
            manager.refreshItemTypes();
            manager.composed = true;

            AggregateController.instance.startMusicService();

            int version = this.serverContentVersion;
            // With this stored, a later document with the same version does not resync unless
            // manual sync is on.
            prefs.edit().putInt(ServerContentManager.clientContentVersionKey, version).apply();
            prefs.edit().putBoolean(ServerContentManager.newPlaylistNotificationKey, true).apply();

            this.requesting = false;

            // Clears a pending manual sync, so the next check uses the OkHttp path and version
            // comparison again.
            setManualSyncEnabled(false);

            PlaylistAdapter adapter = AggregateController.instance.adapter;
            if (adapter != null) {
                adapter.syncing = false;
                adapter.notifyDataSetChanged();
            }

            // Makes checkAndDownloadPlaylist fetch directly next time instead of running the check
            // task.
            markLocalDynamicDone();

            new StringBuilder("downloadCompleted - serverSongCount: ").append(this.serverSongCount)
                    .append(", songDownloaded: ").append(this.songDownloadedCount)
                    .append(", songSkipped: ").append(this.songSkippedCount);

            EventBus.getDefault().post(new ActionFlagEvent(EventType.showMusicSyncDot));

            return true;
        } else {
            // Once at least two songs have been downloaded and PlaylistManager has set updateFlag,
            // MusicService is asked to change play. Clearing the flag makes this fire once per
            // setting.
            if (this.songDownloadedCount > 1 && PlaylistManager.getExistingInstance().updateFlag) {
                PlaylistManager.getExistingInstance().updateFlag = false;
                Intent intent = new Intent(this.context, MusicService.class);
                intent.setAction(IntentActions.ACTION_CHANGE_PLAY);
                this.context.startService(intent);
            }

            return false;
        }
    }

    public final void markLocalDynamicDone() {
        prefs.edit().putBoolean("local_dynamic_done", true).apply();
    }

    /**
     * Reads the bundled dynamics.txt asset as UTF-8, returning null when it cannot be opened or
     * read.
     */
    final String readDynamicsFile() {
        try {
            InputStream in = this.context.getAssets().open("dynamics.txt");
            int available = in.available();
            byte[] buffer = new byte[available];
            in.read(buffer);

            in.close();
            return new String(buffer, "UTF-8");
        } catch (IOException ex) {
            Log.e("ServerContent", "loadJSONFromAsset - ex: " + ex);
            return null;
        }
    }

    /**
     * Returns 0 when the JSON is empty, lacks content_version or holds a non-integer, and "12"
     * gives 12. Since the stored client version defaults to 0, a 0 here leads to a resync only
     * under manual sync.
     */
    public final int parseServerContentVersion() {
        if (TextUtils.isEmpty(this.serverContentJson)) {
            return 0;
        }

        try {
            JSONObject dynamicsJson = new JSONObject(this.serverContentJson);
            this.serverContentVersionText = dynamicsJson.getString("content_version");
            return Integer.valueOf(this.serverContentVersionText);
        } catch (JSONException ex) {
            Log.e("ServerContent", "getServerContentVersion - JSONException: " + ex);
        } catch (Exception ex) {
            Log.e("ServerContent", "getServerContentVersion - Exception: " + ex);
        }

        return 0;
    }

    /**
     * Rebuilds contentItems from song_list and stores web-video and social data. A missing
     * required key ends parsing in the catch, leaving serverSongCount and the later data at their
     * previous values.
     */
    final void parseServerContent() {
        try {
            JSONObject dynamicsJson = new JSONObject(this.serverContentJson);
            String artist = dynamicsJson.getString("artist");
            // The album name comes from app resources, not from the document's artist field.
            String album = context.getString(R.string.artistName);

            new StringBuilder("version: ").append(this.serverContentVersionText).append(", artist: ").append(artist)
                    .append(", album: ").append(album);

            this.contentItems.clear();

            JSONArray songList = dynamicsJson.getJSONArray("song_list");
            int songCount = songList.length();
            for (int i = 0; i < songCount; i++) {
                JSONObject song = songList.getJSONObject(i);
                String songName = song.getString("song_name");
                String appSongId = song.getString("app_song_id");
                String songPath = song.getString("song_path");
                String lyricPath = song.getString("android_lyric_path");
                String modifyVersion = song.getString("modify_version");
                String contentType = song.getString("content_type");
                String songPreview = song.optString("song_preview");
                String songPhoto = song.optString("song_photo");

                JSONObject albumObject = song.optJSONObject("album");
                String cover = "";
                if (albumObject != null) {
                    cover = albumObject.optString("cover");
                }

                JSONObject metaObject = song.optJSONObject("meta");
                String preview = "";
                String token = "";
                if (metaObject != null) {
                    preview = metaObject.optString("preview");
                    token = metaObject.optString("token");
                }

                new StringBuilder("Song").append(i).append(" -  appSongId: ").append(appSongId)
                        .append(", songName: ").append(songName)
                        .append(", songPath: ").append(songPath)
                        .append(", lyricPath: ").append(lyricPath)
                        .append(", modifyVersion: ").append(modifyVersion)
                        .append(", content_type: ").append(contentType)
                        .append(", songPreview: ").append(songPreview)
                        .append(", songPhoto: ").append(songPhoto)
                        .append(", cover: ").append(cover)
                        .append(", preview: ").append(preview)
                        .append("token: ").append(token);

                PlaylistItem item = new PlaylistItem(this.packageName, album, songName,
                        true, false, 0, songPath);

                // appSongId gives both the numeric server id and the string index sent to the
                // download service.
                if (appSongId != null) {
                    item.serverSongId = Integer.valueOf(appSongId);
                    item.songIndex = appSongId;
                }

                item.songPath = songPath;
                item.lyricPath = lyricPath;
                item.serverModifyVersion = modifyVersion;
                item.contentType = contentType;
                item.previewUrl = songPreview;
                item.photoUrl = songPhoto;
                // The later assignments win: photoUrl ends as the album cover and previewUrl as
                // meta.preview, each empty when its object is absent.
                item.photoUrl = cover;
                item.previewUrl = preview;

                this.contentItems.add(item);
            }

            // Sets the loop bound used by checkDownloadCompleted.
            this.serverSongCount = this.contentItems.size();

            SharedPreferences.Editor editor = this.prefs.edit();
            // Reset first so that an empty webvideo array, which saveWebVideoList ignores, leaves
            // the stored list reading as empty.
            editor.putInt(localYoutubeDataPrefix + "list_size", 0).apply();

            JSONObject socialList = dynamicsJson.getJSONObject("social_list");

            JSONArray youtubeList = socialList.getJSONArray("webvideo");
            List<PlaylistSongInfo> songInfoList = new ArrayList<>();

            int size = youtubeList.length();
            for (int i = 0; i < size; i++) {
                JSONObject infoObject = youtubeList.getJSONObject(i);
                PlaylistSongInfo info = new PlaylistSongInfo();
                info.keyId = infoObject.getString("webvideo_keyid");
                info.title = infoObject.getString("webvideo_title");
                info.content = infoObject.getString("webvideo_content");
                info.type = infoObject.getString("webvideo_type");
                songInfoList.add(info);
            }

            saveWebVideoList(songInfoList);

            // Each network's link is written only when present, so a missing entry keeps its
            // previously stored value.
            if (socialList != null) {
                SharedPreferences.Editor edit = prefs.edit();
                putSocialLinkData(edit, localTwitterDataPrefix, socialList, "twitter",
                        "twitter_link");
                putSocialLinkData(edit, localFacebookDataPrefix, socialList, "facebook",
                        "facebook_link");
                putSocialLinkData(edit, localInstagramDataPrefix, socialList, "instagram",
                        "instagram_link");
                putSocialLinkData(edit, localYoutubeSocialDataPrefix, socialList, "youtube",
                        "youtube_link");
                putSocialLinkData(edit, localWebLinkDataPrefix, socialList, "weblink",
                        "weblink_link");
                putSocialLinkData(edit, localAnalyticsDataPrefix, socialList, "analytics",
                        "analytics_link");

                edit.apply();
            }
        } catch (JSONException ex) {
            Log.e("ServerContent", "parseServerContent - JSONException: " + ex);
        }
    }

    /**
     * Entry i is stored under indexed keys (the second one as keyId1, title1, and so on).
     * list_size bounds how many entries readers should take.
     */
    private void saveWebVideoList(List<PlaylistSongInfo> infoList) {
        int count = infoList.size();
        if (count == 0) return;

        SharedPreferences.Editor editor = this.prefs.edit();

        for (int i = 0; i < count; i++) {
            PlaylistSongInfo info = infoList.get(i);
            editor.putString(localYoutubeDataPrefix + "keyId" + i, info.keyId)
                    .putString(localYoutubeDataPrefix + "title" + i, info.title)
                    .putString(localYoutubeDataPrefix + "content" + i, info.content)
                    .putString(localYoutubeDataPrefix + "type" + i, info.type);
        }
        editor.putInt(localYoutubeDataPrefix + "list_size", count).apply();
    }

    /**
     * Adds the item to the play queue. The adapter refresh, play indicator update and composed
     * flag happen only when an adapter exists.
     */
    private static void updatePlaylistForServer(PlaylistItem item) {
        new StringBuilder("updatePlaylistForServer - item: ").append(item);

        PlaylistManager manager = PlaylistManager.getExistingInstance();
        manager.addSongToQueue(item);

        PlaylistAdapter adapter = AggregateController.instance.adapter;
        if (adapter != null) {
            adapter.setData(manager.playlist);
            manager.updatePlayIndicator(false);
            manager.composed = true;
        }
    }

    /**
     * Returns without writing when the section or its link is null or missing, and logs JSON type
     * errors instead of throwing.
     */
    private static void putSocialLinkData(SharedPreferences.Editor edit, String socialPrefKey,
                                          JSONObject socialList, String socialKey, String linkKey) {
        if (socialList == null || socialList.isNull(socialKey)) {
            return;
        }
        try {
            JSONObject youtubeObject = socialList.getJSONObject(socialKey);
            if (youtubeObject != null && !youtubeObject.isNull(linkKey)) {
                String youtubeLink = youtubeObject.getString(linkKey);
                new StringBuilder("setPrefSocialLinkData: ").append(socialKey).append(": ").append(youtubeLink);
                edit.putString(socialPrefKey, youtubeLink);
            }
        } catch (JSONException e) {
            Log.e("ServerContent", "setPrefSocialLinkData: " + e);
        }
    }

    public final boolean isManualSyncEnabled() {
        return prefs.getBoolean(manualSyncKey, false);
    }

    public final void setManualSyncEnabled(boolean enabled) {
        // commit writes synchronously, so the next isManualSyncEnabled read sees the new value.
        prefs.edit().putBoolean(manualSyncKey, enabled).commit();
    }

    /**
     * Reports the outcome of one download. On success, the current item takes the new paths and
     * version only if it matches the event. SoundCloud items are matched by song path, others by
     * song id. The loop advances either way.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onEventServerContentCompleted(ServerContentEvent event) {
        String album = event.album;
        String songName = event.songName;
        String songIndex = event.songIndex;
        String songPath = event.songPath;
        String filePath = event.filePath;
        String songId = event.songId;
        String lyricFilePath = event.lyricFilePath;
        String serverModifyVersion = event.serverModifyVersion;
        boolean isValid = event.success;

        new StringBuilder("onEventServerContentCompleted - isValid: ").append(isValid)
                .append(", album: ").append(album)
                .append(", songName: ").append(songName)
                .append(", songIndex: ").append(songIndex)
                .append(", songPath: ").append(songPath)
                .append(", filePath: ").append(filePath)
                .append(", songId: ").append(songId)
                .append(", lyricFilePath: ").append(lyricFilePath)
                .append(", serverModifyVersion: ").append(serverModifyVersion);

        try {
            if (isValid) {
                int songCount = this.contentItems.size();
                // Ignores events that arrive after every song has been handled.
                if (this.currentSongIndex >= songCount) {
                    return;
                }

                PlaylistItem item = this.contentItems.get(this.currentSongIndex);

                if (LinkChecker.isSoundcloudUrl(item.songPath)) {
                    if (!TextUtils.isEmpty(songPath) && songPath.equals(item.songPath)) {
                        item.songPath = songPath;
                        item.lyricPath = lyricFilePath;
                        item.modifyVersion = serverModifyVersion;
                        updatePlaylistForServer(item);
                    }
                } else {
                    // An id mismatch leaves the item untouched, but the loop still advances.
                    if (item.songId == Integer.valueOf(songId)) {
                        item.filePath = filePath;
                        item.lyricPath = lyricFilePath;
                        item.modifyVersion = serverModifyVersion;
                        updatePlaylistForServer(item);
                    }
                }

                this.songDownloadedCount++;
                this.currentSongIndex++;
                downloadMainPlaylist();
            } else {
                // The first failure sets this to 1 and the same song is retried. The sixth failure
                // makes it 6, above the limit of 5, so five retries are made before the song is
                // given up.
                this.retryCount++;

                int retry = this.retryCount;
                int maxRetry = 5;

                if (retry <= maxRetry) {
                    downloadMainPlaylist();
                } else {
                    // A song that is given up counts as downloaded for the counters and advances,
                    // with a toast shown.
                    this.retryCount = 0;
                    this.songDownloadedCount++;
                    this.currentSongIndex++;

                    ToastHelper.makeText(context, R.string.err_playlist_dynamic_download_song, 1).show();

                    downloadMainPlaylist();
                }
            }
        } catch (Exception ex) {
            // Any exception here is logged, and no next step is started from this event.
            Log.e("ServerContent", "onEventServerContentCompleted - ex: " + ex);
        }
    }

    /**
     * Marks the list as syncing and redraws it; checkDownloadCompleted clears the flag again.
     */
    public static void refreshPlaylistAdapter() {
        PlaylistAdapter adapter = AggregateController.instance.adapter;
        if (adapter == null) {
            return;
        }
        adapter.syncing = true;
        adapter.notifyDataSetChanged();
    }

    // Parses fetched server content and, when it is newer or a manual sync was requested, starts the song downloads.
    static void handleServerContent(ServerContentManager manager, String json) {
        manager.handleServerContent(json);
    }

    /**
     * With a stored client version of 5, a document at version 6 resyncs; a document at version 5
     * does nothing unless manual sync is on.
     */
    final void handleServerContent(String json) {
        serverContentJson = json;

        if (!TextUtils.isEmpty(serverContentJson)) {
            serverContentVersion = parseServerContentVersion();

            int clientContentVersion = prefs.getInt(clientContentVersionKey, 0);

            if (serverContentVersion > clientContentVersion || isManualSyncEnabled()) {
                parseServerContent();
                // An empty song list changes nothing, and requesting stays false.
                if (serverSongCount > 0) {
                    requesting = true;
                    refreshPlaylistAdapter();

                    // Move the current server songs out of the playlist into the candidates list.
                    PlaylistManager manager = PlaylistManager.getExistingInstance();
                    if (manager.playlist != null) {
                        manager.candidates = new ArrayList<>();
                        Iterator<PlaylistItem> iterator = manager.playlist.iterator();
                        while (iterator.hasNext()) {
                            PlaylistItem item = iterator.next();
                            // Items from this app's package move to candidates; iterator.remove
                            // keeps the iteration valid while removing.
                            if (packageName.equals(item.packageName)) {
                                manager.candidates.add(item);
                                iterator.remove();
                            }
                        }
                    }

                    // Counters reset before the first step, so a new sync always starts at song 0.
                    songSkippedCount = 0;
                    songDownloadedCount = 0;
                    currentSongIndex = 0;
                    retryCount = 0;
                    downloadMainPlaylist();
                }
            }
        }
    }

    // Adds all songs of the given content to the playlist without downloading them.
    final void applyLocalDynamics(String json) {
        // Leaves serverContentVersion and the stored client version untouched, so a later server
        // document is still compared against the stored version.
        serverContentJson = json;

        if (!TextUtils.isEmpty(serverContentJson)) {
            parseServerContent();
            for (PlaylistItem item : contentItems) {
                updatePlaylistForServer(item);
            }
            // Saves the new entries and marks local dynamics done, so checkAndDownloadPlaylist
            // next fetches from the server directly.
            AggregateController.saveNewDBData();
            markLocalDynamicDone();
        }
    }
}
