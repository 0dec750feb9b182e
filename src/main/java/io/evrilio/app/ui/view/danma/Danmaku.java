/*
 * Holds one bullet comment and derives its on-screen position from playback time. Its row comes
 * from a static counter that all instances share, so consecutive bullets cycle through five rows.
 * Its horizontal position starts at the screen width at the bullet's timepoint and moves left at a
 * random speed per millisecond. Equality and hash use only the id, so a set of bullets keeps one
 * entry per id.
 */
package io.evrilio.app.ui.view.danma;

import io.evrilio.app.entity.Bullet;
import io.evrilio.app.util.DensityUtil;

class Danmaku {
    private static final int NUM_ROWS = 5;
    private static float ySeed = 0;

    private static final float SPEED_MIN = 0.2f;
    private static final float SPEED_MAX = 0.4f;

    private float y;
    private float initialX;
    private int timepoint;
    private String avatar;
    private String userId;
    private String content;
    private float speed;
    private String id;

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
     * Returns row fractions 0, 0.2, 0.4 and so on, each step being 1/NUM_ROWS; ySeed goes back to
     * 0 when the float sum compares equal to 1f.
     */
    private static float nextY() {
        float ave = 1f / NUM_ROWS;
        float next = ySeed;
        ySeed += ave;
        if (ySeed == 1f)
            ySeed = 0;
        return next;
    }

    /**
     * With no owner, both userId and avatar stay null; with an owner but no avatar, only avatar
     * stays null.
     */
    public static Danmaku create(Bullet bullet) {
        String avatar = null;
        String userId = null;
        if (bullet.getOwner() != null) {
            userId = bullet.getOwner().getObjectId();
            if (bullet.getOwner().getAvatar() != null) {
                avatar = bullet.getOwner().getAvatar().getUrl();
            }
        }

        return new Danmaku(bullet.getObjectId(), bullet.getTimepoint(),
                avatar, userId, bullet.getContent());
    }

    private float randomSpeed(float min, float max) {
        // Speed in pixels per millisecond of playback, uniformly between SPEED_MIN and SPEED_MAX,
        // fixed for this bullet's lifetime.
        return (float) (min +  Math.random() * (max - min));
    }

    public boolean timeToShow(int timepoint) {
        // A bullet is visible after its timepoint has passed and while its left edge is still
        // right of -1080 px; for example, at speed 0.3 and initialX 1080, x reaches -1080 after
        // 7200 ms.
        boolean meetTime = timepoint > this.timepoint;
        float x = getX(timepoint);
        boolean meetBounds = x > -1080f;
        return meetTime && meetBounds;
    }

    public float getX(int timepoint) {
        // Before the timepoint the bullet waits at initialX; afterwards, 2000 ms later at speed
        // 0.3 it is at initialX - 600.
        return timepoint < this.timepoint ? initialX :
                initialX - (timepoint - this.timepoint) * speed;
    }

    public float getY(int maxHeight) {
        // y is a fraction of the height, so row 0.4 in a 500 px view starts at 200 px.
        return y * maxHeight;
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
        // Two bullets with null ids count as equal, matching hashCode returning 0 for null.
        return o instanceof Danmaku && (((Danmaku) o).id == null ?
                id == null : ((Danmaku) o).id.equals(id));
    }

    @Override
    public int hashCode() {
        return id == null ? 0 : id.hashCode();
    }
}
