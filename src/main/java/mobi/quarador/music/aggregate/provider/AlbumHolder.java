/*
 * Static-instance holder for a context, AlbumDatabase and ProviderConfig; nothing here sets them.
 */
package mobi.quarador.music.aggregate.provider;

import android.content.Context;

public final class AlbumHolder {
    public static AlbumHolder instance;
    public Context context;
    public AlbumDatabase database;
    public ProviderConfig config;
}
