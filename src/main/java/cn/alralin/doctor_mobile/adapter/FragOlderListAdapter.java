/*
 * Shows the full list of people as rows with an initial badge, a nickname, an address and a
 * key-care marker, with no letter headers. Each row reuses the holder from its view tag, hides the
 * pinyin header and calls the inherited changeFirstNameBackGround to style the badge.
 */
package cn.alralin.doctor_mobile.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.alralin.doctor_mobile.R;
import cn.alralin.doctor_mobile.model.bean.OlderInfoBean;

import java.util.List;

/**
 * 获取全量用户获取成功后显示
 */

public class FragOlderListAdapter extends MyBaseAdapter<OlderInfoBean.DataBean.DataListBean> {

    public FragOlderListAdapter(Context context, List<OlderInfoBean.DataBean.DataListBean> datas) {
        super(context, datas);
    }

    @Override
    protected View initAdapterView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (null == convertView) {
            convertView = View.inflate(mContext, R.layout.older_list_item, null);
            viewHolder = new ViewHolder();
            viewHolder.tvPinYin =  convertView.findViewById(R.id.tv_pinyin);
            viewHolder.firstName =  convertView.findViewById(R.id.tv_older_title_name);
            viewHolder.olderName =  convertView.findViewById(R.id.tv_older_name);
            viewHolder.olderAddress =  convertView.findViewById(R.id.tv_older_address);
            viewHolder.keyPoint =  convertView.findViewById(R.id.tv_older_keypoint);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        OlderInfoBean.DataBean.DataListBean dataListBean = mDatas.get(position);
        // The shared row layout includes a letter header; this list always hides it.
        viewHolder.tvPinYin.setVisibility(View.GONE);
        viewHolder.firstName.setText(dataListBean.firstname);
        changeFirstNameBackGround(viewHolder.firstName);
        viewHolder.olderName.setText(dataListBean.nickname);
        String adress = dataListBean.residential;
        // Only null falls back to the no-address text; an empty string is shown as it is.
        if (null == adress) {
            adress = "暂无地址";
        }
        viewHolder.olderAddress.setText(adress);

        String careTag = dataListBean.intensive_care;

        // Only the exact string "1" shows the key-care marker; null or any other value hides it,
        // which also resets a recycled row that had it visible.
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
     * Holds the row's five TextViews, including the header this adapter keeps hidden.
     */
    class ViewHolder {
        TextView tvPinYin, firstName, olderName, olderAddress, keyPoint;

    }
}
