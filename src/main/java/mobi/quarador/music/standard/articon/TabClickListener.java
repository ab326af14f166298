package mobi.quarador.music.standard.articon;

import android.view.View;

		/**
		 * Moves the pager and tab widget to a fixed index. Unlike onPageSelected, it leaves other buttons'
		 * selected state unchanged.
		 */
		final class TabClickListener implements View.OnClickListener {
		    private final ArticonPopup popup;
		
		    @Override
		    public final void onClick(View view) {
		        popup.pager.setCurrentItem(index);
		        popup.tabWidget.setCurrentTab(index);
		        view.setSelected(true);
		    }
		
		    TabClickListener(ArticonPopup articonPopup, int tabIndex) {
		        popup = articonPopup;
		        index = tabIndex;
		    }
		
		    private final int index;
		}
