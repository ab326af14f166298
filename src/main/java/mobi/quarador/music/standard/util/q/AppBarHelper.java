/*
 * Turns an AppBarLayout's scroll offsets into expanded and collapsed callbacks. setAppBarLayout
 * stores the layout in a static field, and addListener then attaches an offset listener to it.
 * That listener keeps its own last state and calls the AppBarStateListener only when the bar newly
 * becomes fully expanded or fully collapsed.
 */
package mobi.quarador.music.standard.util.q;

import android.support.design.widget.AppBarLayout;

public class AppBarHelper {

    static final String TAG = "a";
    /**
     * Shared by all callers. setAppBarLayout must run before addListener, since addListener calls
     * a method on this field.
     */
    public static AppBarLayout appBarLayout;

    public static void addListener(final AppBarStateListener listener) {
        AppBarLayout.OnOffsetChangedListener offsetChangedListener;
        offsetChangedListener = new AppBarLayout.OnOffsetChangedListener() {
            // Starts as null, so the first offset of 0 reports onExpanded, and the first
            // full-range offset reports onCollapsed.
            private AppBarState state;

            @Override
            public final void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                if (verticalOffset == 0) {
                    if (state != AppBarState.EXPANDED) {
                        if (listener != null) {
                            listener.onExpanded();
                        }
                    }
                    state = AppBarState.EXPANDED;
                } else if (Math.abs(verticalOffset) >= appBarLayout.getTotalScrollRange()) {
                    if (state != AppBarState.COLLAPSED) {
                        if (listener != null) {
                            listener.onCollapsed();
                        }
                    }
                    state = AppBarState.COLLAPSED;
                } else {
                    // Passing through IDLE resets the stored state, so a later return to expanded
                    // or collapsed reports again.
                    state = AppBarState.IDLE;
                }

            }
        };
        AppBarLayout appBar = appBarLayout;
        AppBarLayout.OnOffsetChangedListener listener2 = offsetChangedListener;
        // Adds the listener once; the layout ignores a listener it already holds.
        appBar.addOnOffsetChangedListener(listener2);

    }

    public static void setAppBarLayout(AppBarLayout layout) {
        appBarLayout = layout;
    }
}
