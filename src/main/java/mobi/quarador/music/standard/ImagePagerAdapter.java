/*
 * Pager adapter that shows one page per ArticonGridView, using each grid's view as the page
 * object.
 */
package mobi.quarador.music.standard;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import mobi.quarador.music.standard.articon.ArticonGridView;

final class ImagePagerAdapter extends PagerAdapter {

    /**
     * Must be set before the pager asks for pages; getCount reads its size directly.
     */
    List<ArticonGridView> items;

    @Override
    public final int getCount() {
        return items.size();
    }

    @Override
    public final Object instantiateItem(ViewGroup viewGroup, int position) {
        View view = (items.get(position)).view;
        if (view != null) {
            // A null view is returned without being added, so that page stays blank.
            viewGroup.addView(view, 0);
        }
        return view;
    }

    @Override
    public final boolean isViewFromObject(View view, Object obj) {
        // Pages are matched by identity with the view that instantiateItem returned.
        return obj == view;
    }

    @Override
    public final void destroyItem(ViewGroup viewGroup, int n, Object obj) {
        viewGroup.removeView((View) obj);
    }
}
