/*
 * Body for BulletService.replyBullet, pairing reply text with a bullet id; both are fixed by the
 * constructor, as there are no setters.
 */
package io.evrilio.app.network.model;

public class ReplyBulletRequest {
    private String content;
    private String bulletId;

    public ReplyBulletRequest(String content, String bulletId) {
        this.content = content;
        this.bulletId = bulletId;
    }

    public String getContent() {
        return content;
    }

    public String getBulletId() {
        return bulletId;
    }
}
