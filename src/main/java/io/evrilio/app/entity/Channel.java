/*
 * Plain data holder with public fields and a list of songs.
 */
package io.evrilio.app.entity;

import java.util.List;

public class Channel extends Entity {
    public String name;
    public String tagId;
    public File icon;
    public int status;
    public List<Song> songs;
}
