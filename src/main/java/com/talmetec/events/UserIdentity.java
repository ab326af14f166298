package com.talmetec.events;

/**
 * This class contains the user identity.
 */
public final class UserIdentity {
    /**
     * The user id
     */
    public String userId;
    /**
     * The user name
     */
    public String userName;
    private static UserIdentity instance;

    private UserIdentity() {}

    /**
     * Get the UserIdentity instance
     * @return the UserIdentity instance
     */
    public static UserIdentity getInstance() {
        // Created on first call; later calls return the same instance, so userId and userName are
        // shared.
        if (instance == null) {
            instance = new UserIdentity();
        }
        return instance;
    }

}
