/*
 * Holds a hash, a result flag and a seconds count, each with a chainable setter. Being primitives,
 * result and seconds read as false and 0 for any reply that omits them.
 */
package io.evrilio.app.network.model;

public class VCodeResponse {
    private String hash;
    private boolean result;
    private int seconds;

    public String getHash() {
        return hash;
    }

    public VCodeResponse setHash(String hash) {
        this.hash = hash;
        return this;
    }

    public boolean isResult() {
        return result;
    }

    public VCodeResponse setResult(boolean result) {
        this.result = result;
        return this;
    }

    public int getSeconds() {
        return seconds;
    }

    public VCodeResponse setSeconds(int seconds) {
        this.seconds = seconds;
        return this;
    }
}
