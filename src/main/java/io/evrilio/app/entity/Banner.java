/*
 * Holds an image URL and a link string, and each setter returns this so both can be set in one
 * chained call.
 */
package io.evrilio.app.entity;

public class Banner {
    private String imageUrl;
    private String link;

    public String getImageUrl() {
        return imageUrl;
    }

    public Banner setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
        return this;
    }

    public String getLink() {
        return link;
    }

    public Banner setLink(String link) {
        this.link = link;
        return this;
    }
}
