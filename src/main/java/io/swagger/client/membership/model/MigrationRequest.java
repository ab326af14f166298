package io.swagger.client.membership.model;

import com.google.gson.annotations.SerializedName;

/**
 * Moves an older app account into the membership; sent as JSON in the MigrationInput extra.
 */
public class MigrationRequest {
    @SerializedName("packageName")
    private String packageName = null;

    @SerializedName("account")
    private String account = null;

    public String getPackageName() {
        return packageName;
    }

    public String getAccount() {
        return account;
    }
}
