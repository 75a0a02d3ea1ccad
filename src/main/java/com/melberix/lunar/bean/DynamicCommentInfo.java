/*
 * Serializable record of a comment: its int id, a status flag, text and emoji content, and the
 * work it belongs to as a nested DynamicWorkInfo.
 */
package com.melberix.lunar.bean;

import java.io.Serializable;

public class DynamicCommentInfo implements Serializable {
    private int comment_id;
    /**
     * A primitive boolean, so it reads false until setComment_status(true) runs.
     */
    private boolean comment_status;
    private String content;
    private String emoji_content;
    /**
     * DynamicWorkInfo is Serializable too, so serializing a comment also writes its work; a null
     * work_info is written as null.
     */
    private DynamicWorkInfo work_info;

    public int getComment_id() {
        return comment_id;
    }

    public void setComment_id(int comment_id) {
        this.comment_id = comment_id;
    }

    public boolean isComment_status() {
        return comment_status;
    }

    public void setComment_status(boolean comment_status) {
        this.comment_status = comment_status;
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

    public DynamicWorkInfo getWork_info() {
        return work_info;
    }

    public void setWork_info(DynamicWorkInfo work_info) {
        this.work_info = work_info;
    }
}
