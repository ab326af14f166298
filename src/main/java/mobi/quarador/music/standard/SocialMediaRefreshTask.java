/*
 * Singleton runnable posted with a 300 ms delay when paging stops away from Notzz. When it runs it
 * checks currentPage again and posts a ToggleEvent with enabled true only if the page is still
 * SocialMedia, since the user may have moved on.
 */
package mobi.quarador.music.standard;

import mobi.quarador.music.standard.event.ToggleEvent;

import org.greenrobot.eventbus.EventBus;

final class SocialMediaRefreshTask implements Runnable {
    static final Runnable instance = new SocialMediaRefreshTask();

    @Override
    public final void run() {
        if ("SocialMedia".equalsIgnoreCase(MainActivity.currentPage)) {
            EventBus bus = EventBus.getDefault();
            ToggleEvent event = new ToggleEvent();
            event.enabled = true;
            bus.post(event);
        }
    }
    private SocialMediaRefreshTask() {
    }
}
