/*
 * Serializable message entry: sender avatar, nickname and user id, creation and update times, a
 * message body and an int message type. It also holds an optional MessageWork describing the
 * comment and work the message refers to. The outer fields are plain getter and setter pairs, and
 * nothing here interprets message_type or links the work's fields to the outer ones.
 */
package com.melberix.lunar.bean;

import java.io.Serializable;

public class MessageVO implements Serializable {

    private String avatar_url;
    private long created_at;
    private String message_body;
    /**
     * message_type is stored as given; this class defines no named values for it and does no range
     * check.
     */
    private int message_type;
    private String nickname;
    private long updated_at;
    private long user_id;
    /**
     * Stays null until setWork runs; getWork then returns exactly the instance that was passed in.
     */
    private MessageWork work;

    /**
     * Inner (non-static) class, so each instance is bound to an enclosing MessageVO and is built
     * as outer.new MessageWork(). It implements Serializable itself. Fields prefixed be_
     * describe the comment being replied to; the others describe the reply.
     */
    public class MessageWork implements Serializable {
        /**
         * comment_id and first_comment_id are separate longs; the class neither requires them to
         * differ nor checks how they relate.
         */
        private long comment_id;
        private long first_comment_id;
        private String comment_content;
        /**
         * Each be_ field has its own setter, so the two sides can be filled partly; unset strings
         * stay null and unset flags stay false.
         */
        private long be_commented_id;
        private String be_commented_content;
        private String comment_emoji_content;
        private String be_comment_emoji_content;
        /**
         * Two primitive delete flags, one per side, both false by default; each side's deletion
         * shows only through its own flag.
         */
        private boolean comment_delete_status;
        private boolean be_comment_delete_status;
        private long work_id; //作品id
        private String work_name; //作品名称
        private String preview; //作品封面地址
        private long publish_at; //发布时间
        /**
         * The accessors keep the is_ prefix of the field name, giving isIs_delete and
         * setIs_delete.
         */
        private boolean is_delete; //作品是否被删除

        public long getFirst_comment_id() {
            return first_comment_id;
        }

        public void setFirst_comment_id(long first_comment_id) {
            this.first_comment_id = first_comment_id;
        }

        public long getComment_id() {
            return comment_id;
        }

        public void setComment_id(long comment_id) {
            this.comment_id = comment_id;
        }

        public String getComment_content() {
            return comment_content;
        }

        public void setComment_content(String comment_content) {
            this.comment_content = comment_content;
        }

        public long getBe_commented_id() {
            return be_commented_id;
        }

        public void setBe_commented_id(long be_commented_id) {
            this.be_commented_id = be_commented_id;
        }

        public String getBe_commented_content() {
            return be_commented_content;
        }

        public void setBe_commented_content(String be_commented_content) {
            this.be_commented_content = be_commented_content;
        }

        public String getComment_emoji_content() {
            return comment_emoji_content;
        }

        public void setComment_emoji_content(String comment_emoji_content) {
            this.comment_emoji_content = comment_emoji_content;
        }

        public String getBe_comment_emoji_content() {
            return be_comment_emoji_content;
        }

        public void setBe_comment_emoji_content(String be_comment_emoji_content) {
            this.be_comment_emoji_content = be_comment_emoji_content;
        }

        public boolean isComment_delete_status() {
            return comment_delete_status;
        }

        public void setComment_delete_status(boolean comment_delete_status) {
            this.comment_delete_status = comment_delete_status;
        }

        public boolean isBe_comment_delete_status() {
            return be_comment_delete_status;
        }

        public void setBe_comment_delete_status(boolean be_comment_delete_status) {
            this.be_comment_delete_status = be_comment_delete_status;
        }

        public long getWork_id() {
            return work_id;
        }

        public void setWork_id(long work_id) {
            this.work_id = work_id;
        }

        public String getWork_name() {
            return work_name;
        }

        public void setWork_name(String work_name) {
            this.work_name = work_name;
        }

        public String getPreview() {
            return preview;
        }

        public void setPreview(String preview) {
            this.preview = preview;
        }

        public long getPublish_at() {
            return publish_at;
        }

        public void setPublish_at(long publish_at) {
            this.publish_at = publish_at;
        }

        public boolean isIs_delete() {
            return is_delete;
        }

        public void setIs_delete(boolean is_delete) {
            this.is_delete = is_delete;
        }
    }

    /**
     * Java serialization of a MessageVO writes this object. Writing a MessageWork on its own also
     * writes the MessageVO it is bound to, through the hidden outer reference.
     */
    public MessageWork getWork() {
        return work;
    }

    /**
     * Accepts a MessageWork made from any MessageVO. After work = otherVo.new MessageWork(), the
     * stored object's hidden outer reference points at otherVo rather than at this message.
     */
    public void setWork(MessageWork work) {
        this.work = work;
    }

    public String getAvatar_url() {
        return avatar_url;
    }

    public void setAvatar_url(String avatar_url) {
        this.avatar_url = avatar_url;
    }

    /**
     * created_at and updated_at are independent longs; updating one through its setter leaves the
     * other unchanged.
     */
    public long getCreated_at() {
        return created_at;
    }

    public void setCreated_at(long created_at) {
        this.created_at = created_at;
    }

    public String getMessage_body() {
        return message_body;
    }

    public void setMessage_body(String message_body) {
        this.message_body = message_body;
    }

    public int getMessage_type() {
        return message_type;
    }

    public void setMessage_type(int message_type) {
        this.message_type = message_type;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public long getUpdated_at() {
        return updated_at;
    }

    public void setUpdated_at(long updated_at) {
        this.updated_at = updated_at;
    }

    public long getUser_id() {
        return user_id;
    }

    public void setUser_id(long user_id) {
        this.user_id = user_id;
    }
}
