/*
 * Full server detail of one published work: counters, author, labels, media URLs and flags. Only
 * the id, parent id, author, preview, role and block counts, and bcm URL have getters. The other
 * fields have no accessors here.
 */
package com.melberix.creativecenter.utils.bcm.bean;

import java.io.Serializable;
import java.util.List;

public class CreativeWorkDetailInfo implements Serializable {

    /** 作品 id */
    private long id;

    /** 父作品 id */
    private long parent_id;

    /** 访问量 */
    private int view_times;

    /** 点赞数 */
    private int praise_times;

    /** 收藏 */
    private int collect_times;

    /** 分享数 */
    private int share_times;

    /** 评论数 */
    private int comment_times;

    /** 用户信息 */
    private AuthorInfo user_info;

    /** self-user:自用户  creator-user:创作者系列 */
    private List<Object> work_label_list;
    private String type;
    private String operation;

    /** 作品描述 */
    private String introduction;

    /** 作品名称 */
    private String work_name;

    /** 作品描述 */
    private String description;

    /** 封面图地址 */
    private String preview;

    /** 编辑器类型 */
    private String ide_type;

    /** 角色数 */
    private int n_roles;

    /** 编程模块数 */
    private int n_brick;

    /** bcm地址 */
    private String bcm_url;

    /** bcm 版本 */
    private String bcm_version;

    /** 屏幕方向 */
    private int orientation;

    /** 相关能力 */
    private Abilities abilities;

    /** 积木树的节点数 */
    private int n_tree_nodes;

    /** 播放地址 */
    private String player_url;

    /** 是否允许二创 */
    private boolean fork_enable;

    /** 分享链接 */
    private String share_url;

    /** 从哪来 */
    private String parent_user_name;

    /** 统一分享链接 */
    private String unify_share_url;

    private String base64Str;

    /** 截图地址 */
    private String screenshot_cover_url;

    /** 发布时间 */
    private long publish_time;

    /**
     * The work id is a long here, while UploadResponse and WorkVO hold it as a String.
     */
    public long getId() {
        return id;
    }


    /**
     * This is a primitive long, so an unset parent reads as 0 rather than null, unlike the boxed
     * parent_id in CreativeCreateData.
     */
    public long getParent_id() {
        return parent_id;
    }

    public AuthorInfo getUser_info() {
        return user_info;
    }



    public String getPreview() {
        return preview;
    }



    public int getN_roles() {
        return n_roles;
    }

    /**
     * The block count comes from n_brick here, while the history and upload beans hold the same
     * count as n_blocks.
     */
    public int getN_brick() {
        return n_brick;
    }

    public String getBcm_url() {
        return bcm_url;
    }

}
