/*
 * Shows people grouped by the first character of their pinyin field, with one header per group as
 * long as the list arrives sorted by that field. Each row compares its first pinyin character with
 * the previous item's to decide whether to show the letter header. It then fills the initial
 * badge, nickname, address and key-care marker, using the inherited changeFirstNameBackGround for
 * the badge.
 */
package cn.alralin.doctor_mobile.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.alralin.doctor_mobile.R;
import cn.alralin.doctor_mobile.model.bean.OlderInfoBean;

import java.util.List;

public class OlderListAdapter extends MyBaseAdapter<OlderInfoBean.DataBean.DataListBean> {

    public OlderListAdapter(Context context, List<OlderInfoBean.DataBean.DataListBean> datas) {
        super(context, datas);
    }

    @Override
    protected View initAdapterView(int position, View convertView, ViewGroup parent) {
        MyViewHolder viewHolder = null;
        if (null == convertView) {
            convertView = View.inflate(mContext, R.layout.older_list_item, null);
            viewHolder = new MyViewHolder();
            viewHolder.tvPinYin =  convertView.findViewById(R.id.tv_pinyin);
            viewHolder.firstName =  convertView.findViewById(R.id.tv_older_title_name);
            viewHolder.olderName =  convertView.findViewById(R.id.tv_older_name);
            viewHolder.olderAddress =  convertView.findViewById(R.id.tv_older_address);
            viewHolder.keyPoint =  convertView.findViewById(R.id.tv_older_keypoint);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (MyViewHolder) convertView.getTag();
        }
        OlderInfoBean.DataBean.DataListBean dataListBean = mDatas.get(position);
        OlderInfoBean.DataBean.DataListBean preDataListBean = null;
        // Position 0 has no item before it, so its header is always shown.
        if (position == 0) {
            preDataListBean = null;
        } else {
            preDataListBean = mDatas.get(position-1);
        }
        // show the initial-letter header only for the first item of each letter group
        boolean isShow = (preDataListBean == null || dataListBean.pinYin.charAt(0) != preDataListBean.pinYin.charAt(0)) ? true : false;
        viewHolder.tvPinYin.setVisibility(isShow? View.VISIBLE : View.GONE);
        // The letter is set even while hidden, so a recycled row always carries the current item's
        // letter.
        viewHolder.tvPinYin.setText(dataListBean.pinYin.charAt(0)+"");
        viewHolder.firstName.setText(mDatas.get(position).firstname);
        changeFirstNameBackGround(viewHolder.firstName);
        viewHolder.olderName.setText(mDatas.get(position).nickname);
        String adress = mDatas.get(position).residential;
        // Only null falls back to the no-address text; an empty string is shown unchanged.
        if (null == adress) {
            adress = "暂无地址";
        }
        viewHolder.olderAddress.setText(adress);
        String careTag = mDatas.get(position).intensive_care;
        // Only the exact string "1" shows the marker; any other value, including null, hides it
        // again on a recycled row.
        if ("1".equals(careTag)){
            if (viewHolder.keyPoint.getVisibility() != View.VISIBLE) {
                viewHolder.keyPoint.setVisibility(View.VISIBLE);
            }
        } else {
            if (viewHolder.keyPoint.getVisibility() == View.VISIBLE) {
                viewHolder.keyPoint.setVisibility(View.GONE);
            }
        }

        return convertView;
    }

    /**
     * Holds the row's five TextViews, including the letter header.
     */
    class MyViewHolder {
        TextView tvPinYin, firstName, olderName, olderAddress, keyPoint;

    }
}
