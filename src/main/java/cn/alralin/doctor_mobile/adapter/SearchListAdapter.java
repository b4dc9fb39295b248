/*
 * Shows each search result as a row of name and area, recycling rows through a ViewHolder kept as
 * the view's tag. Fixed placeholder text stands in for missing values.
 */
package cn.alralin.doctor_mobile.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.alralin.doctor_mobile.R;
import cn.alralin.doctor_mobile.model.bean.SearchFriendListBean;
import cn.alralin.doctor_mobile.util.T2Utils;

import java.util.List;

/**
 * Search results: each elder's name and residential area.
 */
public class SearchListAdapter extends MyBaseAdapter<SearchFriendListBean.DataBean> {

    public SearchListAdapter(Context context, List<SearchFriendListBean.DataBean> datas) {
        super(context, datas);
    }

    @Override
    protected View initAdapterView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.search_list_item, null);
            holder = new ViewHolder();
            holder.name = (TextView) convertView.findViewById(R.id.tv_search_list_item_name);
            holder.residential = (TextView) convertView.findViewById(R.id.tv_search_list_item_residential);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        SearchFriendListBean.DataBean bean = mDatas.get(position);
        // T2Utils.isNotEmpty decides the fallback: 暂无姓名 replaces an empty name and 暂无地址 an empty
        // residential. Both views are always set, so a reused row never keeps the previous elder's
        // text.
        holder.name.setText(T2Utils.isNotEmpty(bean.name) ? bean.name : "暂无姓名");
        holder.residential.setText(T2Utils.isNotEmpty(bean.residential) ? bean.residential : "暂无地址");
        return convertView;
    }

    class ViewHolder {
        TextView name;
        TextView residential;
    }
}
