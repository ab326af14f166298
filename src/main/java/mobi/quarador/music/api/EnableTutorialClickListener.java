/*
 * On a click, builds one FEED_TUTORIAL_COUNT preference with the value 0 and sends it through the
 * MembershipApiManager singleton. A SetPreferencesCallback built on the activity receives the
 * result.
 */
package mobi.quarador.music.api;

import android.view.View;

import java.util.Collections;

import io.swagger.client.membership.model.MemberAppProfilePreference;

/**
 * Sets FEED_TUTORIAL_COUNT to 0, so the feed tutorial shows again.
 */
final class EnableTutorialClickListener implements View.OnClickListener {
    private final APITest activity;

    EnableTutorialClickListener(APITest apitest) {
        this.activity = apitest;
    }

    @Override
    public final void onClick(final View view) {
        MemberAppProfilePreference preference = new MemberAppProfilePreference();
        preference.setPreferenceKey("FEED_TUTORIAL_COUNT");
        preference.setPreferenceValue(Integer.valueOf(0));
        // singletonList gives a fixed one-element list, so this update carries only this key and
        // no other preference.
        MembershipApiManager.getInstance().updateProfilePreferences(Collections.singletonList(preference), new SetPreferencesCallback(activity));
    }
}
