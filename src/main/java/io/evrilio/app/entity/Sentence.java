package io.evrilio.app.entity;

import java.io.Serializable;

/**
 * One timed lyric line: start and end in milliseconds, the line's offset and length in the whole
 * lyric, its original content and the user's modified content.
 */
public class Sentence implements Serializable {
    private int startTime;
    private int endTime;
    private int offset;
    private int length;
    private String content;
    private String modifiedContent;

    public Sentence(int startTime, int endTime, int offset, int length, String content) {
        this.startTime = startTime;
        this.endTime = endTime;
        this.offset = offset;
        this.length = length;
        this.content = content;
    }

    public int getStartTime() {
        return startTime;
    }

    public int getEndTime() {
        return endTime;
    }

    public int getOffset() {
        return offset;
    }

    public int getLength() {
        return length;
    }

    public String getContent() {
        return content;
    }

    public String getModifiedContent() {
        return modifiedContent;
    }

    public void setModifiedContent(String modifiedContent) {
        this.modifiedContent = modifiedContent;
    }

    public boolean isInTime(int timeMs) {
        return timeMs >= startTime && timeMs <= endTime;
    }

    /**
     * A modified line is complete when it fills the original line's length.
     */
    public boolean isValid() {
        return modifiedContent != null && content != null
                && modifiedContent.length() == content.length();
    }
}
