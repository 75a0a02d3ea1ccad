/*
 * Assembles the initial message body for a web page from several sources. The constructor copies
 * user fields from WebUserInfo and visibility settings from TheateConfigInfo, reads the pad flag
 * from the CreativeStoreUtils singleton, and takes layout values as direct arguments.
 * StagePositionBean nests stage geometry for portrait and landscape, each split into a normal and
 * a fullscreen rectangle held by NormalBean.
 */
package com.melberix.creativestore.bean;

import com.melberix.creativestore.CreativeStoreUtils;

import java.util.List;

/**
 * 初始化receive网页消息体
 */
public class InitWebDateMsg extends BaseJsonBean {

    public String work_id;

    public String user_id;
    public String nickname;
    public String user_token;

    public String avatar_url;
    public int user_level;
    public String bcm_version;
    /**
     * Taken from theateConfig.block_visible, whose name differs from this field's name.
     */
    public String translucent_block_visible;
    public boolean enable_hide;
    /*是否登录*/
    public boolean is_login;
    /**
     * Not a constructor parameter; read from the shared CreativeStoreUtils instance during
     * construction, so later changes there are not reflected in this object.
     */
    private boolean is_pad;
    /**
     * Not set by the constructor, so it stays 0 unless assigned directly.
     */
    public int webview_height;

    /*block右键菜单是否有设置积木可见性*/
    public boolean context_menu_with_set_block_visibility;

    private int sidebar_width;

    private List<String> devices;

    private String toolbox_mode;

    private String hardware_mode;

    private StagePositionBean stage_position;


    /**
     * userInfo and theateConfig are dereferenced immediately, so neither may be null;
     * stage_position, toolbox_mode and devices are stored as given, with no null check and no copy
     * of the devices list.
     */
    public InitWebDateMsg(String work_id, StagePositionBean stage_position,
                          TheateConfigInfo theateConfig,
                          WebUserInfo userInfo,
                          int sidebar_width,
                          String toolbox_mode,
                          List<String> devices) {
        this.stage_position = stage_position;
        this.work_id = work_id;
        this.nickname = userInfo.nickname;
        this.user_token = userInfo.user_token;
        this.user_id = userInfo.user_id;
        this.user_level = userInfo.user_level;
        this.is_pad = CreativeStoreUtils.getInstance().ispad;
        this.avatar_url = userInfo.avatar_url;
        this.bcm_version = userInfo.bcm_version;
        this.enable_hide = theateConfig.enable_hide;
        this.translucent_block_visible = theateConfig.block_visible;
        this.is_login = userInfo.isLogin;
        this.context_menu_with_set_block_visibility = theateConfig.hasBlockVisSet;
        this.sidebar_width = sidebar_width;
        this.devices = devices;
        this.toolbox_mode = toolbox_mode;
    }


    /**
     * Holds two StageLocationBean slots, one per orientation; the no-argument constructor sets
     * nothing, so both stay null until their setters are called.
     */
    public static class StagePositionBean extends BaseJsonBean {

        private StageLocationBean portrait;
        private StageLocationBean landscape;

        public StagePositionBean() {
        }


        public StageLocationBean getPortrait() {
            return portrait;
        }

        public void setPortrait(StageLocationBean portrait) {
            this.portrait = portrait;
        }

        public StageLocationBean getLandscape() {
            return landscape;
        }

        public void setLandscape(StageLocationBean landscape) {
            this.landscape = landscape;
        }

        /**
         * Groups the normal and the fullscreen geometry for one orientation; either one is null
         * until its setter is called.
         */
        public static class StageLocationBean extends BaseJsonBean {

            private NormalBean normal;
            private NormalBean fullscreen;

            public StageLocationBean() {
            }

            public NormalBean getNormal() {
                return normal;
            }

            public void setNormal(NormalBean normal) {
                this.normal = normal;
            }

            public NormalBean getFullscreen() {
                return fullscreen;
            }

            public void setFullscreen(NormalBean fullscreen) {
                this.fullscreen = fullscreen;
            }

            /**
             * One rectangle stored as int fields that all default to 0, so an edge that was never
             * set cannot be told apart from a real zero.
             */
            public static class NormalBean extends BaseJsonBean {

                private int width;
                private int height;
                private int top;
                private int ratio;
                private int right;
                private int left;
                private int bottom;

                public NormalBean() {
                }

                public int getWidth() {
                    return width;
                }

                public void setWidth(int width) {
                    this.width = width;
                }

                public int getHeight() {
                    return height;
                }

                public void setHeight(int height) {
                    this.height = height;
                }

                public int getTop() {
                    return top;
                }

                public void setTop(int top) {
                    this.top = top;
                }

                public int getRight() {
                    return right;
                }

                public void setRight(int right) {
                    this.right = right;
                }

                public void setLeft(int left) {
                    this.left = left;
                }

                public int getBottom() {
                    return bottom;
                }

                public void setBottom(int bottom) {
                    this.bottom = bottom;
                }
            }
        }
    }
}
