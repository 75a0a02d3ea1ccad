/*
 * Holds one reply: its author and the user it answers, like count, liked and own flags, text,
 * emoji text, two timestamps and a manual-add flag. WorkCommentItem.transToReply builds these from
 * a comment and fills every field except parent_user and isManualAdd, which stay null and false.
 */
package com.melberix.lunar.bean;

import java.io.Serializable;

public class WorkReplyItem implements Serializable {
    private long id;
    private UserInfo reply_user;
    /**
     * n_likes is an int stored as given; no accessor here adjusts it when is_liked changes.
     */
    private int n_likes;
    private boolean is_liked;
    private boolean is_own;
    private String content;
    private String emoji_content;
    private long updated_at;
    private long created_at;
    /**
     * parent_user is a separate UserInfo from reply_user, and setting one leaves the other
     * untouched.
     */
    private UserInfo parent_user;
    /**
     * Its accessors are isManualAdd and setManualAdd, without the doubled is prefix of isIs_liked
     * and isIs_own used for the other flags.
     */
    private boolean isManualAdd;


    public String getEmoji_content() {
        return emoji_content;
    }

    public void setEmoji_content(String emoji_content) {
        this.emoji_content = emoji_content;
    }

    public UserInfo getParent_user() {
        return parent_user;
    }

    public void setParent_user(UserInfo parent_user) {
        this.parent_user = parent_user;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public UserInfo getReply_user() {
        return reply_user;
    }

    public void setReply_user(UserInfo reply_user) {
        this.reply_user = reply_user;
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

    public boolean isManualAdd() {
        return isManualAdd;
    }

    public void setManualAdd(boolean manualAdd) {
        isManualAdd = manualAdd;
    }
}
