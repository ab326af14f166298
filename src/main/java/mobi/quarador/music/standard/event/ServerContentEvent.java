/*
 * Holds one song's details as public string fields: album, name, index, song and file paths, ID,
 * lyric file path and a modify version. The constructor sets every field except success.
 */
package mobi.quarador.music.standard.event;

public final class ServerContentEvent {
    public String album;
    public String songName;
    public String songIndex;
    public String songPath;
    public String filePath;
    public String songId;
    public String lyricFilePath;
    public String serverModifyVersion;
    /**
     * Starts false because the constructor leaves it at its default, so it must be assigned
     * separately.
     */
    public boolean success;

    public ServerContentEvent(String album, String songName, String songIndex, String songPath,
            String filePath, String songId, String lyricFilePath, String serverModifyVersion) {
        this.album = album;
        this.songName = songName;
        this.songIndex = songIndex;
        this.songPath = songPath;
        this.filePath = filePath;
        this.songId = songId;
        this.lyricFilePath = lyricFilePath;
        this.serverModifyVersion = serverModifyVersion;
    }
}
