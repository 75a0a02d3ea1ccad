/*
 * Shows a create-center block of up to five image tiles: their images come from the bound list,
 * and tapping a tile opens a fixed route. getLayoutId picks the tablet or phone layout from isPad.
 * onBindData sets the title and loads each tile image with a corner radius that matches the device
 * type, and selfDefineAction gives each tile its click handler. Images are matched to tiles by
 * list position: index 0 is ecStart, 1 is ecMine, 2 is ecStartPy, 3 is ecStartKids and 4 is
 * ecStartKn. Reordering the list therefore changes which picture sits over which route.
 */
package com.melberix.lunar.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.isVisible
import com.melberix.lunar.MainApplication
import com.melberix.lunar.R
import com.melberix.lunar.bean.ExtendCreateCenterWithPythonComponent
import com.melberix.lunar.componentbase.tools.addClickScale
import com.melberix.lunar.componentbase.tools.click
import com.melberix.lunar.componentbase.uicomponent.BaseUiComponent
import com.melberix.lunar.router
import com.melberix.lunar.util.PadUtil
import com.melberix.lunar.util.load
import kotlinx.android.synthetic.main.view_extend_create_center_with_py.view.*

class ExtendCreateCenterWithPyUiComponent: BaseUiComponent<ExtendCreateCenterWithPythonComponent>() {

    // Read once when the component is created; both the layout choice and the image radius depend
    // on it, so they always agree for one instance.
    val isPad = PadUtil.isPad(MainApplication.context)

    override fun getLayoutId(): Int = if (isPad) {
        R.layout.view_extend_create_center_with_py_0
    } else {
        R.layout.view_extend_create_center_with_py
    }

    private val totalWidth by lazy { MainApplication.context.resources.displayMetrics.widthPixels.toFloat() }


    override fun onCreateLayout(inflater: LayoutInflater, group: ViewGroup?): View? {
        return super.onCreateLayout(inflater, group)

    }

    private var itemWidth = 0

    override fun onBindData(data: ExtendCreateCenterWithPythonComponent, position: Int) {
        // Stores the bound data on the root view under componentDataId, so it can be read back
        // from the view later.
        rootView?.setTag(R.id.componentDataId, data)

        rootView?.let {
            itemWidth = (it.measuredWidth - containerView.ecStart.resources.getDimensionPixelSize(
                cn.melberix.mediaplayer.R.dimen.pad_dp_16)*5)/6
        }

        // A null list stops binding here, before the title, the more entry or any image is
        // touched.
        val dataList = data.createCenterList ?: return


        // An empty or null title hides the title view; a present title only sets the text and
        // leaves visibility unchanged.
        if (!data.title.isNullOrEmpty()) {
            containerView.ecTitle.text = data.title
        } else {
            containerView.ecTitle.isVisible = false
        }

        // The more entry is always hidden on bind, so its route in selfDefineAction only fires if
        // something else makes it visible.
        containerView.ecMore.isVisible = false

        // Tablets use the pad_dp_16 size in whole pixels; phones use dp_16, whose float pixel
        // value is truncated by toInt, e.g. 40.5 becomes 40.
        var radius = 0
        if (isPad) {
            radius =
                containerView.ecStart.context.resources.getDimensionPixelSize(cn.melberix.mediaplayer.R.dimen.pad_dp_16)
        } else {
            radius = containerView.ecStart.context.resources.getDimension(com.melberix.live.R.dimen.dp_16).toInt()
        }

        // Indexes past 4 match no branch and are ignored; a list shorter than five leaves the
        // remaining tiles with no loaded image.
        dataList.forEachIndexed { index, createCenterItem ->

            when (index) {
                0 -> {
                    containerView.ecStart.load(
                        createCenterItem.imgUrl,
                        0,
                        cn.melberix.mediaplayer.R.drawable.bg_default,
                        false,
                        true,
                        radius,
                        false,
                        false
                    )
                }
                1 -> {
                    containerView.ecMine.load(
                        createCenterItem.imgUrl,
                        0,
                        cn.melberix.mediaplayer.R.drawable.bg_default,
                        false,
                        true,
                        radius,
                        false,
                        false
                    )


                }
                2 -> {
                    containerView.ecStartPy.load(
                        createCenterItem.imgUrl,
                        0,
                        cn.melberix.mediaplayer.R.drawable.bg_default,
                        false,
                        true,
                        radius,
                        false,
                        false
                    )

                }
                3 -> {
                    containerView.ecStartKids.load(
                        createCenterItem.imgUrl,
                        0,
                        cn.melberix.mediaplayer.R.drawable.bg_default,
                        false,
                        true,
                        radius,
                        false,
                        false
                    )

                }
                4 -> {
                    containerView.ecStartKn.load(
                        createCenterItem.imgUrl,
                        0,
                        cn.melberix.mediaplayer.R.drawable.bg_default,
                        false,
                        true,
                        radius,
                        false,
                        false
                    )

                }
            }
        }
    }


    // Routes are tied to view ids, not list positions, so each tile opens the same page whatever
    // data was bound; every tile except the more text also gets a press scale effect.
    override fun selfDefineAction(rootView: View) {
        val ecStartView = rootView.findViewById<ImageView>(R.id.ecStart)
        ecStartView.addClickScale().click {
            rootView.context.router("/building?fromCreateMethod=pc")
        }

        rootView.findViewById<ImageView>(R.id.ecStartKids).addClickScale().click {
            rootView.context.router("/building?fromCreateMethod=kids")
        }

        rootView.findViewById<ImageView>(R.id.ecStartKn).addClickScale().click {
            rootView.context.router("/building?fromCreateMethod=kn")
        }

        rootView.findViewById<ImageView>(R.id.ecStartPy).addClickScale().click {
            rootView.context.router("/building?fromCreateMethod=py")
        }

        rootView.findViewById<ImageView>(R.id.ecMine).addClickScale().click {
            rootView.context.router("/home/myCreation")
        }

        // the "more" entry has no click scale
        rootView.findViewById<TextView>(R.id.ecMore).click {
            rootView.context.router("/home/templateCenter")
        }
    }


}
