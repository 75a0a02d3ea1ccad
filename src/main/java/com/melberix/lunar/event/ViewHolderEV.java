/*
 * Event pairing a class name string with a view holder, both stored exactly as the constructor
 * receives them.
 */
package com.melberix.lunar.event;

import com.prinetia.xzz.adapter.rv.holder.RVBaseViewHolder;

/**
 *@Description: 获取对应界面的viewholder
 */
public class ViewHolderEV {
    public String clsName;
    public RVBaseViewHolder mHolder;
    public ViewHolderEV(String name,RVBaseViewHolder holder){
        clsName = name;
        mHolder = holder;
    }
}
