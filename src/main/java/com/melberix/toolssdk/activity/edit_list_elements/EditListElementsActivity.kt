/*
 * Shows a full-screen editor for a list of strings and returns the edited list to the calling
 * activity as a result. startActivity packs a string array, a title and a type into the intent;
 * initData loads the array into `data`, and ItemEditAdapter renders that same list. The add,
 * delete and count controls change `data` in place and then notify the adapter; confirm returns
 * every row's text under "data". Two pieces of shared state drive the layout: `keyboardHeight`,
 * set by the soft-input listener, and the adapter's current focus position, which places the
 * floating add/delete icons. initRecyclerView must run before initNumbersEditText, because the
 * adapter listeners are attached through null-safe calls and would otherwise be skipped without
 * any error.
 */
package com.melberix.toolssdk.activity.edit_list_elements

import android.app.Activity
import android.content.Intent
import android.graphics.Outline
import android.graphics.Rect
import android.os.Build
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewOutlineProvider
import android.view.WindowManager
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.melberix.toolssdk.R
import com.melberix.toolssdk.activity.edit_list_elements.adapter.EditItem
import com.melberix.toolssdk.activity.edit_list_elements.adapter.ItemEditAdapter
import com.melberix.toolssdk.databinding.ToolsdkActivityEditListElementsBinding
import com.melberix.toolssdk.image_selector.utils.DisplayUtils
import com.melberix.toolssdk.utils.CMToolsAppUtils
import com.melberix.toolssdk.utils.ToolsSDKImageUtils
import com.melberix.toolssdk.view.indicator.buildins.UIUtil
import com.melberix.toolssdk.view.toast.ToastUtil
import com.lanreza.commonui.xpopup.util.KeyboardUtils

class EditListElementsActivity : AppCompatActivity() {
    /**
     * The one list shared with ItemEditAdapter, which receives it in initRecyclerView. Every add
     * or remove here must be followed by an adapter notify call, or the rows on screen drift from
     * the data.
     */
    val data = mutableListOf<EditItem>()
    /**
     * Cap enforced by checkMaxSize and updateListContentByNumbersEditText. Both toasts repeat 1000
     * as literal text, so changing this value also means changing that text.
     */
    val maxSize = 1000
    var itemEditAdapter: ItemEditAdapter? = null
    var linearLayoutManager: LinearLayoutManager? = null
    /**
     * Pixel sizes filled once by initDp. They stay 0 until then, so layout code that runs before
     * initDp in onCreate would get zero margins.
     */
    var dp8 = 0
    var dp11 = 0
    var dp12 = 0
    var dp16 = 0
    var dp18 = 0
    var dp20 = 0
    var dp23 = 0
    var dp25 = 0
    var dp28 = 0
    var dp35 = 0
    var dp36 = 0
    var dp49 = 0
    var dp64 = 0
    var dp84 = 0
    var dp86 = 0
    /**
     * Last soft-keyboard height reported by the listener in initKeyboardListener. A value above 0
     * means the keyboard is showing, and many methods use that as a gate.
     */
    var keyboardHeight = 0
    /**
     * Row count taken when etNumbers gains focus. It is used instead when the typed count does not
     * parse as an Int.
     */
    var preEtNumber = 0
    /**
     * Set to true just before the programmatic scrollBy in
     * notifyToScrollRecyclerViewWhenFocusEdit, so the scroll listener does not hide the icons
     * during that scroll. It is reset to false once scrolling goes idle.
     */
    var stillShowAddBtn = false

    lateinit var binding: ToolsdkActivityEditListElementsBinding

    companion object {
        /**
         * The caller receives the result in onActivityResult with request code 1004: RESULT_OK
         * with a "data" string array, or RESULT_CANCELED from the close icon. A null or empty
         * array adds no "data" extra, so the editor opens with no rows.
         */
        fun startActivity(
            context: Activity,
            dataArray: Array<String>?,
            name: String?,
            type: String?,
        ) {
            val intent = Intent(context, EditListElementsActivity::class.java)
            dataArray?.let {
                if (it.isNotEmpty()) {
                    intent.putExtra("data", dataArray)
                }
            }
            intent.putExtra("name", name)
            intent.putExtra("type", type)
            context.startActivityForResult(intent, 1004)
            // Slides the editor up from the bottom. The finish override plays the matching exit
            // animation.
            context.overridePendingTransition(
                R.anim.toolsdk_from_bottom,
                R.anim.toolsdk_material_exit_empty
            )
        }
    }

    /**
     * Order matters here. initDp must run before initPadUI, whose margins use the dp fields.
     * initData must run before notifyRecyclerViewVisible, which anchors the layout by row count.
     * initRecyclerView must run before initNumbersEditText, which registers listeners on the
     * adapter.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        fullScreen()
        hideBottomUIMenu()
        binding = ToolsdkActivityEditListElementsBinding.inflate(layoutInflater)
        setContentView(binding.root)
        initDp()
        initClickListener()
        initPadUI()
        initData()
        initRecyclerView()
        initKeyboardListener()
        notifyRecyclerViewVisible()
        initNumbersEditText()
        // Runs after the first layout pass. It blocks row focus and clears any focus so that no
        // row EditText takes focus as the screen opens, then allows row focus again after 500 ms.
        binding.recyclerView.post {
            binding.recyclerView.descendantFocusability = ViewGroup.FOCUS_BLOCK_DESCENDANTS
            currentFocus?.clearFocus()
            binding.recyclerView.postDelayed({
                binding.recyclerView.descendantFocusability = ViewGroup.FOCUS_AFTER_DESCENDANTS
            }, 500)
        }
    }

    /**
     * Applies the exit animation on every finish path: close, confirm and back.
     */
    override fun finish() {
        super.finish()
        overridePendingTransition(0, R.anim.toolsdk_exit_bottom)
    }

    fun fullScreen() {
        // Uses legacy flags to lay the content out under the status bar and hide that bar.
        this.window?.decorView?.systemUiVisibility =
            View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_FULLSCREEN
    }

    /**
     * On API 30 and up, hides all system bars through the insets controller and lets a swipe show
     * them briefly. Older versions get immersive-sticky flags on the window attributes instead.
     * From API 28, content may also extend into the display cutout.
     */
    fun hideBottomUIMenu() {
        val window = this.window
        val wl = window?.attributes
        if (Build.VERSION.SDK_INT >= 30) {
            window?.decorView?.let {
                ViewCompat.getWindowInsetsController(it)
            }?.run {
                hide(WindowInsetsCompat.Type.systemBars())
                systemBarsBehavior = WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
            }
        } else {
            wl?.systemUiVisibility = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
        }
        if (Build.VERSION.SDK_INT >= 28) {
            wl?.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
        }
        // Writes the attributes back so that the changes made to `wl` take effect.
        window?.attributes = wl
    }

    fun initDp() {
        dp8 = DisplayUtils.dip2px(this, 8f)
        dp11 = DisplayUtils.dip2px(this, 11f)
        dp12 = DisplayUtils.dip2px(this, 12f)
        dp16 = DisplayUtils.dip2px(this, 16f)
        dp18 = DisplayUtils.dip2px(this, 18f)
        dp20 = DisplayUtils.dip2px(this, 20f)
        dp23 = DisplayUtils.dip2px(this, 23f)
        dp25 = DisplayUtils.dip2px(this, 25f)
        dp28 = DisplayUtils.dip2px(this, 28f)
        dp35 = DisplayUtils.dip2px(this, 35f)
        dp36 = DisplayUtils.dip2px(this, 36f)
        dp49 = DisplayUtils.dip2px(this, 49f)
        dp64 = DisplayUtils.dip2px(this, 64f)
        dp84 = DisplayUtils.dip2px(this, 84f)
        dp86 = DisplayUtils.dip2px(this, 86f)
    }

    /**
     * Sizes the list background's side margins from the screen width: 520/1080 of it on tablets
     * and 400/896 on phones, split across the two sides. For example, a phone width of 2400 px
     * gives 2400*400/896/2 ≈ 535 px on each side.
     */
    fun initPadUI() {
        if (isPad()) {
            (binding.ivClose.layoutParams as ViewGroup.MarginLayoutParams).let {
                it.topMargin = dp18
            }
            (binding.vEditListBg.layoutParams as ViewGroup.MarginLayoutParams).let {
                val margin = (UIUtil.getScreenWidth(this) * 520 / 1080.0f / 2).toInt()
                it.rightMargin = margin
                it.leftMargin = margin
                it.topMargin = dp84
                it.bottomMargin = dp35
            }
            (binding.layoutNumbersEdit.layoutParams as ViewGroup.MarginLayoutParams).let {
                it.bottomMargin = dp36
            }
            (binding.layoutAddNewElement.layoutParams as ViewGroup.MarginLayoutParams).let {
                it.topMargin = dp16
                it.bottomMargin = dp16
            }
        } else {
            (binding.vEditListBg.layoutParams as ViewGroup.MarginLayoutParams).let {
                val margin = (UIUtil.getScreenWidth(this) * 400 / 896.0f / 2).toInt()
                it.rightMargin = margin
                it.leftMargin = margin
            }
        }
        // A single layout request after all the margin changes, so they apply together.
        binding.constraintLayout.requestLayout()
    }


    fun isPad(): Boolean {
        return CMToolsAppUtils.isPad(this)
    }

    fun initClickListener() {
        binding.ivClose.setOnClickListener {
            setResult(Activity.RESULT_CANCELED)
            finish()
        }
        binding.tvConfirm.setOnClickListener {
            val intent = Intent()
            // Result entries follow list order. Rows left blank are returned as their empty text,
            // not dropped.
            intent.putExtra("data", data.map { it.editStr }.toTypedArray())
            setResult(Activity.RESULT_OK, intent)
            finish()
        }

        //新增列表项
        binding.layoutAddNewElement.setOnClickListener {
            // At 1000 rows, checkMaxSize shows a toast and the click does nothing.
            if (checkMaxSize()) return@setOnClickListener
            data.add(EditItem(""))
            updateNumbersEditTextContent()
            notifyRecyclerViewVisible()
            binding.recyclerView.adapter?.notifyDataSetChanged()
            //点击加号后滚动到最下面
            binding.recyclerView.post {
                val lastVisiblePosition = data.size - 1
                // This holds the last completely visible position (0 if there is no manager). For
                // example, with row 3 last fully visible and 150 rows, 149-3=146 is not under 100,
                // so the list jumps instead of animating.
                val firstVisiablePosition = linearLayoutManager?.findLastCompletelyVisibleItemPosition() ?: 0
                if (lastVisiblePosition - firstVisiablePosition < 100) {
                    binding.recyclerView.smoothScrollToPosition(data.size - 1)
                } else {
                    binding.recyclerView.scrollToPosition(data.size - 1)
                }
            }
        }
        //隐藏键盘
        binding.constraintLayout.setOnClickListener {
            KeyboardUtils.hideSoftInput(it)
        }

        //在编辑列表右侧新增列表项
        binding.ivIconAdd.setOnClickListener {
            if (checkMaxSize()) return@setOnClickListener
            // Works only while a row is focused. A focus position of -1 makes the click do
            // nothing.
            val position = itemEditAdapter?.getCurrentFocusPosition() ?: -1
            if (position >= 0) {
                val newFocusPosition = position + 1
                // Inserts the blank row directly below the focused one and moves focus to it
                // before the rebind. With focus at 2 and 6 rows after the insert, rows 2 to 4 are
                // rebound.
                data.add(newFocusPosition, EditItem(""))
                itemEditAdapter?.setCurrentFocusPosition(newFocusPosition)
                itemEditAdapter?.notifyItemRangeChanged(position, data.size - 1 - position)
                updateNumbersEditTextContent()
                binding.recyclerView.post {
                    // Posted so the new row's view holder exists before focus is requested on its
                    // EditText.
                    binding.recyclerView.findViewHolderForAdapterPosition(position + 1)?.itemView?.findViewById<EditText>(R.id.et_input)?.requestFocus()
                }
            }
        }

        //删除列表项
        binding.ivIconDelete.setOnClickListener {
            // Traced for [a,b,c,d] with focus 1: removeAt gives [a,c,d]; b is appended, giving
            // [a,c,d,b]; rows 1 to 2 are rebound; then b is dropped and focus stays on row 1 (now
            // c). With focus on the last row of [a,b,c], focus moves to row 1.
            var position = itemEditAdapter?.getCurrentFocusPosition() ?: -1
            if (position < 0) {
                return@setOnClickListener
            }
            val removeAtIndex = data.removeAt(position)
            //如果删除的不是最后一条数据，但是调整后还有数据，则需要把删除的数据移动到最后
            data.add(removeAtIndex)
            // A list of one row still has size 1 after the remove-and-append, so deleting the only
            // row takes this branch and empties the list.
            var isFinish = data.size == 1
            if (isFinish) {
                data.clear()
            }
            // Empty-list reset: no row is focused, the keyboard is hidden, and the title, count
            // field, background and add row return to their no-keyboard layout.
            if (data.isEmpty()) {
                position = -1
                itemEditAdapter?.setCurrentFocusPosition(-1)
                itemEditAdapter?.notifyDataSetChanged()
                clearFocus()
                KeyboardUtils.hideSoftInput(binding.root)
                notifyNumberEditChange()
                notifyRecyclerViewChange()
                notifyRecyclerViewVisible()
                updateNumbersEditTextContent()
            } else {
                // Runs while the removed item is still appended, so data.size still counts it when
                // the range is computed.
                itemEditAdapter?.notifyItemRangeChanged(position, data.size - position - 1)
                data.removeLastOrNull()
                if (position >= data.size) {
                    position = data.size - 1
                }
                updateNumbersEditTextContent()
                // Focus and the remove/change notifications are posted until after the range
                // rebind has been laid out.
                binding.recyclerView.post {
                    binding.recyclerView.findViewHolderForAdapterPosition(position)?.itemView?.findViewById<EditText>(R.id.et_input)?.requestFocus()
                    itemEditAdapter?.setCurrentFocusPosition(position)
                    itemEditAdapter?.notifyItemRemoved(position + 1)
                    itemEditAdapter?.notifyItemChanged(data.size - 1)
                }
            }
        }
    }

    /**
     * Returns true, after showing a toast, once the list holds maxSize rows or more. Callers
     * return early on true.
     */
    fun checkMaxSize(): Boolean {
        if (data.size >= maxSize) {
            ToastUtil.showTopCenterShortToast(
                this,
                "列表初始项数上限为1000，无法继续添加",
                0
            )
            return true
        }
        return false
    }

    fun initData() {
        val arr = intent.getStringArrayExtra("data")
        data.clear()
        arr?.forEach {
            data.add(EditItem(it))
        }
        val name = intent.getStringExtra("name")
        val type = intent.getStringExtra("type")

        // Only the "actorList" type changes the icon; any other type leaves the icon's visibility
        // as the layout sets it.
        if (type == "actorList") {
            binding.ivTitleIcon.visibility = View.VISIBLE
        }
        binding.tvTitle.text = name
    }

    /**
     * Resets the adapter focus to -1 and rebinds the row that had it. It then takes focus off the
     * count field and requests focus on the close icon.
     */
    fun clearFocus() {
        val currentFocusPosition = itemEditAdapter?.getCurrentFocusPosition() ?: -1
        itemEditAdapter?.setCurrentFocusPosition(-1)
        if (currentFocusPosition >= 0) {
            itemEditAdapter?.notifyItemChanged(currentFocusPosition)
        }
        binding.etNumbers.clearFocus()
        binding.ivClose.requestFocus()
    }

    fun initNumbersEditText() {
        // Any non-idle scroll hides the floating icons, since they are placed beside a specific
        // row, unless the scroll is the programmatic one flagged by stillShowAddBtn. When the list
        // goes idle, the icons come back if the focused row is visible.
        binding.recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    stillShowAddBtn = false
                    notifyAddDeleteBtn()
                } else if (!stillShowAddBtn) {
                    hideAddDeleteBtn()
                }
            }
        })

        itemEditAdapter?.setItemFocusListener(object : ItemEditAdapter.ItemFocusListener {
            override fun onItemFocusListener(
                itemView: View,
                editText: EditText,
                position: Int,
                hasFocus: Boolean
            ) {
                // On gaining focus, the row records itself as focused, scrolls into place and
                // shows the icons only while the keyboard is up, and rebinds the previously
                // focused row. On losing focus, a row clears the position only if it still owns
                // it, so a late loss event does not erase a newer focus.
                if (hasFocus) {
                    val preFocusPosition = itemEditAdapter?.getCurrentFocusPosition()
                    itemEditAdapter?.setCurrentFocusPosition(position)
                    if (keyboardHeight > 0) {
                        notifyToScrollRecyclerViewWhenFocusEdit()
                        showAddDeleteBtn()
                    }
                    if (preFocusPosition != null) {
                        itemEditAdapter?.notifyItemChanged(preFocusPosition)
                    }
                } else {
                    if (itemEditAdapter?.getCurrentFocusPosition() == position) {
                        itemEditAdapter?.setCurrentFocusPosition(-1)
                    }
                }
            }
        })

        itemEditAdapter?.setItemKeyEventListener(object : ItemEditAdapter.ItemKeyEventListener {
            override fun onItemKeyEventListener(view: View, position: Int, event: KeyEvent?): Boolean {
                event?.let {
                    // Enter on a row acts as a tap on the background, which hides the keyboard.
                    // Returning true consumes the key.
                    if (event.keyCode == KeyEvent.KEYCODE_ENTER) {
                        binding.constraintLayout.performClick()
                        return true
                    }
                }
                return false
            }
        })


        updateNumbersEditTextContent()

        // While the count field has focus: the count is recorded, the icons are hidden, a
        // clickable mask dismisses the keyboard, and rows cannot take focus. After 300 ms all the
        // text is selected, so typing replaces it. Losing focus undoes these steps and applies the
        // typed count.
        binding.etNumbers.setOnFocusChangeListener { view, hasFocus ->
            if (hasFocus) {
                preEtNumber = data.size
                hideAddDeleteBtn()
                binding.vMaskBg.isClickable = true
                binding.vMaskBg.setOnClickListener {
                    KeyboardUtils.hideSoftInput(binding.root)
                    clearFocus()
                }
                binding.vMaskBg.visibility = View.VISIBLE
                binding.recyclerView.descendantFocusability = ViewGroup.FOCUS_BLOCK_DESCENDANTS
                binding.etNumbers.postDelayed({
                    binding.etNumbers.selectAll()
                }, 300)
            } else {
                binding.vMaskBg.isClickable = false
                binding.vMaskBg.setOnClickListener(null)
                binding.vMaskBg.visibility = View.GONE
                binding.recyclerView.descendantFocusability = ViewGroup.FOCUS_AFTER_DESCENDANTS
                updateListContentByNumbersEditText()
            }
        }

        // If the count field had focus, clearFocus has already applied the count through the focus
        // listener; the second call parses the text written back and changes nothing. Returning
        // false lets the default Done handling continue.
        binding.etNumbers.setOnEditorActionListener { textView, actionId, keyEvent ->
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                KeyboardUtils.hideSoftInput(binding.root)
                clearFocus()
                updateListContentByNumbersEditText()
            }
            return@setOnEditorActionListener false
        }
    }

    //focus到某item且键盘展开时，调整滚动处理
    fun notifyToScrollRecyclerViewWhenFocusEdit() {
        // Does nothing while the keyboard is hidden.
        if (keyboardHeight <= 0) {
            return
        }
        val currentFocusPosition = itemEditAdapter?.getCurrentFocusPosition()
        currentFocusPosition?.let { position ->
            binding.recyclerView.post {
                binding.recyclerView.findViewHolderForAdapterPosition(position)?.let {
                    if (it.itemView != null) {
                        val itemGlobalRect = Rect()
                        it.itemView.getGlobalVisibleRect(itemGlobalRect)
                        val recyclerViewCenterY = (binding.recyclerView.bottom + binding.recyclerView.top) / 2
                        // This is the row's top edge in the parent's coordinates (bottom minus
                        // height, plus the list's top), not its center. For example, with the list
                        // spanning 100 to 900 its midpoint is 500; a row top of 300 inside the
                        // list gives 400, so scrollY is -100.
                        val itemCenterY = it.itemView.bottom - it.itemView.height + binding.recyclerView.top
                        var scrollY = itemCenterY - recyclerViewCenterY
                        // The first and last rows use fixed small offsets instead of centering:
                        // the last scrolls down by dp28, the first up by dp25.
                        if (position == data.size - 1) {
                            //数据的最后一条时，调整滚动说明
                            scrollY = dp28
                        } else if (position == 0) {
                            scrollY = -dp25
                        }
                        stillShowAddBtn = true
                        binding.recyclerView.scrollBy(
                            0,
                            scrollY
                        )
                        //必须延迟等滚动后做位置定位
                        binding.recyclerView.post {
                            val rv = Rect()
                            it.itemView.getGlobalVisibleRect(rv)
                            // Only the delete icon's margins are written; the add icon is laid out
                            // again along with it.
                            val topMarginMp = binding.ivIconDelete.layoutParams as ViewGroup.MarginLayoutParams
                            // The first row aligns the icon with the row on tablets and uses a
                            // fixed dp8 on phones. The last row aligns with the row when the list
                            // cannot scroll up, and otherwise pins near the list bottom. Middle
                            // rows center on the list only when it can scroll both ways.
                            when (itemEditAdapter?.getCurrentFocusPosition()) {
                                //如果是第一条，则按钮靠上对齐
                                0 -> {
                                    topMarginMp.topMargin = if (isPad()) {
                                        itemCenterY - dp20
                                    } else {
                                        dp8
                                    }
                                }
                                //如果是最后一条并且可以向上滚动，则按钮靠底对齐
                                data.size - 1 -> {
                                    if (!binding.recyclerView.canScrollVertically(-1)) {
                                        topMarginMp.topMargin = itemCenterY - dp20
                                    } else {
                                        topMarginMp.topMargin = binding.recyclerView.bottom - dp84 - dp8
                                    }
                                }
                                else -> {
                                    if (binding.recyclerView.canScrollVertically(-1)) {
                                        if (binding.recyclerView.canScrollVertically(1)) {
                                            //都能滚动，说明item在中间，按钮放到列表中间
                                            topMarginMp.topMargin = recyclerViewCenterY - dp20
                                        } else {
                                            topMarginMp.topMargin = itemCenterY - dp20
                                        }
                                    } else {
                                        topMarginMp.topMargin = itemCenterY - dp20
                                    }
                                }
                            }
                            // Places the icon dp8 to the right of the row's visible right edge,
                            // measured after the scroll.
                            topMarginMp.leftMargin = rv.right + dp8
                            binding.ivIconAdd.requestLayout()
                            binding.ivIconDelete.requestLayout()
                        }
                    }
                }
            }
        }
    }

    //通知添加和删除按钮状态，数据为空时，不显示添加和删除按钮
    fun notifyAddDeleteBtn() {
        val firstVisiblePosition = linearLayoutManager?.findFirstVisibleItemPosition() ?: 0
        val lastVisiblePosition = linearLayoutManager?.findLastVisibleItemPosition() ?: 0
        val focusPosition = itemEditAdapter?.getCurrentFocusPosition() ?: -1
        if (focusPosition >= 0) {
            val focusHolder = binding.recyclerView.findViewHolderForAdapterPosition(focusPosition)
            if (focusHolder?.itemView != null) {
                if (firstVisiblePosition <= focusPosition && focusPosition <= lastVisiblePosition) {
                    focusHolder.itemView.findViewById<EditText>(R.id.et_input)?.requestFocus()
                    showAddDeleteBtn()
                }
            }
        }
    }

    //隐藏添加和删除按钮
    fun hideAddDeleteBtn() {
        binding.ivIconAdd.visibility = View.GONE
        binding.ivIconDelete.visibility = View.GONE
    }

    //显示添加和删除按钮
    fun showAddDeleteBtn() {
        binding.ivIconAdd.visibility = View.VISIBLE
        binding.ivIconDelete.visibility = View.VISIBLE
    }

    fun updateListContentByNumbersEditText() {
        // Text that is not a number falls back to the count taken at focus. For example, "abc"
        // with preEtNumber 5 keeps 5 rows.
        var number = try {
            binding.etNumbers.text.trim().toString().toInt()
        } catch (e: Exception) {
            e.printStackTrace()
            preEtNumber
        }
        preEtNumber = number
        // Counts above 1000 are clamped with a toast, so 1500 becomes 1000 rows.
        if (number > maxSize) {
            number = maxSize
            ToastUtil.showTopCenterShortToast(
                this,
                "列表初始项数上限为1000，无法继续添加",
                0
            )
        }
        // Trims from the end of the list, so the earliest rows are kept. For example, entering 2
        // with rows [a,b,c,d] leaves [a,b].
        if (number < data.size) {
            val listSize = data.size - number
            repeat(listSize) {
                data.removeLastOrNull()
            }
            if (data.isEmpty()) {
                itemEditAdapter?.notifyDataSetChanged()
                notifyRecyclerViewVisible()
            } else {
                itemEditAdapter?.notifyDataSetChanged()
            }
        } else if (number > data.size) {
            // Pads with blank rows at the end.
            val listSize = number - data.size
            repeat(listSize) {
                data.add(EditItem(""))
            }
            itemEditAdapter?.notifyDataSetChanged()
            notifyRecyclerViewVisible()
        }
        // Writes back the normalized value, so " 07 " shows as 7 and 1500 shows as 1000.
        binding.etNumbers.setText(number.toString())
    }

    //更新数字输入框的内容
    fun updateNumbersEditTextContent() {
        binding.etNumbers.setText(data.size.toString())
    }

    //通知RecyclerView的可见性
    fun notifyRecyclerViewVisible() {
        val constraintSet = ConstraintSet()
        constraintSet.clone(binding.constraintLayout)
        if (data.size == 0) {
            constraintSet.connect(R.id.layout_add_new_element, ConstraintSet.TOP, R.id.v_edit_list_bg, ConstraintSet.TOP)
        } else {
            constraintSet.connect(R.id.layout_add_new_element, ConstraintSet.TOP, R.id.recyclerView, ConstraintSet.BOTTOM)
        }
        constraintSet.applyTo(binding.constraintLayout)
    }

    override fun onDestroy() {
        // Removes the layout listener added by registerSoftInputChangedListener before the
        // activity is torn down.
        KeyboardUtils.removeLayoutChangeListener(window.decorView, binding.root)
        super.onDestroy()
    }

    fun initKeyboardListener() {
        //键盘变化的监听
        KeyboardUtils.registerSoftInputChangedListener(this, binding.root) {
            // Repeated reports of the same height are ignored, so layout passes that do not change
            // the keyboard skip all of this work.
            if (keyboardHeight == it) {
                return@registerSoftInputChangedListener
            }
            keyboardHeight = it
            notifyNumberEditChange()
            notifyRecyclerViewChange()
            // Runs after keyboardHeight is stored, because it returns early while the height is 0.
            notifyToScrollRecyclerViewWhenFocusEdit()
            CMToolsAppUtils.hideSystemUI(this)
            //键盘显示且数字输入框没有焦点时显示添加和删除按钮，否则隐藏
            if (keyboardHeight > 0) {
                if (!binding.etNumbers.hasFocus()) {
                    showAddDeleteBtn()
                    return@registerSoftInputChangedListener
                }
            }
            hideAddDeleteBtn()
        }
    }

    fun notifyRecyclerViewChange() {
        // Before rows 0 and last are rebound below, each one's selectionStart is stored in its
        // EditText tag.
        saveItemEditextSelection(0)
        saveItemEditextSelection(data.size - 1)
        notifyEditBgUIChange()
        // With the keyboard up, the add-row and (on phones only) the title are hidden to make
        // room; both come back when it closes.
        if (keyboardHeight > 0) {
            if (!isPad()) {
                binding.tvTitle.visibility = View.GONE
            }
            binding.layoutAddNewElement.visibility = View.GONE
            itemEditAdapter?.setKeyboardShowed(true)
            if (data.isNotEmpty()) {
                itemEditAdapter?.notifyItemChanged(data.size - 1)
                itemEditAdapter?.notifyItemChanged(0)
            }
        } else {
            binding.tvTitle.visibility = View.VISIBLE
            binding.layoutAddNewElement.visibility = View.VISIBLE
            itemEditAdapter?.setKeyboardShowed(false)
            if (data.isNotEmpty()) {
                itemEditAdapter?.notifyItemChanged(data.size - 1)
                itemEditAdapter?.notifyItemChanged(0)
            }
        }
        // After 200 ms: if the focused row's holder no longer exists, focus is cleared. If it
        // exists, the icons show while the keyboard is up, or the row and adapter focus are
        // cleared once it has closed.
        if (data.isNotEmpty()) {
            binding.recyclerView.postDelayed({
                val currentFocusPosition = itemEditAdapter?.getCurrentFocusPosition() ?: -1
                if (currentFocusPosition != -1) {
                    val itemView = binding.recyclerView.findViewHolderForAdapterPosition(currentFocusPosition)
                    if (itemView == null) {
                        clearFocus()
                    } else if (itemView.itemView != null) {
                        if (keyboardHeight > 0) {
                            showAddDeleteBtn()
                        } else {
                            itemView.itemView.findViewById<EditText>(R.id.et_input)?.clearFocus()
                            clearFocus()
                        }
                    }
                }
            }, 200)
        }
    }

    fun saveItemEditextSelection(position: Int) {
        // 保存 开头结尾的光标
        binding.recyclerView.findViewHolderForAdapterPosition(position)?.itemView?.findViewById<EditText>(R.id.et_input)?.let {
            it.setTag(R.id.toolsdk_edittext_selection, it.selectionStart)
        }
    }

    /**
     * With the keyboard up, the background's bottom margin equals the keyboard height so the list
     * sits above it, and phones also drop the top margin to 0. When it closes, the fixed margins
     * are restored: on tablets dp35, as in initPadUI; on phones dp49 top and dp11 bottom.
     */
    fun notifyEditBgUIChange() {
        val layoutParams = binding.vEditListBg.layoutParams as ViewGroup.MarginLayoutParams
        if (keyboardHeight > 0) {
            if (isPad()) {
                layoutParams.bottomMargin = keyboardHeight
            } else {
                layoutParams.topMargin = 0
                layoutParams.bottomMargin = keyboardHeight
            }
        } else {
            if (isPad()) {
                layoutParams.bottomMargin = dp35
            } else {
                layoutParams.topMargin = dp49
                layoutParams.bottomMargin = dp11
            }
        }
        binding.vEditListBg.requestLayout()
    }

    fun notifyNumberEditChange() {
        val layoutParams = binding.layoutNumbersEdit.layoutParams as ViewGroup.MarginLayoutParams
        // Lifts the count field above the keyboard with a gap of dp8 while focused or dp12
        // otherwise. For example, an 800 px keyboard at density 3 gives 836 px unfocused.
        layoutParams.bottomMargin = if (binding.etNumbers.hasFocus()) {
            dp8 + keyboardHeight
        } else {
            dp12 + keyboardHeight
        }
        binding.layoutNumbersEdit.requestLayout()
        // Once the keyboard closes the field loses focus, and its focus listener applies the typed
        // count.
        if (keyboardHeight <= 0) {
            binding.etNumbers.clearFocus()
        }
    }

    /**
     * The adapter gets the same `data` list this activity edits. The list is clipped to a rounded
     * outline with a 44 dp radius.
     */
    fun initRecyclerView() {
        binding.recyclerView.visibility = View.VISIBLE
        itemEditAdapter = ItemEditAdapter(this, data)
        binding.recyclerView.adapter = itemEditAdapter
        linearLayoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        binding.recyclerView.layoutManager = linearLayoutManager
        val cornerRadius: Float = ToolsSDKImageUtils.dp2px(this, 44f)
        binding.recyclerView.clipToOutline = true
        binding.recyclerView.outlineProvider = object : ViewOutlineProvider() {
            override fun getOutline(view: View, outline: Outline) {
                outline.setRoundRect(0, 0, view.width, view.height, cornerRadius)
            }
        }
        // With no item animator, notify calls redraw rows at once without animation.
        binding.recyclerView.itemAnimator = null
    }

    //按键事件时，焦点项不可见则滚动到该项，再调整加减按钮
    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        val firstVisiblePosition = linearLayoutManager?.findFirstVisibleItemPosition() ?: 0
        val lastVisiblePosition = linearLayoutManager?.findLastVisibleItemPosition() ?: 0
        val focusPosition = itemEditAdapter?.getCurrentFocusPosition() ?: -1
        if (focusPosition != -1) {
            if (focusPosition < firstVisiblePosition || focusPosition > lastVisiblePosition) {
                binding.recyclerView.smoothScrollToPosition(focusPosition)
                binding.recyclerView.postDelayed({
                    notifyAddDeleteBtn()
                }, 300)
            }
        }
        return super.dispatchKeyEvent(event)
    }
}
