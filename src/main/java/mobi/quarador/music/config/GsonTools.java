package mobi.quarador.music.config;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

/**
 * Merges JSON trees, used to overlay a remote config onto the local one.
 */
public final class GsonTools
{
    private GsonTools()
    {
    }

    /**
     * Copies every key of second into first. Where both hold objects they are merged key by key;
     * any other clash is settled by strategy.
     */
    public static void merge(JsonObject first, ConflictStrategy strategy, JsonObject second)
    {
        for (Map.Entry<String, JsonElement> entry : second.entrySet())
        {
            String key = entry.getKey();
            JsonElement value = entry.getValue();
            JsonElement current = first.get(key);
            if (current == null)
            {
                first.add(key, value);
            }
            else if (current.isJsonObject() && value.isJsonObject())
            {
                merge(current.getAsJsonObject(), strategy, value.getAsJsonObject());
            }
            else if (strategy == ConflictStrategy.PREFER_SECOND_NON_NULL && !value.isJsonNull())
            {
                first.add(key, value);
            }
        }
    }
}
