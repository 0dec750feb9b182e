/*
 * Reply shape for a user update: a result flag, a message and the User entity, each with a setter
 * that returns this for chaining.
 */
package io.evrilio.app.network.model;

import io.evrilio.app.entity.User;

public class UpdateUserResponse {
    private String message;
    /**
     * Primitive boolean, so a reply that never sets it reads as false.
     */
    private boolean result;
    private User user;

    public String getMessage() {
        return message;
    }

    public UpdateUserResponse setMessage(String message) {
        this.message = message;
        return this;
    }

    public boolean isResult() {
        return result;
    }

    public UpdateUserResponse setResult(boolean result) {
        this.result = result;
        return this;
    }

    public User getUser() {
        return user;
    }

    public UpdateUserResponse setUser(User user) {
        this.user = user;
        return this;
    }
}
