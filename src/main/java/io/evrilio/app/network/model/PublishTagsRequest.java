/*
 * Body sent by SongService.publishTags; its tag-id string is set only through the constructor.
 */
package io.evrilio.app.network.model;

public class PublishTagsRequest {
    private String tagIds;

    public String getTagIds() {
        return tagIds;
    }

    public PublishTagsRequest(String tagIds) {
        this.tagIds = tagIds;
    }
}
