/*
 * Shows one ranking row per list entry, recycling rows through a ViewHolder kept as the view's
 * tag. The place comes from the row position rather than from the data.
 */
package cn.alralin.doctor_mobile.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.alralin.doctor_mobile.R;
import cn.alralin.doctor_mobile.model.bean.ReportPageFourBean;

import java.util.List;

/**
 * The monthly report's ranking: place, name (_id) and number of follow-ups of each elder.
 */
public class MyTopAdapter extends MyBaseAdapter<ReportPageFourBean.DataBean.DataListBean> {

    public MyTopAdapter(Context context, List<ReportPageFourBean.DataBean.DataListBean> datas) {
        super(context, datas);
    }

    @Override
    protected View initAdapterView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.my_top_item, null);
            holder = new ViewHolder();
            holder.rank = (TextView) convertView.findViewById(R.id.tv_my_top_item_rank);
            holder.name = (TextView) convertView.findViewById(R.id.tv_my_top_item_name);
            holder.count = (TextView) convertView.findViewById(R.id.tv_my_top_item_count);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ReportPageFourBean.DataBean.DataListBean bean = mDatas.get(position);
        // Places start at 1: position 0 shows 1 and position 4 shows 5, so the list order is taken
        // as the ranking order.
        holder.rank.setText(String.valueOf(position + 1));
        holder.name.setText(bean._id);
        // The count is formatted through %s with 次 appended; for example, a count of 3 is shown as
        // 3次.
        holder.count.setText(String.format("%s次", bean.count));
        return convertView;
    }

    class ViewHolder {
        TextView rank;
        TextView name;
        TextView count;
    }
}
