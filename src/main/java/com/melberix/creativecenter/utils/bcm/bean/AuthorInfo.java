package com.melberix.creativecenter.utils.bcm.bean;

import java.io.Serializable;

/**
 * Only id has a getter; the other fields are reachable only through reflection.
 */
public class AuthorInfo implements Serializable {

    /** 用户 id */
    private long id;

    /** 用户 头像 */
    private String avatar;

    /** 用户 昵称 */
    private String nickname;

    /** 是否是官方认证 */
    private int is_official_certification;

    /** 用户创作等级  */
    private int author_level;

    /** 头饰地址 */
    private String head_frame_url;

    /** 小版头饰地址 */
    private String small_head_frame_url;

    /** 消费等级  */
    private int consume_level;

    /** 粉丝用户 */
    private boolean fork_user;

    public long getId() {
        return id;
    }
}
