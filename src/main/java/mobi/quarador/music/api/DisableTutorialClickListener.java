/*
 * On a click, builds one FEED_TUTORIAL_COUNT preference with the value 1 and sends it through the
 * MembershipApiManager singleton. A ClearPreferencesCallback built on the activity receives the
 * result.
 */
package mobi.quarador.music.api;

import android.view.View;

import java.util.Collections;

import io.swagger.client.membership.model.MemberAppProfilePreference;

/**
 * Sets FEED_TUTORIAL_COUNT to 1, so the feed tutorial counts as seen.
 */
final class DisableTutorialClickListener implements View.OnClickListener {
    private final APITest activity;

    DisableTutorialClickListener(APITest apitest) {
        this.activity = apitest;
    }

    @Override
    public final void onClick(final View view) {
        MemberAppProfilePreference preference = new MemberAppProfilePreference();
        preference.setPreferenceKey("FEED_TUTORIAL_COUNT");
        preference.setPreferenceValue(Integer.valueOf(1));
        // singletonList gives a fixed one-element list, so this update carries only this key and
        // no other preference.
        MembershipApiManager.getInstance().updateProfilePreferences(Collections.singletonList(preference), new ClearPreferencesCallback(activity));
    }
}
