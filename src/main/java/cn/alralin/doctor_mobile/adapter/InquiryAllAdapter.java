/*
 * Lists all consultation calls as rows with a name, an address and a time, built directly on
 * BaseAdapter with its own context and list. getView styles each row by the numeric type field and
 * puts placeholder text in place of a missing name. For the time it shows either the record's time
 * field, when the call is from today, or the date text that DateUtil.formatTime returns.
 */
package cn.alralin.doctor_mobile.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.alralin.doctor_mobile.R;
import cn.alralin.doctor_mobile.model.bean.CallGetBean;
import cn.alralin.doctor_mobile.util.DateUtil;
import cn.alralin.doctor_mobile.util.T2Utils;

import java.util.List;

/**
 * 所有咨询Adapter
 */

public class InquiryAllAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * Kept by reference, so changes to the caller's list appear once the adapter is told to
     * refresh.
     */
    private List<CallGetBean.DataBean> mDatas;

    public InquiryAllAdapter(Context context, List<CallGetBean.DataBean> datas) {
        this.mContext = context;
        this.mDatas = datas;
    }

    @Override
    public int getCount() {
        // Null and empty data both give zero rows.
        return null == mDatas || mDatas.size() < 1 ? 0 :mDatas.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns no item for any row, so callers must read the data from their own list.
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
            // Inflated without a parent; later rows reuse this view and its tagged holder.
            convertView = View.inflate(mContext, R.layout.inquiry_all_inquiry_item, null);
            viewHolder = new ViewHolder();
            viewHolder.iv = convertView.findViewById(R.id.iv_inquiry_all_inquiry_image);
            viewHolder.name = convertView.findViewById(R.id.tv_inquiry_all_inquiry_older_name);
            viewHolder.address = convertView.findViewById(R.id.tv_inquiry_all_inquiry_address);
            viewHolder.time = convertView.findViewById(R.id.tv_inquiry_all_inquiry_time);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        //区分一键呼叫和未接来电
        int type = mDatas.get(position).type;
        // Type 2 shows the image and type 3 colors the name red; a recycled row starts plain.
        viewHolder.iv.setVisibility(View.GONE);
        viewHolder.name.setTextColor(mContext.getResources().getColor(R.color.bg_333333));
        // Type 1 and any value not listed keep the plain state set just above.
        switch (type) {
            case 1:
                break;
            case 2:
                viewHolder.iv.setVisibility(View.VISIBLE);
                break;
            case 3:
                viewHolder.name.setTextColor(mContext.getResources().getColor(R.color.red_ff0000));
                break;
            default:
                break;
        }

        String name;
        // A member_name that T2Utils.isEmpty reports as empty is replaced by the no-name text.
        if (T2Utils.isEmpty(mDatas.get(position).member_name)) {
            name = "暂无姓名";
        } else {
            name = mDatas.get(position).member_name;
        }
        viewHolder.name.setText(name);
        viewHolder.address.setText(mDatas.get(position).residential);
        // formatTime turns create_time into display text; when that text is the today label, the
        // row shows the record's own time field instead of it.
        String time = DateUtil.formatTime(mDatas.get(position).create_time);
        if (time.equals("今天")) {
            viewHolder.time.setText(mDatas.get(position).time);
        } else {
            viewHolder.time.setText(time);
        }

        return convertView;
    }

    /**
     * Caches the row's three TextViews and its type image.
     */
    class ViewHolder {
        TextView name, address, time;
        ImageView iv;
    }

}
