package com.elderix.sdk.config;

import com.torrobex.sdk.CEAdBreak;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.elderix.sdk.util.Logger2;

public final class AdBreakRule {
    /**
     * Same order and length as adBreaks, with one JSON object per parsed break.
     */
    public JSONArray adBreakJson;

    List<CEAdBreak> adBreaks;

    /**
     * Build ad break json
     *
     * @param adBreakType Ad break type
     * @param adBreakValue Ad break value
     * @param cpType Cue point type
     * @param cpValues Cue point value list
     * @return Ad break json
     */
    static JSONObject buildAdBreakJson(int adBreakType, long adBreakValue, int cpType, List<Long> cpValues) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("ad_break_type", adBreakType); // Ad break type
            jsonObject.put("ad_break_value", adBreakValue); // Ad break value

            // Cue point type and value
            if(cpType != 0) {
                jsonObject.put("cue_point_type", cpType);
            }

            // null leaves out cue_point_value, while an empty list still writes an empty array.
            if(cpValues != null) {
                JSONArray valueJsonObject = new JSONArray(cpValues);
                jsonObject.put("cue_point_value", valueJsonObject);
            }
        } catch (JSONException exp) {
            // On a JSON error the partly filled object is still returned.
            Logger2.logException(exp);
        }
        return jsonObject;
    }

}
