/*
 * Wraps a single result string; setResult returns this for chaining.
 */
package io.evrilio.app.network.model;

public class UnVoteResponse {
    private String result;

    public String getResult() {
        return result;
    }

    public UnVoteResponse setResult(String result) {
        this.result = result;
        return this;
    }
}
