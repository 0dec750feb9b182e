/*
 * Holds a text fragment with a float start point and duration. Setters return this, and the
 * package-private fields are also reachable from other classes in the package.
 */
package io.evrilio.app.entity;

public class Word {
	float duration;
	float startPoint;
	String text;

	public float getDuration() {
		return duration;
	}

	public Word setDuration(float duration) {
		this.duration = duration;
		return this;
	}

	public float getStartPoint() {
		return startPoint;
	}

	public Word setStartPoint(float startPoint) {
		this.startPoint = startPoint;
		return this;
	}

	public String getText() {
		return text;
	}

	public Word setText(String text) {
		this.text = text;
		return this;
	}
}
