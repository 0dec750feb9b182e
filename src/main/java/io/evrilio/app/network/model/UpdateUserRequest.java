/*
 * Collects the profile fields of a user update: avatar and background paths, gender, intro and
 * nickname. Every setter returns this, so any subset of fields can be set in one chain. Strings
 * left unset stay null and gender stays 0, which matters wherever the whole object is serialized.
 */
package io.evrilio.app.network.model;

public class UpdateUserRequest {
    private String avatarPath;
    private String backgroundPath;
    /**
     * Held as a primitive int, so it can never be null and defaults to 0 until setGender is
     * called.
     */
    private int gender;
    private String intro;
    private String nickname;

    public String getAvatarPath() {
        return avatarPath;
    }

    public UpdateUserRequest setAvatarPath(String avatarPath) {
        this.avatarPath = avatarPath;
        return this;
    }

    public String getBackgroundPath() {
        return backgroundPath;
    }

    public UpdateUserRequest setBackgroundPath(String backgroundPath) {
        this.backgroundPath = backgroundPath;
        return this;
    }

    public int getGender() {
        return gender;
    }

    public UpdateUserRequest setGender(int gender) {
        this.gender = gender;
        return this;
    }

    public String getIntro() {
        return intro;
    }

    public UpdateUserRequest setIntro(String intro) {
        this.intro = intro;
        return this;
    }

    public String getNickname() {
        return nickname;
    }

    public UpdateUserRequest setNickname(String nickname) {
        this.nickname = nickname;
        return this;
    }
}
