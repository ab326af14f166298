package mobi.quarador.music.standard;

/**
 * Runnable that clears the search screen's selection each time it is posted.
 */
final class StarBoardSearchRefresh implements Runnable {
    private final StarBoardSearchActivity activity;

    StarBoardSearchRefresh(StarBoardSearchActivity starBoardSearchActivity) {
        this.activity = starBoardSearchActivity;
    }

    @Override
    public final void run() {
        this.activity.adapter.resetSelection();
    }
}
