package io.evrilio.app.entity;

/**
 * createTime is in epoch seconds here; url is a route or a web address.
 */
public class Notification extends Entity {
    private String content;
    private String url;
    private User sender;
    private boolean hasRead;

    public String getContent() {
        return content;
    }

    public String getUrl() {
        return url;
    }

    public User getSender() {
        return sender;
    }

    public boolean isHasRead() {
        return hasRead;
    }

    public Notification setHasRead(boolean hasRead) {
        this.hasRead = hasRead;
        return this;
    }
}
