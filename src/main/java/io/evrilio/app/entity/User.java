/*
 * Describes a user both as an ORMLite row and as a server reply, and gives static access to the
 * logged-in user. currentUser, saveCurrent and clearCurrent all go through PreferencesUtil rather
 * than the users table, so reading the current user needs no database. The setters return this, so
 * counts and the follow flag can be changed in one chain after a server call.
 */
package io.evrilio.app.entity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import io.evrilio.app.util.PreferencesUtil;

/**
 * Only the name and the two pictures are stored in the users table; the counts, the token and the
 * capability flags come from the server and are kept for the current user in preferences.
 */
@DatabaseTable(tableName = "users")
public class User extends Entity {
    @DatabaseField
    private String nickname;

    /**
     * foreignAutoRefresh makes ORMLite query the files table for the avatar's url, size and
     * fileType whenever a user row is read, instead of leaving only its id set.
     */
    @DatabaseField(foreign = true, foreignAutoRefresh = true)
    private File avatar;

    @DatabaseField(foreign = true, foreignAutoRefresh = true)
    private File background;

    private int gender;
    private String token;
    private int noticeCount;
    private int songCount;
    private int followerCount;
    private int followeeCount;
    /**
     * In a circle's member list: 1 owner, 2 admin, 3 member.
     */
    private int role;
    private boolean hasFollowed;
    /**
     * Capability flags from the server; SongActivity shows its admin button when any of the
     * delete, recommend or eat-image flags is set.
     */
    private boolean supportDelete;
    private boolean supportRecommand;
    private boolean supportEatImage;
    private boolean supportCreateMV;

    /**
     * The logged-in user saved in preferences, or null.
     */
    public static User currentUser() {
        return PreferencesUtil.getCurentUser();
    }

    public static void saveCurrent(User user) {
        PreferencesUtil.saveCurrentUser(user);
    }

    public static void clearCurrent() {
        PreferencesUtil.clearCurrentUser();
    }

    public String getNickname() {
        return nickname;
    }

    public File getAvatar() {
        return avatar;
    }

    public File getBackground() {
        return background;
    }

    public int getGender() {
        return gender;
    }

    public String getToken() {
        return token;
    }

    public int getNoticeCount() {
        return noticeCount;
    }

    public User setNoticeCount(int noticeCount) {
        this.noticeCount = noticeCount;
        return this;
    }

    public int getSongCount() {
        return songCount;
    }

    public User setSongCount(int songCount) {
        this.songCount = songCount;
        return this;
    }

    public int getFollowerCount() {
        return followerCount;
    }

    public int getFolloweeCount() {
        return followeeCount;
    }

    public int getRole() {
        return role;
    }

    public boolean isHasFollowed() {
        return hasFollowed;
    }

    public User setHasFollowed(boolean hasFollowed) {
        this.hasFollowed = hasFollowed;
        return this;
    }

    public boolean isSupportDelete() {
        return supportDelete;
    }

    public boolean isSupportRecommand() {
        return supportRecommand;
    }

    public boolean isSupportEatImage() {
        return supportEatImage;
    }

    public boolean isSupportCreateMV() {
        return supportCreateMV;
    }
}
