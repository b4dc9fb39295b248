/*
 * Binds today's follow-up visits into recycled list rows. Each row shows the visit way with a
 * colour and top icon picked by way_type, the reminder time, and the status, which is grey when
 * completed. It also shows a combined name and address line that falls back to placeholders.
 * drawTop sizes the icon so it can be drawn above the type text.
 */
package cn.alralin.doctor_mobile.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.alralin.doctor_mobile.R;
import cn.alralin.doctor_mobile.model.bean.VisitScheduleBean;
import cn.alralin.doctor_mobile.util.T2Utils;

import java.util.List;

public class VisitTodayAdapter extends MyBaseAdapter<VisitScheduleBean.DataBean> {
    public VisitTodayAdapter(Context context, List<VisitScheduleBean.DataBean> datas) {
        super(context, datas);
    }

    @Override
    protected View initAdapterView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.visit_today_list_item, null);
            holder = new ViewHolder();
            holder.type = (TextView) convertView.findViewById(R.id.tv_visit_today_list_type);
            holder.time = (TextView) convertView.findViewById(R.id.tv_visit_today_list_time);
            holder.name = (TextView) convertView.findViewById(R.id.tv_visit_today_list_name_adress);
            holder.status = (TextView) convertView.findViewById(R.id.tv_visit_today_list_status);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.type.setText(mDatas.get(position).way);
        // A null way_type throws here, since a String switch calls hashCode on its value.
        switch (mDatas.get(position).way_type) {
            case "1":
                holder.type.setTextColor(mContext.getResources().getColor(R.color.green_00CF8D));
                drawTop(holder.type, mContext.getResources().getDrawable(R.drawable.icon_dianhuashuifang));
                break;
            case "2":
                holder.type.setTextColor(mContext.getResources().getColor(R.color.blue_0084FF));
                drawTop(holder.type, mContext.getResources().getDrawable(R.drawable.icon_shangmengshuif));
                break;
            case "3":
                holder.type.setTextColor(mContext.getResources().getColor(R.color.blue_0030FF));
                drawTop(holder.type, mContext.getResources().getDrawable(R.drawable.icon_laiyuansuifang));
                break;
        }
        holder.time.setText(mDatas.get(position).attention_timedot);
        String name = mDatas.get(position).destname;
        String adr = mDatas.get(position).residential;
        // status must not be null. Completed visits show the status text in gray, the rest in the
        // layout's colour.
        if (mDatas.get(position).status.equals("已完成")) {
            holder.status.setTextColor(mContext.getResources().getColor(R.color.gray_aaaaaa));
        } else {
            holder.status.setTextColor(mContext.getResources().getColor(R.color.bg_333333));
        }
        holder.status.setText(mDatas.get(position).status);
        // The address only shows when the name is present. For example, name "Zhang" with address
        // "Elm" gives "Zhang (Elm)", a blank address gives "Zhang (暂无地址)", and an empty name gives
        // "暂无" whatever the address.
        if (T2Utils.isNotEmpty(name)) {
            String nameAdress;
            if (T2Utils.isNotEmpty(adr)) {
                nameAdress = String.format("%s (%s)", name, adr);
            } else {
                nameAdress = String.format("%s (暂无地址)", name);
            }
            holder.name.setText(nameAdress);
        } else {
            holder.name.setText("暂无");
        }
        return convertView;
    }

    public void drawTop(TextView tv, Drawable drawable) {
        // The bounds must be set before setCompoundDrawables, which uses them as they are; a
        // drawable with empty bounds would not show.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        tv.setCompoundDrawables(null, drawable, null, null);
    }

    class ViewHolder {
        TextView type;
        TextView time;
        TextView name;
        TextView status;
    }
}
