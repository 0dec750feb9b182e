/*
 * Holds one comment built from a Bullet and works out its screen position for a given playback
 * progress. Each instance starts at the screen width, takes a row fraction from a static counter
 * shared by all instances, and gets a random speed. getX then moves it left once progress passes
 * its timepoint. Equality and the hash code use only the id, so a set keeps one entry per bullet
 * id.
 */
package io.evrilio.app.ui.view;

import io.evrilio.app.entity.Bullet;
import io.evrilio.app.util.DensityUtil;

class Danmaku {
    private static final float SPEED_MAX = 0.4f;
    private static final float SPEED_MIN = 0.2f;
    private static final int NUM_ROWS = 5;
    /**
     * Shared by every instance, so rows are handed out in creation order across all danmakus.
     */
    private static float ySeed = 0;

    private float initialX;
    private float y;
    private int timepoint;
    private String userId;
    private String avatar;
    private String content;
    private String id;
    /**
     * Pixels moved per unit of progress, drawn between SPEED_MIN and SPEED_MAX.
     */
    private float speed;

    public Danmaku(String id, int timepoint, String avatar, String userId, String content) {
        this.id = id;
        this.initialX = DensityUtil.screenWidth();
        this.y = nextY();
        this.timepoint = timepoint;
        this.avatar = avatar;
        this.userId = userId;
        this.content = content;
        this.speed = randomSpeed(SPEED_MIN, SPEED_MAX);
    }

    /**
     * Returns the current seed and then advances it by one fifth, so successive danmakus get 0,
     * 0.2, 0.4 and so on. The seed resets to 0 only when it equals 1 exactly.
     */
    private static float nextY() {
        float bottom = (float) (1.0 / NUM_ROWS);
        float y = ySeed;
        ySeed += bottom;
        if (ySeed == 1) {
            ySeed = 0;
        }
        return y;
    }

    public static Danmaku create(Bullet bullet) {
        // A bullet without an owner gives a null user id and a null avatar, which the view treats
        // as not tappable.
        String avatar = null;
        String userId = null;
        if (bullet.getOwner() != null) {
            userId = bullet.getOwner().getObjectId();
            if (bullet.getOwner().getAvatar() != null) {
                avatar = bullet.getOwner().getAvatar().getUrl();
            }
        }
        return new Danmaku(bullet.getObjectId(), bullet.getTimepoint(), avatar, userId, bullet.getContent());
    }

    private float randomSpeed(float min, float max) {
        // Uniform in [min, max). For example, a random value of 0.5 gives 0.2 + 0.5 × 0.2 = 0.3.
        return (float) (min + Math.random() * (max - min));
    }

    public boolean timeToShow(int progress) {
        boolean timeLine = progress > timepoint;
        float x = getX(progress);
        // shown once its time has come, until it has scrolled 1080px past the left edge
        boolean appear = timeLine && x > -1080;
        return appear;
    }

    /**
     * Computes the X coordinate according to the current progress.
     */
    public float getX(int progress) {
        // Before its timepoint the danmaku waits at the right edge. For example, with initialX
        // 1080, timepoint 5000, progress 7000 and speed 0.3, x is 1080 − 2000 × 0.3 = 480.
        return progress < timepoint ? initialX : initialX - (progress - timepoint) * speed;
    }

    public float getY(int yRange) {
        // y is a fraction of the height. For example, a fraction of 0.4 in a 500 px view gives
        // 200.
        return y * yRange;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getUserId() {
        return userId;
    }

    public String getContent() {
        return content;
    }

    @Override
    public boolean equals(Object o) {
        // Two danmakus are equal when both ids are null or when the ids are equal, so HashSet.add
        // keeps the first instance for a given id.
        return o instanceof Danmaku && (((Danmaku) o).id == null ? id == null : ((Danmaku) o).id.equals(id));
    }

    @Override
    public int hashCode() {
        return id == null ? 0 : id.hashCode();
    }
}
