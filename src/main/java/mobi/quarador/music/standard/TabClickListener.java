/*
 * Click listener created for each tab by MainPagerAdapter; it passes that tab's name key to
 * handleNavOption, which logs the tap and may post a scroll-to-top event.
 */
package mobi.quarador.music.standard;

import android.view.View;

final class TabClickListener implements View.OnClickListener {
    private final MainPagerAdapter adapter;
    private final String tabKey;

    TabClickListener(MainPagerAdapter adapter, String tabKey) {
        this.adapter = adapter;
        this.tabKey = tabKey;
    }

    @Override
    public final void onClick(View v) {
        adapter.handleNavOption(tabKey);
    }
}
