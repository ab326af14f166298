package mobi.quarador.music.aggregate.playlist2;

/**
 * Mutable value holder: every field is open for writing, and the constructor stores its arguments
 * without checking them.
 */
public final class PlaylistItem {
    public String album;
    public String songName;
    public int songId;
    public String packageName;
    public boolean current;
    public String contentType;
    public int rank;
    public String artist;
    public String serverPath;
    public boolean isQueued;
    /**
     * Both version strings start as "0" rather than null, so a fresh item carries and prints "0"
     * until set.
     */
    public String serverModifyVersion = "0";
    public boolean ownSong;
    public String title;
    public String photo;
    public boolean isLocal;
    public String songPath;
    public String lyricUrl;
    public String preview;
    public int lyricId;
    public String songUri;
    public String modifyVersion = "0";
    int sortIndex;
    String lyricPath;
    /**
     * failed and loaded start false; sortIndex, pendingUpdate and itemType keep the Java defaults
     * 0, false and null.
     */
    boolean failed = false;
    boolean loaded = false;
    boolean pendingUpdate;

    public PlaylistItem(String pkg, String ttl, String songName, boolean local, boolean queued, int theSongId, String uri) {
        packageName = pkg;
        title = ttl;
        this.songName = songName;
        isLocal = local;
        isQueued = queued;
        songId = theSongId;
        songUri = uri;
    }

    PlaylistItemType itemType;

    @Override
    public final String toString() {
        // Prefixes the current item with "===> "; album, artist, rank and the numeric ids are left
        // out.
        return ((current) ? "===> " : "") + new StringBuilder("Package: ").append(this.packageName).append(", Title: ").append(this.title).append(", Song: ").append(this.songName).append(", SongUri: ").append(this.songUri).append(", serverModifyVersion: ").append(this.serverModifyVersion).append(", modifyVersion: ").append(this.modifyVersion).append(", contentType: ").append(this.contentType).append(", preview: ").append(preview).append(", photo: ").append(this.photo).toString();
    }
}
