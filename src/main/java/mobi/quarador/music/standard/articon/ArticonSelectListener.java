package mobi.quarador.music.standard.articon;

import android.content.Context;

import java.io.File;

/**
 * Receives the context and file of an articon chosen from a grid.
 */
public interface ArticonSelectListener {
    void onArticonSelected(Context context, File file);
}
