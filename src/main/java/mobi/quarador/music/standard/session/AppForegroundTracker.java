/*
 * Reacts to changes in the app's foreground state as reported by ForegroundTracker.
 * checkForegroundState polls that state and does work only on the first call or when it differs
 * from the last call. On entering the foreground with a positive user id, it POSTs an empty body
 * to the member's foreground endpoint. It then switches the SessionTimers, logs an Amplitude
 * event, writes ListeningStatus and switches AmplitudeUtil tracking.
 */
package mobi.quarador.music.standard.session;

import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;

import mobi.quarador.music.comment.DebugLogCallback;
import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.server.Environment2;
import mobi.quarador.music.standard.util.ForegroundTracker;
import mobi.quarador.music.standard.util.amplitude.utilities.AmplitudeUtil;

public final class AppForegroundTracker
{
    private boolean foreground;
    /**
     * A Boolean that starts as null, so the first check always counts as a change.
     */
    private Boolean lastForeground = null;

    private SessionTimers timers = new SessionTimers();

    public final void checkForegroundState()
    {
        this.foreground = ForegroundTracker.instance.updateForegroundState();

        if (lastForeground == null || foreground != lastForeground)
        {

            new StringBuilder().append("sessionCheckMode - isForeground: ").append(foreground);

            if (foreground)
            {
                long userId = SysApplication.userId;

                if (userId > 0)
                {
                    String url = Environment2.getApiUrl() + "/activity_" + Environment2.getDeployName() + "/activity/v1/memberAppProfiles/" + userId + "/foreground";

                    // Empty body with an explicit zero Content-Length for a bodyless POST.
                    Request request = new Request.Builder()
                            .url(url)
                            .method("POST", RequestBody.create(null, new byte[0]))
                            .header("Content-Length", "0")
                            .build();
                    // Sent asynchronously; DebugLogCallback receives the outcome and nothing here
                    // waits for it.
                    SysApplication.getInstance().getOkHttpClient().newCall(request).enqueue(new DebugLogCallback());
                }
            }

            // The timers see the new state before lastForeground records it.
            timers.update(foreground);

            lastForeground = foreground;

            String eventName = foreground ? "AppInForeground" : "AppInBackground";

            com.amplitude.api.Amplitude.getInstance().logEvent(eventName, null);
            AmplitudeUtil.writeData("ListeningStatus", eventName);

            // Tracking is enabled when moving to the background and disabled when returning to the
            // foreground.
            if (eventName.equals("AppInBackground"))
            {
                AmplitudeUtil.enableTracking();
            }
            else if (eventName.equals("AppInForeground"))
            {
                AmplitudeUtil.disableTracking();
            }
        }
    }
}
