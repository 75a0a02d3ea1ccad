/*
 * A sidebar view that inflates its layout only when setSidebarVM is called. It then reflects the
 * SidebarVM's currentStatus in which controls are shown: statuses 0, 1 and 2 show different sets
 * of buttons, and any negative status selects the run button. Status -1 also puts the sw switch
 * view into run mode and changes the background. The sw view reports user status changes back
 * through vm.changeStatus and asks the VM callback whether video may be clicked. sidebarBinding is
 * null until setSidebarVM runs, so most other methods must come after it; only getRunView and
 * getSw check for null.
 */
package com.melberix.creativecenter.customview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.ScaleAnimation;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.Observable;
import androidx.databinding.ObservableField;

import com.melberix.creativecenter.R;
import com.melberix.creativecenter.databinding.CreativeLayoutSidebarBinding;
import com.melberix.creativecenter.utils.CreateConfigManager;
import com.melberix.creativecenter.utils.CreativeGlideUtils;
import com.melberix.creativecenter.utils.CreativeScreenUtils;
import com.melberix.creativecenter.view.SideBarInterface;
import com.melberix.creativecenter.vm.SidebarVM;

public class CmSideBar extends ConstraintLayout implements SideBarInterface {

    /**
     * Stays null until setSidebarVM inflates the layout; every method that reads it without a null
     * check needs that call first.
     */
    public CreativeLayoutSidebarBinding sidebarBinding;
    /**
     * Tracks whether the current-actor selector is raised; showSlectcor sets it and hideSlectcor
     * clears it.
     */
    public boolean isShowSlectcor = false;
    /**
     * Acts as a gate for showUpload(boolean): when false, the upload button stays hidden even if
     * show is true.
     */
    public boolean showUpload = true;
    public SidebarVM sidebarVM;
    public String workId;


    /**
     * Constructors only pass the attributes on; nothing is inflated until setSidebarVM.
     */
    public CmSideBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public CmSideBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Inflates with attachToRoot true, so the layout becomes a child of this view. It then binds
     * the VM and this sidebar into the layout and hooks the status callback and the sw listener.
     * The callback is added to vm.currentStatus and is not removed here.
     */
    @Override
    public void setSidebarVM(SidebarVM vm, String workId, boolean isMine) {
        this.workId = workId;
        showUpload = isMine;
        this.sidebarVM = vm;
        LayoutInflater inflater = LayoutInflater.from(getContext());
        sidebarBinding = DataBindingUtil.inflate(inflater, R.layout.creative_layout_sidebar, this, true);
        sidebarBinding.setVm(vm);
        sidebarBinding.setSidebar(this);
        sidebarBinding.sw.setWorkId(workId);
        // Works that are not the user's own never show upload, and showUpload(boolean) keeps it
        // hidden too because showUpload is now false.
        if (!isMine) {
            sidebarBinding.upload.setVisibility(View.GONE);
        }
        // Each change first resets every status-dependent control to hidden and not running, then
        // the switch turns on only what the new status needs. This stops controls left over from
        // the previous status from lingering. For example, going from 0 to 2 hides back and
        // restore but re-shows menu and line.
        vm.currentStatus.addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable sender, int propertyId) {
                // Assumes currentStatus holds an Integer; field.get() is unboxed in the
                // comparisons and the switch, so its value must not be null.
                ObservableField<Integer> field = (ObservableField<Integer>) sender;
                // Any negative status selects the run button, not just -1, while only -1 gets the
                // running background and sw run mode.
                sidebarBinding.run.setSelected(field.get() < 0);
                sidebarBinding.menu.setVisibility(View.GONE);
                sidebarBinding.line.setVisibility(View.GONE);
                sidebarBinding.back.setVisibility(View.GONE);
                sidebarBinding.restore.setVisibility(View.GONE);
                sidebarBinding.blockRestore.setVisibility(View.GONE);
                sidebarBinding.blockBack.setVisibility(View.GONE);
                sidebarBinding.ivCurrentActor.clearAnimation();
                sidebarBinding.ivCurrentActor.setVisibility(GONE);
                sidebarBinding.sw.setRun(false);
                sidebarBinding.sideBackground.setBackgroundColor(Color.parseColor("#4F218E"));
                switch (field.get()) {
                    case 0:
                        sidebarBinding.menu.setVisibility(View.VISIBLE);
                        sidebarBinding.line.setVisibility(View.VISIBLE);
                        sidebarBinding.back.setVisibility(View.VISIBLE);
                        sidebarBinding.restore.setVisibility(View.VISIBLE);
                        break;
                    case 1:
                        sidebarBinding.ivCurrentActor.clearAnimation();
                        sidebarBinding.ivCurrentActor.setVisibility(View.VISIBLE);
                        sidebarBinding.menu.setVisibility(View.VISIBLE);
                        sidebarBinding.line.setVisibility(View.VISIBLE);
                        sidebarBinding.blockRestore.setVisibility(View.VISIBLE);
                        sidebarBinding.blockBack.setVisibility(View.VISIBLE);
                        break;
                    case 2:
                        sidebarBinding.menu.setVisibility(View.VISIBLE);
                        sidebarBinding.line.setVisibility(View.VISIBLE);
                        break;
                    case -1:
                        sidebarBinding.sw.setRun(true);
                        sidebarBinding.sideBackground.setBackgroundColor(Color.parseColor("#221a46"));
                        break;
                    // Any other value leaves every managed control hidden, with sw out of run
                    // mode.
                    default:
                        break;
                }

                // Runs after the switch because status 0 or 1 may have just re-shown a restore
                // button. On non-pad devices with video, both restore buttons are hidden again,
                // the same rule hasVideo applies.
                if (isHasVideo()&& !CreateConfigManager.getInstance().isPad){
                    sidebarBinding.blockRestore.setVisibility(View.GONE);
                    sidebarBinding.restore.setVisibility(View.GONE);
                }
            }
        });
        // Lets the sw switch ask the VM callback before a video click and forward each new status
        // to the VM. That change then flows back into the callback above.
        sidebarBinding.sw.setStatusChangeListener(new CmSwitchView.OnStatusChange() {
            @Override
            public boolean checkCanClickVideo() {
                return vm.mCallback.checkCanClickVideo();
            }

            @Override
            public void onChange(int status) {
                vm.changeStatus(status);
            }
        });
    }

    /**
     * The result is the AND of show and showUpload. For example, show true with showUpload false
     * still gives GONE.
     */
    @Override
    public void showUpload(boolean show) {
        if (showUpload) {
            sidebarBinding.upload.setVisibility(show ? VISIBLE : GONE);
        } else {
            sidebarBinding.upload.setVisibility(GONE);
        }
    }

    /**
     * Only sets the VM flag; this method changes no view directly.
     */
    @Override
    public void setLandscapeMode() {
        sidebarVM.isLandscapeMode.set(true);
    }

    @Override
    public void setScreenSelect(boolean select) {
        sidebarBinding.ivScreen.setSelected(select);
    }

    @Override
    public boolean isShowSlectcor() {
        return isShowSlectcor;
    }

    /**
     * Scales the actor icon from 1 to 1.3 around its centre over 250 ms. The pivot is in pixels
     * from integer halves, for example width 101 gives 50. If the icon is not laid out yet, both
     * are 0 and it scales from the top-left. setFillAfter keeps the 1.3 scale after the animation
     * ends.
     */
    @Override
    public void showSlectcor() {
        isShowSlectcor = true;
        ScaleAnimation scaleAnim = new ScaleAnimation(1, 1.3f, 1f,
                1.3f, sidebarBinding.ivCurrentActor.getWidth() / 2, sidebarBinding.ivCurrentActor.getHeight() / 2);
        scaleAnim.setDuration(250);
        scaleAnim.setFillAfter(true);
        sidebarBinding.ivCurrentActor.setAnimation(scaleAnim);
        scaleAnim.start();
        sidebarBinding.flCurrentActor.setVisibility(VISIBLE);

    }

    /**
     * Reverses showSlectcor, scaling from 1.3 back to 1 around the same centre, and hides
     * flCurrentActor.
     */
    @Override
    public void hideSlectcor() {
        isShowSlectcor = false;
        ScaleAnimation scaleAnim = new ScaleAnimation(1.3f, 1f, 1.3f,
                1, sidebarBinding.ivCurrentActor.getWidth() / 2, sidebarBinding.ivCurrentActor.getHeight() / 2);
        scaleAnim.setDuration(250);
        scaleAnim.setFillAfter(true);
        sidebarBinding.ivCurrentActor.setAnimation(scaleAnim);
        scaleAnim.start();
        sidebarBinding.flCurrentActor.setVisibility(GONE);
    }

    /**
     * Images get 2 dp padding, a centre-cropped load with 4 as the corner argument and the block
     * background. Anything else gets 5 dp padding, a fit-centre load and the actor background.
     */
    @Override
    public void setCurrentAcotr(String url, boolean isImage) {
        if (isImage) {
            int padding = CreativeScreenUtils.dp2px(getContext(), 2);
            sidebarBinding.ivCurrentActor.setPadding(padding, padding, padding, padding);
            CreativeGlideUtils.loadConerCenterCrop(url, sidebarBinding.ivCurrentActor, 4);
            sidebarBinding.ivCurrentActor.setBackgroundResource(R.drawable.creative_bg_create_block_background);
        } else {
            int padding = CreativeScreenUtils.dp2px(getContext(), 5);
            sidebarBinding.ivCurrentActor.setPadding(padding, padding, padding, padding);
            CreativeGlideUtils.loadByfitCenter(url, sidebarBinding.ivCurrentActor);
            sidebarBinding.ivCurrentActor.setBackgroundResource(R.drawable.creative_bg_create_block_actor);
        }
    }

    /**
     * The restore buttons are hidden on non-pad devices only; sw is told about video in every
     * case. The status callback reapplies this on each change through isHasVideo.
     */
    @Override
    public void hasVideo() {
        if (!CreateConfigManager.getInstance().isPad) {
            sidebarBinding.blockRestore.setVisibility(View.GONE);
            sidebarBinding.restore.setVisibility(View.GONE);
        }
        sidebarBinding.sw.hasVideo();
    }

    /**
     * The sw view holds the video flag, so this sidebar keeps no copy of its own.
     */
    @Override
    public boolean isHasVideo() {
        return sidebarBinding.sw.isHasVideo();
    }


    /**
     * Forwards to the VM callback, so mCallback must be set before this is invoked.
     */
    public void clickRunOrStop() {
        sidebarVM.mCallback.clickRunOrStop();
    }

    /**
     * This sidebar has no slot for an extra top view, so the given view is ignored.
     */
    @Override
    public void addLeftTopView(View view) {

    }

    /**
     * Only changes the gate; the upload button's current visibility stays the same until
     * showUpload(boolean) is called.
     */
    public void setShowUpload(boolean showUpload) {
        this.showUpload = showUpload;
    }

    /**
     * Pushes a status straight into the sw view.
     */
    @Override
    public void changeSWStatus(int status) {
        sidebarBinding.sw.changeStatus(status);
    }

    public CreativeLayoutSidebarBinding getSidebarBinding() {
        return sidebarBinding;
    }

    /**
     * Returns null before setSidebarVM, because no layout exists yet.
     */
    @Override
    public View getRunView() {
        return sidebarBinding != null ? sidebarBinding.run : null;
    }

    @Override
    public View getSw() {
        return sidebarBinding != null ? sidebarBinding.sw : null;
    }

    /**
     * This layout exposes no bottom view to callers.
     */
    @Override
    public View getBottomView() {
        return null;
    }
}
