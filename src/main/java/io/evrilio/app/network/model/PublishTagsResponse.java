/*
 * Reply to publishing tags; success tells whether the server accepted them.
 */
package io.evrilio.app.network.model;

public class PublishTagsResponse {
    private boolean success;

    public boolean isSuccess() {
        return success;
    }
}
