/*
 * Handles clicks for a MultiDirectionSlidingDrawer. Clicks are ignored while the drawer is locked,
 * and do a plain toggle when click animation is off. Otherwise the drawer prepares its content and
 * animates open or closed, starting from the handle's current offset.
 */
package mobi.quarador.music.standard.util;

import android.view.View;
import android.view.accessibility.AccessibilityEvent;

final class DrawerClickListener implements View.OnClickListener {
    final MultiDirectionSlidingDrawer drawer;

    private DrawerClickListener(MultiDirectionSlidingDrawer drawer) {
        this.drawer = drawer;
    }

    DrawerClickListener(MultiDirectionSlidingDrawer drawer, byte unused) {
        this(drawer);
    }

    @Override
    public void onClick(View v) {
        if (drawer.locked) {
            return;
        }

        if (!drawer.animateOnClick) {
            drawer.toggle();
            return;
        }

        if (!drawer.expanded) {
            drawer.prepareContent();
            // The offset along the slide axis is the handle's top for a vertical drawer and its
            // left otherwise. The animation starts from that offset.
            int top = drawer.vertical ?
                    drawer.handle.getTop() :
                    drawer.handle.getLeft();
            drawer.animateOpen(top);

            // Only opening announces a window-state change to accessibility services; closing
            // sends none.
            drawer.sendAccessibilityEvent(AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED);
        } else {
            drawer.prepareContent();
            int top = drawer.vertical ?
                    drawer.handle.getTop() :
                    drawer.handle.getLeft();
            drawer.animateClose(top);
        }
    }
}
