package io.evrilio.app.entity;

/**
 * A song contest (活动) with its own songs and tunes.
 */
public class Event extends Entity {
    private String name;
    private String intro;
    private File cover;
    private int songCount;

    public String getName() {
        return name;
    }

    public String getIntro() {
        return intro;
    }

    public File getCover() {
        return cover;
    }

    public int getSongCount() {
        return songCount;
    }
}
