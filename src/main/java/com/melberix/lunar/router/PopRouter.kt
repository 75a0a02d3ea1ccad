/*
 * Maps a menu label to a demo popup. doAction compares the given text against the entries of
 * titles by index, so the label array and the when branches must stay in the same order. Each
 * branch calls one of the imported pop helpers with fixed literal title, content and button text.
 */
package com.melberix.lunar.router

import android.content.Context
import com.melberix.lunar.pop.showContentAndOneBtnPop
import com.melberix.lunar.pop.showContentAndTwoBtnPop
import com.melberix.lunar.pop.showTitleAndOneBtnPop
import com.melberix.lunar.pop.showTitleAndTwoBtnPop
import com.melberix.lunar.pop.showTitleContentAndOneBtnPop
import com.melberix.lunar.pop.showTitleContentAndTwoBtnPop

object PopRouter {


    /**
     * Matching uses string equality against titles, and the first read of titles triggers its lazy
     * initialisation. Text that matches no label falls through the when without showing anything.
     */
    fun doAction(text: String, context: Context) {
        when (text) {
            titles[0] -> {
                showTitleContentAndTwoBtnPop(context, "我是标题", "我是内容", "取消", "确认")
            }
            titles[1] -> {
                showTitleAndTwoBtnPop(context, "我是标题", "取消", "确认");
            }

            titles[2] -> showContentAndTwoBtnPop(context, "我是内容", "取消", "确认")
            titles[3] -> showTitleContentAndOneBtnPop(context, "我是标题", "我是内容", "确认")
            titles[4] -> showTitleAndOneBtnPop(context, "我是标题", "确认")
            titles[5] -> showContentAndOneBtnPop(context, "我是内容", "确认")
            // This uses the same two-button helper as branch 0, but with a title and content far
            // longer than in the other branches.
            titles[6] -> {
                showTitleContentAndTwoBtnPop(
                    context,
                    "我是标题我是标题我是标题我是标题我是标题我是标题我是标题",
                    "我是内容我是内容我是内容我是内容我是内容我是内容我是内容我是内容我是内容我是内容我是内容我是内容" +
                            "我是内容我是内容我是内容我是内容我是内容我是内容我是内容我是内容我是内容我是内容我是内容我是内容" +
                            "我是内容我是内容我是内容我是内容我是内容我是内容我是内容我是内容我是内容我是内容我是内容我是内容" +
                            "我是内容我是内容我是内容我是内容我是内容我是内容我是内容我是内容我是内容我是内容我是内容我是内容" +
                            "我是内容我是内容我是内容我是内容我是内容我是内容我是内容我是内容我是内容我是内容我是内容我是内容" +
                            "我是内容我是内容我是内容我是内容我是内容我是内容我是内容我是内容我是内容我是内容我是内容我是内容" +
                            "我是内容我是内容我是内容我是内容我是内容我是内容我是内容我是内容我是内容我是内容我是内容我是内容",
                    "取消",
                    "确认"
                )
            }
            titles[7] -> {
            }
        }

    }


    /**
     * The array is built once, on first access. The trailing index comments must match the
     * titles[n] branches in doAction and RFRouter-style callers.
     */
    val titles: Array<String> by lazy {
        arrayOf(
            "标题+内容+两个按钮",//0
            "标题+两个按钮",//1
            "内容+两个按钮",//2
            "标题+内容+一个按钮",//3
            "标题+一个按钮",//4
            "内容+一个按钮",//5
            "超长文字",//6
            "分享文本"//7
        )
    }

}
