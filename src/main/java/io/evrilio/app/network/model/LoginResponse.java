package io.evrilio.app.network.model;

import io.evrilio.app.entity.User;

/**
 * isNew is true on a user's first login, who then fills in the profile.
 */
public class LoginResponse {
    private User user;
    private boolean isNew;

    public User getUser() {
        return user;
    }

    public boolean isNew() {
        return isNew;
    }
}
