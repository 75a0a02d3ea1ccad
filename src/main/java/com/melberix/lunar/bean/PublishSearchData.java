/*
 * Paged search result extending BaseData: limit, offset and total counts, a counted flag, and a
 * list of PublishData items, all as public fields.
 */
package com.melberix.lunar.bean;

import java.util.List;

public class PublishSearchData extends BaseData {
    public int limit;
    public int offset;
    public int total;
    public boolean counted;
    public List<PublishData> items;


    /**
     * Static nested, so a PublishData can be created without a PublishSearchData; its counters are
     * long rather than int.
     */
    public static class PublishData {
        public long id;
        public long user_id;
        public String nickname;
        public long publish_time;
        public String work_name;
        public String preview;
        public long view_times;
        public long comment_times;
        public long praise_times;
        public String avatar_url;
        public String screen_shot_preview;
    }
}
