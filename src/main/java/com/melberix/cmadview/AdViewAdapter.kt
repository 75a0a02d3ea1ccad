/*
 * Shows the config's mAds list in a RecyclerView: the item count and each row's view type come
 * from mAds, while view creation and binding are handed to the viewholder helpers along with the
 * shared config.
 */
package com.melberix.cmadview

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.melberix.cmadview.viewholder.AdBaseVH
import com.melberix.cmadview.viewholder.createVH
import com.melberix.cmadview.viewholder.getModuleType

class AdViewAdapter(val config: CmAdViewConfig?):RecyclerView.Adapter<AdBaseVH>(){
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AdBaseVH {
        return createVH(parent, viewType, config)
    }

    override fun onBindViewHolder(holder: AdBaseVH, position: Int) {
        holder.onBind(holder, position, config?.mAds,this)
    }

    override fun getItemCount(): Int {
        // A null config or a null list shows zero items.
        return config?.mAds?.size?:0
    }

    override fun getItemViewType(position: Int): Int {
        return getModuleType(config?.mAds?.get(position)?.templateType)
    }
}
