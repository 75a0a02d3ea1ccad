/*
 * Shows a full-screen popup where the user types text and, unless hidden, picks type options from
 * a row of tabs that share the space under the input with the soft keyboard. open() debounces
 * calls, copies TextInputOptions onto a new instance and shows it through XPopup. onCreate() wires
 * views in a fixed order, and tab taps and keyboard changes move a Guideline and switch between
 * keyboard and option lists. The two adapters mutate the same TextConfig and checkbox objects held
 * in typeList. On commit, the selections are gathered into selectTypeArray before the listener is
 * called.
 */
package com.melberix.toolssdk.view.pop

import android.animation.ValueAnimator
import android.app.Activity
import android.content.Context
import android.content.res.Configuration
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.Spanned
import android.text.TextUtils
import android.text.TextWatcher
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import android.widget.EditText
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.Guideline
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.bumptech.glide.Glide
import com.melberix.toolssdk.R
import com.melberix.toolssdk.model.dsbridge.CompleteListEditorTypeItem
import com.melberix.toolssdk.model.dsbridge.TextConfig
import com.melberix.toolssdk.model.dsbridge.TextInputOptions
import com.melberix.toolssdk.model.dsbridge.TextInputOptionsCheckBox
import com.melberix.toolssdk.model.dsbridge.TypeConfig
import com.melberix.toolssdk.utils.CMToolsAppUtils
import com.melberix.toolssdk.utils.CMToolsScreenUtils
import com.melberix.toolssdk.utils.ToolsSDKImageUtils
import com.melberix.toolssdk.view.indicator.MagicIndicator
import com.melberix.toolssdk.view.indicator.buildins.UIUtil
import com.melberix.toolssdk.view.indicator.buildins.commonnavigator.CommonNavigator
import com.melberix.toolssdk.view.indicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import com.melberix.toolssdk.view.indicator.buildins.commonnavigator.abs.IPagerIndicator
import com.melberix.toolssdk.view.indicator.buildins.commonnavigator.abs.IPagerTitleView
import com.melberix.toolssdk.view.indicator.buildins.commonnavigator.indicators.LinePagerIndicator
import com.melberix.toolssdk.view.indicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView
import com.lanreza.commonui.xpopup.XPopup
import com.lanreza.commonui.xpopup.enums.PopupAnimation
import com.lanreza.commonui.xpopup.impl.FullScreenPopupView
import com.lanreza.commonui.xpopup.util.KeyboardUtils
import com.yuyh.easyadapter.recyclerview.EasyRVAdapter
import com.yuyh.easyadapter.recyclerview.EasyRVHolder
import kotlin.math.roundToInt

/**
 * 通用输入弹窗。(操作提示信息输入、选择全局变量类型)
 */
class CommonInputPop(context: Context) : FullScreenPopupView(context) {

    /**
     * Static state shared by every instance: the debounce clock for open() and the flag that lets
     * a reopening cancel the delayed keyboard hide in doAfterDismiss().
     */
    companion object {

        /**
         * Set to true by every open() call, including debounced ones, and cleared at the end of
         * doAfterDismiss().
         */
        private var hasCallOpened = false

        /**
         * Time of the last open() call that actually built a popup; 0 means none yet.
         */
        private var lastMills: Long = 0

        fun setHasCallOpened(hasCallOpened: Boolean) {
            Companion.hasCallOpened = hasCallOpened
        }

        /**
         * 弹窗显示。
         * @param context 依赖 Activity
         * @param options 输入文本配置
         * @param hideConfig 是否隐藏类型配置
         */
        fun open(
            context: Context,
            options: TextInputOptions?,
            hideConfig: Boolean,
            clickListener: BtnClickListener
        ) {
            // Set before the debounce check, so a rejected call still stops a pending
            // doAfterDismiss() from hiding the keyboard.
            setHasCallOpened(true)
            val mls = System.currentTimeMillis()
            // Accepts a call only if it is the first one or at least 500 ms after the last
            // accepted one. Example: accepted at t=1000, a call at 1300 is ignored (300 < 500),
            // and a call at 1500 is accepted.
            if (lastMills == 0L || mls - lastMills >= 500L) {
                lastMills = mls
                val pop = CommonInputPop(context)
                pop.clickListener = clickListener
                pop.hintText = options?.hintText
                pop.contentText = options?.contentText
                pop.hideConfigUI = hideConfig
                pop.actorIconUrl = options?.actorIconUrl
                pop.typeList.clear()
                // addAll keeps references, so initList() and the adapters later change isSelected
                // on the caller's own TypeConfig objects.
                options?.typeArray?.let {
                    pop.typeList.addAll(it)
                }

                // Any other value, or a null options, gives Variable.
                if (options?.type == "list") {
                    pop.type = CommonInputPop.TYPE.ListElements
                } else {
                    pop.type = CommonInputPop.TYPE.Variable
                }
                //-----------text 限制--------------
                options?.maxTextLength?.let {
                    // A zero or negative limit keeps the default maxLength and installs no filter.
                    if (it > 0) {
                        pop.isRequestMaxLength = true
                        pop.maxLength = it
                    }
                }

                // The keyboard is opened by XPopup and again by the delayed runnable in
                // onCreate(). Outside taps do not dismiss, and the popup is not moved up for the
                // keyboard because the Guideline handles that space.
                XPopup.Builder(context).autoOpenSoftInput(true)
                    .dismissOnTouchOutside(false)
                    .popupAnimation(PopupAnimation.TranslateAlphaFromBottom)
                    .moveUpToKeyboard(false)
                    .asCustom(pop)
                    .show()

            }
        }
    }

    /**
     * Fallback colors only; init and onCreate() replace them with resource colors.
     */
    var normalColor = Color.parseColor("#51628C")
    var selectColor = Color.parseColor("#717CEE")
    var typeLayoutBgColor = Color.parseColor("#E9EFFD")
    /**
     * Config entries of the selected tab. ConfigAdapter holds this same list object, so it is only
     * cleared and refilled in place, never reassigned.
     */
    private var configList: MutableList<TextConfig> = mutableListOf()
    private var configAdapter: ConfigAdapter? = null
    private var configSubAdapter: ConfigSubAdapter? = null
    /**
     * Checkbox entries of the selected tab, shared by reference with both adapters like
     * configList.
     */
    private var configListSub: MutableList<TextInputOptionsCheckBox> = mutableListOf()
    var inputEditText: EditText? = null
    var typeLayout: ViewGroup? = null
    var magicIndicator: MagicIndicator? = null
    var blur: ImageView? = null
    var closeImage: ImageView? = null
    var commitTextV: TextView? = null
    private var commitProgressLoading: ProgressBar? = null
    private var errorTextV: TextView? = null

    var type = TYPE.Variable
    /**
     * Last nonzero keyboard height in px; stays 0 until the keyboard has been shown once.
     */
    private var keyboardHeight = 0
    var hintText: String? = null
    var contentText: String? = null
    var hideConfigUI = false
    var actorIconUrl: String? = null
    var guideline: Guideline? = null
    /**
     * Mirrors a ViewPager scroll state while generateAnimator() runs. selectTab() and the keyboard
     * listener act only while it is 0 (idle).
     */
    private var currentState = 0 //ViewPager.SCROLL_STATE_IDLE
    /**
     * Index of the selected tab. It changes only when the tab animation finishes, so it also
     * guards against reselecting the current tab.
     */
    private var preCurrentIndex = 0
    /**
     * Kept so doAfterDismiss() can cancel the delayed keyboard show.
     */
    var runnable: Runnable? = null
    var clickListener: BtnClickListener? = null
    private var recyclerView: RecyclerView? = null
    private var recyclerViewSub: RecyclerView? = null
    /**
     * Filled by the commit handler right before onCommitClickListener; empty until the first
     * commit.
     */
    val selectTypeArray = mutableListOf<CompleteListEditorTypeItem>()

    // 文本长度限制，两个字节 =1个字符
    var maxLength = 40
    /**
     * When false, no input filter is set and maxLength is ignored.
     */
    var isRequestMaxLength = false

    // 输入文本的类型配置
    var typeList = mutableListOf<TypeConfig>()

    /**
     * Resource colors are read here and read again in onCreate().
     */
    init {
        normalColor = context.resources.getColor(R.color.toolsdk_color_t3)
        selectColor = context.resources.getColor(R.color.toolsdk_color_n4)
        typeLayoutBgColor = context.resources.getColor(R.color.toolsdk_color_b2)
    }

    override fun getImplLayoutId(): Int {
        return R.layout.toolsdk_layout_pop_common_input
    }

    /**
     * The order of the init calls matters. initList() marks defaults before any list is bound, and
     * the sub adapter must exist before ConfigAdapter takes a reference to it.
     */
    override fun onCreate() {
        super.onCreate()
        normalColor = resources.getColor(R.color.toolsdk_color_t3)
        selectColor = resources.getColor(R.color.toolsdk_color_n4)
        typeLayoutBgColor = resources.getColor(R.color.toolsdk_color_b2)
        inputEditText = findViewById(R.id.edit)
        typeLayout = findViewById(R.id.type_layout)
        magicIndicator = findViewById(R.id.magic_indicator)
        blur = findViewById<ImageView?>(R.id.blur)
        closeImage = findViewById(R.id.exit_imageV)
        commitTextV = findViewById(R.id.commit_textV)
        commitProgressLoading = findViewById(R.id.progress_loading)
        errorTextV = findViewById(R.id.error_text)
        guideline = findViewById(R.id.type_layout_guide_line)

        // The spinner starts hidden. The commit handler shows it and nothing in this class hides
        // it again.
        commitLoading(false)

        // Builds one CompleteListEditorTypeItem per TypeConfig with a selected config. Types with
        // no selected config are left out.
        commitTextV?.setOnClickListener {
            commitLoading(true)
            setFullScreen()
            val tempList = mutableListOf<CompleteListEditorTypeItem>()
            typeList.forEach {
                val item = CompleteListEditorTypeItem()
                item.type = it.type
                it.configArray?.forEach { item1 ->
                    if (item1.isSelected) {
                        item.configType = item1.type
                        // The item is added once for each selected config. ConfigAdapter keeps at
                        // most one selected per tab, except that initList() can add a second
                        // selection beside an existing one.
                        tempList.add(item)
                    }
                }
                // Runs after the item was added to tempList. It still takes effect because the
                // list holds the same object. If several checkboxes are selected, the last one
                // wins.
                it.subConfigCheckBoxArray?.forEach { item1 ->
                    if (item1.isSelected) {
                        item.subConfigType = item1.type
                    }
                }
            }
            selectTypeArray.clear()
            selectTypeArray.addAll(tempList)
            // Neither button handler dismisses the popup, so closing it is left to the listener.
            clickListener?.onCommitClickListener(this@CommonInputPop)
        }

        closeImage?.setOnClickListener {
            setFullScreen()
            KeyboardUtils.hideSoftInput(inputEditText)
            clickListener?.onExitClickListener(this@CommonInputPop)
        }

        initList()
        // Must run before initSelectTypeViewList(), which passes configSubAdapter into
        // ConfigAdapter. In the other order that reference is null, and checkbox state set by
        // config taps would not be redrawn.
        initSelectTypeSubViewList()
        initSelectTypeViewList()
        // Casts context to Activity without a check, so the popup must be created from an
        // Activity.
        ToolsSDKImageUtils.takeBlurScreenShot(context as Activity, blur)
        initKeyboardListener()
        initIndicator()
        intHidConfigUI()
        initEditText()
        initContent()

        // 延迟弹出键盘
        runnable = Runnable {
            showSoftInput()
        }
        inputEditText?.postDelayed(runnable, 500L)
    }

    /**
     * Selects the first config of every type that has configs, without clearing any earlier
     * selections, and resets its checkboxes with initDefaultValue(). Both display lists stay empty
     * until selectTab() fills them.
     */
    private fun initList() {
        configList.clear()
        typeList.forEach {
            if (it.configArray?.isNotEmpty() == true) {
                var firstValue = it.configArray?.get(0)
                firstValue?.isSelected = true
                it.subConfigCheckBoxArray?.forEach { item ->
                    item.initDefaultValue()
                }
            }
        }
        configListSub.clear()
    }

    /**
     * Uses a safe cast, so a non-Activity context passes null to hideSystemUI.
     */
    private fun setFullScreen() {
        CMToolsAppUtils.hideSystemUI(context as? Activity)
    }

    private fun showSoftInput() {
        KeyboardUtils.showSoftInput(inputEditText)
    }

    /**
     * The hint is changed only when non-empty, so the layout's own hint stays otherwise.
     */
    private fun initContent() {
        if (!TextUtils.isEmpty(hintText)) {
            inputEditText?.hint = hintText
        }
        // Posted so it runs after the EditText is attached. setText here also fires the
        // TextWatcher, which copies the text back into contentText.
        inputEditText?.post {
            if (!contentText.isNullOrEmpty()) {
                notifyEditTextLayout(contentText)
                inputEditText?.setText(contentText)
                inputEditText?.setSelection(
                    0, contentText?.length ?: 0
                )
            }

            // Installed after setText, so prefilled text longer than the limit is not cut; only
            // later edits are limited.
            if (isRequestMaxLength) {
                // The limit is counted in units where printable ASCII counts 1 and any other char
                // counts 2. The default maxLength of 40 becomes 80 units, for example 80 Latin
                // letters or 40 Chinese characters.
                inputEditText?.filters = lengthFilter(maxLength * 2)
            }
        }
    }

    /**
     * Each assignment shows the error view, even for null. The TextWatcher hides it again before
     * the next edit. If the field holds text, all of it is selected so the user can retype it at
     * once.
     */
    var errorText: String? = null
        set(value) {
            field = value
            errorTextV?.text = value
            errorTextV?.visibility = View.VISIBLE

            var isEditTextFocus = inputEditText?.text?.isEmpty() == false

            if(isEditTextFocus){
                inputEditText?.setSelection(
                    0, inputEditText!!.text.length
                )
            }
        }

    /**
     * 计算输入文本占行数。
     */
    private fun measureLineWithContentText(contentText: String?): Float {
        // Estimates lines as text length divided by chars per line. Example: with screen width
        // 1080 px and density 3, 248 dp is 744.5 px, so width rounds to 336. If 20 chars measure
        // 600 px, that is 30 px each, giving 11.2 per line and about 1.79 lines.
        val width = UIUtil.getScreenWidth(context) - dp2px(248f)
        //每行最大数字
        val size: Float = getLineMaxNumber(
            contentText, inputEditText?.textSize ?: 0f, width.roundToInt()
        )
        //总行数
        return ((contentText?.length ?: 0) / size)
    }

    private fun initSelectTypeViewList() {
        this.recyclerView = findViewById(R.id.recyclerView)
        this.recyclerView?.layoutManager =
            LinearLayoutManager(this.context, LinearLayoutManager.HORIZONTAL, false)

        // Receives the shared configList, configSubAdapter and configListSub, so its taps change
        // what the sub list shows.
        configAdapter =
            ConfigAdapter(this.context, this.configList, configSubAdapter, configListSub)
        this.recyclerView?.adapter = configAdapter
        // Both lists start hidden because tab 0 is the keyboard tab.
        dismissTypelayoutChildViews()
    }

    private fun initSelectTypeSubViewList() {
        this.recyclerViewSub = findViewById(R.id.recyclerView_sub)
        this.recyclerViewSub?.layoutManager =
            LinearLayoutManager(this.context, LinearLayoutManager.HORIZONTAL, false)

        configSubAdapter = ConfigSubAdapter(this.context, this.configListSub)
        this.recyclerViewSub?.adapter = configSubAdapter
    }

    /**
     * When hidden, the indicator and type area are removed from view and the area's children
     * dropped. selectTab() also refuses to switch while hideConfigUI is true.
     */
    private fun intHidConfigUI() {
        if (hideConfigUI) {
            magicIndicator?.visibility = View.GONE
            typeLayout?.visibility = View.GONE
            typeLayout?.removeAllViews()
        } else {
            typeLayout?.visibility = View.VISIBLE
            typeLayout?.setBackgroundColor(typeLayoutBgColor)
        }
    }

    /**
     * Registered with this as key. doAfterDismiss() removes it from the Activity's decor view with
     * the same key.
     */
    private fun initKeyboardListener() {
        KeyboardUtils.registerSoftInputChangedListener(context as Activity, this) { height: Int ->
            if (height == 0) {
                // When the keyboard closes, the Guideline collapses only on tab 0 and with no tab
                // animation running. selectTab() hides the keyboard while its animation is already
                // in progress, so the option panel height set by the tab tap is kept.
                if (preCurrentIndex == 0 && currentState == 0) {
                    guideline?.setGuidelineEnd(0)
                }
            } else {
                // When the keyboard opens, the Guideline is moved to its height and the UI returns
                // to tab 0. selectTab(0) does nothing if tab 0 is already selected or an animation
                // is running.
                keyboardHeight = height
                guideline?.setGuidelineEnd(height)
                inputEditText?.requestFocus()
                inputEditText?.requestFocusFromTouch()
                selectTab(0)
            }
            // Reapplied on every keyboard change in either direction.
            setFullScreen()
        }
    }

    private fun initEditText() {
        // Only the multi-line flag is set, with no text class, and setSingleLine(false) below also
        // allows line breaks.
        inputEditText?.inputType = InputType.TYPE_TEXT_FLAG_MULTI_LINE
        inputEditText?.setSingleLine(false)
        inputEditText?.isFocusableInTouchMode = true
        inputEditText?.isFocusable = true
        inputEditText?.requestFocus()
        inputEditText?.requestFocusFromTouch()
        inputEditText?.textAlignment = View.TEXT_ALIGNMENT_TEXT_START
        inputEditText?.gravity = Gravity.START //左对齐

        if (isPad(context)) {
            inputEditText?.textSize = 32f
            errorTextV?.textSize = 16f
            // Requires error_text to exist and to have MarginLayoutParams; otherwise this cast
            // throws on large screens.
            val mls = errorTextV?.layoutParams as ViewGroup.MarginLayoutParams
            mls.bottomMargin = dp2px(16f).toInt()
        }

        inputEditText?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {
                // Any edit hides an error shown through errorText.
                if(errorTextV?.visibility == View.VISIBLE){
                    errorTextV?.visibility = View.GONE
                }
            }

            override fun onTextChanged(inputs: CharSequence?, start: Int, before: Int, count: Int) {
                notifyEditTextLayout(inputs.toString())
            }

            override fun afterTextChanged(editable: Editable?) {
                // Keeps contentText equal to the current field text, including edits after the
                // initial fill.
                contentText = editable?.toString()
            }
        });
    }

    /**
     * Resets text alignment and gravity to start on every change. Empty text skips the line
     * measurement.
     */
    private fun notifyEditTextLayout(inputs: String?) {
        if (inputs.isNullOrEmpty()) {
            inputEditText?.textAlignment = View.TEXT_ALIGNMENT_TEXT_START
            inputEditText?.gravity = Gravity.START
        } else {
            if (measureLineWithContentText(inputs) > 1) {
                inputEditText?.textAlignment = View.TEXT_ALIGNMENT_TEXT_START
                inputEditText?.gravity = Gravity.START //左对齐
            } else {
                inputEditText?.textAlignment = View.TEXT_ALIGNMENT_TEXT_START
                inputEditText?.gravity = Gravity.START
            }
        }
    }

    private fun initIndicator() {
        val commonNavigator = CommonNavigator(context)
        commonNavigator.adapter = (object : CommonNavigatorAdapter() {
            override fun getCount(): Int {
                // One tab per TypeConfig, so an empty typeList shows no tabs.
                return typeList.size
            }

            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                val simplePagerTitleView = ColorTransitionPagerTitleView(context)
                simplePagerTitleView.normalColor = normalColor
                simplePagerTitleView.selectedColor = selectColor

                simplePagerTitleView.text = typeList[index].title
                simplePagerTitleView.textSize = if (isPad(context)) 18f else 16f
                simplePagerTitleView.iconRightPadding = (
                        if (isPad(context)) dp2px(10f) else dp2px(6f)
                        ).toInt()
                simplePagerTitleView.iconRect = if (isPad(context)) Rect(
                    0, 0, dp2px(24f).toInt(), dp2px(24f).toInt()
                ) else Rect(0, 0, dp2px(20f).toInt(), dp2px(20f).toInt())

                simplePagerTitleView.selectedIcon = typeList[index].highlightIcon
                simplePagerTitleView.normalIcon = typeList[index].icon

                val params = ViewGroup.MarginLayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT
                )
                params.leftMargin = dp2px(30f).toInt()
                params.rightMargin = dp2px(30f).toInt()
                simplePagerTitleView.layoutParams = params

                // The Guideline is moved even if selectTab() then ignores the tap because of an
                // animation or hidden config.
                simplePagerTitleView.setOnClickListener {
                    if (index == 0) {
                        guideline?.setGuidelineEnd(keyboardHeight)
                    } else {
                        // Option tabs use at least 60% of screen height. Example: on a 2400 px
                        // screen that is 1440, so a 900 px keyboard gives 1440, while a 1600 px
                        // keyboard keeps 1600.
                        val defaultKeyboardHeight =
                            (CMToolsScreenUtils.getScreenHeight(context) * 0.6).toInt()
                        if (keyboardHeight <= defaultKeyboardHeight) {
                            guideline?.setGuidelineEnd(defaultKeyboardHeight)
                        } else {
                            guideline?.setGuidelineEnd(keyboardHeight)
                        }
                    }
                    selectTab(index)
                }
                return simplePagerTitleView
            }

            override fun getIndicator(context: Context): IPagerIndicator {
                val indicator = LinePagerIndicator(context)
                indicator.mode = LinePagerIndicator.MODE_EXACTLY
                indicator.startInterpolator = AccelerateInterpolator()
                indicator.endInterpolator = DecelerateInterpolator(1.6f)
                indicator.lineHeight = UIUtil.dip2px(context, 3.0).toFloat()
                indicator.roundRadius = UIUtil.dip2px(context, 1.5).toFloat()
                indicator.setColors(selectColor)
                // MODE_EXACTLY makes the line width fixed at 70 dp, or 80 dp on large screens,
                // instead of following the title width.
                indicator.lineWidth = if (isPad(context)) dp2px(80f) else dp2px(70f)
                return indicator
            }

        })
        magicIndicator?.navigator = commonNavigator
    }

    /**
     * Ignored while an animation runs, when the tab is already selected, or when config is hidden.
     * The keyboard listener and title taps can both call this.
     */
    private fun selectTab(index: Int) {
        if (currentState != 0 || preCurrentIndex == index || hideConfigUI) {
            return
        }
        generateAnimator(index)
        //切换到对应的Tab
        configList.clear()
        // addAll copies references from typeList, so selections made in the adapters persist per
        // tab and are what the commit handler reads. A null array shows an empty list.
        configList.addAll(typeList[index].configArray ?: mutableListOf())
        configAdapter?.notifyDataSetChanged()
        configListSub.clear()
        val subList = typeList[index].subConfigCheckBoxArray ?: mutableListOf()
        subList.forEach {
        }
        configListSub.addAll(subList)
        configSubAdapter?.notifyDataSetChanged()

        // Tab 0 is the text tab: it brings the keyboard back and hides the option lists. Any other
        // tab hides the keyboard and shows them.
        if (index == 0) {
            inputEditText?.requestFocus()
            showSoftInput()
            dismissTypelayoutChildViews()
        } else {
            KeyboardUtils.hideSoftInput(inputEditText)
            showTypeLayoutChildViews()
        }
    }

    private fun dismissTypelayoutChildViews() {
        this.recyclerView?.visibility = View.GONE
        this.recyclerViewSub?.visibility = View.GONE
    }

    private fun showTypeLayoutChildViews() {
        this.recyclerView?.visibility = View.VISIBLE
        this.recyclerViewSub?.visibility = View.VISIBLE
    }

    /**
     * The contentView listener removal matches the registration in initKeyboardListener(). The
     * delayed runnable is cancelled so a closed popup does not reopen the keyboard.
     */
    override fun doAfterDismiss() {
        val contentView: View = (context as Activity).window.decorView
        KeyboardUtils.removeLayoutChangeListener(contentView, this)
        ToolsSDKImageUtils.recycleImageBitmap(blur)
        KeyboardUtils.hideSoftInput(inputEditText)
        inputEditText?.removeCallbacks(runnable)
        // After 1500 ms the keyboard is hidden only if open() was not called in the meantime,
        // since open() sets hasCallOpened again.
        contentView.postDelayed(
            {
                // 期间没有再次打开弹窗时才收起键盘
                if (!hasCallOpened) {
                    KeyboardUtils.hideSoftInput(contentView)
                }
            }, 1500L
        )
        // Cleared synchronously, before the delayed check above runs, so only a later open() call
        // can set it again.
        hasCallOpened = false
        super.doAfterDismiss()
    }

    /**
     * Drives the MagicIndicator by hand as if a ViewPager were scrolling, since no ViewPager is
     * attached. Moving right animates 0 to 1, and moving left animates 1 to 0.
     */
    private fun generateAnimator(index: Int) {
        if (preCurrentIndex == index) {
            return
        }
        val animator: ValueAnimator = if (index > preCurrentIndex) {
            ValueAnimator.ofFloat(0f, 1f) //动画滑到右边
        } else {
            ValueAnimator.ofFloat(1f, 0f) //动画滑到左边
        }
        // Setting currentState before start() blocks selectTab() at once, before the first
        // animation frame.
        magicIndicator?.onPageScrollStateChanged(ViewPager.SCROLL_STATE_SETTLING)
        currentState = ViewPager.SCROLL_STATE_SETTLING
        animator.addUpdateListener {
            val value = it.animatedValue as Float
            magicIndicator?.onPageScrollStateChanged(ViewPager.SCROLL_STATE_DRAGGING)
            currentState = ViewPager.SCROLL_STATE_DRAGGING
            // preCurrentIndex is updated only at the end, so the direction test stays the same on
            // every frame. Example: from 0 to 2 it reports position 0 with offset 0 to 1, then
            // selects page 2.
            if (index > preCurrentIndex) {
                magicIndicator?.onPageScrolled(
                    preCurrentIndex, value, 0
                )
            } else {
                magicIndicator?.onPageScrolled(
                    index, value, 0
                )
            }
            // Relies on ValueAnimator delivering its exact end value on the last frame. That frame
            // returns the state to idle and records the new tab.
            if ((value == 1f && index > preCurrentIndex) || (value == 0f && index <= preCurrentIndex)) {
                magicIndicator?.onPageScrollStateChanged(ViewPager.SCROLL_STATE_IDLE)
                currentState = ViewPager.SCROLL_STATE_IDLE
                magicIndicator?.onPageSelected(index)
                preCurrentIndex = index
            }
        }
        animator.duration = 200
        animator.start()
    }

    /**
     * Only one filter is returned, so setting it replaces any filters already on the EditText.
     * filter() is fully overridden, so the char count given to LengthFilter is never applied; max
     * counts units as defined by getCharacterNum().
     */
    fun lengthFilter(max: Int): Array<InputFilter> {
        return arrayOf<InputFilter>(object : InputFilter.LengthFilter(max) {
            override fun filter(
                source: CharSequence,
                start: Int,
                end: Int,
                dest: Spanned,
                dstart: Int,
                dend: Int
            ): CharSequence? {

                var dindex = getCharacterNum(dest.toString())
                val sindex = getCharacterNum(source.toString())
                var dindex1 = 0
                if (dend > dstart) {
                    val dStr = dest.toString().substring(dstart, dend)
                    dindex1 = getCharacterNum(dStr)
                }

                // temp is the remaining budget: max minus the units of the text that stays after
                // removing the replaced range.
                var temp = max - (dindex - dindex1)
                if (temp <= 0) {
                    return ""
                }
                var sb: CharSequence? = null
                // A null return accepts the input unchanged, while an empty string rejects it.
                if (temp >= sindex) {
                    return null
                } else {
                    // Finds the char at which the input reaches the budget. Example: max 80 with
                    // 76 units used gives a budget of 4. Pasting "ab中文" (units 1, 1, 2, 2) stops
                    // at '中', so "ab中" is inserted.
                    val c = getCharByByteNum(source.toString(), temp)
                    // Keeps half an emoji from being inserted. Example: with a budget of 3 and the
                    // input "a😀", the stop char is the high surrogate, so the budget drops to 1
                    // and only "a" is kept.
                    if (Character.isHighSurrogate(c)) {
                        temp -= getCharacterNum(c.toString())
                        if (temp <= 0) {
                            return ""
                        }
                    }
                    val kept = getStringLessThanByteNum(source.toString(), temp)
                    sb = if (kept.isNotEmpty() && Character.isHighSurrogate(kept.last())) {
                        kept.dropLast(1)
                    } else {
                        kept
                    }
                }
                return sb
            }
        })
    }

    /**
     * 根据byte数获取字符
     */
    private fun getCharByByteNum(s: String, num: Int): Char {
        // Returns the first char whose prefix reaches num units. num must not exceed the unit
        // count of s, or the index runs past the end; lengthFilter calls it only when that count
        // is larger than num.
        val chars = s.toCharArray()
        var i = 0
        while (i < chars.size) {
            val str = s.substring(0, i + 1)
            val count = getCharacterNum(str)
            if (count < num) {
                i++
                continue
            }
            break
        }
        return chars[i]
    }

    /**
     * 获取小于byte位的string
     */
    private fun getStringLessThanByteNum(s: String, num: Int): String {
        // A negative num returns s unchanged, and num 0 returns an empty string.
        if (num <= -1) {
            return s
        }

        val sb = StringBuilder(num)
        val chars = s.toCharArray()

        // Keeps the longest prefix whose unit count is at most num, recounting each prefix from
        // the start.
        for (i in chars.indices) {
            val str = s.substring(0, i + 1)
            val count = getCharacterNum(str)

            if (count <= num) {
                sb.append(chars[i])
            } else {
                break
            }
        }
        return sb.toString()
    }

    /**
     * 返回字符串的长度，中文占2byte
     */
    private fun getCharacterNum(str: String?): Int {
        // Each char counts 1, and chars outside the space to '~' range count 1 extra. Example:
        // "a中" gives 2 + 1 = 3, and a newline or tab also counts 2.
        return if (TextUtils.isEmpty(str)) 0 else {
            str!!.length + getDoubleByteNum(str)
        }
    }

    /**
     * 返回双字节字符的个数
     */
    private fun getDoubleByteNum(str: String): Int {
        val chars = str.toCharArray()

        var count = 0
        for (aChar in chars) {
            if (!(aChar in ' '..126.toChar())) {
                count++
            }
        }
        return count
    }

    /**
     * Infix and binds tighter than the comparison, so the screen size bits are masked first and
     * then compared with LARGE.
     */
    private fun isPad(context: Context): Boolean {
        return context.resources.configuration.screenLayout and
                Configuration.SCREENLAYOUT_SIZE_MASK >= Configuration.SCREENLAYOUT_SIZE_LARGE
    }

    /**
     * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
     */
    private fun dp2px(dpValue: Float): Float {
        val context = context
        val scale = context.resources.displayMetrics.density
        // The 0.5 added here makes callers' toInt() round instead of truncate. Example: 16 dp at
        // density 2.75 gives 44.5, which becomes 44.
        return (dpValue * scale + 0.5f)
    }

    /**
     * Average char width comes from measuring the whole string, so a mix of narrow and wide chars
     * gives an estimate, not an exact count.
     */
    private fun getLineMaxNumber(content: String?, textSize: Float, maxWidth: Int): Float {
        if (content.isNullOrEmpty()) return 0f
        val textPaint = Paint() //新建一个Paint
        textPaint.textSize = textSize//设置字体大小
        val textWidth = textPaint.measureText(content)//计算文字宽度
        val singleTextWidth = textWidth / content.length
        return maxWidth / singleTextWidth
    }

    /**
     * Hides the keyboard at the start of dismissal; doAfterDismiss() hides it again when dismissal
     * finishes.
     */
    override fun onDismiss() {
        super.onDismiss()
        //对话框关闭时隐藏输入法
        KeyboardUtils.hideSoftInput(inputEditText)
    }

    /**
     * Set by open() from options.type; "list" gives ListElements.
     */
    enum class TYPE {
        Variable, ListElements
    }

    private fun commitLoading(isLoading: Boolean) {
        this.commitProgressLoading?.visibility = if (isLoading) View.VISIBLE else View.GONE
    }

    /**
     * Its list is the parent's configListSub object, so the toggles change the current tab's
     * checkbox entries directly.
     */
    internal class ConfigSubAdapter(
        context: Context,
        adapterList: List<TextInputOptionsCheckBox>
    ) : EasyRVAdapter<TextInputOptionsCheckBox>(
        context, adapterList, R.layout.toolsdk_item_common_input_type_sub
    ) {

        private var adapterList: List<TextInputOptionsCheckBox>
        private var context: Context

        init {
            this.context = context
            this.adapterList = adapterList
        }

        /**
         * The description is set only when non-empty.
         */
        override fun onBindData(holder: EasyRVHolder?, index: Int, item: TextInputOptionsCheckBox) {
            val desc = holder?.getView<TextView>(R.id.desc)
            val isDescValid = !item.text.isNullOrEmpty() && item.text!!.isNotEmpty()
            if (isDescValid && desc != null) {
                desc.text = item.text
            }

            val state = holder?.getView<View?>(R.id.state)
            // Enabled only when the amount is not limited, isEnable is true and enable is not
            // false. Android does not deliver clicks to a disabled view, so only enabled entries
            // can be toggled.
            state?.isEnabled =
                (!item.amountLimited()) && (item.isEnable) && (item.enable != false)

            state?.isSelected = item.isSelected == true

            // Acts like a radio group that can be cleared: tapping the selected entry deselects
            // it, and tapping another selects it and deselects the rest.
            state?.setOnClickListener {
                adapterList.let {
                    it.forEachIndexed { i, it ->
                        if (i == index) {
                            it.isSelected = !it.isSelected
                        } else {
                            it.isSelected = false
                        }
                    }
                }
                notifyDataSetChanged()
            }

            var limitDesc = holder?.getView<TextView?>(R.id.limit_desc)
            limitDesc?.text = item.amountTips

            // Colors by state. Enabled and not limited uses t1 for the limit text and t2 for the
            // description. Any limited entry uses n0_5 and t1. Disabled and not limited uses t0_5
            // and t1.
            if (item.isEnable == true && item.enable != false) {
                if (item.amountLimited() == true) {
                    limitDesc?.setTextColor(context.resources.getColor(R.color.toolsdk_color_n0_5))
                    desc?.setTextColor(context.resources.getColor(R.color.toolsdk_color_t1))
                } else {
                    limitDesc?.setTextColor(context.resources.getColor(R.color.toolsdk_color_t1))
                    desc?.setTextColor(context.resources.getColor(R.color.toolsdk_color_t2))
                }
            } else {
                if (item.amountLimited() == true) {
                    limitDesc?.setTextColor(context.resources.getColor(R.color.toolsdk_color_n0_5))
                    desc?.setTextColor(context.resources.getColor(R.color.toolsdk_color_t1))
                } else {
                    limitDesc?.setTextColor(context.resources.getColor(R.color.toolsdk_color_t0_5))
                    desc?.setTextColor(context.resources.getColor(R.color.toolsdk_color_t1))
                }
            }
        }
    }

    /**
     * Works on the parent's configList and configListSub objects, and needs the sub adapter passed
     * in so checkbox changes are redrawn.
     */
    internal class ConfigAdapter(
        context: Context, adapterList: List<TextConfig>, subAdapter: ConfigSubAdapter?,
        adapterSubList: List<TextInputOptionsCheckBox>
    ) : EasyRVAdapter<TextConfig>(
        context, adapterList, R.layout.toolsdk_item_common_input_type
    ) {
        private var adapterList: List<TextConfig>
        private var subAdapter: ConfigSubAdapter? = null
        private var adapterSubList: List<TextInputOptionsCheckBox>
        private var context: Context

        init {
            this.context = context
            this.adapterList = adapterList
            this.subAdapter = subAdapter
            this.adapterSubList = adapterSubList
        }

        /**
         * The short-circuit && means the !! runs only when text is non-null and non-empty.
         */
        override fun onBindData(holder: EasyRVHolder?, index: Int, item: TextConfig?) {
            val isDescValid = !item?.text.isNullOrEmpty() && item?.text!!.isNotEmpty()
            if (isDescValid) {
                holder?.setText(R.id.textV, item?.text)
                holder?.setVisible(R.id.textV, true)
            } else {
                holder?.setVisible(R.id.textV, false)
            }
            // If the row has no imageV, binding stops here and selection and click handling are
            // not set up.
            val imageV = holder?.getView<ImageView>(R.id.imageV) ?: return
            Glide.with(context).load(item?.imageUrl)
                .placeholder(R.drawable.toolsdk_icn_variable_character)
                .error(R.drawable.toolsdk_icn_variable_character).into(imageV)
            val layout = holder.getView<View?>(R.id.layout)

            layout?.isSelected = item?.isSelected == true
            // Single selection that cannot be cleared: every entry is deselected, then the tapped
            // one is selected.
            layout?.setOnClickListener {
                adapterList.let {
                    it.forEachIndexed { i, it ->
                        it.isSelected = false
                    }
                }
                item?.isSelected = true

                // All checkboxes are cleared either way, and they are enabled only for a
                // global-variable config, so a non-global config can never carry a sub type into
                // the commit.
                if (item?.isGlobalVariable == true) {
                    adapterSubList.forEach {
                        it.isSelected = false
                        it.isEnable = true
                    }
                } else {
                    adapterSubList.forEach {
                        it.isSelected = false
                        it.isEnable = false
                    }
                }
                // The sub list is refreshed first because this adapter changed its shared entries.
                subAdapter?.notifyDataSetChanged()
                notifyDataSetChanged()
            }
        }
    }

    /**
     * Both callbacks receive the popup so the listener can read contentText and selectTypeArray,
     * set errorText, or dismiss it.
     */
    interface BtnClickListener {
        fun onCommitClickListener(pop: CommonInputPop)
        fun onExitClickListener(pop: CommonInputPop)
    }
}
