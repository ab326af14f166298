/*
 * Switches the sticker panel to tab i when a tab is clicked. It keeps the activity's pager page,
 * tab widget and tab view highlight in step, then marks the clicked icon selected.
 */
package mobi.quarador.music.standard;

import android.view.View;
import android.widget.ImageView;

final class ArticonTabClickListener implements View.OnClickListener {
    private final ArticonActivity activity;
    /**
     * Index used for both the pager page and the tabViews entry, so it must be within tabViews.
     */
    private final int i;

    private final ImageView icon;

    @Override
    public final void onClick(View v) {
        ArticonActivity a = this.activity;
        int i = this.i;
        ImageView icon = this.icon;
        a.viewPager.setCurrentItem(i);
        a.tabWidget.setCurrentTab(i);
        a.tabViews[i].setSelected(true);
        icon.setSelected(true);
    }

    ArticonTabClickListener(ArticonActivity activity, int i, ImageView icon) {
        this.activity = activity;
        this.i = i;

        this.icon = icon;
    }
}
