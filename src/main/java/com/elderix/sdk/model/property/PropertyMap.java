/*
 * Turns a JSON object of properties into a sparse array keyed by PropertyKey ordinal, so
 * reordering PropertyKey constants changes the keys under which values are stored and read.
 */
package com.elderix.sdk.model.property;

import android.util.SparseArray;

import com.elderix.sdk.util.Logger2;

import java.util.Iterator;

import org.json.JSONObject;

public final class PropertyMap extends SparseArray<Object>
{
    /**
     * Names that no constant matches all collapse onto INVALID's ordinal, so a later such key
     * overwrites an earlier one. Any exception, such as a non-numeric value for an ordinary key,
     * discards the whole map and returns null rather than a partial one.
     */
    public static PropertyMap parse(JSONObject json)
    {
        try
        {
            PropertyMap propertyMap = new PropertyMap();

            Iterator<String> itr = json.keys();

            while (itr.hasNext())
            {
                String propertyKeyStr = itr.next();

                PropertyKey propertyKey = PropertyKey.parse(propertyKeyStr);

                // ENGAGE_AREA stores an EngageArea whose missing x, y, width or height stay zero.
                // SHUFFLE stores a Boolean, and every other key stores a Double.
                if( propertyKey == PropertyKey.ENGAGE_AREA )
                {
                    JSONObject engageJson = json.getJSONObject(propertyKeyStr);

                    EngageArea engageArea = new EngageArea();
                    engageArea.posX = engageJson.optInt("x", 0);
                    engageArea.posY = engageJson.optInt("y", 0);
                    engageArea.width = engageJson.optInt("width", 0);
                    engageArea.height = engageJson.optInt("height", 0);

                    propertyMap.put2(propertyKey, engageArea);
                }
                else
                {
                    if( propertyKey == PropertyKey.SHUFFLE ) {
                        propertyMap.put2(propertyKey, json.getBoolean(propertyKeyStr));
                    } else {
                        propertyMap.put2(propertyKey, json.getDouble(propertyKeyStr));
                    }
                }
            }

            return propertyMap;
        }
        catch (Exception ex)
        {
            Logger2.logException(ex);
            return null;
        }
    }

    private void put2(PropertyKey key, Object value)
    {
        put(key.ordinal(), value);
    }
}
