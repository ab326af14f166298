/*
 * Uses reflection over generated resource classes to build song and image lists. getRawSongs pairs
 * raw resource fields with ConfigItem entries by name. getSongImages lists drawable ids whose
 * names start with "music_". Each method logs its exception and returns whatever it collected
 * before the failure.
 */
package mobi.quarador.music.standard.util;

import android.util.Log;
import android.view.View;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import mobi.quarador.music.marker.DrawableIds;

/**
 * song info manage
 */
public final class SongsManager {

    /**
     * Builds one map per raw resource whose field name equals a ConfigItem title. Raw fields
     * with no matching item are skipped. Any exception is logged, and the songs collected so far
     * are returned.
     */
    public static ArrayList<HashMap<String, Object>> getRawSongs() {
        ArrayList<HashMap<String, Object>> result = new ArrayList<>();
        try{
            // The raw class is loaded by name; if it is absent, the ClassNotFoundException is
            // logged and an empty list is returned.
            final Class<?> rawClass = Class.forName("mobi.quarador.music.kristineelezaj.R$raw");
            final Field[] rawFields = rawClass.getFields();
            for (final Field rawField : rawFields) {
                HashMap<String, Object> map = new HashMap<>();
                int giftVisibility = View.GONE;
                int fbVisibility = View.GONE;
                for (ConfigItem item : ConfigItem.values()) {
                    if (item.title.equals(rawField.getName())) {
                        map.put("songUrl", item.songUrl);
                        // getInt on a static field ignores its argument, so passing the field
                        // itself returns the resource id.
                        map.put("songId", rawField.getInt(rawField));
                        map.put("songName", item.description);
                        map.put("lyrics", item.lyrics);
                        // Exactly one flag becomes VISIBLE: fbEnabled sets isFbDisable, and
                        // otherwise isGiftDisable is set; the other stays GONE.
                        if (item.fbEnabled){
                            fbVisibility = View.VISIBLE;
                        }else {
                            giftVisibility = View.VISIBLE;
                        }
                        map.put("isGiftDisable", giftVisibility);
                        map.put("isFbDisable", fbVisibility);
                        // If several ConfigItems share a title, the same map is added once per
                        // match and holds the last match's data.
                        result.add(map);
                    }
                }
            }
        }catch (Exception ex){
            Log.e("SongsManager", "getRawFiles Exception:", ex);
        }
        return result;
    }

    public static ArrayList<Map<String, Object>> getSongImages() {
        ArrayList<Map<String, Object>>  result = new ArrayList<>();
        Field[] fields = DrawableIds.class.getFields();
        try{
            for (Field field : fields) {
                // index holds the drawable id and name holds the field name, in getFields order,
                // which Java leaves unspecified.
                if (field.getName().startsWith("music_")) {
                    Map<String, Object> map = new HashMap<>();
                    map.put("index", field.getInt(field));
                    map.put("name", field.getName());
                    result.add(map);
                }
            }
        }catch (Exception ex){
            Log.e("SongsManager", "getSongImage Exception:", ex);
        }
        return result;
    }
}
