package com.tencent.tauth;

/** Stand-in for the QQ SDK's error: what the request lacked. */
public class UiError {
    public final String errorMessage;

    public UiError(String errorMessage) {
        this.errorMessage = errorMessage;
    }
}
