package com.melberix.boxtool;

import com.melberix.boxtool.config.BoxUserData;
import com.melberix.boxtool.status.BoxStatus;
import com.melberix.boxtool.utils.LogUtil;

/**
 * One link in a chain of emitters. The next link is only stored here.
 */
public abstract class SourceEmit {
    private SourceEmit emiter = null;
    private BoxUserData boxUserData = null;

    public BoxUserData getBoxUserData() {
        return boxUserData;
    }

    public SourceEmit getEmiter() {
        return emiter;
    }

    public void setNextSourceEmit(SourceEmit emiter) {
        this.emiter = emiter;
    }

    /**
     * Stores the user data first so that doSomething and later readers see it.
     */
    public void emit(BoxStatus boxStatus, BoxUserData boxUserData) {
        LogUtil.INSTANCE.dLog("box_emit:" + boxUserData);
        this.boxUserData = boxUserData;
        doSomething(boxStatus, boxUserData);
    }

    public abstract void doSomething(BoxStatus boxStatus, BoxUserData boxUserData);
}
