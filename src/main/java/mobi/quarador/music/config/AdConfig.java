/*
 * Gson model holding the list of ad placements read from the placements key.
 */
package mobi.quarador.music.config;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class AdConfig
{
    @SerializedName("placements")
    @Expose
    public List<AdPlacement> placements;

    public AdConfig()
    {
        // Empty list, so input that lacks placements still leaves getPlacements non-null.
        placements = new ArrayList<>();
    }

    public final List<AdPlacement> getPlacements()
    {
        return placements;
    }
}
