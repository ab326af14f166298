package mobi.quarador.music.standard;

/**
 * Runnable that clears the star board selection each time it is posted.
 */
final class StarBoardRefresh implements Runnable {
    private final StarBoardActivity activity;

    StarBoardRefresh(StarBoardActivity starBoardActivity) {
        this.activity = starBoardActivity;
    }

    @Override
    public final void run() {
        this.activity.adapter.resetSelection();
    }
}
