/*
 * Shows a bottom popup where a user rates a live or recorded lesson with one to five stars, picks
 * preset tags and, for portrait live lessons, types a short comment. onCreate starts a request for
 * any existing comment, and its callback stores the result and calls initView, which binds the
 * views and picks either a read-only view of the earlier comment or an editable form. Star clicks
 * go through setStarLight, which records the score, rebuilds the tag list through showLabel and
 * getLabels, and refreshes the submit button. Submitting posts a CommentBean and, on success,
 * swaps the content to a thank-you state. The feedback link opens a web page whose URL is cached
 * in SPUtil.
 */
package com.melberix.lunar.dialog.pop

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.Configuration
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout

import androidx.constraintlayout.widget.Group
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.melberix.lunar.R
import com.melberix.lunar.adapter.LiveCommentAdapter
import com.melberix.lunar.bean.CommentBean
import com.melberix.lunar.bean.CommentDetailBean
import com.melberix.lunar.bean.LabelBean
import com.melberix.lunar.bean.course.LiveDetail
import com.melberix.lunar.goWeb
import com.melberix.lunar.retro2.CommonService
import com.melberix.lunar.retro2.scheduler.ThreadScheduler
import com.melberix.lunar.sdk.stat.CmHelper
import com.melberix.lunar.util.toastError
import com.melberix.lunar.view.FontEditText
import com.melberix.lunar.view.FontTextView
import com.prinetia.xzz.http.RetrofitManager
import com.prinetia.xzz.utils.SPUtil
import com.lanreza.commonui.xpopup.core.BottomPopupView

/**
 * 直播、录播评论弹窗
 */
class LiveCommentDialogKt(context: Context, val packgeId: Long, val termId: Long,
                          val courseId: Long, val linkId: Long, private val isLive: Boolean, val liveDetail: LiveDetail? = null) : BottomPopupView(context) {

    /**
     * True when a saved comment with a nonzero id was loaded. initView sets it, and it makes the
     * stars, tags and text display-only.
     */
    var isShowCommented = false

    /**
     * 评分
     **/
    private var score: Int = 0

    /**
     * Body of the existing-comment response. It stays null if the request was unsuccessful or
     * returned no body.
     */
    var commentDetail: CommentDetailBean? = null
    private var close: ImageView? = null
    private var tvTitle: FontTextView? = null
    private var llStar: LinearLayout? = null
    private var star1: ImageView? = null
    private var star2: ImageView? = null
    private var star3: ImageView? = null
    private var star4: ImageView? = null
    private var star5: ImageView? = null
    private var tvEvaluate: FontTextView? = null
    private var rvComment: RecyclerView? = null
    private var editTextLayout: RelativeLayout? = null
    private var editText: FontEditText? = null
    private var wordCount: FontTextView? = null
    private var tvComments: FontTextView? = null
    private var goFeedback: LinearLayout? = null
    private var submit: FontTextView? = null
    private var groupSuccess: Group? = null
    private var ivSuccess: ImageView? = null
    private var tvSuccess: FontTextView? = null
    /**
     * initView fills this in star order, so index i holds the star for rating i+1. setStarLight
     * indexes into it.
     */
    private val stars: MutableList<ImageView> = ArrayList()

    companion object {}

    override fun getImplLayoutId(): Int {
        // Picks the layout by orientation and records it in isVertical, which later decides the
        // grid width and whether the comment box can appear.
        isVertical = resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT
        return if (isVertical) {
            R.layout.dialog_comments_live
        } else {
            R.layout.dialog_comments_horizontal_live
        }
    }

    //直播好评标签
    private val fiveStarlabel by lazy {
        arrayOf(
            "课程内容丰富", "班主任讲解生动有趣",
            "知识点详细", "起到了复习作用"
        )
    }

    /**
     * Tags offered for live lessons rated below five stars. showLabel chooses between these and
     * the five-star set.
     */
    private val fourStarlabel by lazy {
        arrayOf(
            "课程内容不够丰富", "班主任讲解不够清晰", "知识点没讲到", "时间长度不合理"
        )
    }

    //各星级对应的评价文案
    private val evaluate by lazy {
        // Indexed by score minus one, so a score of 3 shows the third entry.
        arrayOf(
            "这节课太让我失望了",
            "很差，很多需要改善的地方",
            "感觉一般，以下几点需要改善",
            "整体不错，仍有待改善的地方",
            "非常喜欢这节课"
        )
    }

    /**
     * Used when isLive is false. These sets are chosen by lesson type rather than by orientation.
     */
    private val fiveLandScapeLabel by lazy {
        arrayOf(
            "课程内容丰富有趣", "学到很多知识点", "课程难度适中"
        )
    }


    private val fourLandScapeLabel by lazy {
        arrayOf(
            "内容不够丰富好玩", "学不到什么知识", "课程太难"
        )
    }


    /**
     * Shared buffer that getLabels clears and refills on each call and that showLabel hands to the
     * adapter, so earlier selections are dropped whenever the star count changes.
     */
    private val labelList = ArrayList<LabelBean>()


    /**
     * Builds unselected tags from the given texts. For an earlier comment it then enables each tag
     * whose text equals one of the saved tags, so saved tags matching two of four texts leave
     * those two enabled. The branch is entered only when isShowCommented holds, which implies
     * commentDetail is non-null.
     */
    fun getLabels(array: Array<String>): ArrayList<LabelBean> {
        labelList.clear()
        array.forEach {
            labelList.add(LabelBean(it, false))
        }
        //有评论的情况下，把标签设为高亮
        if (isShowCommented) {
            val list = commentDetail!!.tags
            // With no saved tags the grid is hidden. This runs after showLabel made the grid
            // visible, so the hide wins.
            if (list.isNullOrEmpty()) {
                rvComment?.visibility = View.GONE
                return labelList
            } else {
                labelList.forEach { item ->
                    list.forEach {
                        if (item.label == it) {
                            item.enable = true
                        }
                    }
                }
            }
        }
        return labelList
    }

    private val mLayoutManager by lazy {
        // First read in initView, after getImplLayoutId has set isVertical: two columns in
        // portrait, three in landscape.
        if (isVertical) {
            GridLayoutManager(context, 2)
        } else {
            GridLayoutManager(context, 3)
        }
    }

    private val mAdapter by lazy {
        // The adapter calls back on each tag toggle so the submit button tracks the current
        // selection.
        LiveCommentAdapter { updateSubmitBtn() }
    }

    override fun onCreate() {
        super.onCreate()
        // Views are bound later, from this request's callback, once the existing comment is known.
        getCommentDetail()
        editText?.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            @SuppressLint("SetTextI18n")
            override fun afterTextChanged(s: Editable?) {
                wordCount?.run {
                    // Shows the current length against a limit of 15, for example "7/15".
                    text = "${editText?.text?.length}/15"
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }
        })
    }


    /**
     * Expects amount in 0..5, since stars holds five entries. For example, amount 3 colours stars
     * 0–2 black and 3–4 gray and shows the third evaluate entry.
     */
    private fun setStarLight(amount: Int) {
        score = amount
        showLabel(amount)
        for (i in 0 until amount) {
            stars[i].setImageResource(R.drawable.ic_star_black)
        }
        for (i in amount until 5) {
            stars[i].setImageResource(R.drawable.ic_star_gray)
        }
        // A score of 0 would index evaluate at -1, so the text is set only for positive scores.
        if (amount > 0) {
            tvEvaluate?.visibility = View.VISIBLE
            tvEvaluate?.text = evaluate[amount - 1]
        }

        // In the editable form, the first star click reveals the text and tag grid and re-checks
        // the submit button. The read-only form leaves this to showCommentedView.
        if (!isShowCommented) {
            tvEvaluate?.visibility = View.VISIBLE
            rvComment?.visibility = View.VISIBLE
            updateSubmitBtn()
        }
        // Text entry is offered only for live lessons in portrait. For a saved comment,
        // showCommentedView runs afterwards and may override this.
        if(isVertical && isLive) {
            //竖屏直播的情况，显示评论输入框
            editTextLayout?.visibility = View.VISIBLE
        }else {
            //其他情况，隐藏评论输入框
            editTextLayout?.visibility = View.GONE
        }
    }


    /**
     * Chooses the tag set by score and lesson type, refills labelList and pushes it to the
     * adapter.
     */
    fun showLabel(amount: Int) {
        rvComment?.visibility = View.VISIBLE
        // The positive label set is used only for five stars. Any lower count shows the
        // improvement set.
        if (amount == 5) {
            if (isLive) {
                getLabels(fiveStarlabel)
            } else {
                getLabels(fiveLandScapeLabel)
            }
        } else {
            if (isLive) {
                getLabels(fourStarlabel)
            } else {
                getLabels(fourLandScapeLabel)
            }
        }
        mAdapter.setData(labelList)

        //如果已经评论过，只能看到，不能点
        if (isShowCommented) {
            // In read-only mode the tags keep their saved highlight but cannot be toggled.
            mAdapter.setClickEnable(false)
        }
    }

    /**
     * 更新提交按钮的可用性
     */
    @SuppressLint("SetTextI18n")
    fun updateSubmitBtn() {
        submit?.visibility = View.VISIBLE
        // A five-star score may be submitted with no tags, but any lower score needs at least one
        // selected tag. For example, three stars with nothing picked leaves the button disabled.
        if (score != 5 && mAdapter.getTags().isNullOrEmpty()) {
            submit?.isClickable = false
            submit?.isEnabled = false
        } else {
            submit?.isClickable = true
            submit?.isEnabled = true
        }
    }

    /**
     * Switches to a read-only display of the saved comment. It hides the feedback entry and the
     * submit button and shows the saved text in tvComments instead of the input.
     */
    fun showCommentedView() {
        tvTitle?.text = "你的评价"
        commentDetail?.let {
            goFeedback?.visibility = View.GONE
            tvEvaluate?.visibility = View.VISIBLE

            // For a live lesson the input row stays as a container, but its editor and counter are
            // hidden, leaving only the saved text.
            if (it.comment.isNotEmpty()) {
                if (isLive) {
                    editTextLayout?.visibility = View.VISIBLE
                    editText?.visibility = View.GONE
                    wordCount?.visibility = View.GONE
                }
                tvComments?.visibility = View.VISIBLE
                tvComments?.text = it.comment
            } else {
                editTextLayout?.visibility = View.GONE
            }
            submit?.visibility = View.GONE
        }
    }

    var isVertical = true

    @SuppressLint("ResourceType")
    fun initView() {
        // Returns without binding anything if the popup's content view is not yet available.
        var mView: View = getPopupImplView() ?: return
        close = mView.findViewById<ImageView?>(R.id.close)
        star1 = mView.findViewById<ImageView?>(R.id.star1)
        star2 = mView.findViewById<ImageView?>(R.id.star2)
        star3 = mView.findViewById<ImageView?>(R.id.star3)
        star4 = mView.findViewById<ImageView?>(R.id.star4)
        star5 = mView.findViewById<ImageView?>(R.id.star5)
        tvTitle = mView.findViewById<FontTextView>(R.id.tvTitle)
        tvEvaluate = mView.findViewById<FontTextView>(R.id.tvEvaluate)
        rvComment = mView.findViewById<RecyclerView>(R.id.rvComment)
        editTextLayout = mView.findViewById<RelativeLayout>(R.id.editTextLayout)
        editText = mView.findViewById<FontEditText>(R.id.editText)
        wordCount = mView.findViewById<FontTextView>(R.id.wordCount)
        tvComments = mView.findViewById<FontTextView>(R.id.tvComments)
        goFeedback = mView.findViewById<LinearLayout>(R.id.goFeedback)
        submit = mView.findViewById<FontTextView>(R.id.submit)
        llStar = mView.findViewById<LinearLayout>(R.id.llStar)
        groupSuccess = mView.findViewById<Group>(R.id.groupSuccess)
        ivSuccess = mView.findViewById<ImageView>(R.id.iv_success)
        tvSuccess = mView.findViewById<FontTextView>(R.id.tvSuccess)
        close?.setOnClickListener { dismiss() }

        // A detail with id 0 counts as no comment, so the editable form is shown.
        isShowCommented = commentDetail != null && commentDetail?.id != 0L

        //星星评分
        stars.run {
            // These calls throw if the inflated layout lacks one of the five star views.
            add(star1!!)
            add(star2!!)
            add(star3!!)
            add(star4!!)
            add(star5!!)
        }

        if (isShowCommented) {
            // A saved comment with no score is displayed as one star. Order matters here:
            // setStarLight sets editTextLayout first, and showCommentedView then overrides it.
            setStarLight(commentDetail?.score ?: 1)
            showCommentedView()
        } else {
            //没有评论
            star1?.setOnClickListener { setStarLight(1) }
            star2?.setOnClickListener { setStarLight(2) }
            star3?.setOnClickListener { setStarLight(3) }
            star4?.setOnClickListener { setStarLight(4) }
            star5?.setOnClickListener { setStarLight(5) }
            tvEvaluate?.visibility = View.GONE
            submit?.visibility = View.GONE
            editTextLayout?.visibility = View.GONE
            rvComment?.visibility = View.GONE
        }

        rvComment?.run {
            layoutManager = mLayoutManager
            adapter = mAdapter
        }

        submit?.setOnClickListener {
            // The event is sent before the request, so it is reported even when submission fails.
            reportSubmitEvent()

            submit(score, mAdapter.getTags(), editText?.text.toString())
        }

        goFeedback?.setOnClickListener {
            // Uses the cached URL when one is stored. An empty value triggers a fetch that opens
            // the page and closes the popup when it returns.
            feedbackUrl = SPUtil.getInstance(SPUtil.NAME_COURSE).getString("feedback_url", "")

            if ("" == feedbackUrl) {
                getFeedbackUrl()
            } else {
                goWeb(context, feedbackUrl, false, false)
                dismiss()
            }

            // Runs right after the branch, so on the fetch path the event is sent before the page
            // opens.
            reportFeedbackEvent()
        }

    }


    @SuppressLint("CheckResult")
    fun getCommentDetail() {
        // The success callback runs initView for both successful and unsuccessful responses. Only
        // an error reaching the error callback shows a toast and skips initView.
        RetrofitManager.get().create(CommonService::class.java).obtainComments(termId, courseId, linkId)
            .compose(ThreadScheduler.compose())
            .subscribe({ response ->
                if (response.isSuccessful) {
                    commentDetail = response.body()
                }
                initView()
            }, { "网络异常".toastError() })
    }

    var feedbackUrl: String = ""

    @SuppressLint("CheckResult")
    fun getFeedbackUrl() {
        RetrofitManager.get().create(CommonService::class.java).obtainFeedbackUrl()
            .compose(ThreadScheduler.compose())
            .subscribe({ response ->
                if (response.isSuccessful) {
                    val result = response.body()
                    // A missing URL is stored as empty, so the next feedback tap fetches again.
                    feedbackUrl = result?.url ?: ""
                    SPUtil.getInstance(SPUtil.NAME_COURSE).put("feedback_url", feedbackUrl)
                    goWeb(context, feedbackUrl, false, false)
                    dismiss()
                }
            }, {
                it.message.toastError()
            })
    }


    /**
     * 提交评论
     */
    @SuppressLint("CheckResult")
    fun submit(score: Int, tags: List<String>, content: String) {
        // Lesson type sent to the server: 2 for live, 1 for recorded.
        val type = if (isLive) 2 else 1
        // The Long ids are narrowed with toInt. liveId comes from liveDetail and falls back to 0
        // when liveDetail is null.
        val comments = CommentBean(
            termId = termId.toInt(), courseId = courseId.toInt(), linkId = linkId, liveId = liveDetail?.id?.toInt()?: 0,
            type = type, score = score, tags = tags,
            comment = content
        )
        RetrofitManager.get().create(CommonService::class.java).submitComments(comments)
            .compose(ThreadScheduler.compose())
            .subscribe({ response ->
                if (response.isSuccessful) {
                    // On success the form is replaced by the success group. An unsuccessful
                    // response leaves the form unchanged.
                    tvTitle?.text = "感谢评价"
                    llStar?.visibility = View.GONE
                    goFeedback?.visibility = View.GONE
                    tvEvaluate?.visibility = View.GONE
                    rvComment?.visibility = View.GONE
                    submit?.visibility = View.GONE
                    editTextLayout?.visibility = View.GONE
                    groupSuccess?.visibility = View.VISIBLE
                }
            },
                {
                    "提交失败，请检查网络".toastError()
                })
    }


    /**
     * 打点
     */
    fun reportSubmitEvent() {
        // Time is sent in whole seconds, so 12345 ms becomes "12".
        val args: HashMap<String, String> = hashMapOf(
            "overall_evaluation" to score.toString(),
            "time" to (System.currentTimeMillis() / 1000).toString()
        )
        CmHelper.sendLiveEvent(context, "evaluate_submit", args)
    }

    /**
     * 打点
     */
    fun reportFeedbackEvent() {
        val args: HashMap<String, String> = hashMapOf()
        // No extra attributes are sent, so only the event name identifies the tap.
        CmHelper.sendLiveEvent(context, "feedback_click", args)
    }


}
