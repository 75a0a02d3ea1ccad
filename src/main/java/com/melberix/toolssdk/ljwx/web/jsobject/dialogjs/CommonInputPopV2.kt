/*
 * Shows a full-screen input popup over a blurred screenshot, with a multi-line text field and a
 * row of tabs: tab 0 stands for the text field and the soft keyboard, and every other tab hides
 * the keyboard and shows two horizontal lists for picking a config and an optional sub-option. The
 * companion open copies a TextInputOptions into a new instance and shows it through XPopup, and
 * onCreate then binds the views and wires lists, tabs, keyboard tracking and the text field in a
 * fixed order. configList and configListSub are mutable backing lists that are refilled on each
 * tab switch and shared with both adapters, and notifyTypeSelect rebuilds a tab's icon and label
 * from them. The measured keyboard height positions a Guideline that sizes the lower panel. Commit
 * collects the selections into selectTypeArray and passes the popup to BtnClickListener, which
 * decides what happens next.
 */
package com.melberix.toolssdk.ljwx.web.jsobject.dialogjs

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.res.Configuration
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.Rect
import android.os.Build
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.Spanned
import android.text.TextUtils
import android.text.TextWatcher
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.EditText
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.melberix.toolssdk.R
import com.melberix.toolssdk.databinding.ToolsdkTablayoutTabItemVariableBinding
import com.melberix.toolssdk.evolving.android.util.CTActivityUtils
import com.melberix.toolssdk.evolving.android.util.DeviceUtils
import com.melberix.toolssdk.ljwx.web.block.variable.VariableInputTabLayout
import com.melberix.toolssdk.model.dsbridge.CompleteListEditorTypeItem
import com.melberix.toolssdk.model.dsbridge.TextConfig
import com.melberix.toolssdk.model.dsbridge.TextInputOptions
import com.melberix.toolssdk.model.dsbridge.TextInputOptionsCheckBox
import com.melberix.toolssdk.model.dsbridge.TypeConfig
import com.melberix.toolssdk.utils.CMToolsAppUtils
import com.melberix.toolssdk.utils.CMToolsScreenUtils
import com.melberix.toolssdk.utils.ExtLog
import com.melberix.toolssdk.utils.ToolsSDKImageUtils
import com.melberix.toolssdk.view.indicator.buildins.UIUtil
import com.google.android.material.tabs.TabLayout
import com.lanreza.commonui.xpopup.XPopup
import com.lanreza.commonui.xpopup.enums.PopupAnimation
import com.lanreza.commonui.xpopup.impl.FullScreenPopupView
import com.lanreza.commonui.xpopup.util.KeyboardUtils
import com.melberix.toolssdk.ljwx.app.util.KeyboardUtils as AppKeyboardUtils
import com.yuyh.easyadapter.recyclerview.EasyRVAdapter
import com.yuyh.easyadapter.recyclerview.EasyRVHolder

import kotlin.math.roundToInt

/**
 * Full-screen XPopup view. Callers create it only through the companion open, which fills the
 * public fields before show so that onCreate can read them.
 */
@SuppressLint("ViewConstructor")
class CommonInputPopV2(context: Context) : FullScreenPopupView(context) {

    companion object {
        /**
         * Set on every open call and cleared at the end of doAfterDismiss, so the delayed keyboard
         * hide posted there can tell whether a new popup was requested in the meantime.
         */
        private var hasCallOpened = false
        fun setHasCallOpened(value: Boolean) {
            hasCallOpened = value
        }

        /**
         * Time of the last accepted open call in milliseconds, or 0 before the first one; it is
         * used to drop repeated opens.
         */
        private var lastMills: Long = 0

        fun open(
            context: Context,
            defaultData: TextInputOptions?,
            hideConfigUI: Boolean,
            clickListener: BtnClickListener
        ) {
            // This runs before the debounce check, so even a dropped call stops a pending dismiss
            // from hiding the keyboard.
            setHasCallOpened(true)
            val cMills = System.currentTimeMillis()
            // A second call less than 500 ms after the last accepted one is ignored. For example,
            // calls at t=1000 and t=1300 show one popup, while a call at t=1600 shows another.
            if (lastMills != 0L && cMills - lastMills < 500) {
                return
            }
            lastMills = cMills

            val view = CommonInputPopV2(context)
            view.clickListener = clickListener

            view.option = defaultData
            view.hintText = defaultData?.hintText
            view.contentText = defaultData?.contentText
            view.hideConfigUI = hideConfigUI
            view.actorIconUrl = defaultData?.actorIconUrl
            // typeList holds the tabs. The popup edits its entries' isSelected flags in place, so
            // the caller's TypeConfig objects carry the user's choices.
            view.typeList.clear()
            defaultData?.typeArray?.let {
                view.typeList.addAll(it)
            }
            // Only the exact string "list" selects ListElements. Null options or any other value
            // fall back to Variable.
            view.type =
                if (defaultData?.type == "list") TYPE.ListElements else TYPE.Variable

            // A maxTextLength of 0, a negative value or missing options leaves the field without a
            // length filter.
            val length = defaultData?.maxTextLength ?: 0
            if (length > 0) {
                view.isRequestMaxLength = true
                view.maxLength = length
            }

            // The popup moves itself above the keyboard through the Guideline, so XPopup's own
            // keyboard shift is turned off. Outside touches cannot dismiss it, which leaves only
            // the exit button and the listener.
            XPopup.Builder(context)
                .autoOpenSoftInput(true)
                .dismissOnTouchOutside(false)
                .popupAnimation(PopupAnimation.TranslateAlphaFromBottom)
                .moveUpToKeyboard(false)
                .asCustom(view)
                .show()
        }
    }

    /**
     * Neither callback dismisses the popup. The listener must dismiss it, or set errorText and
     * call commitLoading(false).
     */
    interface BtnClickListener {
        fun onCommitClickListener(popup: CommonInputPopV2)
        fun onExitClickListener(popup: CommonInputPopV2)
    }

    enum class TYPE {
        Variable,
        ListElements
    }

    // 常规和选中颜色
    private var normalColor = Color.parseColor("#51628C")
    private var selectColor = Color.parseColor("#717CEE")

    var actorIconUrl: String? = null

    // 类型框背景
    private var typeLayoutBgColor = Color.parseColor("#E9EFFD")
    /**
     * Container for the tabs and config lists. It is emptied and hidden when hideConfigUI is set.
     */
    private var typeLayout: ViewGroup? = null

    // 键盘高度
    private var keyboardHeight = 0

    /**
     * Kept only so doAfterDismiss can remove the pre-Android-11 layout listener from the decor
     * view.
     */
    private var globalLayoutListener: ViewTreeObserver.OnGlobalLayoutListener? = null

    /**
     * Deferred keyboard show posted in onCreate. It is kept so doAfterDismiss can cancel it if the
     * popup closes within 500 ms.
     */
    var runnable: Runnable? = null
    private var option: TextInputOptions? = null
    private var tabLayout: TabLayout? = null
    private var blur: ImageView? = null
    private var inputEditText: EditText? = null
    private var guideline: Guideline? = null
    var clickListener: BtnClickListener? = null
    /**
     * When set by open, the text field gets a weighted length filter of maxLength * 2 units, where
     * ASCII printable characters count 1 and all other characters count 2.
     */
    var isRequestMaxLength = false
    var maxLength = 40
    /**
     * Index of the tab last switched to through generateAnimator. selectTab compares against it to
     * skip repeats, and softVisibleChange checks it before resetting the Guideline.
     */
    private var preCurrentIndex = 0
    var hintText: String? = null
    var contentText: String? = null
    /**
     * Setting this shows the message and selects the whole input, so the next keystroke replaces
     * the text. The TextWatcher then hides the message again in beforeTextChanged.
     */
    var errorText: String? = null
        set(value) {
            field = value
            errorTextV?.text = value
            errorTextV?.visibility = View.VISIBLE
            // 选中输入框全部文本
            val editText = inputEditText
            val editable = editText?.text
            if (editText != null && editable != null && editable.isNotEmpty()) {
                editText.setSelection(0, editable.length)
            }
        }
    /**
     * Tab whose configs are currently in configList. Both adapters pass it to notifyTypeSelect so
     * that the label update targets the right tab.
     */
    private var currentTabIndex = 0

    // 隐藏配置界面
    var hideConfigUI = false

    // 页面关闭的返回按钮
    private var closeImage: ImageView? = null

    /**
     * Last keyboard height reported while the keyboard was docked. It is reused as the height
     * while the keyboard floats, and it stays 0 until a docked height arrives.
     */
    private var normalModeHeight = 0

    // 按钮
    private var commitTextV: TextView? = null

    // loading
    private var commitProgressLoading: ProgressBar? = null

    private var errorTextV: TextView? = null

    /**
     * Backing list of ConfigAdapter. It holds the configs of the current tab and is refilled in
     * place, never replaced, because the adapter keeps the same reference.
     */
    private var configList: MutableList<TextConfig> = ArrayList()
    /**
     * Backing list of ConfigSubAdapter, holding the sub-options of the current tab. Like
     * configList, it is only mutated in place.
     */
    private var configListSub: MutableList<TextInputOptionsCheckBox> = ArrayList()

    // 输入内容类型recyclerview
    private var recyclerView: RecyclerView? = null
    private var configAdapter: ConfigAdapter? = null

    // 输入内容子类型recyclerview
    private var recyclerViewSub: RecyclerView? = null
    private var configSubAdapter: ConfigSubAdapter? = null

    // 提交时选中的类型
    val selectTypeArray: MutableList<CompleteListEditorTypeItem> = ArrayList()
    var type: TYPE = TYPE.Variable

    // tab列表
    var typeList: MutableList<TypeConfig> = ArrayList()

    /**
     * Resolves the palette from resources at construction. onCreate resolves it again after
     * inflation.
     */
    init {
        context.let {
            normalColor = it.resources.getColor(R.color.toolsdk_color_t3)
            selectColor = it.resources.getColor(R.color.toolsdk_color_n4)
            typeLayoutBgColor = it.resources.getColor(R.color.toolsdk_color_b2)
        }
    }

    override fun getImplLayoutId(): Int {
        return R.layout.toolsdk_layout_pop_common_input
    }

    /**
     * The order of the steps below matters. The sub-list adapter must exist before ConfigAdapter
     * is built, because ConfigAdapter keeps the reference to refresh it. initList must run before
     * the indicator so that each tab has a selected first config when its label is drawn.
     */
    override fun onCreate() {
        super.onCreate()
        // 设置弹窗的软键盘模式
        CTActivityUtils.setDialogSoftInputMode(context, true)
        context.let {
            normalColor = it.resources.getColor(R.color.toolsdk_color_t3)
            selectColor = it.resources.getColor(R.color.toolsdk_color_n4)
            typeLayoutBgColor = it.resources.getColor(R.color.toolsdk_color_b2)
        }
        // 输入框
        inputEditText = findViewById(R.id.edit)
        typeLayout = findViewById(R.id.type_layout)
        tabLayout = findViewById(R.id.tab_layout)
        blur = findViewById(R.id.blur)
        closeImage = findViewById(R.id.exit_imageV)
        commitTextV = findViewById(R.id.commit_textV)
        commitProgressLoading = findViewById(R.id.progress_loading)
        errorTextV = findViewById(R.id.error_text)
        guideline = findViewById(R.id.type_layout_guide_line)
        commitLoading(false)
        // Commit shows the spinner right away. It stays visible until the listener calls
        // commitLoading(false).
        commitTextV?.setOnClickListener {
            commitLoading(true)
            this.setFullScreen()
            val temp: MutableList<CompleteListEditorTypeItem> = ArrayList()
            var item: CompleteListEditorTypeItem
            // For each tab, one item is built. It is added to temp once for each selected config,
            // and its subConfigType is set from a selected sub-option. Because temp holds the same
            // object, setting subConfigType after the add still reaches the list. A tab with no
            // selected config adds nothing.
            for (config in typeList) {
                item = CompleteListEditorTypeItem()
                item.type = config.type
                config.configArray?.forEach {
                    if (it.isSelected) {
                        item.configType = it.type
                        temp.add(item)
                    }
                }
                config.subConfigCheckBoxArray?.forEach {
                    if (it.isSelected) {
                        item.subConfigType = it.type
                    }
                }
            }
            // selectTypeArray is replaced, not appended to, so repeated commits after an error
            // report only the current choice.
            selectTypeArray.clear()
            selectTypeArray.addAll(temp)
            clickListener?.onCommitClickListener(this)
        }
        closeImage?.setOnClickListener {
            setFullScreen()
            KeyboardUtils.hideSoftInput(inputEditText)
            clickListener?.onExitClickListener(this)
        }
        // 初始化对应选择的类型
        initList()
        // 初始化子类型列表
        initSelectTypeSubViewList()
        // 初始化类型列表
        initSelectTypeViewList()

        // 背景模糊
        ToolsSDKImageUtils.takeBlurScreenShot(context as Activity, blur)
        // 初始化指示器
        initIndicator()

        // 初始化键盘高度监听
        initKeyboardListener()
        // 隐藏配置界面
        intHidConfigUI()
        initEditText()
        initContent()
        // 延迟弹出软键盘
        runnable = Runnable {
            showSoftInput()
        }
        // Delaying the keyboard by 500 ms gives the popup's entry animation and layout time to
        // finish. doAfterDismiss cancels it through removeCallbacks.
        inputEditText?.postDelayed(runnable, 500)
    }

    /**
     * Marks the first config of every tab that has one as selected, and resets that tab's
     * sub-options. Later configs keep whatever isSelected they came with, and tabs whose
     * configArray is null or empty are left untouched.
     */
    private fun initList() {
        configList.clear()
        typeList.forEach {
            it.configArray?.let { list ->
                if (list.isNotEmpty()) {
                    val config = it.configArray?.get(0)
                    config?.isSelected = true
                    it.subConfigCheckBoxArray?.forEach { subConfig ->
                        subConfig.initDefaultValue()
                    }
                }
            }
        }
        configListSub.clear()
    }

    /**
     * 切回全面屏模式
     */
    private fun setFullScreen() {
        CMToolsAppUtils.hideSystemUI(context as? Activity)
    }

    private fun showSoftInput() {
        KeyboardUtils.showSoftInput(inputEditText)
    }

    /**
     * Hint text is set at once, but the content is set in a post so that the EditText has its text
     * size and is attached when the alignment is measured.
     */
    private fun initContent() {
        if (!TextUtils.isEmpty(hintText)) {
            inputEditText?.hint = hintText
        }
        inputEditText?.post {
            if (!TextUtils.isEmpty(contentText)) {
                // 适合文字排版
                notifyEditTextLayout(contentText ?: "")
                inputEditText?.setText(contentText)
                // By default the whole initial text is selected so that typing replaces it.
                // notSelectAll instead puts the cursor at the end.
                if (option?.notSelectAll == true) {
                    inputEditText?.setSelection(contentText?.length ?: 0)
                } else {
                    inputEditText?.setSelection(0, contentText?.length ?: 0)
                }
            }
            if (isRequestMaxLength) {
                // The filter is attached after setText, so a longer initial content is kept; the
                // filter only limits later edits.
                inputEditText?.filters = lengthFilter(maxLength * 2)
            }
        }
    }

    // 估算内容占用的行数，有换行符时按两行计算
    private fun measureLineWithContentText(contentText: String?): Float {
        // The usable line width is the screen width minus 248 dp. For example, a 1080 px screen at
        // density 3 gives 1080 - 744.5 = 335.5 px.
        val windowWidth = UIUtil.getScreenWidth(context) - dp2px(248f)
        val maxNum = getLineMaxNumber(
            contentText,
            inputEditText?.textSize ?: 0f,
            windowWidth.roundToInt()
        )
        // Any newline counts as two lines, whatever the length, so multi-line content is always
        // start-aligned.
        if (contentText?.contains("\n") == true) {
            ExtLog.dVariable("有换行符")
            return 2f
        }
        // The estimate is characters divided by characters per line. For example, 25 characters at
        // 20 per line gives 1.25, which counts as more than one line.
        return (contentText?.length?.toFloat() ?: 0f) / maxNum
    }

    /**
     * 初始化类型列表
     */
    private fun initSelectTypeViewList() {
        recyclerView = findViewById(R.id.recyclerView)
        val manager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        recyclerView?.layoutManager = manager
        // configSubAdapter is passed here by value, which is why initSelectTypeSubViewList must
        // run first.
        configAdapter = ConfigAdapter(context, configList, configSubAdapter, configListSub, this)
        recyclerView?.adapter = configAdapter
        // Both lists start hidden because tab 0, the text field, is the initial tab. selectTab
        // shows them when another tab is chosen.
        dismissTypelayoutChildViews()
    }

    /**
     * 初始化子类型列表
     */
    private fun initSelectTypeSubViewList() {
        recyclerViewSub = findViewById(R.id.recyclerView_sub)
        val manager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        recyclerViewSub?.layoutManager = manager
        configSubAdapter = ConfigSubAdapter(context, configList, configListSub, this)
        recyclerViewSub?.adapter = configSubAdapter
    }

    /**
     * 隐藏配置界面
     */
    private fun intHidConfigUI() {
        // With hideConfigUI set, the tabs and the config area are removed from view. selectTab
        // also returns early, so tab switches do nothing.
        if (hideConfigUI) {
            getTabLayoutView()?.visibility = View.GONE
            typeLayout?.visibility = View.GONE
            typeLayout?.removeAllViews()
        } else {
            typeLayout?.visibility = View.VISIBLE
            typeLayout?.setBackgroundColor(typeLayoutBgColor)
        }
    }

    private fun initKeyboardListener() {
        // Listens on the web view when this popup's root contains one, otherwise on the popup root
        // itself. doAfterDismiss repeats the same lookup to clear its insets listener.
        var rootView = rootView.findViewById<View>(R.id.toolsdk_tools_webview)
        if (rootView == null) {
            rootView = this.rootView
        }
        ExtLog.dKeyboard("dialog开始监听键盘高度：${Build.VERSION.SDK_INT},$rootView")
        AppKeyboardUtils.registerHeightChangedListener(
            rootView,
        ) { isOpen: Boolean, height: Int ->
            ExtLog.dKeyboard("dialog键盘高度viewCompat：$isOpen,$height")
            keyboardStateChange(isOpen, height)
        }

        // From Android 11 on, the insets listener above is the only source of keyboard height.
        // Older versions also measure the visible frame of the decor view.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
            return
        }
        val decorView = (context as Activity).window.decorView
        val r = Rect()
        val listener = ViewTreeObserver.OnGlobalLayoutListener {
            decorView.getWindowVisibleDisplayFrame(r)
            // 计算出可见屏幕的高度
            val displayHeight = r.bottom
            // 获得屏幕整体的高度
            val originHeight = decorView.rootView.height
            // 获得键盘高度
            val keyboardHeight = originHeight - displayHeight
            ExtLog.dKeyboard("dialog键盘高度viewTree:$keyboardHeight")
            if (keyboardHeight > 0) {
                // An open keyboard is only applied while tab 0 is selected, so that a layout pass
                // on another tab does not pull the panel back to keyboard height.
                if (tabIndexSelected == 0) {
                    keyboardStateChange(true, keyboardHeight)
                }
            } else {
                keyboardStateChange(false, keyboardHeight)
            }
        }
        globalLayoutListener = listener
        decorView.viewTreeObserver.addOnGlobalLayoutListener(listener)
    }

    private fun keyboardStateChange(show: Boolean, height: Int) {
        ExtLog.dKeyboard("dialog修改键盘状态：$show,$height")
        // A floating keyboard does not shrink the layout, so the last docked height is reused.
        // Before any docked height is known, 45% of the root height is used: a 2000 px root gives
        // 900.
        keyboardHeight = if (AppKeyboardUtils.isFloatingMode(height)) {
            if (normalModeHeight <= 0) {
                (rootView.height * 0.45).toInt()
            } else {
                normalModeHeight
            }
        } else {
            normalModeHeight = height
            height
        }
        softVisibleChange(show)
    }

    /**
     * On show, tab 0 is highlighted and the Guideline is raised by the keyboard height. On hide,
     * the Guideline drops to 0 only while tab 0 is the active tab, so the panel of another tab
     * keeps its height. System bars are hidden again in both cases.
     */
    private fun softVisibleChange(show: Boolean) {
        if (show) {
            firstTabSelectDisplay(true)
            guideline?.setGuidelineEnd(keyboardHeight)
            inputEditText?.requestFocus()
            inputEditText?.requestFocusFromTouch()
        } else {
            if (preCurrentIndex == 0) {
                guideline?.setGuidelineEnd(0)
            }
            if (currentTabIndex == 0) {
                firstTabSelectDisplay(false)
            }
        }
        setFullScreen()
    }

    /**
     * 输入框
     */
    @SuppressLint("ClickableViewAccessibility")
    private fun initEditText() {
        // The input type has only the multi-line flag and no text class set. It is combined with
        // isSingleLine = false so the field wraps instead of scrolling sideways.
        inputEditText?.inputType = InputType.TYPE_TEXT_FLAG_MULTI_LINE
        inputEditText?.isSingleLine = false
        inputEditText?.isFocusableInTouchMode = true
        inputEditText?.isFocusable = true
        inputEditText?.requestFocus()
        inputEditText?.requestFocusFromTouch()
        inputEditText?.textAlignment = View.TEXT_ALIGNMENT_TEXT_START
        inputEditText?.gravity = Gravity.START
        ExtLog.dVariable("初始化,设置左对齐")
        // On screens of size LARGE or larger, the input and the error text are enlarged, and the
        // error text gets a 16 dp bottom margin.
        if (isPad(context)) {
            inputEditText?.textSize = 32f
            errorTextV?.textSize = 16f
            // This cast throws if errorTextV is missing or lacks margin params. It is reached only
            // on large screens.
            val params = errorTextV?.layoutParams as ViewGroup.MarginLayoutParams
            params.bottomMargin = dp2px(16f).toInt()
        }
        inputEditText?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                // 编辑时重置errorText状态
                if (errorTextV != null && errorTextV?.visibility == View.VISIBLE) {
                    errorTextV?.visibility = View.GONE
                }
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                notifyEditTextLayout(s.toString())
            }

            override fun afterTextChanged(s: Editable?) {
                // Keeps contentText in step with every edit, so the listener can read the current
                // text from the popup on commit.
                contentText = s?.toString()
            }
        })
    }

    /**
     * Empty text and text longer than one estimated line are start-aligned, and shorter text is
     * centered. The check runs on every text change, so alignment switches as the user types past
     * a line.
     */
    private fun notifyEditTextLayout(contentText: String?) {
        if (contentText == null || contentText.isEmpty()) {
            inputEditText?.textAlignment = View.TEXT_ALIGNMENT_TEXT_START
            inputEditText?.gravity = Gravity.START
            ExtLog.dVariable("文字空，设置左对齐")
        } else {
            if (measureLineWithContentText(contentText) > 1f) {
                inputEditText?.textAlignment = View.TEXT_ALIGNMENT_TEXT_START
                inputEditText?.gravity = Gravity.START
                ExtLog.dVariable("大于一行，设置左对齐")
            } else {
                inputEditText?.textAlignment = View.TEXT_ALIGNMENT_CENTER
                inputEditText?.gravity = Gravity.CENTER
                ExtLog.dVariable("小于一行，设置居中")
            }
        }
    }

    private var tabIndexSelected = 0
    private fun initIndicator() {
        val layout = tabLayout
        if (layout != null) {
            layout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
                // Moving the Guideline end changes the panel height. Tab 0 follows the keyboard.
                // The other tabs use the keyboard height on large screens, and on phones at least
                // 60% of the screen height: a 2400 px screen gives 1440, so a 900 px keyboard
                // height is raised to 1440.
                override fun onTabSelected(tab: TabLayout.Tab) {
                    val index = tab.position
                    tabIndexSelected = index
                    ExtLog.dVariable("onTabSelected:${index}")
                    // 选中
                    if (index == 0) {
                        guideline?.setGuidelineEnd(keyboardHeight)
                    } else {
                        val screenHeight: Int = CMToolsScreenUtils.getScreenHeight(layout.context)
                        val preHeight = (0.6 * screenHeight).toInt()
                        // 平板更适合全键盘
                        if (DeviceUtils.isPad(layout.context)) {
                            guideline?.setGuidelineEnd(keyboardHeight)
                        } else {
                            // 如果键盘太小了就弹窗是空的
                            if (keyboardHeight <= preHeight) {
                                // 60%全面屏高度
                                guideline?.setGuidelineEnd(preHeight)
                            } else {
                                guideline?.setGuidelineEnd(keyboardHeight)
                            }
                        }
                    }
                    selectTab(index)
                }

                override fun onTabUnselected(tab: TabLayout.Tab) {
                }

                override fun onTabReselected(tab: TabLayout.Tab) {
                }
            })
            // tab列表
            VariableInputTabLayout.initTabLayout(layout, typeList)
            // 点击第一个tab时弹出软键盘
            layout.getTabAt(0)?.customView?.setOnClickListener {
                tabIndexSelected = 0
                layout.postDelayed({
                    inputEditText?.requestFocus()
                    showSoftInput()
                }, 100)
            }
        }
        // 更新tab选中文案和图标
        typeList.forEachIndexed { index, _ ->
            configList.clear()
            configList.addAll(typeList[index].configArray ?: ArrayList())
            notifyTypeSelect(index, 0, null)
        }
    }

    /**
     * Loads the chosen tab's configs and sub-options into the shared lists and refreshes both
     * adapters. Tab 0 then shows the keyboard and hides the lists, and other tabs show the lists
     * and hide the keyboard. Choosing the current tab again, or any tab while hideConfigUI is set,
     * does nothing.
     */
    private fun selectTab(currentIndex: Int) {
        ExtLog.dVariable("selectTab:$currentIndex")
        if (preCurrentIndex == currentIndex) {
            return
        }
        // 有些场景不需要使用配置
        if (hideConfigUI) {
            return
        }
        generateAnimator(currentIndex)
        configList.clear()
        configList.addAll(typeList[currentIndex].configArray ?: ArrayList())
        configAdapter?.notifyDataSetChanged()
        configListSub.clear()
        val subList = typeList[currentIndex].subConfigCheckBoxArray ?: ArrayList()
        subList.forEach {
        }

        (recyclerViewSub?.layoutParams as? ConstraintLayout.LayoutParams)?.let {
            // alignCenter centers the sub-option list under the parent. Otherwise its start is
            // tied to the config list; the end constraint set for centering is not cleared in that
            // case.
            if (typeList[currentIndex].alignCenter()) {
                it.startToStart = ConstraintLayout.LayoutParams.PARENT_ID
                it.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
            } else {
                it.startToStart = R.id.recyclerView
            }
            recyclerViewSub?.layoutParams = it
        }
        configListSub.addAll(subList)
        configSubAdapter?.notifyDataSetChanged()

        if (currentIndex == 0) {
            ExtLog.dVariable("第一个tab被选中")

            inputEditText?.requestFocus()
            showSoftInput()
            dismissTypelayoutChildViews()
            firstTabSelectDisplay(true)
        } else {
            ExtLog.dVariable("不是第一个tab隐藏键盘")
            // 除了第一个tab，其他都需要隐藏
            showTypeLayoutChildViews()
            firstTabSelectDisplay(false)
            KeyboardUtils.hideSoftInput(inputEditText)
        }
        // Updated last, so the adapters' clicks and notifyTypeSelect use the new tab only after
        // the lists hold its data.
        currentTabIndex = currentIndex
    }

    /**
     * Besides the selected state, tab 0's icon is tinted white while it is shown and the tint is
     * cleared otherwise. Deselecting also removes focus from the input.
     */
    private fun firstTabSelectDisplay(show: Boolean) {
        ExtLog.dVariable("第一个tab是否选中：$show")
        tabLayout?.let {
            // 第一个tab对应输入框
            it.getTabAt(0)?.apply {
                if (show) {
                    this.select()
                    this.customView?.isSelected = true
                } else {
                    this.customView?.isSelected = false
                    inputEditText?.clearFocus()
                }
                this.customView?.findViewById<ImageView>(R.id.icon)?.run {
                    if (show) {
                        this.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP)
                    } else {
                        this.clearColorFilter()
                    }
                }
            }
        }
    }

    private fun dismissTypelayoutChildViews() {
        recyclerView?.visibility = View.GONE
        recyclerViewSub?.visibility = View.GONE
    }

    private fun showTypeLayoutChildViews() {
        recyclerView?.visibility = View.VISIBLE
        recyclerViewSub?.visibility = View.VISIBLE
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun doAfterDismiss() {
        CTActivityUtils.setDialogSoftInputMode(context, false)
        // 移除键盘监听
        var rootView = rootView.findViewById<View>(R.id.toolsdk_tools_webview)
        if (rootView == null) {
            rootView = this.rootView
        }
        ViewCompat.setOnApplyWindowInsetsListener(
            rootView, null
        )
        val decorView = (context as Activity).window.decorView
        KeyboardUtils.removeLayoutChangeListener(decorView, this)
        globalLayoutListener?.let { decorView.viewTreeObserver.removeOnGlobalLayoutListener(it) }
        globalLayoutListener = null
        ToolsSDKImageUtils.recycleImageBitmap(blur)
        // 安全隐藏软键盘
        KeyboardUtils.hideSoftInput(inputEditText)
        this.inputEditText?.removeCallbacks(runnable)
        // 若期间没有重新打开弹窗就延迟隐藏软键盘
        decorView.postDelayed(
            {
                if (!hasCallOpened) {
                    KeyboardUtils.hideSoftInput(decorView)
                }
            },
            1500
        )
        // Cleared after the delayed check is posted, so only an open call made during the next 1.5
        // s can keep the keyboard from being hidden.
        hasCallOpened = false
        super.doAfterDismiss()
    }

    /**
     * 切换选中的tab
     */
    private fun generateAnimator(currentIndex: Int) {
        // Selecting the tab calls onTabSelected again, which reaches selectTab. The early return
        // there relies on preCurrentIndex being updated here.
        if (preCurrentIndex == currentIndex) {
            return
        }
        getTabLayoutView()?.getTabAt(currentIndex)?.select()
        preCurrentIndex = currentIndex
    }

    private fun lengthFilter(maxLength: Int): Array<InputFilter> {
        // Counts in weighted units rather than chars: printable ASCII counts 1 and every other
        // char counts 2. For example, with a limit of 80, existing text weighing 78 and a paste of
        // "abc", count is 2 and only "ab" is inserted.
        return arrayOf<InputFilter>(object : InputFilter.LengthFilter(maxLength) {
            override fun filter(
                source: CharSequence,
                start: Int,
                end: Int,
                dest: Spanned,
                dstart: Int,
                dend: Int
            ): CharSequence? {
                var count = 0
                var count2 = getCharacterNum(dest.toString())
                val sourceLen = getCharacterNum(source.toString())
                // Text being replaced by the edit frees its own weight before the room left is
                // worked out.
                if (dend > dstart) {
                    count2 -= getCharacterNum(dest.toString().substring(dstart, dend))
                }
                count = maxLength - count2
                if (count <= 0) {
                    return ""
                }
                if (count >= sourceLen) {
                    return null
                }
                var sourceCount = count
                var stringBuilder: String? = ""
                // Finds the char at which the allowed weight is reached. If it is a high
                // surrogate, the cut is moved back by that char's weight, 2, so an emoji is never
                // split.
                val charCount: Int = getCharByByteNum(source.toString(), sourceCount).code
                // unicode高代理项起始范围：U+D800..U+DBFF
                if (charCount in 0xD800..0xDBFF) {
                    sourceCount -= getCharacterNum(charCount.toChar().toString())

                    //表情占两个字节并超过了最长长度
                    if (sourceCount == start || sourceCount < 0) {
                        return stringBuilder
                    }
                }
                stringBuilder = getStringLessThanByteNum(source.toString(), sourceCount)
                // The prefix can still end on a high surrogate when the limit falls inside an
                // emoji, so the dangling half is dropped.
                if (stringBuilder.isNotEmpty() && Character.isHighSurrogate(stringBuilder.last())) {
                    stringBuilder = stringBuilder.dropLast(1)
                }
                return stringBuilder
            }
        })
    }

    /**
     * Returns the first char at which the weighted length of the prefix reaches byteNum, or the
     * last char if the whole string is lighter. For example, "a中b" with byteNum 2 returns '中',
     * since "a" weighs 1 and "a中" weighs 3.
     */
    private fun getCharByByteNum(str: String, byteNum: Int): Char {
        for (i in str.toCharArray().indices) {
            if (getCharacterNum(str.substring(0, i + 1)) >= byteNum) {
                return str.toCharArray()[i]
            }
        }
        return str.toCharArray()[str.toCharArray().size - 1]
    }

    /**
     * Returns the longest prefix whose weighted length is at most byteNum. A byteNum of -1 or less
     * returns the string unchanged, and 0 returns an empty string.
     */
    private fun getStringLessThanByteNum(str: String, byteNum: Int): String {
        if (byteNum <= -1) {
            return str
        }
        val stringBuilder = StringBuilder(byteNum)
        for (i in str.toCharArray().indices) {
            if (getCharacterNum(str.substring(0, i + 1)) > byteNum) {
                break
            }
            stringBuilder.append(str.toCharArray()[i])
        }
        return stringBuilder.toString()
    }

    /**
     * The weighted length is chars plus extra units for non-ASCII chars, so "ab中" weighs 3 + 1 =
     * 4. Null or empty text weighs 0.
     */
    private fun getCharacterNum(str: String): Int {
        return if (TextUtils.isEmpty(str)) 0 else str.length + getDoubleByteNum(str)
    }

    private fun getDoubleByteNum(str: String): Int {
        var gbkNum = 0
        str.toCharArray().forEach { c ->
            if (!(' ' <= c && c < '\u007f')) {
                gbkNum++
            }
        }

        return gbkNum
    }

    private fun isPad(context: Context): Boolean {
        val configuration = context.resources.configuration
        return (configuration.screenLayout and Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE

    }

    private fun dp2px(dpVal: Float): Float {
        // The + 0.5 is for rounding by later toInt calls. Callers that keep the Float get a value
        // half a pixel too large.
        return dpVal * context.resources.displayMetrics.density + 0.5f
    }

    /**
     * 自动换行下，获取当前单行长度下，内容可以支持的最大数。
     */
    private fun getLineMaxNumber(
        string: String?,
        textSize: Float,
        textRealDisplayWidth: Int
    ): Float {
        // Estimates characters per line from the average char width of this text, not of a fixed
        // sample. For example, text 800 px wide with 20 chars averages 40 px each, so a 335 px
        // line fits about 8.4 chars.
        if (string.isNullOrEmpty()) {
            return 0f
        }
        val paint = Paint()
        paint.textSize = textSize
        val stringWidth = paint.measureText(string)    //测量整个字符串的长度
        val perCharWidth = stringWidth / string.length //获取平均每个字符占用的空间
        return (textRealDisplayWidth / perCharWidth)
    }

    override fun onDismiss() {
        super.onDismiss()
        KeyboardUtils.hideSoftInput(inputEditText)
    }

    /**
     * dialog的commit为转圈圈
     */
    fun commitLoading(isCommitLoading: Boolean) {
        if (isCommitLoading) {
            commitProgressLoading?.visibility = View.VISIBLE
        } else {
            commitProgressLoading?.visibility = View.GONE
        }
    }

    private fun getTabLayoutView(): TabLayout? {
        return tabLayout
    }

    /**
     * Sets a tab's icon and "title: label" from configList and configListSub, which must hold that
     * tab's entries at the given positions. A selected sub-option takes priority over the config
     * for both icon and label. Bad indexes or an unbound view are caught and only logged.
     */
    fun notifyTypeSelect(tabPosition: Int, configPosition: Int, subPosition: Int?) {
        ExtLog.dVariable("更新tab显示：$tabPosition,$configPosition,$subPosition")
        tabLayout?.getTabAt(tabPosition)?.apply {
            this.customView?.let {
                try {
                    val tab = typeList[tabPosition]
                    val config = configList[configPosition]
                    val subConfig = subPosition?.let { sub ->
                        configListSub[sub]
                    }
                    val binding = ToolsdkTablayoutTabItemVariableBinding.bind(it)
                    val iconUrl = if (subConfig != null) {
                        subConfig.imageUrl
                    } else {
                        config.imageUrl
                    }
                    Glide.with(it).load(iconUrl).into(binding.icon)

                    val labelText = subConfig?.title ?: config.text
                    binding.title.text = tab.title + ": " + labelText
                    ExtLog.dVariable("tab:${tab.title},config:${config.text},${subConfig?.title}")
                    ExtLog.dVariable("更新的内容：$labelText,$iconUrl")
                } catch (e: Exception) {
                    ExtLog.dVariable("更新tab异常：$e")
                }
            }
        }
    }


    class ConfigAdapter(
        val context: Context,
        val adapterList: MutableList<TextConfig>,
        val subAdapter: ConfigSubAdapter?,
        val adapterSubList: MutableList<TextInputOptionsCheckBox>,
        val commonInput: CommonInputPopV2
    ) :

        EasyRVAdapter<TextConfig>(context, adapterList, R.layout.toolsdk_item_common_input_type) {
        /**
         * Binds one config chip with its text, icon and selected state. Clicking it makes the chip
         * the only selected config in the tab. It then resets every sub-option to unselected and
         * enables them only for a global-variable config, refreshes both lists and relabels the
         * tab without a sub-option.
         */
        override fun onBindData(holder: EasyRVHolder?, i: Int, config: TextConfig?) {
            if (!config?.text.isNullOrEmpty()) {
                holder?.setText(R.id.textV, config?.text)
                holder?.setVisible(R.id.textV, true)
            } else {
                holder?.setVisible(R.id.textV, false)
            }
            // 图标
            val imageV = holder?.getView<View>(R.id.imageV) as? ImageView ?: return
            Glide.with(context)
                .load(config?.imageUrl)
                .placeholder(R.drawable.toolsdk_icn_variable_character)
                .error(R.drawable.toolsdk_icn_variable_character)
                .into(imageV)

            val layout = holder?.getView<View>(R.id.layout)
            layout?.isSelected = config?.isSelected == true

            // 点击事件
            layout?.setOnClickListener {
                adapterList.forEach {
                    it.isSelected = false
                }
                config?.isSelected = true
                // 是全局变量
                if (config?.isGlobalVariable() == true) {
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
                subAdapter?.notifyDataSetChanged()
                notifyDataSetChanged()
                commonInput.notifyTypeSelect(commonInput.currentTabIndex, i, null)
            }
        }
    }

    class ConfigSubAdapter(
        val context: Context,
        val parentList: MutableList<TextConfig>,
        val adapterList: MutableList<TextInputOptionsCheckBox>,
        val commonInput: CommonInputPopV2
    ) :
        EasyRVAdapter<TextInputOptionsCheckBox>(
            context,
            adapterList,
            R.layout.toolsdk_item_common_input_type_sub
        ) {
        /**
         * Binds one sub-option checkbox. It is disabled when the amount is limited, when isEnable
         * is false or when enable is explicitly false. Clicking toggles it and clears the others,
         * so at most one is selected. The tab label is then rebuilt from the selected config and,
         * if one is still selected, this sub-option.
         */
        override fun onBindData(holder: EasyRVHolder?, i: Int, item: TextInputOptionsCheckBox) {
            // 文案
            (holder?.getView<View>(R.id.desc) as? TextView)?.let { desc ->
                if (!item.text.isNullOrEmpty()) {
                    desc.text = item.text
                }

            }
            val checkBox = holder?.getView<View>(R.id.state)

            // 数量受限或被禁用时不可点击
            checkBox?.isEnabled = if (item.amountLimited()) {
                false
            } else {
                item.isEnable && item.enable != false
            }
            checkBox?.isSelected = item.isSelected
            checkBox?.setOnClickListener {
                adapterList.forEachIndexed { index, item ->
                    if (index == i) {
                        item.isSelected = !item.isSelected
                    } else {
                        item.isSelected = false
                    }
                }
                notifyDataSetChanged()
                val subPosition = if (item.isSelected) i else null
                // Uses the index of the last selected config, or 0 when none is selected.
                var configPosition = 0
                parentList.forEachIndexed { index, it ->
                    if (it.isSelected) {
                        configPosition = index
                    }
                }
                ExtLog.dVariable("subConfig点击,config:$configPosition,sub:$subPosition")
                commonInput.notifyTypeSelect(
                    commonInput.currentTabIndex,
                    configPosition,
                    subPosition
                )
            }
            val limitDesc = holder?.getView<View>(R.id.limit_desc) as? TextView
            limitDesc?.text = item.getAmountTips()
            // 根据可用状态和数量限制设置文字颜色
            if (item.isEnable && item.enable != false) {
                if (item.amountLimited()) {
                    limitDesc?.setTextColor(context.resources.getColor(R.color.toolsdk_color_n0_5))
                    holder?.getView<View>(R.id.desc)?.let { noDesc ->
                        (noDesc as? TextView)?.setTextColor(context.resources.getColor(R.color.toolsdk_color_t1))
                    }
                } else {
                    limitDesc?.setTextColor(context.resources.getColor(R.color.toolsdk_color_t1))
                    holder?.getView<View>(R.id.desc)?.let { noDesc ->
                        (noDesc as? TextView)?.setTextColor(context.resources.getColor(R.color.toolsdk_color_t2))
                    }
                }
            } else {
                if (item.amountLimited()) {
                    limitDesc?.setTextColor(context.resources.getColor(R.color.toolsdk_color_n0_5))
                    holder?.getView<View>(R.id.desc)?.let { noDesc ->
                        (noDesc as? TextView)?.setTextColor(context.resources.getColor(R.color.toolsdk_color_t1))
                    }
                } else {
                    limitDesc?.setTextColor(context.resources.getColor(R.color.toolsdk_color_t0_5))
                    holder?.getView<View>(R.id.desc)?.let { noDesc ->
                        (noDesc as? TextView)?.setTextColor(context.resources.getColor(R.color.toolsdk_color_t1))
                    }
                }
            }
        }
    }
}
