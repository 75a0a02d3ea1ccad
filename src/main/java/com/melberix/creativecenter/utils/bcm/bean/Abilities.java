/*
 * Holds three per-user flags for a work; it has no accessors, so only reflection-based
 * serialization reads or writes them.
 */
package com.melberix.creativecenter.utils.bcm.bean;

import java.io.Serializable;

public class Abilities implements Serializable {

    /** 已点赞 */
    private boolean is_praised;

    /** 已收藏 */
    private boolean is_collected;

    /** 已拥有 */
    private boolean is_owned;
}
