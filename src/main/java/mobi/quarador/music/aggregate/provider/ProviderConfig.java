package mobi.quarador.music.aggregate.provider;

import java.util.List;

/**
 * The album this app provides to the shared playlist: its package, title and default songs.
 */
public final class ProviderConfig {
    public final String packageName;
    public final String title;
    public final List<String> songNames;

    public ProviderConfig(String packageName, String title, List<String> songNames) {
        this.packageName = packageName;
        this.title = title;
        this.songNames = songNames;
    }
}
