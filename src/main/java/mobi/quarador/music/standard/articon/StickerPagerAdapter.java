/*
 * Adapts the popup's list of sticker pages to a ViewPager, each page supplying one prebuilt view
 * that is attached when needed and detached when the pager discards it.
 */
package mobi.quarador.music.standard.articon;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

		final class StickerPagerAdapter extends PagerAdapter {
		    List<ArticonGridView> pages;
		
			StickerPagerAdapter(List<ArticonGridView> pages) {
				this.pages = pages;
			}
		
		
			@Override
			public final int getCount() {
				return pages.size();
			}
		
			/**
			 * Returns the page's view itself as the item key, which is why isViewFromObject
			 * compares by identity; a null view is returned without being added.
			 */
			@Override
			public final Object instantiateItem(ViewGroup paramViewGroup, int paramInt) {
				ArticonGridView sticker = pages.get(paramInt);
			  View _v = sticker.view;
				if(_v!=null){
					paramViewGroup.addView(_v, 0);
				}
				return _v;
			}
		
			@Override
			public final void destroyItem(ViewGroup paramViewGroup, int paramInt, Object paramObject) {
		    paramViewGroup.removeView((View) paramObject);
			}
		
			@Override
			public final boolean isViewFromObject(View paramView, Object paramObject) {
				return paramObject == paramView;
			}
		}
