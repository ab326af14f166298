/*
 * Shows switches for auto-playing music and video, loads their initial state from static flags on
 * SysApplication, and writes every change back to those flags. Each change is also written to
 * shared preferences, recorded through AmplitudeUtil, copied into UserProfile, and pushed with
 * tracker.updateUserProperties. The music switch is removed from its category when the application
 * hides the music player page.
 */
package mobi.quarador.music.standard.util.preferencesettings;

import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceGroup;
import android.preference.SwitchPreference;

import com.amplitude.api.Amplitude;
import com.talmetec.events.UserProfile;

import quarador.android.a044laoriginalbandaellimon.R;

import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.util.amplitude.utilities.AmplitudeUtil;

import org.json.JSONException;
import org.json.JSONObject;

public final class AutoplayPreferenceFragment
        extends PreferenceFragment
        implements Preference.OnPreferenceChangeListener {
        @Override
        public final void onCreate(Bundle savedInstanceState) {
                super.onCreate(savedInstanceState);
                this.addPreferencesFromResource(R.xml.autoplay_preference);

                SwitchPreference pref;
                // The switch is set from the static flag rather than its own stored value, so
                // SysApplication must have loaded the flag before this fragment is created.
                pref = (SwitchPreference) findPreference(getString(R.string.AutoplayMusicKey));
                new StringBuilder()
                        .append("onCreate - SysApplication.switchPlayOnStart: ").append(SysApplication.switchMusicPlayOnStart);
                pref.setChecked(SysApplication.switchMusicPlayOnStart);
                pref.setOnPreferenceChangeListener(this);

                SwitchPreference videoPref = (SwitchPreference) findPreference(getString(R.string.AutoplayVideoKey));
                videoPref.setChecked(SysApplication.switchVideoPlayOnStart);
                videoPref.setOnPreferenceChangeListener(this);

                // Remove the music autoplay switch when the music player page is hidden
                if (SysApplication.getInstance().hideMusicPlayerPage){
                        // Removal happens after the listener is attached. The switch is simply
                        // detached from the AutoplayKey group, which must be its parent.
                        PreferenceGroup category = (PreferenceGroup)findPreference(getString(R.string.AutoplayKey));
                        category.removePreference(pref);
                }
        }

        /**
         * Returning true lets the SwitchPreference accept the new checked state, while false
         * rejects the change. A SwitchPreference delivers newValue as a Boolean, which the casts
         * below rely on.
         */
        @Override
        public final boolean onPreferenceChange(Preference preference, Object newValue) {
                if (preference.getKey().equals(getString(R.string.AutoplayMusicKey))) {
                        // The static flag is updated first because every later step reads it
                        // instead of newValue. commit() writes to disk synchronously before
                        // continuing.
                        SysApplication.switchMusicPlayOnStart = (Boolean) newValue;
                        // save flag to sharepreference
                        getPreferenceManager().getSharedPreferences().edit().putBoolean("switch_music_play_on_start_2", SysApplication.switchMusicPlayOnStart).commit();

                        // This property records uppercase "ON"/"OFF", while the event below sends
                        // lowercase "on"/"off" as tostate.
                        AmplitudeUtil.writeData("apm_Status", SysApplication.switchMusicPlayOnStart ? "ON" : "OFF");

                        // track the switch change with Amplitude
                        try {
                                // A JSONException from building the properties is caught, so the
                                // profile and tracker updates below still run.
                                Amplitude.getInstance().logEvent("SettingAutoMusicTap",
                                        new JSONObject().put("tostate", (SysApplication.switchMusicPlayOnStart ? "ON" : "OFF").toLowerCase()));
                                new StringBuilder()
                                        .append("SettingAutoMusicTap status.toLowerCase() = ")
                                        .append((SysApplication.switchMusicPlayOnStart ? "ON" : "OFF").toLowerCase());
                        } catch (JSONException e) {
                                new StringBuilder()
                                        .append("SettingAutoMusicTap e = ").append(e);
                        }
                        UserProfile.getInstance().autoplayMusic = SysApplication.switchMusicPlayOnStart;

                        SysApplication.getInstance().tracker.updateUserProperties();

                        return true;
                } else if (preference.getKey().equals(getString(R.string.AutoplayVideoKey))) {
                        // The video setting is stored under its own preference key, which differs
                        // in form from the music key, so the two must be read back with the
                        // matching keys.
                        SysApplication.switchVideoPlayOnStart = (Boolean) newValue;
                        getPreferenceManager().getSharedPreferences().edit()
                                .putBoolean("switch_video_play_on_start", SysApplication.switchVideoPlayOnStart).commit();
                        // The video path records only an AmplitudeUtil property and logs no
                        // separate Amplitude event, unlike the music path.
                        AmplitudeUtil.writeData("Auto_Play_Video_Switch", SysApplication.switchVideoPlayOnStart ? "ON" : "OFF");

                        UserProfile.getInstance().autoplayVideo = SysApplication.switchVideoPlayOnStart;

                        SysApplication.getInstance().tracker.updateUserProperties();
                        return true;
                }
                // Returning false for any other key makes that change rejected.
                return false;
        }
}
