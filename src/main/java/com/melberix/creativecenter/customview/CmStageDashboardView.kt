/*
 * A FrameLayout holds the stage dashboard: the toggle buttons for the center point, the grid,
 * revert and full screen, plus four editable text fields for rotation, scale, X and Y. It keeps an
 * integer mode in StageDashboardItemVM, and rebuildLayout turns that mode into the visibility and
 * enable flags the bound layout reads. Tapping a field opens a numeric keypad
 * (CmKeyboardDiscView), placed under it with an arrow. Each key callback rewrites the field's text
 * and sycWeb pushes it to CreateUtils as a live preview. Closing or switching fields runs
 * addRevert, which writes the value onto the current actor and records an undo step. bindData must
 * run first, because until then the CreateUtils, keypad, arrow and popup root are null and most
 * handlers do nothing through safe calls.
 */
package com.melberix.creativecenter.customview

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import androidx.databinding.Observable
import com.melberix.creativecenter.CreativeCenterUtils
import com.melberix.creativecenter.R
import com.melberix.creativecenter.databinding.CreativeLayoutStageDashboardBinding
import com.melberix.creativecenter.dbfunc.BindAdapters
import com.melberix.creativecenter.utils.CreateConfigManager
import com.melberix.creativecenter.utils.CreativeScreenUtils
import com.melberix.creativecenter.utils.CreativeToastUtil
import com.melberix.creativecenter.view.LocalBcmView
import com.melberix.creativecenter.vm.SidebarVM
import com.melberix.creativecenter.vm.StageDashboardItemVM
import com.melberix.creativestore.bean.ActorVO
import com.melberix.creativestore.bean.CenterPoint
import com.melberix.creativestore.bean.RoleNumBean
import com.melberix.creativestore.presenter.CreateUtils

/**
 * It acts as the keypad's listener and consumes long presses on the orientation button.
 */
class CmStageDashboardView(
  context: Context, attrs: AttributeSet?
) : FrameLayout(context, attrs), CmKeyboardDiscView.CmListener, View.OnLongClickListener {

    /**
     * These collaborators are null until bindData assigns them, so every use goes through a safe
     * call.
     */
    private var createUtils: CreateUtils? = null
    private var bcmActivity: LocalBcmView? = null
    private var ckdv: CmKeyboardDiscView? = null
    private var arrow: ImageView? = null
    private var clRoot: FrameLayout? = null
    private var sideBarVm: SidebarVM? = null
    /**
     * Assigning the VM also hands it to the binding, so layout expressions observe the same object
     * whose flags rebuildLayout sets.
     */
    var stageDashboardItemVM: StageDashboardItemVM? = null
        set(value) {
            field = value
            binding.setDashboardItemVM(value)
        }
    /**
     * This is the actor that onPropertyChangedCallback is registered on. Change it only through
     * updateListener so the callback is moved along with it.
     */
    private var currentActor: ActorVO? = null
    /**
     * The mode lives in the VM: it reads as 0 while no VM is set, and writes are dropped until one
     * is.
     */
    var currentModel: Int
        get() {
            return stageDashboardItemVM?.currentModel ?: 0
        }
        set(value) {
            stageDashboardItemVM?.currentModel = value
        }
    /**
     * bindData sets this to true, and nothing in this class clears it.
     */
    var isBindData = false
    /**
     * Returning true consumes the long press registered on ivOritation in init, so no further
     * long-click handling happens.
     */
    override fun onLongClick(v: View?) = true

    /**
     * 为 true 时，下一次数字输入会重置对应的文本
     */
    private var resetRotateText = true
    /**
     * The same reset rule holds for scale, X and Y, one flag per field. Opening a field or a
     * keypad rotation sets its flag, and the first digit entered clears it.
     */
    private var resetScaleText = true
    private var resetTranXText = true
    private var resetTranyText = true

    /**
     * This picks an initial mode but leaves modes 2, 3 and 4 as they are. An empty scene gives 1.
     * With hideEnable true, 3 actors all hidden_in_edit give hideCount 3, which equals the size,
     * so 1. If hideEnable is false, hideCount stays 0, which differs from 3, so 0. It writes
     * currentModel directly, so rebuildLayout is not run and the VM flags are not refreshed.
     */
    fun ready() {
        if (currentModel != 4 && currentModel != 2 && currentModel != 3) {
            val actors = createUtils?.currentScene?.actors
            currentModel = if (actors?.size ?: 0 != 0) {
                var hideCount = 0
                if (createUtils?.hideEnable() == true && actors != null) {
                    actors.forEach {
                        val actorById = createUtils?.getActorById(it)
                        if (actorById?.isHidden_in_edit == true) {
                            hideCount++
                        }
                    }
                }
                if (hideCount == actors?.size ?: 0) {
                    1
                } else {
                    0
                }
            } else {
                1
            }
        }
    }

    /**
     * Most mode changes pass through here so the VM flags always match the mode. ready and
     * changeCurrentSelectActor are the exceptions and write currentModel directly.
     */
    fun changeModel(model: Int) {
        currentModel = model
        rebuildLayout()
    }

    /**
     * This is inflated in init and attached to this view. All four editable fields and the button
     * views are read from it.
     */
    val binding: CreativeLayoutStageDashboardBinding
    /**
     * dp12 and dp210 are pixel values that updateKeyboardLocation uses to keep the keypad inside
     * the right edge.
     */
    var dp12 = 0
    var dp210 = 0
    /**
     * updateListener moves this callback onto each current actor. Any property change on that
     * actor copies its can_reset into revertSelected.
     */
    lateinit var onPropertyChangedCallback: Observable.OnPropertyChangedCallback

    init {
        binding = DataBindingUtil.inflate(
            LayoutInflater.from(context), R.layout.creative_layout_stage_dashboard, this, true
        )
        binding.setSelf(this)
        binding.setIsPadMode(CreateConfigManager.getInstance().isPad)
        dp12 = CreativeScreenUtils.dp2px(context, 12f)
        dp210 = CreativeScreenUtils.dp2px(context, 210f)
        binding.ivOritation.setOnLongClickListener(this)
        // The callback ignores which property changed and always re-reads can_reset from whichever
        // actor is current at that moment.
        onPropertyChangedCallback = object : Observable.OnPropertyChangedCallback() {
            override fun onPropertyChanged(sender: Observable, propertyId: Int) {
                stageDashboardItemVM?.revertSelected?.set(currentActor?.can_reset ?: false)
            }
        }
    }

    /**
     * Stores the collaborators, takes the sidebar VM from the activity, and aligns the mode with
     * the sidebar status. A new status callback is added on every call.
     */
    fun bindData(
        createUtils: CreateUtils?,
        bcmActivity: LocalBcmView?,
        ckdv: CmKeyboardDiscView?,
        arrow: ImageView?,
        clRoot: FrameLayout?
    ) {
        this.createUtils = createUtils
        this.bcmActivity = bcmActivity
        this.ckdv = ckdv
        this.arrow = arrow
        this.clRoot = clRoot
        sideBarVm = bcmActivity?.sideBarVm
        isBindData = true
        // This runs before subscribing so the mode already matches the current status, not just
        // later changes.
        refreshStatus()
        sideBarVm?.currentStatus?.addOnPropertyChangedCallback(object :
            Observable.OnPropertyChangedCallback() {
            override fun onPropertyChanged(sender: Observable, propertyId: Int) {
                refreshStatus()
            }
        })
    }

    /**
     * 中心点
     */
    fun clickCenterP(view: View) {
        // This toggles between mode 3 and mode 0.
        val i = if (currentModel != 3) {
            3
        } else {
            0
        }
        changeModel(i)
        val currentActorId = createUtils?.currentScene?.currentActorId
        var actorById = createUtils?.getActorById(currentActorId)
        // If there is no usable current actor, the scene's first actor becomes current. A
        // background actor stops the method here, after the mode change above has already been
        // applied.
        if (TextUtils.isEmpty(currentActorId) || actorById == null) {
            val actorVO = createUtils?.actors?.get(0)
            if (actorVO == null || actorVO.isBackground) {
                return
            }
            createUtils?.currentScene?.currentActorId = actorVO.id
            actorById = actorVO
        }
        actorById?.let {
            // canReset is false only when the first style's center point is exactly (0, 0). For
            // example (0.5, 0) gives true, and a style with no center point also gives true.
            val centerPoint = createUtils?.getStyleById(it.styles[0])?.center_point
            val canReset = centerPoint == null || centerPoint.x != 0.0 || centerPoint.y != 0.0
            // The callback is registered on this actor before can_reset is assigned.
            updateListener(it)
            it.can_reset = canReset
        }
        // currentModel already holds the toggled value here, so 3 means the pivot editor is
        // opening and 0 means it is closing.
        if (currentModel == 3) {
            CreativeCenterUtils.getInstance().sendEventLog("舞台编辑-全屏", "舞台全屏-中心点开", null)
            createUtils?.showActorPivotEdit()
        } else {
            CreativeCenterUtils.getInstance().sendEventLog("舞台编辑-全屏", "舞台全屏-中心点关", null)
            createUtils?.hideActorPivotEdit()
        }
        stageDashboardItemVM?.centerPSelected?.set(currentModel == 3)

    }

    /**
     * 全屏，返回编辑状态
     */
    fun clickOritation() {
        // A missing sidebar VM counts as status 0. A negative status is the same case that
        // refreshStatus maps to mode 4, so it logs the run-mode exit instead of the edit exit.
        if ((sideBarVm?.currentStatus?.get() ?: 0) >= 0) {
            CreativeCenterUtils.getInstance().sendEventLog("舞台编辑-全屏", "舞台全屏-退出", null)
        } else {
            CreativeCenterUtils.getInstance().sendEventLog("运行状态-全屏", "全屏运行-退出", null)
        }
        bcmActivity?.changeScreenOrientation()

    }

    /**
     * 网格
     */
    fun clickGuides(view: View) {
        // This toggles between mode 2 and mode 0, and toggleEditModel receives true only when mode
        // 2 is now active.
        val i = if (currentModel != 2) {
            2
        } else {
            0
        }
        changeModel(i)
        createUtils?.toggleEditModel(currentModel == 2)
        // When the grid is turned off, the cut-actor view is hidden and dismissPop closes the
        // keypad, committing any pending field edit through addRevert.
        if (currentModel == 0) {
            bcmActivity?.hideCutActorView()
            CreativeCenterUtils.getInstance().sendEventLog("舞台编辑-全屏", "舞台全屏-网格关", null)
            dismissPop()
        } else {
            CreativeCenterUtils.getInstance().sendEventLog("舞台编辑-全屏", "舞台全屏-网格开", null)
            bcmActivity?.refreshCutActorView()
        }
        stageDashboardItemVM?.gridSelected?.set(currentModel == 2)
    }

    /**
     * Nothing happens unless the view is selected. The flag is cleared before resetCenter runs.
     */
    fun clickRevert(view: View) {
        if (view.isSelected) {
            stageDashboardItemVM?.revertSelected?.set(false)
            createUtils?.resetCenter()
        }
    }

    /**
     * When moving to a different field, the previous field is deselected and its edit is committed
     * before the popup is shown and repositioned under the new view.
     */
    fun updatePopLocation(view: View) {
        if (lastGuideView != view) {
            lastGuideView?.isSelected = false
            addRevert()
        }
        clRoot?.visibility = View.VISIBLE
        updateArrowLocation(view)
        updateKeyboardLocation(view)
    }

    /**
     * lastGuideView is the field whose keypad is or was last open. lastString is the snapshot of
     * its text that addRevert compares against to detect an edit.
     */
    private var lastGuideView: TextView? = null
    private var lastString: String? = null

    /**
     * changeStatus returns the previous selection, so this block runs only when the field is being
     * opened. It arms the reset flag so the first digit starts fresh, then switches the disc to
     * rotation.
     */
    fun clickGuideRotate(view: View) {
        if (!changeStatus(view)) {
            CreativeCenterUtils.getInstance().sendEventLog("舞台编辑-全屏", "舞台全屏-角度", null)
            resetRotateText = true
            ckdv?.changeRotateStatus()
        }
    }

    /**
     * Like rotation: only when opening does it log, arm the scale reset flag and switch the disc
     * to scale.
     */
    fun clickGuideScale(view: View) {
        if (!changeStatus(view)) {
            CreativeCenterUtils.getInstance().sendEventLog("舞台编辑-全屏", "舞台全屏-角色大小", null)
            resetScaleText = true
            ckdv?.changeScaleStatus()
        }
    }

    /**
     * Only when opening does it arm the X reset flag, log, and switch the disc to X translation.
     */
    fun clickGuideX(view: View) {
        //平移X
        if (!changeStatus(view)) {
            resetTranXText = true
            CreativeCenterUtils.getInstance().sendEventLog("舞台编辑-全屏", "舞台全屏-x坐标", null)
            ckdv?.changeXtransetStatus()
        }
    }

    /**
     * Only when opening does it log, arm the Y reset flag, and switch the disc to Y translation.
     */
    fun clickGuideY(view: View) {
        if (!changeStatus(view)) {
            CreativeCenterUtils.getInstance().sendEventLog("舞台编辑-全屏", "舞台全屏-y坐标", null)
            resetTranyText = true
            ckdv?.changeYtransetStatus()
        }
    }

    /**
     * Toggles a field and returns whether it was selected before. dismissPop or updatePopLocation
     * runs before lastGuideView changes, so any addRevert they trigger commits the previous field
     * against its own snapshot. The view must be a TextView, because the cast below throws
     * otherwise.
     */
    fun changeStatus(view: View): Boolean {
        val guideRotaSelected = view.isSelected
        if (guideRotaSelected) {
            dismissPop()
        } else {
            updatePopLocation(view)
        }
        lastGuideView = view as TextView
        lastString = lastGuideView?.text.toString()
        // The tag is the field's negative-sign flag. onClickNum and onClickMinus cast it to
        // Boolean, so it must be set whenever a field opens.
        lastGuideView?.tag = false
        view.isSelected = !guideRotaSelected
        return guideRotaSelected
    }

    /**
     * Each selected field goes back through a click handler, whose changeStatus call sees the
     * field selected and so dismisses and commits instead of reopening.
     */
    fun cancelAllDashBtnSelected() {
        if (binding.tvRotate.isSelected) {
            clickGuideRotate(binding.tvRotate)
        }
        if (binding.tvScale.isSelected) {
            clickGuideScale(binding.tvScale)
        }
        if (binding.tvTranX.isSelected) {
            clickGuideX(binding.tvTranX)
        }
        if (binding.tvTranY.isSelected) {
            clickGuideX(binding.tvTranY)
        }
    }

    /**
     * The last field is deselected and committed before the popup root is hidden. With no field
     * opened yet, only the hide happens.
     */
    fun dismissPop() {
        if (lastGuideView != null) {
            lastGuideView?.isSelected = false
            addRevert()
        }
        clRoot?.visibility = View.GONE
    }

    /**
     * When the last field's text differs from lastString, this parses the text onto currentActor
     * and records an undo entry with that field's operation code. isEqual is true when the text
     * changed. It does nothing without a current actor.
     */
    fun addRevert() {
        if (currentActor == null) return
        var isEqual = false
        var operate = 0
        var newActor: ActorVO? = null
        when {
            lastGuideView == binding.tvRotate -> {
                isEqual = !TextUtils.equals(
                    binding.tvRotate.text.toString(), lastString
                )
                if (isEqual) {
                    var rotationValue =
                        RoleNumBean.parseRotationValue(binding.tvRotate.text.toString())
                    // Out-of-range angles are folded into -180..180. For example, 370 gives 10.
                    // -200 gives -200 % 360 = -200, then adding 360 gives 160. 540 gives 180.
                    if (rotationValue < -180 || rotationValue > 180) {
                        rotationValue %= 360
                        if (rotationValue > 180) {
                            rotationValue -= 360
                        }
                        if (rotationValue < -180) {
                            rotationValue += 360
                        }
                    }
                    currentActor?.rotation = rotationValue.toDouble()
                }
                operate = 14
            }

            lastGuideView == binding.tvScale -> {
                isEqual = !TextUtils.equals(
                    binding.tvScale.text.toString(), lastString
                )
                if (isEqual) {
                    var scaleValue =
                        RoleNumBean.parseScaleValue(binding.tvScale.text.toString())
                    // A scale of 0 becomes 1 so the center-point division below never divides by
                    // zero.
                    if (scaleValue == 0) {
                        scaleValue = 1
                    }
                    currentActor?.styles?.let {
                        val map = HashMap<String, CenterPoint?>(it.size)
                        it.forEach {
                            val style = createUtils?.getStyleById(it)
                            val centerPoint = style?.center_point
                            if (centerPoint != null) {
                                // Center points are rescaled so that x times scale stays constant.
                                // For example, x = 10 at scale 100 becomes 10 * 100 / 50 = 20 at
                                // scale 50. currentActor.scale must still hold the old value here.
                                centerPoint.x =
                                    centerPoint.x * (currentActor?.scale ?: 1.0) / scaleValue
                                centerPoint.y =
                                    centerPoint.y * (currentActor?.scale ?: 1.0) / scaleValue
                            }
                            map[it] = centerPoint
                        }
                        createUtils?.changeAllCenterPbyActor(currentActor, map)
                        createUtils?.changeActorScale(currentActor?.id, scaleValue.toDouble(), map)
                    }
                    // The new scale is stored only after the loop has used the old one.
                    currentActor?.scale = scaleValue.toDouble()
                }
                operate = 15
            }

            lastGuideView == binding.tvTranX -> {
                isEqual = !TextUtils.equals(
                    binding.tvTranX.text.toString(), lastString
                )
                if (isEqual) {
                    val xValue = Integer.parseInt(binding.tvTranX.text.toString())
                    currentActor?.x = xValue.toDouble()
                    // 超出 -400 ～ 400 时提示
                    if (xValue > 400 || xValue < -400) {
                        CreativeToastUtil.showDefaultShortToast(
                            context, "坐标数值过大，角色已超出舞台外"
                        )
                    }
                }
                operate = 16
            }

            lastGuideView == binding.tvTranY -> {
                isEqual = !TextUtils.equals(
                    binding.tvTranY.text.toString(), lastString
                )
                if (isEqual) {
                    val yValue = Integer.parseInt(binding.tvTranY.text.toString())
                    currentActor?.y = yValue.toDouble()
                    if (yValue > 200 || yValue < -200) {
                        CreativeToastUtil.showDefaultShortToast(
                            context, "坐标数值过大，角色已超出舞台外"
                        )
                    }
                }
                operate = 16
            }
        }
        // Refreshing lastString means a repeated call with no further edit records nothing. The
        // undo call receives a copy() of the actor together with the live instance.
        if (isEqual) {
            lastString = lastGuideView?.text.toString()
            newActor = currentActor?.copy()
            createUtils?.addActorPropertyRevoke(operate, newActor, currentActor)
        }
    }

    /**
     * The keypad's left edge follows the view unless its 210dp span would come within 12dp of this
     * view's right edge. For example, with width 1000, dp210 = 420 and dp12 = 24: left 500 gives
     * 920 < 976, so the margin is 500. Left 600 gives 1020, so the margin is 1000 - 420 - 24 =
     * 556.
     */
    fun updateKeyboardLocation(view: View) {
        val left = view.left
        val width = width
        // LayoutParams here resolves to FrameLayout.LayoutParams. A null keypad leaves null
        // params, and every later step then skips.
        val layoutParams = ckdv?.layoutParams as LayoutParams?
        if (left + dp210 < width - dp12) {
            layoutParams?.leftMargin = left
        } else {
            layoutParams?.leftMargin = width - dp210 - dp12
        }
        ckdv?.layoutParams = layoutParams
    }

    /**
     * Centers the arrow over the view: view.x + view.width / 2 - arrow.width / 2, using integer
     * halves. For example, x = 300, width 120 and arrow 40 give 300 + 60 - 20 = 340.
     */
    fun updateArrowLocation(view: View) {
        arrow?.apply {
            val tvWidth = view.width
            val xScale = view.x
            val layoutParams = layoutParams as LayoutParams
            layoutParams.leftMargin = (xScale + tvWidth / 2 - width / 2).toInt()
            setLayoutParams(layoutParams)
        }
    }

    /**
     * Maps the mode to the VM flags, reading the mode from the VM itself, so a null VM changes
     * nothing. Modes 0 and 2 set the same flags except that mode 0 also calls
     * setCenterPEnableTrue. Mode 1 disables the center button. Mode 3 hides the grid, clears its
     * selection and shows revert. Mode 4 disables both the center and grid buttons.
     */
    fun rebuildLayout() {
        when (stageDashboardItemVM?.currentModel) {
            0 -> {
                stageDashboardItemVM?.centerPVisible?.set(true)
                setCenterPEnableTrue()
                stageDashboardItemVM?.fullscreenVisible?.set(true)
                stageDashboardItemVM?.gridEnable?.set(true)
                stageDashboardItemVM?.gridVisible?.set(true)
                stageDashboardItemVM?.revertVisible?.set(false)
            }
            1 -> {
                stageDashboardItemVM?.centerPVisible?.set(true)
                stageDashboardItemVM?.centerPEnable?.set(false)
                stageDashboardItemVM?.fullscreenVisible?.set(true)
                stageDashboardItemVM?.gridEnable?.set(true)
                stageDashboardItemVM?.gridVisible?.set(true)
                stageDashboardItemVM?.revertVisible?.set(false)
            }
            2 -> {
                stageDashboardItemVM?.centerPVisible?.set(true)
                setCenterPEnableTrue()
                stageDashboardItemVM?.fullscreenVisible?.set(true)
                stageDashboardItemVM?.gridEnable?.set(true)
                stageDashboardItemVM?.gridVisible?.set(true)
                stageDashboardItemVM?.revertVisible?.set(false)
            }
            3 -> {
                stageDashboardItemVM?.centerPVisible?.set(true)
                stageDashboardItemVM?.centerPEnable?.set(true)
                stageDashboardItemVM?.fullscreenVisible?.set(true)
                stageDashboardItemVM?.revertVisible?.set(true)
                stageDashboardItemVM?.gridVisible?.set(false)
                stageDashboardItemVM?.gridSelected?.set(false)
            }
            4 -> {
                stageDashboardItemVM?.centerPVisible?.set(true)
                stageDashboardItemVM?.centerPEnable?.set(false)
                stageDashboardItemVM?.gridVisible?.set(true)
                stageDashboardItemVM?.gridEnable?.set(false)
                stageDashboardItemVM?.revertVisible?.set(false)
                stageDashboardItemVM?.fullscreenVisible?.set(true)
            }

        }
    }

    /**
     * A negative sidebar status forces mode 4. Otherwise it chooses 1 for a missing scene or an
     * empty actor list, and 0 for any other case. Unlike ready, it does not consider hidden
     * actors.
     */
    fun refreshStatus() {
        val currentStatus = sideBarVm?.currentStatus?.get() ?: 0
        if (currentStatus < 0) {
            changeModel(4)
        } else {
            val actorsSize = createUtils?.currentScene?.actors?.size ?: 0
            changeModel(if (createUtils?.currentScene == null || actorsSize == 0) 1 else 0)
        }
    }

    /**
     * Moves the property callback to the new actor and binds it. executePendingBindings makes the
     * fields show the actor's values immediately instead of on the next frame.
     */
    fun changeCurrentSelectActor(actorVO: ActorVO) {
        updateListener(actorVO)
        binding.setActor(actorVO)
        binding.executePendingBindings()
        //背景不能操作
        if (actorVO.isBackground) {
            //重置为100%
            BindAdapters.bindScale(binding.tvScale, 100.0)
            // A background actor gets its scale text set to 100 and all four fields disabled.
            setDashViewsEnable(false)
            stageDashboardItemVM?.centerPEnable?.set(false)
        } else {
            setDashViewsEnable(true)
            stageDashboardItemVM?.centerPEnable?.set(true)
            // Leaving mode 1 writes currentModel directly, so rebuildLayout does not run here.
            if (currentModel == 1) {
                currentModel = 0
            }
        }
    }

    /**
     * The button stays enabled when there is no current actor as well as for any non-background
     * actor.
     */
    fun setCenterPEnableTrue() {
        stageDashboardItemVM?.centerPEnable?.set(currentActor?.isBackground != true)
    }

    /**
     * The callback is removed from the old actor first, so its later property changes stop driving
     * revertSelected.
     */
    fun updateListener(currentActor: ActorVO?) {
        this.currentActor?.removeOnPropertyChangedCallback(onPropertyChangedCallback)
        this.currentActor = currentActor
        currentActor?.addOnPropertyChangedCallback(onPropertyChangedCallback)
    }

    /**
     * Disc rotations are ignored while this view is gone. Arming the reset flag makes the next
     * typed digit start a new value, and the angle is sent immediately.
     */
    override fun onRotation(rotate: Int, flag: Boolean) {
        if (visibility == View.GONE) return
        resetRotateText = true
        binding.tvRotate.text = rotate.toString() + RoleNumBean.degress
        createUtils?.changeActorRotation(currentActor?.id, rotate.toDouble())
    }

    /**
     * With no field opened, a key press just closes the popup. While a field's reset flag is
     * armed, a 0 digit clears its negative sign. After the digit, the flag is cleared so later
     * digits no longer reset the text, and sycWeb pushes the result.
     */
    override fun onClickNum(num: Int) {
        if (visibility == View.GONE) return

        if (lastGuideView == null) {
            dismissPop()
            return
        }
        when (lastGuideView) {
            binding.tvRotate -> {
                if (resetRotateText) {
                    if (num == 0) {
                        binding.tvRotate.tag = false
                    }
                }
                binding.tvRotate.text = RoleNumBean.parseAddRotateValue(
                    binding.tvRotate.text.toString(), num, binding.tvRotate.tag as Boolean,
                    resetRotateText
                )
                resetRotateText = false

            }
            binding.tvScale -> {
                if (resetScaleText) {
                    if (num == 0) {
                        binding.tvScale.tag = false
                    }
                }
                binding.tvScale.text = RoleNumBean.parseAddScaleValue(
                    binding.tvScale.text.toString(), num, binding.tvScale.tag as Boolean,
                    resetScaleText
                )
                resetScaleText = false
            }
            binding.tvTranX -> {
                if (resetTranXText) {
                    if (num == 0) {
                        binding.tvTranX.tag = false
                    }
                }
                binding.tvTranX.text = RoleNumBean.parseAddTransetValue(
                    binding.tvTranX.text.toString(), num, binding.tvTranX.tag as Boolean,
                    resetTranXText
                )
                resetTranXText = false
            }
            binding.tvTranY -> {
                if (resetTranyText) {
                    if (num == 0) {
                        binding.tvTranY.tag = false
                    }
                }
                binding.tvTranY.text = RoleNumBean.parseAddTransetValue(
                    binding.tvTranY.text.toString(), num, binding.tvTranY.tag as Boolean,
                    resetTranyText
                )
                resetTranyText = false
            }

        }
        sycWeb()
    }

    /**
     * Sends the open field's current text to CreateUtils as a preview without recording undo. Both
     * position fields send X and Y together, because changeActorPosition takes both coordinates.
     */
    fun sycWeb() {
        if (visibility == View.GONE) return
        when (lastGuideView) {
            binding.tvRotate -> {
                createUtils?.changeActorRotation(
                    currentActor?.id, RoleNumBean.parseRotationValue(binding.tvRotate.text.toString()).toDouble()
                )
            }
            binding.tvScale -> {
                val scaleValue = RoleNumBean.parseScaleValue(binding.tvScale.text.toString())
                val styles = currentActor?.styles ?: emptyList()
                val map = HashMap<String, CenterPoint?>(styles.size)
                // Unlike addRevert, which substitutes 1, here a scale of 0 becomes 0.001, which
                // still keeps the division non-zero.
                val d = if (scaleValue == 0) {
                    0.001
                } else {
                    scaleValue.toDouble()
                }
                styles.forEach {
                    val style = createUtils?.getStyleById(it)
                    val centerPoint = style?.center_point
                    if (centerPoint != null) {
                        centerPoint.x = centerPoint.x * (currentActor?.scale ?: 1.0) / d
                        centerPoint.y = centerPoint.y * (currentActor?.scale ?: 1.0) / d
                    }
                    map[it] = centerPoint
                }
                createUtils?.changeActorScale(currentActor?.id, d, map)
                // The actor's scale is updated on each push, so the next preview rescales center
                // points from this value instead of from the original.
                currentActor?.scale = d
            }
            binding.tvTranX -> {
                createUtils?.changeActorPosition(
                    currentActor?.id,
                    Integer.parseInt(binding.tvTranX.text.toString()).toDouble(),
                    Integer.parseInt(binding.tvTranY.text.toString()).toDouble()
                )
            }
            binding.tvTranY -> {
                createUtils?.changeActorPosition(
                    currentActor?.id,
                    Integer.parseInt(binding.tvTranX.text.toString()).toDouble(),
                    Integer.parseInt(binding.tvTranY.text.toString()).toDouble()
                )
            }

        }
    }

    /**
     * Flips the open field's negative-sign tag and rebuilds its text with the new sign, then
     * pushes the result.
     */
    override fun onClickMinus() {
        if (visibility == View.GONE) return

        if (lastGuideView == null) {
            dismissPop()
            return
        }
        val text = lastGuideView?.text.toString()
        // The tag must already be a Boolean. changeStatus sets it to false whenever a field opens.
        val negative = !(lastGuideView?.tag as Boolean)
        lastGuideView?.tag = negative
        lastGuideView?.text = RoleNumBean.parseMinusValue(text, negative)
        sycWeb()
    }

    /**
     * While a field's reset flag is armed, delete replaces its text with RoleNumBean.zero (plus
     * the degree or percent suffix) and clears the sign. Otherwise it removes input through the
     * RoleNumBean parser and clears the sign when the result starts with zero. The reset flag is
     * left as it is.
     */
    override fun onClickDel() {
        if (visibility == View.GONE) return

        if (lastGuideView == null) {
            dismissPop()
            return
        }
        when (lastGuideView) {
            binding.tvRotate -> {
                if (resetRotateText) {
                    binding.tvRotate.text = RoleNumBean.zero + RoleNumBean.degress
                    binding.tvRotate.tag = false
                } else {
                    val parseDelRotateValue =
                        RoleNumBean.parseDelRotateValue(binding.tvRotate.text.toString())
                    if (!TextUtils.isEmpty(parseDelRotateValue) && parseDelRotateValue.startsWith(
                            RoleNumBean.zero
                        )
                    ) {
                        binding.tvRotate.tag = false
                    }
                    binding.tvRotate.text = parseDelRotateValue
                }
            }
            binding.tvScale -> {
                if (resetScaleText) {
                    binding.tvScale.text = RoleNumBean.zero + RoleNumBean.percent
                    binding.tvScale.tag = false
                } else {
                    binding.tvScale.text =
                        RoleNumBean.parseDelScaleValue(binding.tvScale.text.toString())
                }
            }
            binding.tvTranX -> {
                if (resetTranXText) {
                    binding.tvTranX.text = RoleNumBean.zero
                    binding.tvTranX.tag = false
                } else {
                    val parseDelTransetValue =
                        RoleNumBean.parseDelTransetValue(binding.tvTranX.text.toString())
                    if (!TextUtils.isEmpty(parseDelTransetValue) && parseDelTransetValue.startsWith(
                            RoleNumBean.zero
                        )
                    ) {
                        binding.tvTranX.tag = false
                    }
                    binding.tvTranX.text = parseDelTransetValue
                }
            }
            binding.tvTranY -> {
                if (resetTranyText) {
                    binding.tvTranY.text = RoleNumBean.zero
                    binding.tvTranY.tag = false
                } else {
                    val parseDelTransetValue =
                        RoleNumBean.parseDelTransetValue(binding.tvTranY.text.toString())
                    if (!TextUtils.isEmpty(parseDelTransetValue) && parseDelTransetValue.startsWith(
                            RoleNumBean.zero
                        )
                    ) {
                        binding.tvTranY.tag = false
                    }
                    binding.tvTranY.text = parseDelTransetValue
                }
            }

        }
        sycWeb()
    }

    /**
     * Empty rotation text reports 90. Otherwise it strips the degree suffix, which is used as a
     * regex pattern, and parses the rest as an integer.
     */
    override fun getCurrentDegress() =
        if (TextUtils.isEmpty(binding.tvRotate.text.toString())) {
            90
        } else {
            Integer.parseInt(binding.tvRotate.text.toString().replace(RoleNumBean.degress.toRegex(),""))
        }

    /**
     * Mode 1 is chosen only for an actor list of size exactly 0. A missing scene gives a null
     * size, which is not 0, and so mode 0.
     */
    fun notifyActorRemove() {
        val currentScene = createUtils?.currentScene
        val actors = currentScene?.actors
        changeModel(if (actors?.size == 0) 1 else 0)
    }

    /**
     * Disabled fields are drawn at 0.3 alpha and cannot be clicked. Enabled fields return to full
     * opacity.
     */
    fun setDashViewsEnable(enable: Boolean) {
        if (enable) {
            binding.tvRotate.alpha = 1.0f
            binding.tvRotate.isEnabled = true
            binding.tvScale.alpha = 1.0f
            binding.tvScale.isEnabled = true
            binding.tvTranX.alpha = 1.0f
            binding.tvTranX.isEnabled = true
            binding.tvTranY.alpha = 1.0f
            binding.tvTranY.isEnabled = true
        } else {
            binding.tvRotate.alpha = 0.3f
            binding.tvRotate.isEnabled = false
            binding.tvScale.alpha = 0.3f
            binding.tvScale.isEnabled = false
            binding.tvTranX.alpha = 0.3f
            binding.tvTranX.isEnabled = false
            binding.tvTranY.alpha = 0.3f
            binding.tvTranY.isEnabled = false
        }
    }

    /**
     * 检查点是否在还原按钮的范围内
     */
    fun isInRevertButtonBounds(x: Float, y: Float): Boolean {
        val ivRevert = binding.ivRevert
        val left = ivRevert.left
        val right = ivRevert.right
        val top = ivRevert.top
        val bottom = ivRevert.bottom

        // The view's left, right, top and bottom are relative to its parent, so x and y must be in
        // that parent's coordinates, and the edges count as inside. For example, bounds 10..50
        // contain x = 50 but not 50.5.
        return x >= left && x <= right && y >= top && y <= bottom
    }

    /**
     * 检查点是否在 ivCenterP 按钮的范围内
     */
    fun isInCenterPButtonBounds(x: Float, y: Float): Boolean {
        val ivCenterP = binding.ivCenterP
        val left = ivCenterP.left
        val right = ivCenterP.right
        val top = ivCenterP.top
        val bottom = ivCenterP.bottom

        // This uses the same inclusive test in parent coordinates, applied to the center-point
        // button.
        return x >= left && x <= right && y >= top && y <= bottom
    }

    /**
     * 检查点是否在 ivOritation 按钮的范围内
     */
    fun isInOrientationButtonBounds(x: Float, y: Float): Boolean {
        val ivCenterP = binding.ivOritation
        val left = ivCenterP.left
        val right = ivCenterP.right
        val top = ivCenterP.top
        val bottom = ivCenterP.bottom

        // This uses the same inclusive test, applied to ivOritation even though the local variable
        // is named ivCenterP.
        return x >= left && x <= right && y >= top && y <= bottom
    }

    /**
     * 检查点是否在 llFunc 功能区的范围内
     */
    fun isInLlFunc(x: Float, y: Float): Boolean {
        val llFunc = binding.llFunc
        val left = llFunc.left
        val right = llFunc.right
        val top = llFunc.top
        val bottom = llFunc.bottom

        // This uses the same inclusive test in parent coordinates, applied to the whole function
        // strip.
        return x >= left && x <= right && y >= top && y <= bottom
    }
}
