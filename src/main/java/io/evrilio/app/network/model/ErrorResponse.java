package io.evrilio.app.network.model;

/**
 * A failed call: the server's code and message, or a local code (10 network, 20 bad reply, 405
 * expired token).
 */
public class ErrorResponse {
    private int code;
    private String errorMessage;

    public ErrorResponse(int code, String errorMessage) {
        this.code = code;
        this.errorMessage = errorMessage;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
