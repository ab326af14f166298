/*
 * Gson model of miscellaneous switches and values, mostly ints. Absent keys leave the ints and the
 * long at 0, the boolean false and the strings null.
 */
package mobi.quarador.music.config;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public final class MiscConfig
{
    @SerializedName("enable_location_permission")
    @Expose
    public int enableLocationPermission;

    /* ---------------- Spotify ---------------- */
    @SerializedName("spotify_client_id")
    @Expose
    public String spotifyClientId;

    /* ---------------- Video / playback ---------------- */

    @SerializedName("auto_play_music")
    @Expose
    public int autoPlayMusic;

    @SerializedName("auto_play_video")
    @Expose
    public int autoPlayVideo;

    /**
     * This key and the two after it are camelCase, unlike the snake_case keys elsewhere, so the
     * JSON must match these spellings exactly.
     */
    @SerializedName("autoPlayMusicSwitchEndtime")
    @Expose
    private long autoPlayMusicSwitchEndtime;

    @SerializedName("goLiveEnable")
    @Expose
    public int goLiveEnable;

    @SerializedName("videoUploadDuration")
    @Expose
    public int videoUploadDuration;

    /**
     * Private like autoPlayMusicSwitchEndtime; Gson fills it by reflection and code reads it
     * through getHungama.
     */
    @SerializedName("hungama")
    @Expose
    private String hungama;

    /* ---------------- UI / user experience ---------------- */
    @SerializedName("is_show_iap_confirm_dialog")
    @Expose
    public boolean showIapConfirmDialog;

    public MiscConfig()
    {
    }

    /**
     * The getters return raw values; callers decide what each int flag means.
     */
    public final int getEnableLocationPermission()
    {
        return enableLocationPermission;
    }

    public final String getSpotifyClientId()
    {
        return spotifyClientId;
    }

    public final int getAutoPlayMusic()
    {
        return autoPlayMusic;
    }

    public final int getAutoPlayVideo()
    {
        return autoPlayVideo;
    }

    public final long getAutoPlayMusicSwitchEndtime()
    {
        return autoPlayMusicSwitchEndtime;
    }

    public final int getGoLiveEnable()
    {
        return goLiveEnable;
    }

    public final int getVideoUploadDuration()
    {
        return videoUploadDuration;
    }

    public final String getHungama()
    {
        return hungama;
    }

    public final boolean getShowIapConfirmDialog()
    {
        return showIapConfirmDialog;
    }
}
