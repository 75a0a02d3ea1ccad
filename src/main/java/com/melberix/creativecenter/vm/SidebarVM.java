/*
 * Backs a sidebar with observable flags for orientation, undo and redo availability and a numeric
 * status, and sends button clicks and status changes to a CallBack. Non-negative status values are
 * ordinary modes; negative values such as -1 for running are temporary, and lastStatus keeps the
 * last non-negative one so the sidebar can return to it. changeStatus and runOrStop both write
 * through currentStatus, whose change callback notifies mCallback.
 */
package com.melberix.creativecenter.vm;

import android.view.View;

import androidx.databinding.Observable;
import androidx.databinding.ObservableField;

public class SidebarVM {
    public CallBack        mCallback;
    // 状态变量
    // 屏幕方向状态
    public  boolean isPad           = false;
    // 当前的isLand
    public  ObservableField<Boolean> isLandModel    = new ObservableField<>(true);
    /**
     * Starts at 0; changeStatus and runOrStop unbox it, so it must never be set to null.
     */
    public  ObservableField<Integer>       currentStatus = new ObservableField<>(0);
    public  int                            lastStatus    = 0;
    // 按钮状态变量
    // 悔棋状态变量
    public  ObservableField<Boolean>       canRevert     = new ObservableField<>(false);
    // 撤销状态变量
    public  ObservableField<Boolean>       canRedo       = new ObservableField<>(false);
    // 代码块悔棋变量
    public  ObservableField<Boolean>       blockCanRedo  = new ObservableField<>(false);
    // 代码块撤销变量
    public  ObservableField<Boolean>       blockCanUndo  = new ObservableField<>(false);
    // 当前是否是横屏计算模式
    public  ObservableField<Boolean> isLandscapeMode    = new ObservableField<>(false);
    public SidebarVM(CallBack callback, boolean pad) {
        this.mCallback = callback;
        this.isPad = pad;
        // mCallback is called on every notified change, so the callback passed in must not be
        // null.
        currentStatus.addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable sender, int propertyId) {
                mCallback.statusChanged(currentStatus.get());
            }
        });
    }

    /**
     * 变更状态，由非负状态切到负值时记住之前的状态
     *
     * @param status
     */
    public void changeStatus(int status) {
        int beforeStatus = currentStatus.get();
        // Example: from status 2, changeStatus(-1) saves 2; a following changeStatus(-3) keeps 2,
        // because the earlier value is already negative.
        if (beforeStatus >= 0 && status < 0) {
            lastStatus = beforeStatus;
        }
        currentStatus.set(status);
    }

    public int getLastStatus() {
        return lastStatus;
    }

    /**
     * 在运行状态(-1)与上一次的状态之间切换
     */
    public void runOrStop() {
        int status = currentStatus.get();
        // Example: status 3 becomes -1 with lastStatus 3, and a second call restores 3; a negative
        // status set through changeStatus also returns to the saved status here.
        if (status >= 0) {
            lastStatus = status;
            currentStatus.set(-1);
        } else {
            currentStatus.set(lastStatus);
        }
    }

    public interface CallBack {
        // 按钮点击事件
        void clickHead();
        void clickMenu();
        void clickUpload(View view);
        void clickScreen();
        void clickRevoke();
        void clickRestore();
        void clickRunOrStop();
        void clickBlockRevoke();
        void clickBlcokRestore();

        boolean checkCanClickVideo();
        void statusChanged(int status);
    }

}
