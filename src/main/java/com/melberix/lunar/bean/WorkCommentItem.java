/*
 * Holds one comment with its author, like and ownership state, text and emoji text, two timestamps
 * and a nested WorkCommentReplys. transToReply turns it into a WorkReplyItem and copy duplicates
 * it in part. Both methods assign references, so the UserInfo and replies objects end up shared,
 * not cloned.
 */
package com.melberix.lunar.bean;

import java.io.Serializable;

public class WorkCommentItem implements Serializable {

    private long id;
    private UserInfo user;
    private boolean is_top;
    private int n_likes;
    private boolean is_liked;
    private boolean is_own;
    private String content;
    private String emoji_content;
    private long updated_at;
    private long created_at;
    private WorkCommentReplys replies;


    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public UserInfo getUser() {
        return user;
    }

    public void setUser(UserInfo user) {
        this.user = user;
    }

    public boolean isIs_top() {
        return is_top;
    }

    public void setIs_top(boolean is_top) {
        this.is_top = is_top;
    }

    public int getN_likes() {
        return n_likes;
    }

    public void setN_likes(int n_likes) {
        this.n_likes = n_likes;
    }

    public boolean isIs_liked() {
        return is_liked;
    }

    public void setIs_liked(boolean is_liked) {
        this.is_liked = is_liked;
    }

    public boolean isIs_own() {
        return is_own;
    }

    public void setIs_own(boolean is_own) {
        this.is_own = is_own;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getEmoji_content() {
        return emoji_content;
    }

    public void setEmoji_content(String emoji_content) {
        this.emoji_content = emoji_content;
    }

    public long getUpdated_at() {
        return updated_at;
    }

    public void setUpdated_at(long updated_at) {
        this.updated_at = updated_at;
    }

    public long getCreated_at() {
        return created_at;
    }

    public void setCreated_at(long created_at) {
        this.created_at = created_at;
    }

    public WorkCommentReplys getReplies() {
        return replies;
    }

    public void setReplies(WorkCommentReplys replies) {
        this.replies = replies;
    }

    /**
     * Copies id, author, text, emoji text, like count, liked and own flags and both timestamps
     * into a new WorkReplyItem. is_top and replies have no counterpart there, and the new reply's
     * parent_user stays null and its manual-add flag false.
     */
    public WorkReplyItem transToReply() {
        WorkReplyItem reply = new WorkReplyItem();
        reply.setReply_user(user);
        reply.setCreated_at(created_at);
        reply.setContent(content);
        reply.setId(id);
        reply.setN_likes(n_likes);
        reply.setIs_liked(is_liked);
        reply.setIs_own(is_own);
        reply.setUpdated_at(updated_at);
        reply.setEmoji_content(emoji_content);
        return reply;
    }

    /**
     * Copies only replies, id, content, user and the two timestamps. In the result, is_top,
     * n_likes, is_liked, is_own and emoji_content stay at false, 0 or null, and the replies and
     * user objects are the same instances as in this item.
     */
    public WorkCommentItem copy() {
        WorkCommentItem copy = new WorkCommentItem();
        copy.setReplies(replies);
        copy.setId(id);
        copy.setContent(content);
        copy.setUser(user);
        copy.setUpdated_at(updated_at);
        copy.setCreated_at(created_at);
        return copy;
    }


}
