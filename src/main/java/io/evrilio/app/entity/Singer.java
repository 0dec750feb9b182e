/*
 * Describes a singer as an ORMLite-mapped row of the singers table. name, intro and the four File
 * fields sample, avatar, background and sound are stored. Each File is kept as a foreign id and is
 * loaded again when a singer is read. owner, tags, songCount, status and type carry no annotation
 * and exist only in memory. Every setter returns this, so calls can be chained.
 */
package io.evrilio.app.entity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.List;

@DatabaseTable(tableName = "singers")
public class Singer extends Entity {

	@DatabaseField
	private String name;

	@DatabaseField(foreign = true, foreignAutoRefresh = true)
	private File sample;

	@DatabaseField(foreign = true, foreignAutoRefresh = true)
	private File avatar;

	@DatabaseField(foreign = true, foreignAutoRefresh = true)
	private File background;

	@DatabaseField
	private String intro;

	/**
	 * Not annotated, so the owner is never written to the singers table.
	 */
	private User owner;

	@DatabaseField(foreign = true, foreignAutoRefresh = true)
	private File sound;

	/**
	 * Like owner, these fields are kept only in memory: tags starts as null and the three ints
	 * start at 0.
	 */
	private List<String> tags;

	private int songCount;
	private int status;
	private int type;

	public File getSample() {
		return sample;
	}

	public Singer setSample(File sample) {
		this.sample = sample;
		return this;
	}

	public File getAvatar() {
		return avatar;
	}

	public Singer setAvatar(File avatar) {
		this.avatar = avatar;
		return this;
	}

	public File getBackground() {
		return background;
	}

	public Singer setBackground(File background) {
		this.background = background;
		return this;
	}

	public String getIntro() {
		return intro;
	}

	public Singer setIntro(String intro) {
		this.intro = intro;
		return this;
	}

	public String getName() {
		return name;
	}

	public Singer setName(String name) {
		this.name = name;
		return this;
	}

	public User getOwner() {
		return owner;
	}

	public Singer setOwner(User owner) {
		this.owner = owner;
		return this;
	}

	public int getSongCount() {
		return songCount;
	}

	public Singer setSongCount(int songCount) {
		this.songCount = songCount;
		return this;
	}

	public File getSound() {
		return sound;
	}

	public Singer setSound(File sound) {
		this.sound = sound;
		return this;
	}

	public int getStatus() {
		return status;
	}

	public Singer setStatus(int status) {
		this.status = status;
		return this;
	}

	public List<String> getTags() {
		return tags;
	}

	public Singer setTags(List<String> tags) {
		this.tags = tags;
		return this;
	}

	public int getType() {
		return type;
	}

	public Singer setType(int type) {
		this.type = type;
		return this;
	}
}
