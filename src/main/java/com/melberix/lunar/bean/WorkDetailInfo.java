/*
 * Holds the detail record of one work: ids and a parent link, author info, name and texts, several
 * url strings, three timestamps, view, praise, collect, share and comment counts, role and brick
 * counts, a fork flag and an Abilities object. It is a plain mutable holder. Every field starts
 * null, 0 or false, and each setter stores its argument without checks or conversion.
 */
package com.melberix.lunar.bean;

import java.io.Serializable;

public class WorkDetailInfo implements Serializable {
    /**
     * base64Str is stored as the string given; the class neither encodes nor decodes it.
     */
    private String base64Str;
    public String getBase64Str() {
        return base64Str;
    }

    public void setBase64Str(String base64Str) {
        this.base64Str = base64Str;
    }

    private String bcm_version;

    public String getBcm_version() {
        return bcm_version;
    }

    public void setBcm_version(String bcm_version) {
        this.bcm_version = bcm_version;
    }

    /**
     * id and parent_id are independent longs; nothing here checks that parent_id differs from id
     * or that parent_user_name matches it.
     */
    private long id;
    private long parent_id;
    private String parent_user_name;
    /**
     * Holds an AuthorInfo reference, and getUser_info returns that same object, so edits made
     * through it change this record.
     */
    private AuthorInfo user_info;
    private String work_name;
    private String operation_description;
    /**
     * player_url and player_url_v2 are separate fields with separate accessors; neither getter
     * falls back to the other when its own field is null.
     */
    private String player_url;
    private String player_url_v2;
    private int n_tree_nodes;
    /**
     * The three times are longs stored exactly as set; no unit conversion and no ordering between
     * create, publish and update is applied.
     */
    private long create_time;
    private long publish_time;
    private long update_time;
    /**
     * The count fields are ints without range checks, so a negative value is kept as given.
     */
    private int view_times;
    private int praise_times;
    private int collect_times;
    private int share_times;
    /**
     * isFork_enable reads false until it is set, the default for a boolean field.
     */
    private boolean fork_enable;
    private String preview;
    private String orientation;
    private int n_roles;
    private int comment_times;
    private int n_brick;
    /**
     * Kept by reference like user_info; a null here means it was never set or was set to null.
     */
    private Abilities abilities;
    private String description;//作品简介
    private String bcm_url;
    private String screenshot_cover_url;
    private String share_url;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getParent_id() {
        return parent_id;
    }

    public String getParent_user_name() {
        return parent_user_name;
    }

    public void setParent_user_name(String parent_user_name) {
        this.parent_user_name = parent_user_name;
    }

    /**
     * setParent_id sits after the parent_user_name accessors and sets only the id, leaving the
     * name unchanged, so changing the parent means setting both.
     */
    public void setParent_id(long parent_id) {
        this.parent_id = parent_id;
    }

    public AuthorInfo getUser_info() {
        return user_info;
    }

    public void setUser_info(AuthorInfo user_info) {
        this.user_info = user_info;
    }

    /**
     * The explicit no-arg constructor has an empty body, so creating an instance sets nothing
     * beyond Java defaults.
     */
    public WorkDetailInfo() {

    }

    public void setWork_name(String work_name) {
        this.work_name = work_name;
    }

    public String getWork_name() {
        return work_name;
    }

    public void setOperation_description(String operation_description) {
        this.operation_description = operation_description;
    }

    public String getOperation_description() {
        return operation_description;
    }

    public void setPlayer_url(String player_url) {
        this.player_url = player_url;
    }

    public String getPlayer_url() {
        return player_url;
    }

    public void setN_tree_nodes(int n_tree_nodes) {
        this.n_tree_nodes = n_tree_nodes;
    }

    public int getN_tree_nodes() {
        return n_tree_nodes;
    }

    public void setCreate_time(long create_time) {
        this.create_time = create_time;
    }

    public long getCreate_time() {
        return create_time;
    }

    public void setPublish_time(long publish_time) {
        this.publish_time = publish_time;
    }

    public long getPublish_time() {
        return publish_time;
    }

    public void setUpdate_time(long update_time) {
        this.update_time = update_time;
    }

    public long getUpdate_time() {
        return update_time;
    }

    public void setView_times(int view_times) {
        this.view_times = view_times;
    }

    public int getView_times() {
        return view_times;
    }

    public void setPraise_times(int praise_times) {
        this.praise_times = praise_times;
    }

    public int getPraise_times() {
        return praise_times;
    }

    public void setCollect_times(int collect_times) {
        this.collect_times = collect_times;
    }

    public int getCollect_times() {
        return collect_times;
    }

    public void setShare_times(int share_times) {
        this.share_times = share_times;
    }

    public int getShare_times() {
        return share_times;
    }

    public boolean isFork_enable() {
        return fork_enable;
    }

    public void setFork_enable(boolean fork_enable) {
        this.fork_enable = fork_enable;
    }

    public void setPreview(String preview) {
        this.preview = preview;
    }

    public String getPreview() {
        return preview;
    }

    public void setOrientation(String orientation) {
        this.orientation = orientation;
    }

    public String getOrientation() {
        return orientation;
    }

    public void setN_roles(int n_roles) {
        this.n_roles = n_roles;
    }

    public int getN_roles() {
        return n_roles;
    }

    public void setN_brick(int n_brick) {
        this.n_brick = n_brick;
    }

    public int getN_brick() {
        return n_brick;
    }

    public void setComment_times(int comment_times) {
        this.comment_times = comment_times;
    }

    public int getComment_times() {
        return comment_times;
    }

    public void setAbilities(Abilities abilities) {
        this.abilities = abilities;
    }

    public Abilities getAbilities() {
        return abilities;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getBcm_url() {
        return bcm_url;
    }

    public void setBcm_url(String bcm_url) {
        this.bcm_url = bcm_url;
    }

    public String getScreenshot_cover_url() {
        return screenshot_cover_url;
    }

    public void setScreenshot_cover_url(String screenshot_cover_url) {
        this.screenshot_cover_url = screenshot_cover_url;
    }

    public String getShare_url() {
        return share_url;
    }

    public void setShare_url(String share_url) {
        this.share_url = share_url;
    }

    public String getPlayer_url_v2() {
        return player_url_v2;
    }

    public void setPlayer_url_v2(String player_url_v2) {
        this.player_url_v2 = player_url_v2;
    }


}
