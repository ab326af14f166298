/*
 * Whenever the watched view changes, posts a LoginStateEvent carrying scrollAtTop, which
 * SocialMediaFragment uses to show its tab bar when true and hide it when false.
 */
package mobi.quarador.music.standard.mainView;

import mobi.quarador.music.standard.event.LoginStateEvent;
import mobi.quarador.music.standard.util.extendobject.VisibilityCallback;

import org.greenrobot.eventbus.EventBus;

final class WebPageVisibilityCallback implements VisibilityCallback {
    final SocialWebPage fragment;
    WebPageVisibilityCallback(SocialWebPage fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onViewChanged() {
        EventBus.getDefault().post(new LoginStateEvent(this.fragment.scrollAtTop));
    }
}
