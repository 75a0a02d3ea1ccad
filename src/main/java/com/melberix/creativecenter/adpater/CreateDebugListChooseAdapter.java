/*
 * Lets the user pick a variable. transformData flattens the VariableVO list into rows: first all
 * global variables, then one group for each entity name, each group headed by a title row.
 * viewModelList is null until transformData runs, so it must be called before the adapter is
 * counted or bound. Each row shows either a title or a variable name, and its state is disabled,
 * selected or normal, based on idOterSelect and idSelect. Clicks on rows that are not disabled
 * send the row id together with listIndex to the adapter's own OnItemClickListener.
 */
package com.melberix.creativecenter.adpater;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melberix.creativecenter.R;
import com.melberix.creativestore.bean.VariableVO;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CreateDebugListChooseAdapter extends RecyclerView.Adapter<CreateDebugListChooseAdapter.BaseViewHolder> {
    public Context context;
    public List<VariableVO> datas;
    /**
     * Flat row list built by transformData; it is replaced each time transformData is called.
     */
    public List<ViewModel> viewModelList;
    public OnItemClickListener onItemClickListener;
    /**
     * Passed back with every click so the caller can tell which list the choice came from.
     */
    public int listIndex = 0;
    /**
     * Id of the row that is shown disabled and ignored on click.
     */
    public String idOterSelect;
    public String idSelect;

    public void transformData() {
        // Groups are kept in a HashMap, so the order of entity groups in the final list is not
        // defined; only the globals-first rule is fixed.
        Map<String, List<ViewModel>> map = new HashMap<>();

        List<ViewModel> listGlobal = new ArrayList<>();

        for (VariableVO variableVO : datas) {
            if (variableVO.isIs_global()) {
                listGlobal.add(new ViewModel(false, variableVO.getName(), variableVO.getId()));
            } else {
                List<ViewModel> list = map.get(variableVO.getEntity_name());

                if (list == null) {
                    list = new ArrayList<>();
                    map.put(variableVO.getEntity_name(), list);

                    // The title row is added when an entity name is first seen and always gets id
                    // "-1". For example, A (global), B (entity e) and C (entity e) become [A,
                    // title e, B, C].
                    list.add(new ViewModel(true, variableVO.getEntity_name(), "-1"));
                }
                list.add(new ViewModel(false, variableVO.getName(), variableVO.getId()));
            }
        }

        viewModelList = new ArrayList<>();
        viewModelList.addAll(listGlobal);

        for (Map.Entry<String, List<ViewModel>> stringListEntry : map.entrySet()) {
            if (stringListEntry.getValue() != null){
                viewModelList.addAll(stringListEntry.getValue());
            }
        }
    }


    public CreateDebugListChooseAdapter(Context context, List<VariableVO> datas, OnItemClickListener onItemClickListener) {
        this.context = context;
        this.datas = datas;
        this.onItemClickListener = onItemClickListener;
    }

    public void setListIndex(int listIndex) {
        this.listIndex = listIndex;
    }

    public void setIdOterSelect(String idOterSelect) {
        this.idOterSelect = idOterSelect;
    }

    public void setIdSelect(String idSelect) {
        this.idSelect = idSelect;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        BaseViewHolder baseViewHolder;
        View view = LayoutInflater.from(context).inflate(R.layout.creative_item_debug_list_choose, parent, false);
        baseViewHolder = new BaseViewHolder(view);
        return baseViewHolder;
    }

    @Override
    public void onBindViewHolder(final BaseViewHolder holder, final int position) {
        final ViewModel viewModel = viewModelList.get(position);

        // idOterSelect is checked first, so a row matching both ids is shown disabled, not
        // selected.
        if (viewModel.id.equals(idOterSelect)) { // 不可选
            holder.tvName.setEnabled(false);
            holder.tvName.setSelected(false);
        } else if (viewModel.id.equals(idSelect)) { // 选中
            holder.tvName.setEnabled(true);
            holder.tvName.setSelected(true);
        } else { // 可选 未选中
            holder.tvName.setEnabled(true);
            holder.tvName.setSelected(false);
        }


        // Title rows show only tvRoleName; the enabled and selected state set above applies to the
        // hidden tvName.
        if (viewModel.isTitle) {
            holder.tvName.setVisibility(View.GONE);
            holder.tvRoleName.setVisibility(View.VISIBLE);

            holder.tvRoleName.setText(viewModel.name);
        } else {
            holder.tvRoleName.setVisibility(View.GONE);
            holder.tvName.setVisibility(View.VISIBLE);

            holder.tvName.setText(viewModel.name);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Title rows are not excluded, so clicking one forwards id "-1".
                if (onItemClickListener != null && !viewModel.id.equals(idOterSelect)) {
                    onItemClickListener.onItemClick(viewModel.id, listIndex);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    public int getItemCount() {
        return viewModelList.size();
    }

    public static class BaseViewHolder extends RecyclerView.ViewHolder {
        public TextView tvRoleName;
        public TextView tvName;

        public BaseViewHolder(View itemView) {
            super(itemView);
            tvName = (TextView) itemView.findViewById(R.id.tv_name);
            tvRoleName = (TextView) itemView.findViewById(R.id.tv_role_name);
        }
    }

    /**
     * Callback with the chosen id and the listIndex of this adapter.
     */
    public interface OnItemClickListener {
        void onItemClick(String id, int listIndex);
    }

    /**
     * One display row: either an entity title (id "-1") or a variable with its name and id.
     */
    public class ViewModel {
        public ViewModel(boolean isTitle, String name, String id) {
            this.isTitle = isTitle;
            this.name = name;
            this.id = id;
        }

        public boolean isTitle;
        public String id;
        public String name;
    }
}
