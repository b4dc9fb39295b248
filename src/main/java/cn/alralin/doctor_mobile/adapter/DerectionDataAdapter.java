/*
 * Lists health readings from bound devices, one row per reading, showing its type, the person's
 * name, the value and the time. getCount shows the empty-state TextView when there is no data and
 * hides it otherwise. initAdapterView fills a recycled or newly inflated row and adds a left icon
 * for the three reading types it recognizes.
 */
package cn.alralin.doctor_mobile.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.alralin.doctor_mobile.R;
import cn.alralin.doctor_mobile.model.bean.HealthDataDetectBean;

import java.util.List;

/**
 * 健康数据绑定设备测试数据显示适配器
 */

public class DerectionDataAdapter extends MyBaseAdapter<HealthDataDetectBean.DataBean> {

    /**
     * Field initializers run after the super constructor returns and before tvNoData is assigned,
     * so they rely on mContext already being set; every row reuses these three drawable instances.
     */
    Drawable bloodSugar = mContext.getResources().getDrawable(R.drawable.icon_xuet);
    Drawable bloodPres = mContext.getResources().getDrawable(R.drawable.icon_xueya);
    Drawable heartRate = mContext.getResources().getDrawable(R.drawable.icon_xinlv);

    private TextView tvNoData;

    public DerectionDataAdapter(Context context, TextView tvNoData, List<HealthDataDetectBean.DataBean> datas) {
        super(context, datas);
        this.tvNoData = tvNoData;
    }

    @Override
    public int getCount() {
        // Null or empty data shows the placeholder and reports zero rows; any data hides it again.
        if (null == mDatas || mDatas.size() < 1) {
            tvNoData.setVisibility(View.VISIBLE);
            return 0;
        }
        if (tvNoData.getVisibility() == View.VISIBLE) {
            tvNoData.setVisibility(View.GONE);
        }
        return mDatas.size();

    }

    @Override
    protected View initAdapterView(int position, View convertView, ViewGroup parent) {
        // The holder stored in the tag lets a recycled row skip the findViewById lookups.
        ViewHolder viewHolder = null;
        if (null == convertView) {
            convertView = View.inflate(mContext, R.layout.older_derection_data_item, null);
            viewHolder = new ViewHolder();
            viewHolder.typeName = (TextView) convertView.findViewById(R.id.tv_older_derection_type);
            viewHolder.olderName = (TextView) convertView.findViewById(R.id.tv_older_derection_oldername);
            viewHolder.value = (TextView) convertView.findViewById(R.id.tv_older_derection_value);
            viewHolder.time = (TextView) convertView.findViewById(R.id.tv_older_derection_time);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        String typeDes = mDatas.get(position).type;
        // A switch on a String throws NullPointerException when type is null.
        switch (typeDes) {
            case "血糖":
                drawLeft(viewHolder.typeName, bloodSugar);
                break;
            case "血压":
                drawLeft(viewHolder.typeName, bloodPres);
                break;
            case "心率":
                drawLeft(viewHolder.typeName, heartRate);
                break;
            // Any other type sets no icon here.
            default:

                break;
        }
        viewHolder.typeName.setText(typeDes);
        viewHolder.olderName.setText(mDatas.get(position).name);
        viewHolder.value.setText(mDatas.get(position).value);
        viewHolder.time.setText(mDatas.get(position).time);
        return convertView;
    }

    /**
     * Caches the four TextViews of one row, kept in the row view's tag.
     */
    class ViewHolder {
        TextView typeName, olderName, value, time;
    }


    /**
     * setCompoundDrawables draws with the drawable's existing bounds, so the bounds are set first,
     * here to its minimum width and height.
     */
    private void drawLeft(TextView tv, Drawable drawable) {
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        tv.setCompoundDrawables(drawable, null, null, null);
    }


}
