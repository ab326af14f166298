/*
 * Plain share record; title and subtitle default to empty strings, url and path to null.
 */
package mobi.quarador.music.standard.util.model;

public final class ShareInfo {
    public int order;
    public String title = "";
    public String subtitle = "";
    public int type;
    public String url;
    public String path;
}
