package mobi.quarador.music.standard.util.q;

/**
 * Callbacks for an app bar reaching fully expanded or fully collapsed.
 */
public interface AppBarStateListener {
        void onExpanded();
        void onCollapsed();
}
