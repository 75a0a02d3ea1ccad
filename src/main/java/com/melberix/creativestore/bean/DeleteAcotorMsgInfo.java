/*
 * JSON bean carrying a scene_id and a list of actor_ids; the list field is initialized to an empty
 * ArrayList.
 */
package com.melberix.creativestore.bean;

import java.util.ArrayList;
import java.util.List;

public class DeleteAcotorMsgInfo extends BaseJsonBean {

    private String scene_id;

    private List<String> actor_ids = new ArrayList<>();

    public List<String> getActor_ids() {
        return actor_ids;
    }

}
