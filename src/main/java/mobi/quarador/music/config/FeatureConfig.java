/*
 * Gson model with one string key and three int values, each filled from the JSON key named in its
 * SerializedName.
 */
package mobi.quarador.music.config;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Feature switches and keys of the app.
 */
public final class FeatureConfig
{
    @SerializedName("spotify_client_id")
    @Expose
    public String spotifyClientId;

    /**
     * Sent as a number rather than a boolean, so it is read as an int; an absent key leaves 0.
     */
    @SerializedName("location_enabled")
    @Expose
    public int locationEnabled;

    @SerializedName("live_enabled")
    @Expose
    public int liveEnabled;

    @SerializedName("video_upload_duration")
    @Expose
    public int videoUploadDuration;
}
