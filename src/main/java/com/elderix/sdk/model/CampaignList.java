package com.elderix.sdk.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * An ad list as a provider sends it: the campaigns under "ads", in list order. Entries that are
 * not objects are skipped.
 */
public final class CampaignList {
    public final List<Ad2> campaigns = new ArrayList<Ad2>();

    public static CampaignList fromJson(JSONObject json) throws JSONException {
        CampaignList list = new CampaignList();
        JSONArray ads = json != null ? json.optJSONArray("ads") : null;
        for (int i = 0; ads != null && i < ads.length(); i++) {
            JSONObject ad = ads.optJSONObject(i);
            if (ad != null) {
                list.campaigns.add(Ad2.fromJson(ad));
            }
        }
        return list;
    }
}
