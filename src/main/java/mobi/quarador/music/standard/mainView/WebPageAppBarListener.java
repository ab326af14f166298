/*
 * Mirrors the app bar state into SocialWebPage.scrollAtTop, true when expanded and false when
 * collapsed, for the visibility callback to post.
 */
package mobi.quarador.music.standard.mainView;

import mobi.quarador.music.standard.util.q.AppBarStateListener;

final class WebPageAppBarListener implements AppBarStateListener {
    final SocialWebPage fragment;

    WebPageAppBarListener(SocialWebPage fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onExpanded() {
        this.fragment.scrollAtTop = true;
    }

    @Override
    public final void onCollapsed() {
        this.fragment.scrollAtTop = false;
    }
}
