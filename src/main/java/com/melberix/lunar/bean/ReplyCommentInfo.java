/*
 * Serializable comment reply: id, author UserInfo, text and emoji content, creation and update
 * times, like count, liked and top flags, and the work id with its owner's user id.
 * transToCommentItem builds a WorkCommentItem from some of these fields; the rest of the class is
 * plain accessors.
 */
package com.melberix.lunar.bean;

import java.io.Serializable;

/**
 * 用于回复别人对作品评论的接口
 */

public class ReplyCommentInfo implements Serializable {

    private long comment_id;
    private UserInfo comment_user;
    private String content;
    private long created_at;
    private String emoji_content;
    /**
     * is_liked and is_top are primitive booleans that start false; isIs_liked and isIs_top keep
     * the is_ prefix of the field names.
     */
    private boolean is_liked;
    /**
     * is_top, work_id and work_user_id are not passed on by transToCommentItem, so they exist only
     * on this object.
     */
    private boolean is_top;
    private int n_likes;
    private long updated_at;
    private long work_id;
    private long work_user_id;

    public long getComment_id() {
        return comment_id;
    }

    public void setComment_id(long comment_id) {
        this.comment_id = comment_id;
    }

    public UserInfo getComment_user() {
        return comment_user;
    }

    public void setComment_user(UserInfo comment_user) {
        this.comment_user = comment_user;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getCreated_at() {
        return created_at;
    }

    public void setCreated_at(long created_at) {
        this.created_at = created_at;
    }

    public String getEmoji_content() {
        return emoji_content;
    }

    public void setEmoji_content(String emoji_content) {
        this.emoji_content = emoji_content;
    }

    public boolean isIs_liked() {
        return is_liked;
    }

    public void setIs_liked(boolean is_liked) {
        this.is_liked = is_liked;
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

    public long getUpdated_at() {
        return updated_at;
    }

    public void setUpdated_at(long updated_at) {
        this.updated_at = updated_at;
    }

    public long getWork_id() {
        return work_id;
    }

    public void setWork_id(long work_id) {
        this.work_id = work_id;
    }

    public long getWork_user_id() {
        return work_user_id;
    }

    public void setWork_user_id(long work_user_id) {
        this.work_user_id = work_user_id;
    }

    /**
     * Builds a new WorkCommentItem on every call, so repeated calls give separate items. It copies
     * eight of the eleven fields: comment_user goes to setUser, comment_id goes to setId, and the
     * rest go to setters of the same names. The UserInfo reference itself is what setUser
     * receives.
     */
    public WorkCommentItem transToCommentItem(){
        WorkCommentItem workCommentItem = new WorkCommentItem();
        workCommentItem.setUser(this.comment_user);
        workCommentItem.setCreated_at(this.created_at);
        workCommentItem.setContent(this.content);
        workCommentItem.setId(this.comment_id);
        workCommentItem.setN_likes(this.n_likes);
        workCommentItem.setIs_liked(this.is_liked);
        workCommentItem.setUpdated_at(this.updated_at);
        workCommentItem.setEmoji_content(this.emoji_content);
        return workCommentItem;
    }
}
