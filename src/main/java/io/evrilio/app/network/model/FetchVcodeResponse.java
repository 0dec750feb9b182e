/*
 * Holds the seconds count and token that CommonService.fetchVcode returns inside its ApiResponse;
 * unlike most models here, its setters return nothing.
 */
package io.evrilio.app.network.model;

public class FetchVcodeResponse {
    private int seconds;
    private String token;

    public int getSeconds() {
        return seconds;
    }

    public void setSeconds(int seconds) {
        this.seconds = seconds;
    }

    public String getToken() {
        return token;
    }
    public void setToken(String token) {
        this.token = token;
    }
}
