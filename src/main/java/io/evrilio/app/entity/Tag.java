/*
 * Plain holder for a tag read from the server, with its name, cover file and two song counts, and
 * a chainable name setter.
 */
package io.evrilio.app.entity;

public class Tag extends Entity {
    private String name;
    private File cover;
    private int songCount;
    private int dailySongCount;

    public String getName() {
        return name;
    }

    public Tag setName(String name) {
        this.name = name;
        return this;
    }

    public File getCover() {
        return cover;
    }

    public int getSongCount() {
        return songCount;
    }

    public int getDailySongCount() {
        return dailySongCount;
    }
}
