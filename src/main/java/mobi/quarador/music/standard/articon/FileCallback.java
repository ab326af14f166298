/*
 * Callback that receives one file chosen from an articon grid.
 */
package mobi.quarador.music.standard.articon;

import java.io.File;

public interface FileCallback {
    void onFileSelected(File file);
}
