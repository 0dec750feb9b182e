package io.evrilio.app.entity;

import java.util.List;

/**
 * A circle (圈子). member tells whether the current user has joined it.
 */
public class Circle extends Entity {
    private String name;
    private String intro;
    private File cover;
    private User owner;
    /**
     * Object ids of the users the owner made admins.
     */
    private List<String> adminIds;
    private int memberCount;
    private boolean member;
    private boolean needPush;
    public int songCount;

    public String getName() {
        return name;
    }

    public String getIntro() {
        return intro;
    }

    public File getCover() {
        return cover;
    }

    public User getOwner() {
        return owner;
    }

    public int getMemberCount() {
        return memberCount;
    }

    public int getSongCount() {
        return songCount;
    }

    public boolean isMember() {
        return member;
    }

    /**
     * Whether the current user takes this circle's pushes.
     */
    public boolean isNeedPush() {
        return needPush;
    }

    public Circle setMember(boolean member) {
        this.member = member;
        return this;
    }

    /**
     * Whether the user may manage the circle's songs: its owner or one of its admins.
     */
    public boolean isPermissionDog(String userId) {
        return userId != null && (owner != null && userId.equals(owner.getObjectId())
                || adminIds != null && adminIds.contains(userId));
    }
}
