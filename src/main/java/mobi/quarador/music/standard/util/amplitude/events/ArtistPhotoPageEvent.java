/*
 * Builds the "ArtistPhotoPage" event from several cached values: the source of added hearts, a
 * hearts amount, and three click counters. Each property is first put and then removed when its
 * value is empty or zero, so only meaningful properties are sent. The event is logged when a
 * hearts source or any counter is present. Afterwards the source and counters, plus the
 * PictureShare and LyricShare keys, are reset in SysApplication.syncCache.
 */
package mobi.quarador.music.standard.util.amplitude.events;

import android.util.Log;

import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.util.amplitude.utilities.AmplitudeHelper;
import mobi.quarador.music.standard.util.amplitude.utilities.EventPayload;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * ArtistPhotoPage
 *
 * AddingHeartsFrom
 *  LyricShare
 *  PictureShare
 * AddingHearts_artistphotopage
 * Playlist_UpLeft
 * Playlist_BottomRight
 * DownloadMore_BottomLeft_withoutN
 */
public class ArtistPhotoPageEvent extends AmplitudeHelper {
    private static ArtistPhotoPageEvent instance;

    private EventPayload payload = new EventPayload(this);

    public static ArtistPhotoPageEvent getInstance() {
        if (instance == null) {
            synchronized (ArtistPhotoPageEvent.class) {
                if (instance == null) instance = new ArtistPhotoPageEvent();
            }
        }
        return instance;
    }

    public final void send() {
        try {
            //Create JSONObject
            payload.eventProperties = new JSONObject();
            payload.eventName = "ArtistPhotoPage";

            /**
             * Get values.
             */
            String addingHearts = getValueOrEmpty("AddingHeartsFrom");
            payload.eventProperties.put("AddingHeartsFrom", addingHearts);
            // A source of "LyricShare" or "PictureShare" also adds that name as a property with
            // value "1". Any other non-empty source is sent without the extra flag. An empty
            // source removes the property that was just put.
            if (isNonEmpty(addingHearts)) {
                if ("LyricShare".equals(addingHearts)) payload.eventProperties.put("LyricShare", "1");
                if ("PictureShare".equals(addingHearts))
                    payload.eventProperties.put("PictureShare", "1");
            } else {
                payload.eventProperties.remove("AddingHeartsFrom");
            }

            // The property is named "AddingHearts", the first 12 characters of the key. It is
            // dropped when the value is "" or "0.00", so a stored "5.00" is sent as
            // {"AddingHearts":"5.00"}.
            payload.eventProperties.put("AddingHearts_artistphotopage".substring(0,12), getValueOrEmpty("AddingHearts_artistphotopage"));
            if (getValueOrEmpty("AddingHearts_artistphotopage").equals("") ||
                    getValueOrEmpty("AddingHearts_artistphotopage") == null ||
                    getValueOrEmpty("AddingHearts_artistphotopage").equals("0.00")) {
                payload.eventProperties.remove("AddingHearts_artistphotopage".substring(0,12));
            }

            // Each counter is put as the string returned by getValueOrZero and removed again when
            // it equals "0". With Playlist_UpLeft "2" and the others "0", only
            // {"Playlist_UpLeft":"2"} remains from the counters.
            payload.eventProperties.put("Playlist_UpLeft", getValueOrZero("Playlist_UpLeft"));
            if ("0".equals(getValueOrZero("Playlist_UpLeft"))) payload.eventProperties.remove("Playlist_UpLeft");
            payload.eventProperties.put("Playlist_BottomRight", getValueOrZero("Playlist_BottomRight"));
            if ("0".equals(getValueOrZero("Playlist_BottomRight")))
                payload.eventProperties.remove("Playlist_BottomRight");
            payload.eventProperties.put("DownloadMore_BottomLeft_withoutN", getValueOrZero("DownloadMore_BottomLeft_withoutN"));
            if ("0".equals(getValueOrZero("DownloadMore_BottomLeft_withoutN")))
                payload.eventProperties.remove("DownloadMore_BottomLeft_withoutN");

            // A hearts amount alone does not trigger the event; it is only sent alongside a hearts
            // source or a non-zero counter.
            if (isNonEmpty(getValueOrEmpty("AddingHeartsFrom")) ||
                    isNonZero(getValueOrZero("Playlist_UpLeft")) ||
                    isNonZero(getValueOrZero("Playlist_BottomRight")) ||
                    isNonZero(getValueOrZero("DownloadMore_BottomLeft_withoutN"))) {

                logEvent(payload.eventName, payload.eventProperties);
                new StringBuilder("needs.eventProperties = ").append(payload.eventProperties);

                // These resets run only after logging, so values gathered while nothing qualifies
                // stay in the cache for a later call. The "AddingHearts_artistphotopage" key is
                // not among the keys reset here.
                SysApplication.syncCache.put("AddingHeartsFrom", "");
                SysApplication.syncCache.put("Playlist_UpLeft", "0");
                SysApplication.syncCache.put("Playlist_BottomRight", "0");
                SysApplication.syncCache.put("DownloadMore_BottomLeft_withoutN", "0");
                SysApplication.syncCache.put("PictureShare", "0");
                SysApplication.syncCache.put("LyricShare", "0");
            }
        } catch (JSONException | NullPointerException e) {
            Log.e("ArtistPhotoPage", "send = " + e);
        }
    }
}
