/*
 * Holds basic account data; name and icon are package-private, and SuperStarBean reads them as
 * fallbacks for its own name and icon.
 */
package mobi.quarador.music.standard.model;

public final class UserBean {
    private long userId;
    private int accountType;
    String name;
    String icon;

    @Override
    public String toString() {
        return "UserBean{" +
                "userId=" + userId +
                ", accountType=" + accountType +
                ", name='" + name + '\'' +
                ", icon='" + icon + '\'' +
                '}';
    }

}
