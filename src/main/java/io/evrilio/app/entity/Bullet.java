/*
 * Holds one bullet: its text content, its owner, an int timepoint and type, and an optional
 * reference to another Bullet along with that bullet's owner.
 */
package io.evrilio.app.entity;

public class Bullet extends Entity {
	private String content;
	private User owner;
	private int timepoint;
	private int type;
	private Bullet relatedBullet;
	private User relatedBulletOwner;

	public String getContent() {
		return content;
	}

	public Bullet setContent(String content) {
		this.content = content;
		return this;
	}

	public User getOwner() {
		return owner;
	}

	public Bullet setOwner(User owner) {
		this.owner = owner;
		return this;
	}

	public int getTimepoint() {
		return timepoint;
	}

	public Bullet setTimepoint(int timepoint) {
		this.timepoint = timepoint;
		return this;
	}

	public int getType() {
		return type;
	}

	/**
	 * Returns nothing, unlike the first three setters, so a call to it ends a chain; the two
	 * related setters below work the same way.
	 */
	public void setType(int type) {
		this.type = type;
	}

	public Bullet getRelatedBullet() {
		return relatedBullet;
	}

	public void setRelatedBullet(Bullet relatedBullet) {
		this.relatedBullet = relatedBullet;
	}

	public User getRelatedBulletOwner() {
		return relatedBulletOwner;
	}

	public void setRelatedBulletOwner(User relatedBulletOwner) {
		this.relatedBulletOwner = relatedBulletOwner;
	}
}
