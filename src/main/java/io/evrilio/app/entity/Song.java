/*
 * Describes a song as an ORMLite-mapped row of the songs table, plus state held only in memory.
 * Only fields marked @DatabaseField are stored. Foreign fields keep the referenced row's id and
 * are loaded again on query through foreignAutoRefresh. The earlier setters return this for
 * chaining, while the later ones return nothing. Equality and hashing go by the inherited
 * objectId, and status is read against the int constants at the top.
 */
package io.evrilio.app.entity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.List;

@DatabaseTable(tableName = "songs")
public class Song extends Entity {
	/**
	 * Status codes for status: PRIVATE and STATUS_PRIVATE share 2, and PUBLIC and STATUS_PUBLIC
	 * share 1, so either name in a pair matches the same value.
	 */
	public static final int ILLEGAL = 3;
	public static final int PRIVATE = 2;
	public static final int PUBLIC = 1;
	public static final int STATUS_PRIVATE = 2;
	public static final int STATUS_PUBLIC = 1;
	/**
	 * No annotation, so audio is not stored in the songs table and lives only in memory.
	 */
	private File audio;
	private int bulletCount;

	@DatabaseField(foreign = true, foreignAutoRefresh = true)
	private File cover;

	@DatabaseField
	private String intro;

	@DatabaseField
    private String lrc;

    @DatabaseField
    private String name;

	/**
	 * Stored as the owner's id; foreignAutoRefresh fills in the whole User when a song is read.
	 */
	@DatabaseField(foreign = true, foreignAutoRefresh = true)
	private User owner;

	private int playCount;

	@DatabaseField(foreign = true, foreignAutoRefresh = true)
	private Singer singer;

	private int status;

	private List<String> tagNames;

	@DatabaseField(foreign = true, foreignAutoRefresh = true)
	private Tune tune;

	private File video;

	private int voteCount;

	private boolean hasVoted;
	private String eventId;

	/**
	 * The only stored boolean; its getter is isDraft and its setter is setIsDraft.
	 */
	@DatabaseField
	private boolean isDraft;

	/**
	 * Package-private, with a getter but no setter, so only code in this package can assign it.
	 */
	int recommendValue;

	/**
	 * Neither list has a setter here, so code outside this class can only read them.
	 */
	private List<String> tagIds;
	private List<Tag> tags;
	// 推荐策略
	private String strategy;
	private String lyricistId;
	private User lyricist;
	private String originalSongId;
	private Song originalSong;
	private boolean isMvAllowed;
    private int mvCount;
    private File mv;
    private boolean isStatusFixed;
    private User realSinger;

	public String getEventId() {
		return eventId;
	}

	public Song setEventId(String eventId) {
		this.eventId = eventId;
		return this;
	}

	public boolean isHasVoted() {
		return hasVoted;
	}

	public Song setHasVoted(boolean hasVoted) {
		this.hasVoted = hasVoted;
		return this;
	}

	public File getAudio() {
		return audio;
	}

	public Song setAudio(File audio) {
		this.audio = audio;
		return this;
	}

	public int getBulletCount() {
		return bulletCount;
	}

	public Song setBulletCount(int bulletCount) {
		this.bulletCount = bulletCount;
		return this;
	}

	public File getCover() {
		return cover;
	}

	public Song setCover(File cover) {
		this.cover = cover;
		return this;
	}

	public String getIntro() {
		return intro;
	}

	public Song setIntro(String intro) {
		this.intro = intro;
		return this;
	}

	public String getLrc() {
		return lrc;
	}

	public Song setLrc(String lrc) {
		this.lrc = lrc;
		return this;
	}

	public String getName() {
		return name;
	}

	public Song setName(String name) {
		this.name = name;
		return this;
	}

	public User getOwner() {
		return owner;
	}

	public Song setOwner(User owner) {
		this.owner = owner;
		return this;
	}

	public int getPlayCount() {
		return playCount;
	}

	public Song setPlayCount(int playCount) {
		this.playCount = playCount;
		return this;
	}

	public Singer getSinger() {
		return singer;
	}

	public Song setSinger(Singer singer) {
		this.singer = singer;
		return this;
	}

	public int getStatus() {
		return status;
	}

	public Song setStatus(int status) {
		this.status = status;
		return this;
	}

	public List<String> getTagNames() {
		return tagNames;
	}

	public Song setTagNames(List<String> tagNames) {
		this.tagNames = tagNames;
		return this;
	}

	public Tune getTune() {
		return tune;
	}

	public Song setTune(Tune tune) {
		this.tune = tune;
		return this;
	}

	public File getVideo() {
		return video;
	}

	public Song setVideo(File video) {
		this.video = video;
		return this;
	}

	public int getVoteCount() {
		return voteCount;
	}

	public Song setVoteCount(int voteCount) {
		this.voteCount = voteCount;
		return this;
	}

	public boolean isDraft() {
		return isDraft;
	}

	public Song setIsDraft(boolean isDraft) {
		this.isDraft = isDraft;
		return this;
	}

	public int getRecommendValue() {
		return recommendValue;
	}

	public List<String> getTagIds() {
		return tagIds;
	}

	public List<Tag> getTags() {
		return tags;
	}

	public String getStrategy() {
		return strategy;
	}

	public void setStrategy(String strategy) {
		this.strategy = strategy;
	}

	/**
	 * Two songs are equal if they are the same instance or if both carry the same objectId, and a
	 * song whose objectId is null equals only itself. For example, two separate instances with
	 * objectId "a1" are equal.
	 */
	@Override
	public boolean equals(Object o) {
		return this == o || (o instanceof Song && objectId != null
				&& objectId.equals(((Song) o).objectId));
	}

	/**
	 * Matches equals: songs with equal objectId share a hash, and a song with a null objectId uses
	 * the superclass hash. Assign objectId before putting a song in a hash set or map, because the
	 * hash changes once it is set.
	 */
	@Override
	public int hashCode() {
		return objectId != null ? objectId.hashCode() : super.hashCode();
	}

	public String getLyricistId() {
		return lyricistId;
	}

	public void setLyricistId(String lyricistId) {
		this.lyricistId = lyricistId;
	}

	public boolean isMvAllowed() {
		return isMvAllowed;
	}

	public void setMvAllowed(boolean mvAllowed) {
		isMvAllowed = mvAllowed;
	}

    public int getMvCount() {
        return mvCount;
    }

    public void setMvCount(int mvCount) {
        this.mvCount = mvCount;
    }

	public String getOriginalSongId() {
		return originalSongId;
	}

	public void setOriginalSongId(String originalSongId) {
		this.originalSongId = originalSongId;
	}

    public File getMv() {
        return mv;
    }

    public void setMv(File mv) {
        this.mv = mv;
    }

    /**
     * True exactly when an mv file is attached, whatever isMvAllowed or mvCount say.
     */
    public boolean isMV() {
        return mv != null;
    }

	public User getLyricist() {
		return lyricist;
	}

	public void setLyricist(User lyricist) {
		this.lyricist = lyricist;
	}

	public Song getOriginalSong() {
		return originalSong;
	}

	public void setOriginalSong(Song originalSong) {
		this.originalSong = originalSong;
	}

    /**
     * Uses originalSong's audio when an original song is set and falls back to this song's own
     * audio otherwise, so it returns null when the chosen audio is null.
     */
    public File getOriginalAudio() {
        return originalSong == null ? audio : originalSong.getAudio();
    }

	public User getRealSinger() {
		return realSinger;
	}

	public void setRealSinger(User realSinger) {
		this.realSinger = realSinger;
	}

	public boolean isStatusFixed() {
		return isStatusFixed;
	}

	public void setStatusFixed(boolean statusFixed) {
		isStatusFixed = statusFixed;
	}

	/**
	 * Compares status with PUBLIC (1), so a status of 2 or 3 gives false.
	 */
	public boolean isPublic() {
		return status == PUBLIC;
	}

	public boolean isIllegal() {
		return status == ILLEGAL;
	}
}
