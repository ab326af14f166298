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
    public boolean playing;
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
    public String photoUrl;
    public boolean isLocal;
    public String songPath;
    public String lyricUrl;
    public String previewUrl;
    public int lyricId;
    public String songUri;
    public String modifyVersion = "0";
    /**
     * Chosen in the playlist drawer; only selected songs are played.
     */
    public boolean selected;
    public boolean liked;
    public int likeCounter;
    public String artworkUri;
    public String storeUri;
    /**
     * Set for songs the server content added; serverSongId and serverIndex are their id on the
     * server.
     */
    public boolean serverAdded;
    public int serverSongId;
    public String serverIndex;
    public String filePath;
    public boolean fromReward;
    public String songIndex;
    /**
     * Never set here, so every user-added song can be removed.
     */
    public boolean locked;
    int sortIndex;
    public String lyricPath;
    /**
     * failed and loaded start false; sortIndex, pendingUpdate and type keep the Java defaults
     * 0, false and null.
     */
    boolean failed = false;
    boolean loaded = false;
    boolean pendingUpdate;

    public PlaylistItem(String pkg, String ttl, String songName, boolean selected, boolean liked, int likeCounter, String uri) {
        packageName = pkg;
        title = ttl;
        // The title is the album the song is grouped under in the playlist drawer.
        album = ttl;
        this.songName = songName;
        this.selected = selected;
        this.liked = liked;
        this.likeCounter = likeCounter;
        songUri = uri;
    }

    public PlaylistItemType type;

    @Override
    public final String toString() {
        // Prefixes the current item with "===> "; album, artist, rank and the numeric ids are left
        // out.
        return ((playing) ? "===> " : "") + new StringBuilder("Package: ").append(this.packageName).append(", Title: ").append(this.title).append(", Song: ").append(this.songName).append(", SongUri: ").append(this.songUri).append(", serverModifyVersion: ").append(this.serverModifyVersion).append(", modifyVersion: ").append(this.modifyVersion).append(", contentType: ").append(this.contentType).append(", preview: ").append(previewUrl).append(", photo: ").append(this.photoUrl).toString();
    }
}
