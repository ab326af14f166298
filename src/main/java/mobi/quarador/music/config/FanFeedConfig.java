/*
 * Gson model of two int values from video_record_sec and video_upload_sec; a missing key leaves
 * its value at 0.
 */
package mobi.quarador.music.config;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public final class FanFeedConfig
{
    @SerializedName("video_record_sec")
    @Expose
    public int videoRecordSec;

    @SerializedName("video_upload_sec")
    @Expose
    public int videoUploadSec;

    public FanFeedConfig()
    {
    }

    public final int getVideoRecordSec()
    {
        return videoRecordSec;
    }

    public final int getVideoUploadSec()
    {
        return videoUploadSec;
    }
}
