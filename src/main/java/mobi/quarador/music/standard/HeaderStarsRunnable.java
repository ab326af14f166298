/*
 * Posted task that writes the current hearts string from SysApplication into the stars TextView it
 * was given; a null view makes it do nothing.
 */
package mobi.quarador.music.standard;

import android.widget.TextView;

import mobi.quarador.music.standard.application.SysApplication;

final class HeaderStarsRunnable implements Runnable {
	final MainActivity activity;
    private TextView starsView;
	
	HeaderStarsRunnable(MainActivity mainActivity, TextView tvStars) {
		activity = mainActivity;
		starsView = tvStars;
	}
	@Override
	public final void run() {
        if (starsView != null) {
            starsView.setText(SysApplication.getInstance().getHeartsString());
        }
	}
}
