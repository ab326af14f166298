/*
 * Menu item kinds, each carrying a label equal to its constant name; for example, Youtube.label is
 * "Youtube".
 */
package mobi.quarador.music.standard.util;

public enum MenuItemType {
    Image("Image"),
    Instagram("Instagram"),
    LocalYoutube("LocalYoutube"),
    Notzz("Notzz"),
    FaceBook("FaceBook"),
    SocialMedia("SocialMedia"),
    Twitter("Twitter"),
    Youtube("Youtube"),
    WebLink("WebLink"),
    Analytics("Analytics"),
    LocalWebView("LocalWebView"),
    Radio("Radio"),
    Exclusive("Exclusive"),
    FanFeed("FanFeed"),
    Action("Action");

    public String label;
    private MenuItemType(String val) {
        label = val;
    }
}
