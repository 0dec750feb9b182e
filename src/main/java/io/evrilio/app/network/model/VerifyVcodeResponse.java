package io.evrilio.app.network.model;

/**
 * token proves the verified code to user/login.
 */
public class VerifyVcodeResponse {
    private String token;

    public String getToken() {
        return token;
    }
}
