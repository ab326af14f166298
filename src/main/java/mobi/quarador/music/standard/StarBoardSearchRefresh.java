package mobi.quarador.music.standard;

/**
 * Runnable that re-runs the search screen's adapter refresh each time it is posted.
 */
final class StarBoardSearchRefresh implements Runnable {
    private final StarBoardSearchActivity activity;

    StarBoardSearchRefresh(StarBoardSearchActivity starBoardSearchActivity) {
        this.activity = starBoardSearchActivity;
    }

    @Override
    public final void run() {
        this.activity.adapter.refresh();
    }
}
