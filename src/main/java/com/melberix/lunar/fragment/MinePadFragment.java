/*
 * Supplies the pad layout and changes how ad configs enter the shared list: instead of one row per
 * config, all configs are packed into a single PadWrapAutoConfigBean at index 0, above the menu
 * items. Old wrappers are removed first, so one at most remains after each call; null or empty
 * input only removes it.
 */
package com.melberix.lunar.fragment;

import com.melberix.lunar.R;
import com.melberix.lunar.bean.mine.AutoConfigBean;
import com.melberix.lunar.bean.mine.PadWrapAutoConfigBean;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class MinePadFragment extends MineBaseFragment {

    @Override
    public int getLayoutId() {
        return R.layout.fragment_mine_pad;
    }

    @Override
    public void notifyConfigData(List<AutoConfigBean> autoConfigBean) {
        Iterator<Object> iterator = list.iterator();
        while (iterator.hasNext()) {
            Object next = iterator.next();
            if (next instanceof PadWrapAutoConfigBean) {
                iterator.remove();
            }
        }
        if (autoConfigBean != null && !autoConfigBean.isEmpty()) {
            PadWrapAutoConfigBean wrapAutoConfigBean = new PadWrapAutoConfigBean(new ArrayList<>());
            for (int i = 0; i < autoConfigBean.size(); i++) {
                wrapAutoConfigBean.getAutoConfigs().add(autoConfigBean.get(i));
            }
            list.add(0, wrapAutoConfigBean);
        }
        functionAdapter.notifyDataSetChanged();
    }
}
