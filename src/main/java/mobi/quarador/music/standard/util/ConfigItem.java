package mobi.quarador.music.standard.util;

/**
 * Declares no constants, so values() returns an empty array.
 */
public enum ConfigItem
{
    ;
    
    String key;
    
    public String title;
    
    public String description;
    
    public int order;
    
    public int limit;
    
    boolean visible;
}
