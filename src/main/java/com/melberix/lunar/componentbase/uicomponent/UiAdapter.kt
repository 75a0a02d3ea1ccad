/*
 * A RecyclerView adapter that renders CommonUiComponent items, each drawn by a component from a
 * factory chosen by the item's commonType string. getItemViewType hashes commonType into a view
 * type and records the pair in typeMap. onCreateViewHolder reads that pair back to pick the
 * factory, so the type must be computed before the holder is created. The component gets the
 * adapter's lifecycle owner, cookie and root view, while a separate VM component from the same
 * factory gets the ViewModel. Data enters only through setNewData.
 */
package com.melberix.lunar.componentbase.uicomponent

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModel
import androidx.recyclerview.widget.RecyclerView
import com.melberix.lunar.componentbase.base.CmCookieComponent
import com.melberix.lunar.componentbase.tools.click
import com.melberix.lunar.componentbase.vmcomponent.VMComponent

/**
 *  description ：列表Adapter
 *  @param cookie 上下文参数，预留参数，可以不传
 */
class UiAdapter(
    val lifecycleOwner: LifecycleOwner,
    override var cookie: Any? = null,
    override var vm: ViewModel? = null
) : RecyclerView.Adapter<UiAdapter.UiViewHolder>(), CmCookieComponent, VMComponent {


    /**
     * description ：ViewHolder
     */
    class UiViewHolder(
        val component: UiComponent,
        val mItemView: View,
        val vmComponent: VMComponent
    ) :
        RecyclerView.ViewHolder(mItemView)


    // 列表数据
    private val dataList: MutableList<CommonUiComponent> = mutableListOf()
    /**
     * Created lazily from the first parent's context and reused for every later holder.
     */
    private var layoutInflater: LayoutInflater? = null
    // 界面类型增加的方式改成可以指定方式
    private val viewTypeMapper: (String) -> Int = getHashCodeMapper()
    // 用于存放viewType与component的关系，用于类型判定
    val typeMap: MutableMap<Int, String> by lazy { mutableMapOf() }


    /**
     * The commonType lookup falls back to the UNKNOWN key when typeMap has no entry for viewType.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): UiViewHolder {
        // 获取逻辑UI类型
        val commonType = typeMap[viewType] ?: "UNKNOWN"
        // 通过UI工厂创建Component
        val factory = UiPageFactory.getFactory(commonType)
        val component = factory.createComponent()
        component.lifecycleOwner = lifecycleOwner
        // 扩散当前Adapter得Cookie
        component.cookie = cookie
        val inflater = layoutInflater ?: LayoutInflater.from(parent.context).also {
            layoutInflater = it
        }
        // 按照规则创建界面
        val rootView = component.onCreateLayout(inflater, parent)
                ?: error("Component layout may not be null")
        // 保存组件根布局
        component.rootView = rootView
        // 交由组件对根布局做自定义处理
        component.selfDefineAction(rootView)
        // 创建当前Component中的VMComponent
        val vmComponent: VMComponent = factory.createVMComponent()
        //初始化VMComponent，将外部 ViewModel 传递给 Component
        vmComponent.vm = vm
        // 创建ViewHolder
        val viewHolder = UiViewHolder(
            component,
            rootView,
            vmComponent
        )
        // Clicks pass through the shared debounce in click. bindClick reads the holder's position
        // at click time, so a recycled holder reports its current item.
        viewHolder.mItemView.click {
            component.bindClick(this, viewHolder, commonType)
        }
        return viewHolder
    }

    override fun onBindViewHolder(holder: UiViewHolder, position: Int) {
        val data = dataList[position]
        // 将数据存入itemView的tag
        holder.mItemView.tag = data
        // 绑定数据
        holder.component.bindData(data, position)
    }


    override fun getItemCount(): Int {
        return dataList.size
    }

    override fun getItemViewType(position: Int): Int {
        // 获取逻辑UI类型
        val commonType = dataList[position].commonType
        // 计算ViewType值
        val viewType = viewTypeMapper(commonType)
        // 将计算的值与参数匹配，为Component提供创建依据
        typeMap[viewType] = commonType
        // 返回计算的ViewType作为系统Adapter的UI创建条件
        return viewType
    }

    /**
     * 对外只提供绑定数据方法即可
     */
    fun setNewData(list: List<CommonUiComponent>) {
        // Replacing the list in place and calling notifyDataSetChanged rebinds every visible item
        // without item animations.
        dataList.clear()
        dataList.addAll(list)
        // 通知刷新界面
        notifyDataSetChanged()
    }


    /**
     * 数据长度
     */
    fun getDataSize(): Int {
        return dataList.size
    }

    /**
     * 获取Item数据
     * @param position Int
     */
    fun getItemData(position: Int): CommonUiComponent? {
        // Out-of-range positions such as -1 return null rather than throwing.
        return if (position in dataList.indices) {
            dataList[position]
        } else null
    }

}
