/*
 * A Handler that drives a MultiDirectionSlidingDrawer's animation. A message whose what is 1000
 * runs doAnimation on the drawer, and any other message is ignored.
 */
package mobi.quarador.music.standard.util;

import android.os.Handler;
import android.os.Message;

final class DrawerHandler extends Handler {
    final MultiDirectionSlidingDrawer drawer;

    private DrawerHandler(MultiDirectionSlidingDrawer drawer) {
        this.drawer = drawer;
    }

    DrawerHandler(MultiDirectionSlidingDrawer drawer, byte unused) {
        this(drawer);
    }

    @Override
    public void handleMessage(Message m) {
        if (m.what == 1000) {
            MultiDirectionSlidingDrawer.doAnimation(drawer);
        }
    }
}
