/*
 * Gson-mapped holder of the "record_length" value; a missing key leaves it at 0.
 */
package mobi.quarador.music.config;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Longest camera recording, in seconds.
 */
public final class CameraToolConfig
{
    @SerializedName("record_length")
    @Expose
    public int recordLength;
}
