/*
 * Lists missed calls, each row showing the caller's name in red, the address and a time label.
 * Rows are recycled through a tagged holder, and the name and time follow the same rules as the
 * all-consultation list, without a type switch or an image.
 */
package cn.alralin.doctor_mobile.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.alralin.doctor_mobile.R;
import cn.alralin.doctor_mobile.model.bean.CallGetBean;
import cn.alralin.doctor_mobile.util.DateUtil;
import cn.alralin.doctor_mobile.util.T2Utils;

import java.util.List;

/**
 * 未接来电Adapter
 */

public class InquiryMissAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * Kept by reference, so updates to the caller's list show after a refresh.
     */
    private List<CallGetBean.DataBean> mDatas;

    public InquiryMissAdapter(Context context, List<CallGetBean.DataBean> datas) {
        this.mContext = context;
        this.mDatas = datas;
    }

    @Override
    public int getCount() {
        // Only null gives zero here; an empty list gives zero through size.
        return null == mDatas ? 0 : mDatas.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns no item, so row data has to come from the caller's own list.
        return null;
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (null == convertView) {
            convertView = View.inflate(mContext, R.layout.inquiry_miss_inquiry_item, null);
            viewHolder = new ViewHolder();
            viewHolder.name = convertView.findViewById(R.id.tv_inquiry_miss_inquiry_older_name);
            viewHolder.address = convertView.findViewById(R.id.tv_inquiry_miss_inquiry_address);
            viewHolder.time = convertView.findViewById(R.id.tv_inquiry_miss_inquiry_time);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Every row here is red, so the color is set unconditionally, which also covers recycled
        // views.
        viewHolder.name.setTextColor(mContext.getResources().getColor(R.color.red_ff0000));

        String name;
        // An empty or missing member_name becomes the no-name text.
        if (T2Utils.isEmpty(mDatas.get(position).member_name)) {
            name = "暂无姓名";
        } else {
            name = mDatas.get(position).member_name;
        }
        viewHolder.name.setText(name);
        viewHolder.address.setText(mDatas.get(position).residential);
        // When formatTime returns the today label, the record's own time field is shown in its
        // place; otherwise the formatted date text is shown.
        String time = DateUtil.formatTime(mDatas.get(position).create_time);
        if (time.equals("今天")) {
            viewHolder.time.setText(mDatas.get(position).time);
        } else {
            viewHolder.time.setText(time);
        }

        return convertView;
    }

    /**
     * Caches the three TextViews of one row.
     */
    class ViewHolder {
        TextView address, name, time;
    }

}
