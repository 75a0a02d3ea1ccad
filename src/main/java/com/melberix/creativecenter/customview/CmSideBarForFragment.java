/*
 * A sidebar variant that chooses one of two layouts when setSidebarVM runs: a pad layout when
 * CreateConfigManager reports a pad, otherwise a phone layout. Only the chosen binding is ever
 * set, so most methods branch on whether sidebarBindingPad is null, while getRunView checks the
 * isPad field recorded at the same moment. Each init path binds the VM and this view into the
 * layout. It registers a currentStatus callback that hides the status-dependent controls and
 * re-shows the ones the status calls for. sw switch changes are routed back into the VM. The
 * upload and video methods are empty, and topview can host a caller's view.
 */
package com.melberix.creativecenter.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.Observable;
import androidx.databinding.ObservableField;

import com.melberix.creativecenter.R;
import com.melberix.creativecenter.databinding.CreativeLayoutSidebarForFragmentBinding;
import com.melberix.creativecenter.databinding.CreativeLayoutSidebarForFragmentPadBinding;
import com.melberix.creativecenter.utils.CreateConfigManager;
import com.melberix.creativecenter.utils.CreativeGlideUtils;
import com.melberix.creativecenter.utils.CreativeScreenUtils;
import com.melberix.creativecenter.view.SideBarInterface;
import com.melberix.creativecenter.vm.SidebarVM;

public class CmSideBarForFragment extends ConstraintLayout implements SideBarInterface {

    /**
     * Set only on non-pad devices; otherwise it stays null.
     */
    public CreativeLayoutSidebarForFragmentBinding sidebarBinding;
    /**
     * Set only on pad devices; a non-null value is how most methods here tell which layout is
     * live.
     */
    public CreativeLayoutSidebarForFragmentPadBinding sidebarBindingPad;
    public boolean isShowSlectcor = false;
    public SidebarVM sidebarVM;
    public String workId;
    /**
     * Read once in setSidebarVM and used only to size the pad layout's top area.
     */
    public int screenHeight;
    /**
     * Records the CreateConfigManager flag as it was when setSidebarVM ran, matching whichever
     * binding was inflated.
     */
    public boolean isPad;


    /**
     * Constructors only pass the attributes on; the layout is inflated later in setSidebarVM.
     */
    public CmSideBarForFragment(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public CmSideBarForFragment(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * isMine is not used by this sidebar. The assignment inside the if stores the config flag in
     * isPad and tests it in one step, and the second if uses the stored value. The matching init
     * method therefore always finds its own binding set.
     */
    @Override
    public void setSidebarVM(SidebarVM vm, String workId, boolean isMine) {
        this.workId = workId;
        screenHeight = CreativeScreenUtils.getScreenHeight(getContext());
        this.sidebarVM = vm;
        LayoutInflater inflater = LayoutInflater.from(getContext());
        if (isPad = CreateConfigManager.getInstance().isPad) {
            sidebarBindingPad = DataBindingUtil.inflate(inflater, R.layout.creative_layout_sidebar_for_fragment_pad, this, true);
        } else {
            sidebarBinding = DataBindingUtil.inflate(inflater, R.layout.creative_layout_sidebar_for_fragment, this, true);
        }
        if (isPad) {
            initPad();
        } else {
            init();
        }
    }

    /**
     * Relies on setSidebarVM having inflated sidebarBindingPad and stored sidebarVM and workId; it
     * reads all three.
     */
    public final void initPad() {
        sidebarBindingPad.setVm(sidebarVM);
        sidebarBindingPad.setSidebar(this);
        sidebarBindingPad.sw.setWorkId(workId);
        // Multiplying before dividing keeps integer precision; for example, a 1536-pixel screen
        // gives 1536 * 268 / 768 = 536. When screenHeight is 0 or less, topview keeps its height
        // from the layout.
        if (screenHeight > 0) {
            //上部分总约束
            int height = screenHeight * 268 / 768;
            sidebarBindingPad.topview.getLayoutParams().height = height;
        }
        // The reset uses INVISIBLE rather than GONE, so hidden controls keep their space and the
        // pad layout does not shift between statuses. There is no case for status 2 here, so it
        // leaves topview and all the buttons invisible.
        sidebarVM.currentStatus.addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable sender, int propertyId) {
                ObservableField<Integer> field = (ObservableField<Integer>) sender;
                // Any negative status selects the run button, but only -1 switches sw into run
                // mode and the bottom background.
                sidebarBindingPad.run.setSelected(field.get() < 0);

                sidebarBindingPad.back.setVisibility(View.INVISIBLE);
                sidebarBindingPad.restore.setVisibility(View.INVISIBLE);
                sidebarBindingPad.blockRestore.setVisibility(View.INVISIBLE);
                sidebarBindingPad.blockBack.setVisibility(View.INVISIBLE);
                sidebarBindingPad.topview.setVisibility(View.INVISIBLE);

                sidebarBindingPad.ivCurrentActor.clearAnimation();
                sidebarBindingPad.ivCurrentActor.setVisibility(View.INVISIBLE);
                sidebarBindingPad.sw.setRun(false);
                // The bottom area goes back to its normal drawable on every change; only case -1
                // swaps in the running one.
                sidebarBindingPad.bottom.setBackgroundResource(R.drawable.creative_bg_4f218e_12dp);
                switch (field.get()) {
                    case 0:
                        sidebarBindingPad.topview.setVisibility(View.VISIBLE);
                        sidebarBindingPad.back.setVisibility(View.VISIBLE);
                        sidebarBindingPad.restore.setVisibility(View.VISIBLE);
                        break;
                    case 1:
                        sidebarBindingPad.topview.setVisibility(View.VISIBLE);
                        sidebarBindingPad.ivCurrentActor.clearAnimation();
                        sidebarBindingPad.ivCurrentActor.setVisibility(View.VISIBLE);
                        sidebarBindingPad.blockRestore.setVisibility(View.VISIBLE);
                        sidebarBindingPad.blockBack.setVisibility(View.VISIBLE);
                        break;
                    case -1:
                        sidebarBindingPad.sw.setRun(true);
                        sidebarBindingPad.bottom.setBackgroundResource(R.drawable.creative_bg_221a46_12dp);
                        break;
                    default:
                        break;
                }
            }
        });
        // Same routing as the phone path: sw asks the VM callback before a video click and
        // forwards each new status to the VM.
        sidebarBindingPad.sw.setStatusChangeListener(new CmSwitchView.OnStatusChange() {
            @Override
            public boolean checkCanClickVideo() {
                return sidebarVM.mCallback.checkCanClickVideo();
            }

            @Override
            public void onChange(int status) {
                sidebarVM.changeStatus(status);
            }
        });
    }

    /**
     * The phone layout toggles only topview, the actor icon, sw run mode and the bottom
     * background. Statuses 0 and 1 differ only in whether the actor icon is shown.
     */
    public final void init() {
        sidebarBinding.setVm(sidebarVM);
        sidebarBinding.setSidebar(this);
        sidebarBinding.sw.setWorkId(workId);
        sidebarVM.currentStatus.addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable sender, int propertyId) {
                // The Integer value must not be null, because it is unboxed for the comparison and
                // the switch.
                ObservableField<Integer> field = (ObservableField<Integer>) sender;
                sidebarBinding.run.setSelected(field.get() < 0);

                sidebarBinding.ivCurrentActor.clearAnimation();
                sidebarBinding.ivCurrentActor.setVisibility(View.INVISIBLE);
                sidebarBinding.topview.setVisibility(View.INVISIBLE);
                sidebarBinding.sw.setRun(false);
                sidebarBinding.bottom.setBackgroundResource(R.drawable.creative_bg_4f218e_12dp);
                switch (field.get()) {
                    case 0:
                        sidebarBinding.topview.setVisibility(View.VISIBLE);
                        break;
                    case 1:
                        sidebarBinding.topview.setVisibility(View.VISIBLE);
                        sidebarBinding.ivCurrentActor.clearAnimation();
                        sidebarBinding.ivCurrentActor.setVisibility(View.VISIBLE);
                        break;
                    case -1:
                        sidebarBinding.sw.setRun(true);
                        sidebarBinding.bottom.setBackgroundResource(R.drawable.creative_bg_221a46_12dp);
                        break;
                    default:
                        break;
                }
            }
        });
        sidebarBinding.sw.setStatusChangeListener(new CmSwitchView.OnStatusChange() {
            @Override
            public boolean checkCanClickVideo() {
                return sidebarVM.mCallback.checkCanClickVideo();
            }

            @Override
            public void onChange(int status) {
                sidebarVM.changeStatus(status);
            }
        });
    }

    /**
     * Only sets the VM flag; this method changes no view directly.
     */
    @Override
    public void setLandscapeMode() {
        sidebarVM.isLandscapeMode.set(true);
    }

    /**
     * Routes to whichever layout was inflated; before setSidebarVM both bindings are null.
     */
    @Override
    public void setScreenSelect(boolean select) {
        if (sidebarBindingPad != null) {
            sidebarBindingPad.ivScreen.setSelected(select);
        } else {
            sidebarBinding.ivScreen.setSelected(select);
        }
    }

    @Override
    public boolean isShowSlectcor() {
        return isShowSlectcor;
    }

    /**
     * Both branches scale the actor icon from 1 to 1.1 around its pixel centre over 250 ms and
     * keep the final scale. That is a smaller lift than the 1.3 used by CmSideBar. If the icon has
     * not been laid out, the centre is 0,0 and it scales from the top-left.
     */
    @Override
    public void showSlectcor() {
        if (sidebarBindingPad != null) {
            isShowSlectcor = true;
            ScaleAnimation scaleAnim = new ScaleAnimation(1, 1.1f, 1f,
                    1.1f, sidebarBindingPad.ivCurrentActor.getWidth() / 2, sidebarBindingPad.ivCurrentActor.getHeight() / 2);
            scaleAnim.setDuration(250);
            scaleAnim.setFillAfter(true);
            sidebarBindingPad.ivCurrentActor.setAnimation(scaleAnim);
            scaleAnim.start();
            sidebarBindingPad.flCurrentActor.setVisibility(VISIBLE);
        } else {
            isShowSlectcor = true;
            ScaleAnimation scaleAnim = new ScaleAnimation(1, 1.1f, 1f,
                    1.1f, sidebarBinding.ivCurrentActor.getWidth() / 2, sidebarBinding.ivCurrentActor.getHeight() / 2);
            scaleAnim.setDuration(250);
            scaleAnim.setFillAfter(true);
            sidebarBinding.ivCurrentActor.setAnimation(scaleAnim);
            scaleAnim.start();
            sidebarBinding.flCurrentActor.setVisibility(VISIBLE);
        }
    }

    /**
     * Mirrors showSlectcor, scaling from 1.1 back to 1, then hides flCurrentActor and clears the
     * flag.
     */
    @Override
    public void hideSlectcor() {
        if (sidebarBindingPad != null) {
            isShowSlectcor = false;
            ScaleAnimation scaleAnim = new ScaleAnimation(1.1f, 1f, 1.1f,
                    1, sidebarBindingPad.ivCurrentActor.getWidth() / 2, sidebarBindingPad.ivCurrentActor.getHeight() / 2);
            scaleAnim.setDuration(250);
            scaleAnim.setFillAfter(true);
            sidebarBindingPad.ivCurrentActor.setAnimation(scaleAnim);
            scaleAnim.start();
            sidebarBindingPad.flCurrentActor.setVisibility(GONE);
        } else {
            isShowSlectcor = false;
            ScaleAnimation scaleAnim = new ScaleAnimation(1.1f, 1f, 1.1f,
                    1, sidebarBinding.ivCurrentActor.getWidth() / 2, sidebarBinding.ivCurrentActor.getHeight() / 2);
            scaleAnim.setDuration(250);
            scaleAnim.setFillAfter(true);
            sidebarBinding.ivCurrentActor.setAnimation(scaleAnim);
            scaleAnim.start();
            sidebarBinding.flCurrentActor.setVisibility(GONE);
        }
    }

    /**
     * The pad branch returns early so only one binding is touched. Both branches use the same
     * padding and loading rules as CmSideBar: 2 dp with a cropped load for images, 5 dp with a
     * fit-centre load otherwise.
     */
    @Override
    public void setCurrentAcotr(String url, boolean isImage) {
        if (sidebarBindingPad != null) {
            if (isImage) {
                int padding = CreativeScreenUtils.dp2px(getContext(), 2);
                sidebarBindingPad.ivCurrentActor.setPadding(padding, padding, padding, padding);
                CreativeGlideUtils.loadConerCenterCrop(url, sidebarBindingPad.ivCurrentActor, 4);
                sidebarBindingPad.ivCurrentActor.setBackgroundResource(R.drawable.creative_bg_create_block_background);
            } else {
                int padding = CreativeScreenUtils.dp2px(getContext(), 5);
                sidebarBindingPad.ivCurrentActor.setPadding(padding, padding, padding, padding);
                CreativeGlideUtils.loadByfitCenter(url, sidebarBindingPad.ivCurrentActor);
                sidebarBindingPad.ivCurrentActor.setBackgroundResource(R.drawable.creative_bg_create_block_actor);
            }
            return;
        }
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
     * Video has no effect on this sidebar's controls, and isHasVideo below always reports false.
     */
    @Override
    public void hasVideo() {
    }

    @Override
    public boolean isHasVideo() {
        return false;
    }

    /**
     * Forwards to the VM callback, so mCallback must be set before this is invoked.
     */
    public void clickRunOrStop() {
        sidebarVM.mCallback.clickRunOrStop();
    }

    /**
     * The upload button is not managed here, so this setter and showUpload below both do nothing.
     */
    public void setShowUpload(boolean showUpload) {

    }

    @Override
    public void showUpload(boolean show) {

    }

    /**
     * A null view is ignored. -1 is MATCH_PARENT for both width and height, so the view fills
     * topview. Because the status callbacks toggle topview's visibility, the added view is hidden
     * along with it, for example under status -1.
     */
    @Override
    public void addLeftTopView(View view) {
        if (view == null) {
            return;
        }
        if (sidebarBindingPad != null) {
            view.setLayoutParams(new FrameLayout.LayoutParams(-1, -1));
            sidebarBindingPad.topview.addView(view);
            return;
        }
        view.setLayoutParams(new FrameLayout.LayoutParams(-1, -1));
        sidebarBinding.topview.addView(view);

    }


    /**
     * Checks isPad rather than a null binding. It gives the same answer because isPad was stored
     * together with the inflated binding.
     */
    @Override
    public View getRunView() {
        if (isPad) {
            return sidebarBindingPad.run;
        } else {
            return sidebarBinding.run;
        }
    }

    /**
     * Falls back to the phone binding whenever the pad binding is absent.
     */
    @Override
    public View getSw() {
        if (sidebarBindingPad != null) {
            return sidebarBindingPad.sw;
        }
        return sidebarBinding.sw;
    }

    /**
     * Returns the area whose background the status callbacks switch between the normal and running
     * drawables.
     */
    @Override
    public View getBottomView() {
        if (sidebarBindingPad != null) {
            return sidebarBindingPad.bottom;
        }
        return sidebarBinding.bottom;
    }


    /**
     * Pushes a status straight into the sw view of whichever layout is live.
     */
    @Override
    public void changeSWStatus(int status) {
        if (sidebarBindingPad != null) {
            sidebarBindingPad.sw.changeStatus(status);
            return;
        }
        sidebarBinding.sw.changeStatus(status);
    }
}
