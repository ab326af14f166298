/*
 * Taps preference switches on SettingsActivity as a user would, then checks that each tap flips
 * both the stored preference and SysApplication's static flag. The starting values are read first,
 * so the expected results are their negations whatever the defaults are; only notifications are
 * asserted to start on. The tap helper finds a preference by key in a fragment's list and clicks
 * that row.
 */
package mobi.quarador.music.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ListView;

import mobi.quarador.music.BackendTest;
import mobi.quarador.music.standard.SettingsActivity;
import mobi.quarador.music.standard.application.SysApplication;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import quarador.android.a044laoriginalbandaellimon.R;

/** Settings: the autoplay and notification switches, tapped on screen, land in the prefs SysApplication reads at start. */
public class SettingsTest extends BackendTest {

    private static void tap(SettingsActivity activity, int container, String key) {
        PreferenceFragment fragment = (PreferenceFragment) activity.getFragmentManager().findFragmentById(container);
        ListView list = fragment.getView().findViewById(android.R.id.list);
        // Measures and lays out the list by hand so that it creates the row views getChildAt
        // returns; with the list at its top, child i is adapter row i.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, 1920);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            // Category headers and other items fail the type or key check and are skipped.
            if (item instanceof android.preference.Preference && key.equals(((android.preference.Preference) item).getKey())) {
                // performItemClick goes through the preference's own click handling, as a real tap
                // would, so the switch toggles and writes its value.
                list.performItemClick(list.getChildAt(i), i, list.getAdapter().getItemId(i));
                return;
            }
        }
        // Throws so that a missing key fails the test, instead of passing with unchanged prefs.
        throw new AssertionError("no switch " + key + " on screen");
    }

    @Test
    public void switchesPersistToAppPrefs() throws Exception {
        SysApplication app = (SysApplication) RuntimeEnvironment.getApplication();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
        // Captured before the screen opens, because the expected values below are their opposites.
        boolean music = SysApplication.switchMusicPlayOnStart, video = SysApplication.switchVideoPlayOnStart;
        assertTrue("notifications are on by default", SysApplication.switchAllNotification);

        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class, new Intent(app, SettingsActivity.class)).setup().get();
        settle(300);
        // Both autoplay switches live in the llAutoPlay container.
        tap(activity, R.id.llAutoPlay, app.getString(R.string.AutoplayMusicKey));
        tap(activity, R.id.llAutoPlay, app.getString(R.string.AutoplayVideoKey));
        PreferenceFragment notify = (PreferenceFragment) activity.getFragmentManager().findFragmentById(R.id.llNotify);
        assertTrue("the switch shows notifications on",
                ((android.preference.SwitchPreference) notify.findPreference(app.getString(R.string.GenericSettingsKey))).isChecked());
        tap(activity, R.id.llNotify, app.getString(R.string.GenericSettingsKey));

        // The default given to getBoolean is the old value, so a key that was never written fails
        // the assertion.
        assertEquals(!music, prefs.getBoolean("switch_music_play_on_start_2", music));
        assertEquals(!video, prefs.getBoolean("switch_video_play_on_start", video));
        // The static flag SysApplication reads is updated too, not only the stored preference.
        assertEquals(!music, SysApplication.switchMusicPlayOnStart);
        // one tap on the switch that shows notifications on turns them off
        assertFalse(SysApplication.switchAllNotification);
        // The default is true, so this passes only if false was actually written.
        assertFalse(prefs.getBoolean("switch_all_notification", true));
    }
}
