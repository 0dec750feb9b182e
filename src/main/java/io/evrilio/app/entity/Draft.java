package io.evrilio.app.entity;

/**
 * A lyric draft kept on the server, reopened from a draft/:draftId link.
 */
public class Draft extends Entity {
    private String tuneId;
    private String singerId;
    private String lrc;

    public String getTuneId() {
        return tuneId;
    }

    public String getSingerId() {
        return singerId;
    }

    public String getLrc() {
        return lrc;
    }
}
