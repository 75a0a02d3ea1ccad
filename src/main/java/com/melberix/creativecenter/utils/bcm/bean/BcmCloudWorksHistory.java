/*
 * One saved cloud version of a work, as returned in the bcm history list; only its bcm URL and
 * creation time are read.
 */
package com.melberix.creativecenter.utils.bcm.bean;

import java.io.Serializable;

public class BcmCloudWorksHistory implements Serializable {


    /** 作品ID */
    private String work_id;

    /** bcm地址 */
    private String bcm_url;

    /** bcm版本 */
    private String bcm_version;

    /** 时间戳 */
    private int created_at;

    /** 角色数 */
    private int n_roles;

    /** 编程模块数 */
    private int n_blocks;


    public String getBcm_url() {
        return bcm_url;
    }

    public int getCreated_at() {
        return created_at;
    }

}
