/*
 * Holds a creation time, owner id and target id; SongService.vote and unvote decode their replies
 * into it.
 */
package io.evrilio.app.network.model;

public class VoteResponse {
    private long createTime;
    private String ownerId;
    private String targetId;
}
