/*
 * A message bean carrying a scene id, the actors to add, their styles and a list of integer
 * indexes. All three lists start empty, and their getters return the live lists for callers to
 * fill. The indexes list can also be replaced outright through setIndexes.
 */
package com.melberix.creativestore.bean;

import java.util.ArrayList;
import java.util.List;

public class AddAcotorMsgInfo extends BaseJsonBean {
    private String scene_id;
    private List<ActorVO> actors = new ArrayList<>();
    private List<StyleVO> styles = new ArrayList<>();
    private List<Integer> indexes = new ArrayList<>();

    public List<ActorVO> getActorVOS() {
        return actors;
    }

    public List<StyleVO> getStyles() {
        return styles;
    }

    public List<Integer> getIndexes() {
        return indexes;
    }

    public void setIndexes(List<Integer> indexes) {
        this.indexes = indexes;
    }
}
