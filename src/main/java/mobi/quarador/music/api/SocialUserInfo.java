package mobi.quarador.music.api;

/**
 * Profile of a social sign-in, handed to the membership sign-in.
 */
public class SocialUserInfo {
    public String token;
    public String name;
    public String email;
    public String pictureUrl;
    public String id;
    public String firstName;
    public String lastName;
    public String link;
    public String tokenForBusiness;
}
