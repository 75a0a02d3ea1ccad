/*
 * Turns a list of VariableVO into flat display rows for a debug panel. Only variables of type
 * "any" are kept. Global variables come first, in input order, followed by non-global variables
 * grouped by entity name. The first row of each group is a title row that also shows the role
 * name. Values are turned into text by getVariableValue. Rows are read from viewModels, not from
 * datas, so notifyViewModelList must run before the adapter is notified.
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
import com.melberix.creativestore.utils.CreativeGsonUtil;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Create：创作中心 变量列表
 *
 */

public class CreateDebugVariableAdapter extends RecyclerView.Adapter<CreateDebugVariableAdapter.BaseViewHolder>{

    public List<VariableVO> datas;
    /**
     * The rows actually shown. This list is only cleared and refilled, never replaced, so it stays
     * the same instance.
     */
    public List<ViewModel> viewModels = new ArrayList<>();
    public Context context;

    public CreateDebugVariableAdapter(Context context,List<VariableVO> datas){
        this.context = context;
        this.datas = datas;
    }

    //刷新数据集合
    public void notifyViewModelList(){
        List<VariableVO> firstStageVariableList = new ArrayList<>();//全局变量
        List<VariableVO> secondStageVariableList = new ArrayList<>();//角色变量
        List<ViewModel> resultRoleList = new ArrayList<>();
        for(VariableVO vo:datas){
            // Variables of any other type are left out of the list entirely.
            if("any".equals(vo.getType())) {//类型为any的变量
                if(vo.isIs_global()){
                    firstStageVariableList.add(vo);//是全局变量加入第一阶段列表
                }else {
                    secondStageVariableList.add(vo);//不是全局变量加入第二阶段列表
                }
            }
        }
        for(VariableVO vo :firstStageVariableList){//把第一阶段数据加入大列表
            ViewModel viewModel = new ViewModel();
            viewModel.variableName = vo.getName();
            viewModel.value = getVariableValue(vo);
            resultRoleList.add(viewModel);
        }
        // A HashMap, so the order of role groups in the result is not fixed, while rows inside a
        // group keep their input order. A null entity name is a valid key and forms its own group.
        Map<String,List<ViewModel>> MapRole = new HashMap<>();//第二阶段 角色列表
        for(VariableVO vo :secondStageVariableList){//角色列表为变量分类
            ViewModel viewModel = new ViewModel();
            viewModel.variableName = vo.getName();
            viewModel.value = getVariableValue(vo);
            String roleName = vo.getEntity_name();
            viewModel.roleName = roleName;
            List<ViewModel> itemList = MapRole.get(roleName);
            if(itemList == null){
                itemList = new ArrayList<>();
                MapRole.put(roleName,itemList);
            }
            itemList.add(viewModel);
        }
        for(String roleName:MapRole.keySet()){//第二阶段依次加入大列表
            List<ViewModel> itemList = MapRole.get(roleName);
            if(itemList != null){
                for(int i =0;i<itemList.size();i++) {
                    ViewModel viewModel1 = itemList.get(i);
                    // Example: if role A has variables v1 and v2, then v1 becomes A's title row
                    // and v2 follows it as a plain row. Global rows never get a title.
                    if (i == 0) {//每个分类中的第一个数据设置为标题
                        viewModel1.hasTitle = true;
                    }
                    resultRoleList.add(viewModel1);
                }
            }
        }
        // This only updates the backing list, because this method never calls a notify method
        // itself.
        viewModels.clear();
        viewModels.addAll(resultRoleList);//更新大列表给适配器
    }

    //获取变量值
    public final String getVariableValue(VariableVO vo){
        String result = "";
        // A list value is serialized to JSON and parsed back as List<String>. A single element is
        // shown bare: ["3"] gives "3", ["a","b"] gives "[a, b]" and an empty list gives "[]".
        if(vo.getValueForDebug() instanceof List){//列表变量 显示列表值
            List<String> values = (List<String>) CreativeGsonUtil.getInstance().parseJson(CreativeGsonUtil.getInstance().toJsonStr(vo.getValueForDebug()),
                    new TypeToken<List<String>>(){}.getType());
            if(values.size() == 1) result = values.get(0);//列表中只有一个元素时 显示一个
            else result = values.toString();//列表中有多个元素时 符合代表方括号显示
        }else if(vo.getValueForDebug() != null){
            result = vo.getValueForDebug().toString();
        }else {
            // A null value is shown as "0".
            result = "0";
        }
        return result;
    }

    //viewType分两种 0:带标题 1：不带标题
    @Override
    public int getItemViewType(int position) {
        // Both view types inflate the same layout. The only difference is applied in
        // onBindViewHolder, which shows or hides tvRoleName.
        ViewModel viewModel = viewModels.get(position);
        if(viewModel.hasTitle){//0:带标题
            return 0;
        }else {//1：不带标题
            return 1;
        }
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.creative_item_debug_variable,
                parent, false);
        BaseViewHolder holderModel = new BaseViewHolder(view);
        return holderModel;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        ViewModel viewModel = viewModels.get(position);
        // The visibility is set in both branches because recycled holders may still carry the
        // previous row's state.
        if(viewModel.hasTitle){//带标题的视图处理
            holder.tvRoleName.setVisibility(View.VISIBLE);
            holder.tvRoleName.setText(viewModel.roleName);//角色名称
        }else {
            holder.tvRoleName.setVisibility(View.GONE);
        }
        // A full-width colon is added after the name.
        holder.tvName.setText(viewModel.variableName+"：");//变量名称
        holder.tvValue.setText(viewModel.value);//变量值
    }

    @Override
    public int getItemCount() { return viewModels.size(); }

    public static class BaseViewHolder extends RecyclerView.ViewHolder{

        public TextView tvName;
        public TextView tvValue;
        public TextView tvRoleName;

        public BaseViewHolder(View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tv_name);
            tvValue = itemView.findViewById(R.id.tv_value);
            tvRoleName = itemView.findViewById(R.id.tv_role_name);
        }
    }

    public static class ViewModel {
        public boolean hasTitle;//是否带标题
        public String value;//变量值
        public String variableName;//变量名称
        public String roleName;//标题名称

        /**
         * The constructor is private, so rows can only be created inside this adapter.
         */
        private ViewModel() {}
    }

}
