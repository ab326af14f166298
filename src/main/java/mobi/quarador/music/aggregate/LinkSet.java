package mobi.quarador.music.aggregate;

/**
 * The artist's social and web links shown as tabs; a null or empty link hides its tab.
 */
public final class LinkSet {
    public String twitterLink;
    public String facebookLink;
    public String instagramLink;
    public String youtubeLink;
    public String webLink;
    public String analyticsLink;
}
