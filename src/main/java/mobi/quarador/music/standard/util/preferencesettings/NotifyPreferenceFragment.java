/*
 * Handles the single switch that turns all notifications on or off. On change, it stores the new
 * value in a static SysApplication flag, commits it to shared preferences, records it through
 * AmplitudeUtil, copies it into UserProfile, and refreshes the tracker's user properties.
 */
package mobi.quarador.music.standard.util.preferencesettings;

import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.SwitchPreference;

import com.talmetec.events.UserProfile;

import quarador.android.a044laoriginalbandaellimon.R;

import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.util.amplitude.utilities.AmplitudeUtil;

public final class NotifyPreferenceFragment extends PreferenceFragment implements Preference.OnPreferenceChangeListener {
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.addPreferencesFromResource(R.xml.notify_preference);

        SwitchPreference pref;
        // The checked state is left to the preference's own persistence here, unlike the autoplay
        // switches, which are set from static flags.
        pref = (SwitchPreference) findPreference(getString(R.string.GenericSettingsKey));
        pref.setOnPreferenceChangeListener(this);
    }

    @Override
    public final boolean onPreferenceChange(Preference preference, Object newValue) {
        if (preference.getKey().equals(getString(R.string.GenericSettingsKey))) {
            // The static flag is set first, and every later step reads it rather than newValue.
            SysApplication.switchAllNotification = (Boolean) newValue;
            new StringBuilder()
                    .append("onPreferenceChange: GenericSettingsKey(switchAllNotification) isChecked = ")
                    .append(SysApplication.switchAllNotification);
            getPreferenceManager().getSharedPreferences().edit().putBoolean("switch_all_notification", SysApplication.switchAllNotification).commit();
            // This status is recorded as "True"/"False", not "ON"/"OFF" as the autoplay settings
            // use.
            AmplitudeUtil.writeData("Status", SysApplication.switchAllNotification ? "True" : "False");
            UserProfile.getInstance().allNotifications = SysApplication.switchAllNotification;
            SysApplication.getInstance().tracker.updateUserProperties();
            // Returning true accepts the change so the switch shows the new state. Any other key
            // returns false and is rejected.
            return true;
        }
        return false;
    }
}
