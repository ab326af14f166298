package com.talmetec.events;

import mobi.quarador.music.standard.util.MessageFormatter;

/**
 * This class contains the information of a user.
 */
public final class UserProfile {
    /**
     * The user nickname
     */
    public String nickname;

    /**
     * The avatar url of the picture.
     */
    public String avatarUrl;

    /**
     * The user level
     */
    public int level;

    /**
     * Is the user is a paying user.
     */
    public boolean isSubscribed;
    /**
     * Is user has verified
     */
    public boolean verified;
    /**
     * Is the user new
     */
    public boolean isNew;
    /**
     * Is the user account private
     */
    public boolean isPrivate;
    /**
     * Is the user have a premiere account
     */
    public boolean premium;
    /**
     * The user gender
     */
    public String gender = "UNKNOWN";
    /**
     * The user location
     */
    public String location = "UNKNOWN";
    /**
     * The user birthday
     */
    public String birthday = "UNKNOWN";
    /**
     * Music autoplay on start is switched on
     */
    public boolean autoplayMusic;
    /**
     * The user biography
     */
    public String bio = "UNKNOWN";
    /**
     * All notifications are switched on
     */
    public boolean allNotifications;
    /**
     * The user has blocked somebody or not
     */
    public boolean isBlocked;
    /**
     * Video autoplay is switched on
     */
    public boolean autoplayVideo;
    /**
     * The user education background
     */
    public String education = "UNKNOWN";
    /**
     * The user's relation status
     */
    public String relationship = "UNKNOWN";
    /**
     * The user is occupation
     */
    public String occupation = "UNKNOWN";

    private static UserProfile instance;

    /**
     * reset reassigns several fields to the same values their initializers already gave.
     */
    private UserProfile() {
        reset();
    }

    /**
     * Get the user profile instance.
     * @return the UserProfile instance
     */
    public static UserProfile getInstance() {
        // Created on first call; every later caller shares this one profile.
        if (instance == null) {
            instance = new UserProfile();
        }
        return instance;
    }

    /**
     * Reset the user profile.
     */
    public void reset() {
        // Only gender, location, education, occupation, premium, verified and isPrivate are
        // cleared. Nickname, level, bio, birthday, relationship and the other flags keep their
        // values.
        gender = "UNKNOWN";
        location = "UNKNOWN";
        education = "UNKNOWN";
        premium = false;
        occupation = "UNKNOWN";
        verified = false;
        isPrivate = false;
    }

    /**
     * Set the user gender
     * @param gender the user gender
     */
    public void setGender(String gender) {
        // Accepts female, male or other in any letter case and keeps the caller's casing; anything
        // else becomes "UNKNOWN". A null gender throws NullPointerException.
        if (gender.equalsIgnoreCase("female") || gender.equalsIgnoreCase("male")
                || gender.equalsIgnoreCase("other")) {
            this.gender = gender;
        } else {
            this.gender = "UNKNOWN";
        }
    }

    /**
     * Set the user location
     * @param location the user location
     */
    public void setLocation(String location) {
        // Only values that MessageFormatter.isNumber accepts are kept; anything else becomes
        // "UNKNOWN".
        if (MessageFormatter.isNumber(location)) {
            this.location = location;
        } else {
            this.location = "UNKNOWN";
        }
    }
}
