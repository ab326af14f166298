package mobi.quarador.music.standard.util.q;

import android.support.design.widget.AppBarLayout;
import android.support.design.widget.e;

import java.util.ArrayList;

public class AppBarHelper {

    static final String TAG = "a";
    public static AppBarLayout appBarLayout;

    public static void addListener(final AppBarStateListener listener) {
        e offsetChangedListener;
        offsetChangedListener = new e() {
            private AppBarState state;

            @Override
            public final void a(AppBarLayout appBarLayout, int verticalOffset) {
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
                    state = AppBarState.IDLE;
                }

            }
        };
        AppBarLayout appBar = appBarLayout;
        e listener2 = offsetChangedListener;
        if (appBar.d == null) {
            appBar.d = new ArrayList<>();
        }
        if (!appBar.d.contains(listener2)) {
            appBar.d.add(listener2);
        }

    }

    public static void setAppBarLayout(AppBarLayout layout) {
        appBarLayout = layout;
    }
}
