/*
 * Binds abnormal health readings of elders into recycled list rows. Each row shows the elder's
 * name, the reading type, its value and its creation time. The type is matched against three fixed
 * labels to pick a left-hand icon, and drawLeft sizes that icon before attaching it.
 */
package cn.alralin.doctor_mobile.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.alralin.doctor_mobile.R;
import cn.alralin.doctor_mobile.model.bean.AbnormalBean;

import java.util.List;

public class WorkAbnormalAdapter extends MyBaseAdapter<AbnormalBean.DataBean.AbnormalListBean> {
    public WorkAbnormalAdapter(Context context, List<AbnormalBean.DataBean.AbnormalListBean> datas) {
        super(context, datas);
    }

    @Override
    protected View initAdapterView(int position, View convertView, ViewGroup parent) {
        Drawable bloodSugar, bloodPres, heartRate;
        // All three icons are fetched on every bind, though at most one is used for the row.
        bloodSugar = mContext.getResources().getDrawable(R.drawable.icon_xuet);
        bloodPres = mContext.getResources().getDrawable(R.drawable.icon_xueya);
        heartRate = mContext.getResources().getDrawable(R.drawable.icon_xinlv);
        MyViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.older_abnormal_item, null);
            holder = new MyViewHolder();
            holder.name = (TextView) convertView.findViewById(R.id.tv_older_work_abnormal_oldername);
            holder.type = (TextView) convertView.findViewById(R.id.tv_older_work_abnormal_type);
            holder.numb = (TextView) convertView.findViewById(R.id.tv_older_work_abnormal_num);
            holder.time = (TextView) convertView.findViewById(R.id.tv_older_work_abnormal_time);
            convertView.setTag(holder);
        } else {
            holder = (MyViewHolder) convertView.getTag();
        }
        String typeDes = mDatas.get(position).typeName;
        // A null typeName throws here. A label outside the three cases gets no icon set in this
        // method.
        switch (typeDes) {
            case "血糖":
                drawLeft(holder.type, bloodSugar);
                break;
            case "血压":
                drawLeft(holder.type,bloodPres);
                break;
            case "心率":
                drawLeft(holder.type, heartRate);
                break;
        }

        holder.type.setText(typeDes);
        holder.name.setText(mDatas.get(position).elderName);
        holder.numb.setText(mDatas.get(position).value);
        holder.time.setText(mDatas.get(position).create_timedot);
        return convertView;
    }

    private void drawLeft(TextView tv, Drawable drawable) {
        // setCompoundDrawables uses the drawable's existing bounds, so they are set from its
        // minimum size first; otherwise the icon would not be drawn.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        tv.setCompoundDrawables(drawable, null, null, null);
    }


    class MyViewHolder {
        TextView name;
        TextView type;
        TextView numb;
        TextView time;
    }
}
