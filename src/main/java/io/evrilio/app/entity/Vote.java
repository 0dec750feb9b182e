/*
 * Pairs an owning User with a target id string; both setters return this for chaining.
 */
package io.evrilio.app.entity;

public class Vote extends Entity {
	private User owner;

	private String targetId;

	public User getOwner() {
		return owner;
	}

	public Vote setOwner(User owner) {
		this.owner = owner;
		return this;
	}

	public String getTargetId() {
		return targetId;
	}

	public Vote setTargetId(String targetId) {
		this.targetId = targetId;
		return this;
	}
}
