/*
 * Serializable holder for one work as it appears in a discovery search result. It carries the
 * work's id, name and preview, and its author's user id, nickname and avatar. It also holds
 * publish and creation times and view, comment and praise counts. Each private field has a plain
 * getter and setter that store and return the value unchanged, with no validation and no derived
 * state.
 */
package com.melberix.lunar.bean;

import java.io.Serializable;

public class DiscoverySearchWorkInfo implements Serializable{
    private long id;
    private long user_id;
    private String nickname;
    /**
     * publish_time and create_time are separate long values; nothing here relates one to the other
     * or fixes their unit.
     */
    private long publish_time;
    private String work_name;
    private String preview;
    private long create_time;
    /**
     * The three counters are int, so each holds at most 2147483647, whereas
     * PublishSearchData.PublishData declares view_times, comment_times and praise_times as long.
     */
    private int view_times;
    private int comment_times;
    private int praise_times;
    private String avatar_url;

    public long getCreate_time() {
        return create_time;
    }

    public void setCreate_time(long create_time) {
        this.create_time = create_time;
    }

    public String getAvatar_url() {
        return avatar_url;
    }

    public void setAvatar_url(String avatar_url) {
        this.avatar_url = avatar_url;
    }

    public int getComment_times() {
        return comment_times;
    }

    public void setComment_times(int comment_times) {
        this.comment_times = comment_times;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public int getPraise_times() {
        return praise_times;
    }

    public void setPraise_times(int praise_times) {
        this.praise_times = praise_times;
    }

    public String getPreview() {
        return preview;
    }

    public void setPreview(String preview) {
        this.preview = preview;
    }

    public long getPublish_time() {
        return publish_time;
    }

    public void setPublish_time(long publish_time) {
        this.publish_time = publish_time;
    }

    public long getUser_id() {
        return user_id;
    }

    public void setUser_id(long user_id) {
        this.user_id = user_id;
    }

    public int getView_times() {
        return view_times;
    }

    public void setView_times(int view_times) {
        this.view_times = view_times;
    }

    public String getWork_name() {
        return work_name;
    }

    public void setWork_name(String work_name) {
        this.work_name = work_name;
    }
}
