/*
 * Packs a scene, an actor and the actors and indexes to delete into a CreateOptionActorDelete,
 * then wraps it in a CreateOptionInfo tagged with operation code 6.
 */
package com.melberix.creativestore.jsbridge.transforms;

import com.melberix.creativestore.bean.ActorVO;
import com.melberix.creativestore.bean.CreateOptionActorDelete;
import com.melberix.creativestore.bean.CreateOptionInfo;

import java.util.List;

public class OperationTransform {

    /**
     * 创建删除多个actor的CreateOptionInfo
     */
    public static CreateOptionInfo<CreateOptionActorDelete> buildDeleteActorsData(ActorVO currentScene,
                                                                                  ActorVO currentActor,
                                                                                  List<ActorVO> actors,
                                                                                  List<Integer> indexs) {
        CreateOptionActorDelete createOptionInfo=new CreateOptionActorDelete(currentScene,currentActor);
        // Entries are appended in the given order; a null actors or indexs list makes addAll
        // throw.
        createOptionInfo.getActors().addAll(actors);
        createOptionInfo.getIndexs().addAll(indexs);
        return new CreateOptionInfo<>(6,createOptionInfo);
    }

}
