/*
 * Turns the ad config's placement entries into Placement objects with defaults, keeps a random
 * sample of the "feed" ones, and decides from counters whether a placement may show.
 * loadPlacements must run before placements is read; isPlacementReady compares the static
 * refreshCount and the AdFrequency ad count against each placement's trigger and limit maps.
 * applyPreferences separately copies stored display flags into the static fields and configures
 * the I2WAPI SDK. State lives in one eagerly built instance plus static fields shared by all
 * callers.
 */
package mobi.quarador.music.standard.util.ad;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.torrobex.sdk.I2WAPI;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import mobi.quarador.music.config.AdConfigManager;
import mobi.quarador.music.config.AdPlacement;
import mobi.quarador.music.config.LimitConfig;
import mobi.quarador.music.config.RefreshConfig;
import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.util.frequency.AdFrequency;
import mobi.quarador.music.standard.util.ad2.AdUrlHandler;

public final class PlacementManager {
    /**
     * Result of the last load: only "feed" placements that passed the rate roll; stays null until
     * a load finds at least one config entry.
     */
    public List<Placement> placements;
    /**
     * Every config entry converted, before the uuid filter and the rate roll.
     */
    private List<Placement> allPlacements;

    /**
     * The display flags start at these defaults and are overwritten by applyPreferences.
     */
    public static boolean isVideoAutoRepeat = true;

    public static boolean isHideCountdown = false;

    public static boolean isHideSpeaker = false;

    public static boolean isHideWifiTag = false;

    public static boolean isHideAdIcon = false;

    public static boolean isAutoControlVolume = true;

    public static boolean isSilentStart = true;

    /**
     * Compared by isPlacementReady with the refresh trigger and limit; nothing in this class
     * changes it.
     */
    public static int refreshCount = 0;

    private static final PlacementManager instance;

    public static PlacementManager getInstance() {
        return instance;
    }

    static {
        instance = new PlacementManager();
    }

    private PlacementManager() {
        ;
    }

    public final void loadPlacements() {

        SysApplication.getInstance();
        SysApplication.noPauseOn();

        int i;
        List<AdPlacement> list = AdConfigManager.config.placements;
        // With no config entries both lists keep their previous values, so placements remains null
        // before the first non-empty load.
        if ((i = list.size()) > 0) {
            allPlacements = new ArrayList();
            Placement p;
            AdPlacement item;
            String pid;
            Integer start;
            List<String> network;
            RefreshConfig trigger;
            LimitConfig limit;
            Double rate;
            Integer freqcap;
            List<String> type;
            Map<String, Integer> map;
            for (int j = 0; j < i; j++) {
                p = new Placement();
                // Null or empty ids become empty strings, so pid and uuid are never null after
                // loading.
                p.pid = ((TextUtils.isEmpty(pid = (item = list.get(j)).pid)) ? "" : item.pid);

                p.uuid = ((TextUtils.isEmpty(item.uiid)) ? "" : item.uiid);
                start = item.start;
                // A missing or negative start becomes -1, e.g. -5 gives -1 while 3 stays 3.
                if (null == start || 0 > start || !TextUtils
                        .isDigitsOnly(String.valueOf(start))) {
                    start = -1;
                }
                p.start = start;

                network = item.network;
                // An absent or empty network list is replaced by a one-element list holding the
                // empty string, so networks always has at least one entry.
                if (null != network && network.size() > 0) {
                    p.networks = network;
                } else {
                    network = new ArrayList<String>();
                    network.add("");
                    p.networks = network;
                }

                // Both trigger keys are always present, with a missing value counting as 0, which
                // isPlacementReady treats as met once the counter is at least 0.
                if ((null != (trigger = item.refreshConfig))) {
                    map = new HashMap<String, Integer>();
                    map.put("refresh", null == trigger.refresh ? 0 : trigger.refresh);
                    map.put("browse", null == trigger.browse ? 0 : trigger.browse);
                } else {
                    map = new HashMap<String, Integer>();
                    map.put("refresh", 0);
                    map.put("browse", 0);
                }
                p.triggers = map;

                // Limits stay null without a limit config; only the non-null limit values become
                // keys, and which keys exist selects the branch taken in isPlacementReady.
                if ((null != (limit = item.limitConfig))) {
                    map = new HashMap<String, Integer>();
                    if (null != limit.refresh) {
                        map.put("refresh", limit.refresh);
                    }
                    if (null != limit.browse) {
                        map.put("browse", limit.browse);
                    }
                    p.limits = map;
                }

                freqcap = item.freq;
                // Null or negative caps become 0, e.g. -3 gives 0.
                p.frequency = (null == freqcap) ? 0 : (0 > freqcap ? 0 : freqcap);

                rate = item.rate;
                // Null or negative rates become 1, which always keeps the placement; rates above 1
                // are stored as they are.
                p.rate = (null == rate) ? 1 : (0 > rate ? 1 : rate);

                type = item.type;
                // An absent or empty type list is replaced by a one-element default list, so types
                // is never empty.
                if (null != type && type.size() > 0) {
                    p.types = type;
                } else {
                    type = new ArrayList<String>();
                    type.add("mistakeProofing");
                    p.types = type;
                }
                allPlacements.add(p);
            }

            if (allPlacements.size() > 0) {
                placements = new ArrayList<Placement>();
                for (Placement placement : allPlacements) {
                    // Only placements whose uuid equals "feed" are considered; all others are left
                    // out of placements but remain in allPlacements.
                    if ("feed".equals(placement.uuid)) {
                        // keep the placement with a probability given by its rate
                        boolean selected = true;
                        double rateRate = placement.rate;
                        Random random = new Random();
                        // The rate is scaled to a whole percentage by truncation, e.g. 0.255 gives
                        // 25; nextInt(100) returns 0 to 99, so the placement is kept when the roll
                        // is below 25, about one time in four. A rate of 1 gives 100 and skips the
                        // roll, 0 never keeps it, and rates above 1 always keep it.
                        int rate100 = (int) (rateRate * 100.0);
                        if (rate100 != 100) {
                            int roll = random.nextInt(100);
                            selected = (roll >= rate100) ? false : true;
                        }
                        if (selected) {
                            placements.add(placement);
                        }
                    }
                }
            }
        }
        SysApplication.getInstance();
        SysApplication.noPauseOn();
    }

    /**
     * Returns true when both the refresh and browse triggers are met and the limit is not reached,
     * or when the placement has no trigger map. E.g. triggers refresh 2 and browse 3, with
     * refreshCount 2 and 3 ad times, give true unless the limits say otherwise.
     */
    public static boolean isPlacementReady(Placement placement) {
        Map<String, Integer> map;
        Integer retVal;
        boolean trivialLimit;
        boolean limitReached;
        Integer limitBrowse;
        Integer limitRefresh;
        Map<String, Integer> m;
        if ((null != (map = placement.triggers))) {
            retVal = map.get("refresh");
            boolean refreshReached = false;
            // A missing key leaves the trigger unmet, which makes the result false.
            if (null != retVal && refreshCount >= retVal) {
                refreshReached = true;
            }
            retVal = map.get("browse");
            trivialLimit = false;
            // Meeting the browse trigger also sets AdFrequency.isNewDay to true as a side effect.
            if (null != retVal && AdFrequency.getInstance().getAdTimes() >= retVal) {
                AdFrequency.isNewDay = true;
                trivialLimit = true;
            }
            limitReached = false;
            // No limit map means the limit is never reached.
            if ((null != (m = placement.limits))) {
                limitRefresh = m.get("refresh");//refresh
                limitBrowse = m.get("browse");//browse
                limitReached = false;
                // With both limits set, the limit counts as reached only when both counters have
                // hit them, e.g. limits refresh 5 and browse 10 are reached at refreshCount 5 with
                // 12 ad times, but not at refreshCount 4.
                if (null != limitRefresh && null != limitBrowse) {
                    if (refreshCount < limitRefresh) {
                        limitReached = false;
                    } else {
                        limitReached = AdFrequency.getInstance().getAdTimes() >= limitBrowse;
                    }
                } else if (null == limitRefresh && null != limitBrowse) {
                    limitReached = AdFrequency.getInstance().getAdTimes() >= limitBrowse;//browse is not null
                } else {
                    limitReached = false;
                    if (null == limitBrowse) {
                        limitReached = false;
                        if (null != limitRefresh) {
                            limitReached = refreshCount >= limitRefresh;
                        }
                    }
                }
            }
            // Equals refreshReached and the browse trigger met and not limitReached; up to here
            // trivialLimit holds the browse-trigger result.
            trivialLimit = !(limitReached || !refreshReached || !trivialLimit);
        } else {
            trivialLimit = true;
        }
        return trivialLimit;
    }

    /**
     * Reads "torrobex_preferences", pushes the targeting tags and URL handling into I2WAPI, and
     * copies the display flags into the static fields.
     */
    public static void applyPreferences(Context context) {

        SharedPreferences mPrefs = context.getSharedPreferences("torrobex_preferences",
                Context.MODE_PRIVATE);

        List<String> audTags = new ArrayList<String>();
        if (mPrefs != null) {
            // An unset tag string splits into one empty-string element, so the list passed on is
            // not empty when preferences exist.
            audTags.addAll(Arrays.asList(mPrefs.getString("audience_targeting_tags", "")
                    .split(",")));
        }
        I2WAPI.setAudienceTargetingTags(context, audTags);

        boolean handleUrlLoading = (mPrefs != null
                && mPrefs.getBoolean("IS_HANDLE_AD_URL_LOADING", false));
        // The stored flag defaults to false, so unless it was saved as true no handler is created
        // and null is passed.
        if (handleUrlLoading) {
            I2WAPI.setAdUrlLoadingListener(context, new AdUrlHandler(context));
        } else {
            I2WAPI.setAdUrlLoadingListener(context, null);
        }

        boolean mIsAutoPlay =
                (mPrefs != null && mPrefs.getBoolean("IS_AUTO_PLAY", true)) ? true
                        : false;
        // Missing keys fall back to defaults matching the field initializers, but null preferences
        // turn every flag false, including those that default to true.
        isVideoAutoRepeat = (mPrefs != null && mPrefs
                .getBoolean("VIDEO_AUTO_REPEAT", true)) ? true
                : false;
        isHideCountdown = (mPrefs != null && mPrefs
                .getBoolean("HIDE_COUNTDOWN", false)) ? true : false;
        isHideSpeaker = (mPrefs != null && mPrefs
                .getBoolean("HIDE_SPEAKER", false)) ? true : false;
        isHideWifiTag = (mPrefs != null && mPrefs
                .getBoolean("HIDE_WIFITAG", false)) ? true : false;
        isAutoControlVolume = (mPrefs != null && mPrefs
                .getBoolean("AUTO_CONTROL_VOLUME", true)) ? true : false;
        isHideAdIcon = (mPrefs != null && mPrefs
                .getBoolean("HIDE_AD_ICON", false)) ? true : false;
        isSilentStart = (mPrefs != null && mPrefs
                .getBoolean("SILENT_START", true)) ? true : false;

    }

}
