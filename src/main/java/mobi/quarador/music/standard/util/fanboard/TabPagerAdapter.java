/*
 * Builds each tab page as a new StickerFragment instead of returning the stored fragments, which
 * only set the page count. Page 0 gets an empty title and page i gets titles[i-1], and every page
 * is told the total is titles.size()+1. With titles A and B, page 2 gets "B" and a total of 3.
 */
package mobi.quarador.music.standard.util.fanboard;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.List;

import mobi.quarador.music.standard.util.fragment.StickerFragment;

public final class TabPagerAdapter extends FragmentStatePagerAdapter {

	private List<Fragment> fragments;

	private List<String> titles;

	public TabPagerAdapter(FragmentManager fm, List<Fragment> fragments, List<String> titles) {
		super(fm);
		this.fragments = fragments;
		this.titles = titles;
	}

	@Override
	public Fragment getItem(int i) {
		return StickerFragment.newInstance(i, (i > 0 && i < titles.size() + 1) ? titles.get(i - 1) : "",
				titles.size() + 1);
	}

	@Override
	public int getCount() {
		return fragments.size();
	}

}
