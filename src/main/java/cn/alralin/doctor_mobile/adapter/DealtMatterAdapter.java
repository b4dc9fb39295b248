/*
 * Renders rows of done items, each showing a type, a time, a name with its address, and a status.
 * getCount also toggles the supplied empty-state TextView: the placeholder is visible while the
 * data is null or empty and hidden once there is data. initAdapterView chooses a style from the
 * text of the item's way field. Follow-up, incoming-call and signing rows each get their own
 * colors and top icon, plus an item_tag number on the row view, and any other type is reset to
 * plain styling. For follow-ups the displayed name comes from destname instead of name.
 */
package cn.alralin.doctor_mobile.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.alralin.doctor_mobile.R;
import cn.alralin.doctor_mobile.model.bean.DealtMatterBean;
import cn.alralin.doctor_mobile.util.DrawUtil;
import cn.alralin.doctor_mobile.util.T2Utils;

import java.util.List;

/**
 * 已办事项adapter
 */

public class DealtMatterAdapter extends MyBaseAdapter<DealtMatterBean.DataBean> {

    /**
     * Empty-state label owned by the screen; this adapter only switches its visibility.
     */
    private TextView tvNoData;

    public DealtMatterAdapter(Context context, TextView tvNoData, List<DealtMatterBean.DataBean> datas) {
        super(context, datas);
        this.tvNoData = tvNoData;
    }

    @Override
    public int getCount() {
        // The list calls this on every count query, so the placeholder's visibility follows the
        // current data after each refresh.
        if (mDatas == null || mDatas.size() < 1) {
            tvNoData.setVisibility(View.VISIBLE);
            return 0;
        }
        if (tvNoData.getVisibility() == View.VISIBLE) {
            tvNoData.setVisibility(View.GONE);
        }
        return mDatas.size();
    }

    @Override
    public View initAdapterView(int position, View convertView, ViewGroup parent) {
        // Reuses the holder kept in a recycled view's tag, so findViewById runs only when a row is
        // first inflated.
        ViewHoler viewHoler = null;
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.visit_schedule_item, null);
            viewHoler = new ViewHoler();
            viewHoler.type = convertView.findViewById(R.id.tv_schedule_item_type);
            viewHoler.time = convertView.findViewById(R.id.tv_schedule_item_time);
            viewHoler.name = convertView.findViewById(R.id.tv_schedule_item_address);
            viewHoler.status = convertView.findViewById(R.id.tv_schedule_item_status);
            convertView.setTag(viewHoler);
        } else {
            viewHoler = (ViewHoler) convertView.getTag();
        }
        DealtMatterBean.DataBean dataBean = mDatas.get(position);
        // This text decides both the branch below and the row tag; a null way would throw at the
        // first contains call.
        String type = dataBean.way;
        viewHoler.type.setText(type);
        viewHoler.status.setText(dataBean.status);
        String olderName = dataBean.name;
        // Follow-up rows get tag 1, use destname as the name and attention_time as the time, and
        // show the status grey when it contains the completed text and dark otherwise.
        if (type.contains("随访")) {
            convertView.setTag(R.id.item_tag, 1);
            olderName = dataBean.destname;
            viewHoler.time.setText(dataBean.attention_time);
            if (dataBean.status.contains("已完成")) {
                viewHoler.status.setTextColor(mContext.getResources().getColor(R.color.bg_black_737373));
            } else {
                viewHoler.status.setTextColor(mContext.getResources().getColor(R.color.bg_333333));
            }
            // The sub-type text picks the type color and top icon; any follow-up matched by
            // neither of the first two checks gets the green style.
            if (type.contains("来院 ")) {
                viewHoler.type.setTextColor(mContext.getResources().getColor(R.color.blue_0030FF));
                DrawUtil.drawTop(viewHoler.type, mContext.getResources().getDrawable(R.drawable.icon_laiyuansuifang));
            } else if (type.contains("入户")) {
                viewHoler.type.setTextColor(mContext.getResources().getColor(R.color.blue_0084FF));
                DrawUtil.drawTop(viewHoler.type, mContext.getResources().getDrawable(R.drawable.icon_shangmengshuif));
            } else {
                viewHoler.type.setTextColor(mContext.getResources().getColor(R.color.green_00CF8D));
                DrawUtil.drawTop(viewHoler.type, mContext.getResources().getDrawable(R.drawable.icon_dianhuashuifang));
            }
        } else if (type.contains("来电")) {
            // Incoming-call rows get tag 2 and use the time field, with a dark status when it
            // mentions a call-back and grey otherwise.
            convertView.setTag(R.id.item_tag, 2);
            viewHoler.time.setText(dataBean.time);
            viewHoler.type.setTextColor(mContext.getResources().getColor(R.color.orange_FE7105));
            DrawUtil.drawTop(viewHoler.type, mContext.getResources().getDrawable(R.drawable.icon_weijiehujiao));
            if (dataBean.status.contains("回拨")) {
                viewHoler.status.setTextColor(mContext.getResources().getColor(R.color.bg_333333));
            } else {
                viewHoler.status.setTextColor(mContext.getResources().getColor(R.color.bg_black_737373));
            }
        } else if (type.contains("签约")) {
            // Signing rows get tag 3, and the server's status is replaced by a fixed prompt label.
            convertView.setTag(R.id.item_tag, 3);
            viewHoler.status.setText("去签约");
            viewHoler.status.setTextColor(mContext.getResources().getColor(R.color.bg_333333));
            viewHoler.time.setText(dataBean.time);
            viewHoler.type.setTextColor(mContext.getResources().getColor(R.color.B97BFF));
            DrawUtil.drawTop(viewHoler.type, mContext.getResources().getDrawable(R.drawable.icon_qianyuetixing));

        } else {
            // An unknown type starts from the layout's plain row.
            viewHoler.time.setText("");
            // The styled branches each set a color and an icon, so this reset stops a recycled
            // view from keeping an earlier row's look.
            viewHoler.type.setTextColor(mContext.getResources().getColor(R.color.bg_333333));
            viewHoler.type.setCompoundDrawables(null, null, null, null);
            viewHoler.status.setTextColor(mContext.getResources().getColor(R.color.bg_333333));
        }
        // Example: with name A and residential B3 the row reads "A (B3)"; with no address it shows
        // the name followed by the no-address text; with no name it shows only the placeholder
        // text.
        String adr = dataBean.residential;
        if (T2Utils.isNotEmpty(olderName)) {
            String nameAdress;
            if (T2Utils.isNotEmpty(adr)) {
                nameAdress = String.format("%s (%s)", olderName, adr);
            } else {
                nameAdress = String.format("%s (暂无地址)", olderName);
            }
            viewHoler.name.setText(nameAdress);
        } else {
            viewHoler.name.setText("暂无");
        }

        return convertView;
    }

    /**
     * Caches the four TextViews of one row; it is stored in the row view's tag.
     */
    class ViewHoler {

        TextView type, time, name, status;
    }

}
