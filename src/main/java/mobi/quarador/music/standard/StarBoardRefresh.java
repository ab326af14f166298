package mobi.quarador.music.standard;

/**
 * Runnable that re-runs the star board adapter refresh each time it is posted.
 */
final class StarBoardRefresh implements Runnable {
    private final StarBoardActivity activity;

    StarBoardRefresh(StarBoardActivity starBoardActivity) {
        this.activity = starBoardActivity;
    }

    @Override
    public final void run() {
        this.activity.adapter.refresh();
    }
}
