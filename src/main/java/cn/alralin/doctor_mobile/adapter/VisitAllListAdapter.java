/*
 * Binds follow-up visit schedules into recycled list rows. Each row shows the visit way, tinted
 * with a colour and topped by an icon chosen by way_type, along with the target's name and
 * reminder time. It then shows one of two reminder layouts: a one-off visit with its single time,
 * or a repeating visit with its interval in days and its cycle. drawTop sizes an icon and puts it
 * above the type text.
 */
package cn.alralin.doctor_mobile.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.alralin.doctor_mobile.R;
import cn.alralin.doctor_mobile.model.bean.VisitScheduleBean;
import cn.alralin.doctor_mobile.util.ResUtil;

import java.util.List;

public class VisitAllListAdapter extends MyBaseAdapter<VisitScheduleBean.DataBean> {
    public VisitAllListAdapter(Context context, List<VisitScheduleBean.DataBean> datas) {
        super(context, datas);
    }

    @Override
    protected View initAdapterView(int position, View convertView, ViewGroup parent) {
        MyViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.visit_all_list_item_02, null);
            holder = new MyViewHolder();
            holder.tvType = (TextView) convertView.findViewById(R.id.tv_visit_all_list_02_type);//随访类型
            holder.tvName = (TextView) convertView.findViewById(R.id.tv_visit_all_list_02_name);//姓名
            holder.tvAttentionTime = (TextView) convertView.findViewById(R.id.tv_visit_all_list_02_attention_time);//提醒时间
            holder.tvInterval = (TextView) convertView.findViewById(R.id.tv_visit_all_list_02_interval);//提醒间隔
            holder.tvCycle = (TextView) convertView.findViewById(R.id.tv_visit_all_list_02_cycle);//提醒周期
            holder.tvNameOnce = (TextView) convertView.findViewById(R.id.tv_visit_all_list_02_name_once);//一次性随访-姓名
            holder.tvAttentionTimeOnce = (TextView) convertView.findViewById(R.id.tv_visit_all_list_02_attention_time_once);//一次性随访-创建时间
            holder.tvTimeOnce = (TextView) convertView.findViewById(R.id.tv_visit_all_list_02_time_once);//一次性随访-提醒时间
            convertView.setTag(holder);
        } else {
            holder = (MyViewHolder) convertView.getTag();
        }

        holder.tvType.setText(mDatas.get(position).way);
        // Switching on a String throws NullPointerException when way_type is null, so every item
        // needs it set.
        switch (mDatas.get(position).way_type) {
            case "1":
                holder.tvType.setTextColor(ResUtil.getColor(R.color.green_00CF8D));
                drawTop(holder.tvType, ResUtil.getDrawable(R.drawable.icon_dianhuashuifang));
                break;
            case "2":
                holder.tvType.setTextColor(ResUtil.getColor(R.color.blue_0084FF));
                drawTop(holder.tvType, ResUtil.getDrawable(R.drawable.icon_shangmengshuif));
                break;
            case "3":
                holder.tvType.setTextColor(ResUtil.getColor(R.color.blue_0030FF));
                drawTop(holder.tvType, ResUtil.getDrawable(R.drawable.icon_laiyuansuifang));
                break;
        }
        holder.tvName.setText(mDatas.get(position).destname);
        holder.tvAttentionTime.setText(mDatas.get(position).attention_timedot);
        // A non-null isOnce marks a one-off visit: its interval reads as none and the cycle line
        // shows once_time instead.
        if (mDatas.get(position).isOnce != null) {
            holder.tvInterval.setText(String.format("提醒间隔： %s", "无"));
            holder.tvCycle.setText(String.format("临时性随访： %s", mDatas.get(position).once_time));
        } else {
            // For example, a day_type of "7" gives "提醒间隔： 每7天/次".
            holder.tvInterval.setText(String.format("提醒间隔： 每%s天/次", mDatas.get(position).day_type));
            holder.tvCycle.setText(String.format("提醒周期： %s", mDatas.get(position).attention_cycle));
        }

        return convertView;
    }

    public void drawTop(TextView tv, Drawable drawable) {
        // setCompoundDrawables draws with the drawable's own bounds, so without this step the icon
        // would have no size and stay invisible.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        tv.setCompoundDrawables(null, drawable, null, null);
    }

    class MyViewHolder {
        TextView tvType;
        TextView tvName;
        TextView tvAttentionTime;
        TextView tvInterval;
        TextView tvCycle;
        TextView tvNameOnce;
        TextView tvAttentionTimeOnce;
        TextView tvTimeOnce;
    }

}
