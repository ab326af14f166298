package mobi.quarador.music.standard;

final class OpenPlaylistDrawerRunnable implements Runnable {
    private final MainActivity activity;

    @Override
    public final void run() {
        MainActivity activity = this.activity;
        // Checking expanded means repeated posts leave an open drawer untouched.
        if (!activity.playlistDrawer.expanded) {
            activity.playlistDrawer.animateToggle();
        }
    }

    OpenPlaylistDrawerRunnable(MainActivity activity) {
        this.activity = activity;
    }
}
