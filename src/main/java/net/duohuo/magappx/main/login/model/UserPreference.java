/*
 * Holds the current user id; 0 or less means not logged in.
 */
package net.duohuo.magappx.main.login.model;

public class UserPreference {

    public int userId;

    public int getUserId() {
        return userId;
    }
}
