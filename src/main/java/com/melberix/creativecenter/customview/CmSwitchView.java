/*
 * A vertical three-way switch that slides a shared highlight image (iv_bg) behind the button
 * matching currentStatus: 0 is the stage, 1 the blocks, 2 the video. onClick picks the next
 * status. changeStatus(boolean) then updates the selected flags, moves the highlight and notifies
 * the OnStatusChange listener, and an analytics event is sent naming the area left and the area
 * entered. changeStatus(int) applies a status from outside without notifying the listener.
 * hasVideo() must be called to show the video button, and while a video exists the block and stage
 * buttons stop flipping between each other.
 */
package com.melberix.creativecenter.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.view.ViewCompat;

import com.melberix.creativecenter.CreativeCenterUtils;
import com.melberix.creativecenter.R;
import com.melberix.creativestore.bean.CreativeReportParams;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class CmSwitchView extends ConstraintLayout implements View.OnClickListener {
    public int currentStatus = 0;        // 0 舞台, 1 积木, 2 视频
    public ImageView iv_bg, iv_video, iv_top, iv_bottom;
    public ViewPropertyAnimator animate;
    public boolean hasVideo = false;
    /**
     * When true, the event logged on a click keeps the run-state names instead of naming the area
     * being left; set through setRun.
     */
    public boolean isRun=false;
    /**
     * Asked before entering video and told of each status change made through
     * changeStatus(boolean), which checks it for null.
     */
    public OnStatusChange onStatusChange;
    public String workId;

    public CmSwitchView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CmSwitchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.creative_view_cm_switch, this);
        iv_bg = findViewById(R.id.iv_bg);
        iv_video = findViewById(R.id.iv_video);
        iv_top = findViewById(R.id.iv_top);
        iv_bottom = findViewById(R.id.iv_bottom);
        iv_video.setOnClickListener(this);
        iv_top.setOnClickListener(this);
        iv_bottom.setOnClickListener(this);
        animate = iv_bg.animate();
        // Applies the initial status 0 so the bottom button starts selected; no listener is set
        // yet, so nothing is notified.
        changeStatus(true);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Status before the click, used below to name the area being left in the analytics event.
        int lastStatus = currentStatus;
        String lastEvent = "运行状态";
        String lastSpace = "运行";
        // Default event and area names: the run state while running, otherwise the stage.
        if (!isRun){
            lastEvent = "舞台编辑-横屏";
            lastSpace = "舞台";
        }

        int id = v.getId();
        if(id==R.id.iv_video){
                // Entering video needs the listener's approval and returns early, so no
                // switch-area event is sent for it; if refused, the status stays and the event
                // below is still logged.
                if (!(this.currentStatus==2) && this.onStatusChange.checkCanClickVideo()) {
                    this.currentStatus = 2;
                    changeStatus(false);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
        }else if (id == R.id.iv_top) {
            if (!(this.currentStatus == 1)) {
                // 此时置于积木编辑状态， 点击积木操作不变
                this.currentStatus = 1;
                changeStatus(false);
            } else if(!hasVideo){
                // 当前处于积木编辑状态， 且没有video, 则点击积木操作... 切换编辑状态到舞台编辑
                this.currentStatus = 0;
                changeStatus(false);
            }
        }else if(id == R.id.iv_bottom) {
            // Mirrors the top button: from blocks or video it goes to the stage, and on the stage
            // it flips to blocks only when there is no video.
            if (!(this.currentStatus == 0)) {
                this.currentStatus = 0;
                changeStatus(false);
            } else if(!hasVideo){
                this.currentStatus = 1;
                changeStatus(false);
            }
        }

        // Only when not running and the status really changed is the event renamed after the
        // previous area; blocks to stage logs the block-edit event with the block area as origin,
        // while a click that changes nothing keeps the stage defaults.
        if (!"运行状态".equals(lastEvent)){
            if (lastStatus != currentStatus){
                switch (lastStatus) {
                    case -1:
                        lastEvent = "运行状态";
                        lastSpace = "运行";
                        break;
                    case 0:
                        lastEvent = "舞台编辑-横屏";
                        lastSpace = "舞台";
                        break;
                    case 1:
                        lastEvent = "积木编辑";
                        lastSpace = "积木";
                        break;
                    case 2:
                        lastEvent = "视屏播放";
                        lastSpace = "视频";
                        break;
                    default:
                        break;
                }
            }
        }

        // The area entered goes into the report params; a status outside 0 to 2 logs nothing.
        if (currentStatus==1){
            CreativeCenterUtils.getInstance().sendEventLog(lastEvent,lastSpace+"-切换区域", CreativeReportParams.create()
                    .setSpace("积木").map());
        }else if (currentStatus==0){
            CreativeCenterUtils.getInstance().sendEventLog(lastEvent,lastSpace+"-切换区域", CreativeReportParams.create()
                    .setSpace("舞台").map());
        }else if (currentStatus==2){
            CreativeCenterUtils.getInstance().sendEventLog(lastEvent,lastSpace+"-切换区域", CreativeReportParams.create()
                    .setSpace("视频").map());
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Marks a video as present and shows its button; nothing in this class hides it again or
     * clears the flag.
     */
    public void hasVideo() {
        hasVideo = true;
        iv_video.setVisibility(VISIBLE);
    }

    public boolean isHasVideo() {
        return hasVideo;
    }

    public final void changeStatus(boolean isInit) {
        // Exactly one button is selected for a status of 0 to 2, and none otherwise.
        iv_video.setSelected(this.currentStatus == 2);
        iv_top.setSelected(this.currentStatus == 1);
        iv_bottom.setSelected(this.currentStatus == 0);
        switch (currentStatus) {
            case 0:
                animBG(iv_bottom.getTop());
                break;
            case 1:
                animBG(iv_top.getTop());
                break;
            case 2:
                animBG(iv_video.getTop());
                break;
            default:
                break;
        }

        // Only this overload notifies the listener.
        if (onStatusChange != null) {
            onStatusChange.onChange(currentStatus);
        }
    }

    /**
     * Slides iv_bg so its visual top, layout top plus translation, lands on the target over 150
     * ms. Example: layout top 0, translation 120, target 40 gives a move of -80; a target already
     * reached starts no animation.
     */
    public final void animBG(int top) {
        float trans = iv_bg.getTranslationY() + iv_bg.getTop();
        if (trans == top) return;
        ViewCompat.animate(iv_bg).translationYBy(top - trans).setDuration(150).start();
    }

    public void setStatusChangeListener(OnStatusChange onStatusChange) {
        this.onStatusChange = onStatusChange;
    }

    public interface OnStatusChange {
        void onChange(int status);

        boolean checkCanClickVideo();
    }

    public void setWorkId(String workId) {
        this.workId = workId;
    }

    /**
     * Same selection and highlight move as changeStatus(boolean), but the listener is not called.
     */
    public void changeStatus(int status) {
        this.currentStatus = status;
        iv_video.setSelected(this.currentStatus == 2);
        iv_top.setSelected(this.currentStatus == 1);
        iv_bottom.setSelected(this.currentStatus == 0);

        switch (currentStatus) {
            case 0:
                animBG(iv_bottom.getTop());
                break;
            case 1:
                animBG(iv_top.getTop());
                break;
            case 2:
                animBG(iv_video.getTop());
                break;
            default:
                break;
        }
    }

    public void setRun(boolean run) {
        isRun = run;
    }
}
