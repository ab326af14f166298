/*
 * Enum that declares no constants; its fields describe a key, a display title and description,
 * ordering, a limit, visibility, and song, lyric and feature-flag data.
 */
package mobi.quarador.music.standard.util;

public enum ConfigItem
{
    ;
    
    String key;
    
    public String title;
    
    public String description;
    
    public int order;
    
    public int limit;
    
    boolean visible;

    public String songUrl;

    public String lyrics;

    public boolean fbEnabled;

    public int songId;

    public int lyricId;
}
