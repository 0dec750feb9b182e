/*
 * Describes a tune as an ORMLite-mapped row of the tunes table. Fields marked @DatabaseField are
 * stored, and the File ones are foreign references whose rows are loaded again on query. owner,
 * ownerType, tags, status and isNew live only in memory. Setters return this for chaining, except
 * setNew. isValid decides whether the stored lyrics and files are enough to use the tune.
 */
package io.evrilio.app.entity;

import android.text.TextUtils;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.List;

@DatabaseTable(tableName = "tunes")
public class Tune extends Entity {
	@DatabaseField(foreign = true, foreignAutoRefresh = true)
	private File bgm;

	@DatabaseField
	private String lrc;

	@DatabaseField(foreign = true, foreignAutoRefresh = true)
	private File mv;

	@DatabaseField
	private String name;

	@DatabaseField(foreign = true, foreignAutoRefresh = true)
	private File notes;

	/**
	 * No annotation, so owner and ownerType are never written to the table.
	 */
	private User owner;
	private int ownerType;

	@DatabaseField
	private int songCount;

	@DatabaseField
	private String originalSinger;

	@DatabaseField(foreign = true, foreignAutoRefresh = true)
	private File cover;

	@DatabaseField
	private int difficulty;// 难度

	private List<String> tags;

	private int status;

    /**
     * Starts false and changes only through setNew; because it is not stored, a tune read back
     * from the database gets false.
     */
    private boolean isNew = false;


    public boolean isNew() {
        return isNew;
    }

    public File getBgm() {
		return bgm;
	}

	public Tune setBgm(File bgm) {
		this.bgm = bgm;
		return this;
	}

	public String getLrc() {
		return lrc;
	}

	public Tune setLrc(String lrc) {
		this.lrc = lrc;
		return this;
	}

	public File getMv() {
		return mv;
	}

	public Tune setMv(File mv) {
		this.mv = mv;
		return this;
	}

	public String getName() {
		return name;
	}

	public Tune setName(String name) {
		this.name = name;
		return this;
	}

	public File getNotes() {
		return notes;
	}

	public Tune setNotes(File notes) {
		this.notes = notes;
		return this;
	}

	public User getOwner() {
		return owner;
	}

	public Tune setOwner(User owner) {
		this.owner = owner;
		return this;
	}

	public int getOwnerType() {
		return ownerType;
	}

	public Tune setOwnerType(int ownerType) {
		this.ownerType = ownerType;
		return this;
	}

	public String getOriginalSinger() {
		return originalSinger;
	}

	public Tune setOriginalSinger(String originalSinger) {
		this.originalSinger = originalSinger;
		return this;
	}

	public int getSongCount() {
		return songCount;
	}

	public Tune setSongCount(int songCount) {
		this.songCount = songCount;
		return this;
	}

	public int getStatus() {
		return status;
	}

	public Tune setStatus(int status) {
		this.status = status;
		return this;
	}

	public List<String> getTags() {
		return tags;
	}

	public Tune setTags(List<String> tags) {
		this.tags = tags;
		return this;
	}

	public File getCover() {
		return cover;
	}

	public Tune setCover(File cover) {
		this.cover = cover;
		return this;
	}

	public int getDifficulty() {
		return difficulty;
	}

	public Tune setDifficulty(int difficulty) {
		this.difficulty = difficulty;
		return this;
	}

	/**
	 * Needs a non-empty lrc plus both bgm and notes, and does not check mv, cover or name. For
	 * example, lrc "" with both files set gives false, because TextUtils.isEmpty treats null and
	 * empty strings alike.
	 */
	public boolean isValid() {
		return !TextUtils.isEmpty(lrc) && bgm != null && notes != null;
	}

	public void setNew(boolean aNew) {
		isNew = aNew;
	}
}
