/*
 * Callbacks for refreshing user and scene lists, reporting images to delete, and deleting, copying
 * or scrolling to actors and scenes.
 */
package com.melberix.creativestore.listener;

import java.util.Set;

public interface JSStoreCallBack {

    void updateUserList();

    void updateToDeleteImg(Set<String> toDeleteImg);

    void showCannotDeleteSceneOne();

    void updateScenList(int selectedIndex);

    void deleteActor(int selectedIndex);

    void actorScrollTo(int selectedIndex);

    void sceneScrollTo(int currentClicked);

    void copyActor(int selectedIndex);
}
