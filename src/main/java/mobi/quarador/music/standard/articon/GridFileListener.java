/*
 * Handles selections in the main articon grid. Every selected file goes to the popup's sticker
 * callback when one is set. The select listener is notified only for names matching
 * StickerManager's articon pattern.
 */
package mobi.quarador.music.standard.articon;

import java.io.File;
import java.util.regex.Pattern;

import mobi.quarador.music.standard.util.StickerManager;

final class GridFileListener implements FileCallback {
    private final ArticonGridView grid;

    GridFileListener(ArticonGridView articonGridView) {
        this.grid = articonGridView;
    }

    @Override
    public final void onFileSelected(File file) {
        if (this.grid.callbacks.stickerCallback != null) {
            this.grid.callbacks.stickerCallback.onFileSelected(file);
        }
        if (this.grid.selectListener != null && Pattern.compile(StickerManager.articonPattern()).matcher(file.getName()).find()) {
            this.grid.selectListener.onArticonSelected(this.grid.context, file);
        }
    }
}
