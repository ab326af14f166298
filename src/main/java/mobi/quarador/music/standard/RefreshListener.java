package mobi.quarador.music.standard;

import android.support.v4.widget.aw;

/**
 * Reloads the star board only when it is not already loading; otherwise it just stops the refresh
 * indicator.
 */
final class RefreshListener implements aw {

    private final StarBoardActivity activity;

    RefreshListener(StarBoardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a() {
        StarBoardActivity sba = activity;
        if (sba.loading) {
            // during loading process, cannot invoke reload operation
            sba.swipeLayout.setRefreshing(false);
        } else
            sba.reload();
    }
}
