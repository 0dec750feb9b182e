/*
 * Body for SongService.createSong and editSong, describing a song's audio, cover and MV paths,
 * lyrics, name, intro, status, and the ids linking it to an owner, singer, tune, draft, event and
 * original song. Most setters return this so a request can be built in a chain, but setTagIds,
 * setStatus, setMvPath and setOriginalSongId return void, so a chain must end before any of them.
 * Tags arrive as a list and are stored already joined into one comma-separated string, which is
 * the only form the getter returns.
 */
package io.evrilio.app.network.model;

import java.util.ArrayList;

public class UploadSongRequest {
    private String audioPath;
    private String coverPath;
    private String draftId;
    private String eventId;
    private String intro;
    private String lrc;
    private String mvPath;
    private String name;
    private String originalSongId;
    private String ownerId;
    private String singerId;
    private int status;
    private String tuneId;
    /**
     * Starts as a single space, the same value setTagIds stores for a null or empty list, so an
     * untouched request and one given no tags carry identical tagIds.
     */
    private String tagIds = " ";

    public String getAudioPath() {
        return audioPath;
    }

    public UploadSongRequest setAudioPath(String audioPath) {
        this.audioPath = audioPath;
        return this;
    }

    public String getCoverPath() {
        return coverPath;
    }

    public UploadSongRequest setCoverPath(String coverPath) {
        this.coverPath = coverPath;
        return this;
    }

    public String getIntro() {
        return intro;
    }

    public UploadSongRequest setIntro(String intro) {
        this.intro = intro;
        return this;
    }

    public String getLrc() {
        return lrc;
    }

    public UploadSongRequest setLrc(String lrc) {
        this.lrc = lrc;
        return this;
    }

    public String getName() {
        return name;
    }

    public UploadSongRequest setName(String name) {
        this.name = name;
        return this;
    }

    public String getOwnerId() {
        return ownerId;
    }

    public UploadSongRequest setOwnerId(String ownerId) {
        this.ownerId = ownerId;
        return this;
    }

    public String getSingerId() {
        return singerId;
    }

    public UploadSongRequest setSingerId(String singerId) {
        this.singerId = singerId;
        return this;
    }

    public String getTuneId() {
        return tuneId;
    }

    public UploadSongRequest setTuneId(String tuneId) {
        this.tuneId = tuneId;
        return this;
    }

    public String getDraftId() {
        return draftId;
    }

    public UploadSongRequest setDraftId(String draftId) {
        this.draftId = draftId;
        return this;
    }

    public String getEventId() {
        return eventId;
    }

    public UploadSongRequest setEventId(String eventId) {
        this.eventId = eventId;
        return this;
    }

    public String getTagIds() {
        return tagIds;
    }

    public void setTagIds(ArrayList<String> tags) {
        // A null or empty list resets the field to the single-space default rather than building
        // an empty string.
        if (tags == null || tags.size() == 0) {
            this.tagIds = " ";
            return;
        }

        // Each tag is appended with a trailing comma; a null element appends the text null through
        // string concatenation.
        this.tagIds = "";
        for (String tag : tags) {
            this.tagIds += tag + ",";
        }
        // Removes the one trailing comma: for ["a", "b"] the loop yields "a,b," and this trims it
        // to "a,b". The list is non-empty here, so there is always a comma to remove.
        this.tagIds = this.tagIds.substring(0, this.tagIds.length() - 1);
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getMvPath() {
        return mvPath;
    }

    public void setMvPath(String mvPath) {
        this.mvPath = mvPath;
    }

    public String getOriginalSongId() {
        return originalSongId;
    }

    public void setOriginalSongId(String originalSongId) {
        this.originalSongId = originalSongId;
    }
}
