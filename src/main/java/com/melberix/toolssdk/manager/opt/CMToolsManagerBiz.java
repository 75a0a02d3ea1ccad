/*
 * Holds the inputs a host sets on the tools manager for one tool: player type, entry page,
 * creation start time and the camera hooks the tool calls back. The fields are public, so they can
 * be written directly as well as through the accessors, and the two camera-hook getters log what
 * they return, null included.
 */
package com.melberix.toolssdk.manager.opt;

import com.melberix.toolssdk.evolving.web.callnative.data.MediaUsePriority;
import com.melberix.toolssdk.manager.PlayerType;
import com.melberix.toolssdk.utils.ExtLog;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

/**
 * 业务线
 */
public class CMToolsManagerBiz extends CMToolsManagerRegisterActivity {

    /**
     * 当前播放器类型 （入参
     */
    public PlayerType playerType = null;

    /**
     * 从哪个页面进入此工具 （入参
     */
    public String enterForm = null;

    /**
     * 创建工具的开始时间戳
     */
    public Long createStartTime = null;

    /**
     * 摄像头关闭操作的监听器
     */
    public Function0<Unit> cameraCloseCallback = null;

    /**
     * 摄像头开启操作的监听器
     */
    public Function1<Function1<Boolean, Unit>, Unit> cameraPrepareListener = null;

    /**
     * 检查摄像头能否录像
     */
    public Function2<MediaUsePriority, Function2<Boolean, Integer, Unit>, Unit> canRecordCall = null;

    /**
     * Reads the enterForm field, which setEnterFrom and the public field also reach.
     */
    public String getEnterFrom() {
        return enterForm;
    }

    public void setEnterFrom(String enterForm) {
        this.enterForm = enterForm;
    }

    public PlayerType getPlayerType() {
        return playerType;
    }

    public void setPlayerType(PlayerType playerType) {
        this.playerType = playerType;
    }

    public Function0<Unit> getCameraCloseCallback() {
        // Logged under the camera feature on every read, so a missing hook shows as null in the
        // log.
        ExtLog.INSTANCE.dCamera("获取摄像头关闭的回调：" + cameraCloseCallback);
        return cameraCloseCallback;
    }

    public Function1<Function1<Boolean, Unit>, Unit> getCameraPrepareListener() {
        ExtLog.INSTANCE.dCamera("获取摄像头开启的回调：" + cameraPrepareListener);
        return cameraPrepareListener;
    }

    public void setCreateStartTime(Long createStartTime) {
        this.createStartTime = createStartTime;
    }

    public Long getCrateStartTime() {
        return createStartTime;
    }

    /**
     * The hook gets the media priority and a callback answered with a Boolean and an Integer;
     * returned without logging.
     */
    public Function2<MediaUsePriority, Function2<Boolean, Integer, Unit>, Unit> getCanRecordCall() {
        return canRecordCall;
    }
}
