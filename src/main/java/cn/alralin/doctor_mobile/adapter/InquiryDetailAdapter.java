/*
 * Builds each call-record row from a CallGetBean.DataBean: the type code picks a label and a text
 * colour, and create_time is formatted by DateUtil. When that format gives 今天, the record's own
 * time string is shown instead. Rows are recycled through a ViewHolder kept as the view's tag.
 */
package cn.alralin.doctor_mobile.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.alralin.doctor_mobile.R;
import cn.alralin.doctor_mobile.model.bean.CallGetBean;
import cn.alralin.doctor_mobile.util.DateUtil;
import cn.alralin.doctor_mobile.util.T2Utils;

import java.util.List;

/**
 * The call records of one elder: what kind of call each was and when. As in the inquiry lists,
 * type 2 is a one-key call and type 3 a missed call (in red); a record of today shows its time
 * of day.
 */
public class InquiryDetailAdapter extends MyBaseAdapter<CallGetBean.DataBean> {

    public InquiryDetailAdapter(Context context, List<CallGetBean.DataBean> datas) {
        super(context, datas);
    }

    @Override
    protected View initAdapterView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.inquiry_detail_item, null);
            holder = new ViewHolder();
            holder.type = (TextView) convertView.findViewById(R.id.tv_inquiry_detail_item_type);
            holder.time = (TextView) convertView.findViewById(R.id.tv_inquiry_detail_item_time);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        CallGetBean.DataBean bean = mDatas.get(position);
        int color;
        String type;
        // Any type other than 2 or 3 falls to default and gets the video-call label in the normal
        // colour.
        switch (bean.type) {
            case 2:
                type = "一键呼叫";
                color = R.color.bg_333333;
                break;
            case 3:
                type = "未接来电";
                color = R.color.red_ff0000;
                break;
            default:
                type = "视频通话";
                color = R.color.bg_333333;
                break;
        }
        holder.type.setText(type);
        // color holds a colour resource id, so it is resolved through the resources before it is
        // set.
        holder.type.setTextColor(mContext.getResources().getColor(color));

        // A null or empty create_time gives an empty label without calling the formatter.
        String time = T2Utils.isNotEmpty(bean.create_time) ? DateUtil.formatTime(bean.create_time) : "";
        // The date is swapped for the time of day only when the formatter answered 今天 and
        // bean.time is present; otherwise the formatted date stays.
        if ("今天".equals(time) && T2Utils.isNotEmpty(bean.time)) {
            time = bean.time;
        }
        holder.time.setText(time);
        return convertView;
    }

    class ViewHolder {
        TextView type;
        TextView time;
    }
}
