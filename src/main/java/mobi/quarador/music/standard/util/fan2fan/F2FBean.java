/*
 * Holds one user entry as shown by F2FAdapter: id, icon URL, nickname and other account fields,
 * each with a getter and setter. It orders entries by nickname through compareTo, which makes
 * lists of beans sortable with the standard collection sort.
 */
package mobi.quarador.music.standard.util.fan2fan;

public class F2FBean implements Comparable<F2FBean> {
    private String notzztrigger;
    private String user_icon;
    /**
     * F2FAdapter uses this both as the row id and to pick a placeholder, treating -1 apart from
     * all other ids.
     */
    private long user_id;
    private String nick_name;
    private String login_type;
    private String nick_name_filter;
    private int account_type;
    private String social_id;




    public F2FBean() {
    }


    /**
     * Only notzztrigger is set here; every other field keeps its default until a setter runs.
     */
    public F2FBean(String notzztrigger) {
        this.notzztrigger = notzztrigger;
    }


    public String getLogin_type() {
        return login_type;
    }

    public void setLogin_type(String login_type) {
        this.login_type = login_type;
    }

    public String getNick_name() {
        return nick_name;
    }

    public void setNick_name(String nick_name) {
        this.nick_name = nick_name;
    }

    public String getNotzztrigger() {
        return notzztrigger;
    }

    public void setNotzztrigger(String notzztrigger) {
        this.notzztrigger = notzztrigger;
    }

    public String getUser_icon() {
        return user_icon;
    }

    public void setUser_icon(String user_icon) {
        this.user_icon = user_icon;
    }

    public long getUser_id() {
        return user_id;
    }

    public void setUser_id(long user_id) {
        this.user_id = user_id;
    }

    public String getNick_name_filter() {
        return nick_name_filter;
    }

    public void setNick_name_filter(String nick_name_filter) {
        this.nick_name_filter = nick_name_filter;
    }

    public String getSocial_id() {
        return social_id;
    }

    public void setSocial_id(String social_id) {
        this.social_id = social_id;
    }

    public int getAccount_type() {
        return account_type;
    }

    public void setAccount_type(int account_type) {
        this.account_type = account_type;
    }

    /**
     * Nicknames are compared with String.compareTo, which is case-sensitive by character code. For
     * example, "Ana" against "bob" gives 65 - 98 = -33, so uppercase names sort before lowercase
     * ones.
     */
    @Override
    public int compareTo(F2FBean f2FBean) {
        // When the other entry has no nickname this one is reported as smaller, which pushes
        // entries without a nickname toward the end of a sort.
        if (f2FBean.getNick_name() != null) {
            return this.getNick_name().compareTo(f2FBean.getNick_name());
        }
        return -1;
    }


    @Override
    public String toString() {
        return "F2FBean{" +
                "user_id=" + user_id +
                ", user_icon='" + user_icon + '\'' +
                ", notzztrigger='" + notzztrigger + '\'' +
                ", nick_name='" + nick_name + '\'' +
                ", login_type='" + login_type + '\'' +
                ", nick_name_filter='" + nick_name_filter + '\'' +
                ", account_type=" + account_type +
                ", social_id='" + social_id + '\'' +
                '}';
    }


}
