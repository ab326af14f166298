/*
 * Resizes the activity's setting layout and picks its tab icon from settingOn, as a task the
 * activity can post and run later.
 */
package mobi.quarador.music.standard;

import quarador.android.a044laoriginalbandaellimon.R;

import mobi.quarador.music.standard.util.AppConfig;

final class ArticonUpdateRunnable implements Runnable {
    private final ArticonActivity activity;

    @Override
    public final void run() {
        ArticonActivity a = activity;
        // Width is three tab units and height is 9% of the screen, truncated by the int cast; a
        // screenHeight of 1920 gives 172.
        AppConfig.setViewSize(a.settingLayout, a.tabUnitWidth * 3, (int)(a.screenHeight * 0.09));
        a.settingImageView.setImageResource(a.settingOn ? R.drawable.tab_articon_on : R.drawable.tab_articon_off);
    }

    ArticonUpdateRunnable(final ArticonActivity activity) {
        this.activity = activity;
    }
}
