/*
 * A message bean with three lists: scenes, their styles, and integer indexes. Each list starts
 * empty, and the getters return the live lists, which callers fill in place because there are no
 * setters.
 */
package com.melberix.creativestore.bean;

import java.util.ArrayList;
import java.util.List;

public class AddSceneInfo extends BaseJsonBean {
    private List<SceneVO> scenes = new ArrayList<>();
    private List<StyleVO> styles = new ArrayList<>();
    private List<Integer> indexes = new ArrayList<>();


    public List<Integer> getIndexes() {
        return indexes;
    }

    public List<SceneVO> getScenes() {
        return scenes;
    }

    public List<StyleVO> getStyles() {
        return styles;
    }
}
