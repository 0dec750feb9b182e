/*
 * Pairs a mobile number with a token for a login body; both setters return this, so a request can
 * be built in one chained expression.
 */
package io.evrilio.app.network.model;

public class LoginRequest {
    private String mobileNo;
    private String token;

    public String getMobileNo() {
        return mobileNo;
    }

    public LoginRequest setMobileNo(String mobileNo) {
        this.mobileNo = mobileNo;
        return this;
    }

    public String getToken() {
        return token;
    }

    public LoginRequest setToken(String token) {
        this.token = token;
        return this;
    }
}
