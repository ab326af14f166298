/*
 * Handles selections in the recent grid. The file goes to the popup's sticker callback when one is
 * set, then to the select listener without GridFileListener's name-pattern check.
 */
package mobi.quarador.music.standard.articon;

import java.io.File;

final class RecentListener implements FileCallback {
    private final RecentArticonGridView owner;

    RecentListener(RecentArticonGridView recentArticonGridView) {
        this.owner = recentArticonGridView;
    }

    @Override
    public final void onFileSelected(File file) {
        if (this.owner.callbacks.stickerCallback != null) {
            this.owner.callbacks.stickerCallback.onFileSelected(file);
        }
        if (this.owner.selectListener != null) {
            this.owner.selectListener.onArticonSelected(this.owner.context, file);
        }
    }
}
