/*
 * Keeps two bounded lists of CreateOptionInfo as undo (revokeList) and redo stacks. After each add
 * or clear, it reports through the callback whether each list is non-empty. A new operation goes
 * onto revokeList and wipes redoList. Moving an operation to redoList removes it from revokeList
 * by index, and a redo push removes it from redoList by index. Both lists are created lazily on
 * first add via checkCache and set back to null by clearCache.
 */
package com.melberix.creativestore.jsbridge.manager;

import com.melberix.creativestore.bean.CreateOptionInfo;

import java.util.Vector;

public class OperationCacheManager {
    //撤销队列
    public Vector<CreateOptionInfo> revokeList;
    //重做队列
    public Vector<CreateOptionInfo> redoList;
    /**
     * Capacity of each list. When a list already holds this many, its oldest entry is dropped
     * before adding. checkCache falls back to 30 when this is not positive.
     */
    public int mCacheSize;//缓存队列的最大值

    //撤销和重做状态的回调
    public interface UndoAndRedoCallback{
        void undoAndRedoStatus(boolean canUndo, boolean canRedo);
    }

    public UndoAndRedoCallback undoAndRedoCallback;
    public OperationCacheManager(UndoAndRedoCallback undoAndRedoCallback){
        this.undoAndRedoCallback = undoAndRedoCallback;
    }

    /**
     * 初始化 默认是30
     */
    public void init() {
        init(30);
    }

    /**
     * 初始化
     *
     * @param size 队列最大size
     */
    public void init(int size) {
        mCacheSize = size;
        revokeList = new Vector<>(size);
        redoList = new Vector<>(size);
    }

    /**
     * 添加操作命令到redoList，并移除revokeList中对应位置的操作
     * 当超过size 后，第一个会被移除
     */
    public void addRedoOperation(CreateOptionInfo opt, int position) {
        // 确保redoList和undoList存在
        checkCache();
        // Evicts only when full. With size 30, the 31st add drops index 0 first, so the list stays
        // at 30.
        if (redoList.size() == mCacheSize)
            redoList.remove(0);
        redoList.add(opt);
        //移除revokeList中对应的操作
        revokeList.remove(position);
        undoAndRedoCallback.undoAndRedoStatus(canRevoke(), canRedo());
    }

    /**
     * 添加操作到revokeList，之前的redoList会被清空
     * 当超过size 后，第一个会被移除
     *
     * @param opt block 或者变量等的操作
     */
    public void addRevokeOperation(CreateOptionInfo opt) {
        // The -1 is never used as an index, because with isRedo false redoList is simply cleared.
        addRevokeOperation(opt, -1, false);
    }

    public void addRevokeOperation(CreateOptionInfo opt, int position, boolean isRedo) {
        // 确保redoList和undoList存在
        checkCache();
        // 重做时只移除redoList中对应的操作，否则清空redoList
        if (isRedo) {
            // A redo takes the entry at position out of redoList and keeps the rest of the redo
            // history.
            redoList.remove(position);
        } else {
            // A fresh operation makes all earlier redo entries invalid.
            redoList.clear();
        }
        if (revokeList.size() == mCacheSize)
            revokeList.remove(0);
        revokeList.add(opt);
        undoAndRedoCallback.undoAndRedoStatus(canRevoke(), canRedo());
    }

    /**
     * 队列未初始化时进行初始化
     */
    public final void checkCache() {
        // If either list is missing, both are re-created, discarding any entries the other still
        // held.
        if (redoList == null || revokeList == null) {
            if (mCacheSize > 0) {
                init(mCacheSize);
            } else {
                init();
            }
        }
    }

    public Vector<CreateOptionInfo> getRevokeList() {
        return revokeList;
    }

    public Vector<CreateOptionInfo> getRedoList() {
        return redoList;
    }

    /**
     * 重置 所有 revokeList和redoList
     */
    public void clearCache() {
        if (revokeList != null) {
            revokeList.clear();
            revokeList = null;
        }
        if (redoList != null) {
            redoList.clear();
            redoList = null;
        }
        // Both lists are null at this point, so this always reports false for undo and redo.
        undoAndRedoCallback.undoAndRedoStatus(canRevoke(), canRedo());
    }

    /**
     * 判断能否重做
     */
    public final boolean canRedo() {
        return redoList != null && !redoList.isEmpty();
    }

    /**
     * 判断能否撤销
     */
    public final boolean canRevoke() {
        return revokeList != null && !revokeList.isEmpty();
    }
}
