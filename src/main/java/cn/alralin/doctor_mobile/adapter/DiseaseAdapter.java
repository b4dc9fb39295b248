/*
 * Fills each drop-down row with the string at its position. It inflates disease_item only for a
 * new row and keeps that row's name TextView as its tag, so recycled rows skip the lookup.
 */
package cn.alralin.doctor_mobile.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.alralin.doctor_mobile.R;

import java.util.List;

/**
 * One text row per choice of a drop-down filter (row 0 is the "all" choice).
 */
public class DiseaseAdapter extends MyBaseAdapter<String> {

    public DiseaseAdapter(Context context, List<String> datas) {
        super(context, datas);
    }

    @Override
    protected View initAdapterView(int position, View convertView, ViewGroup parent) {
        TextView name;
        // A recycled row already carries its TextView as tag, so only a new row is inflated and
        // searched.
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.disease_item, null);
            name = (TextView) convertView.findViewById(R.id.tv_disease_item_name);
            convertView.setTag(name);
        } else {
            name = (TextView) convertView.getTag();
        }
        name.setText(mDatas.get(position));
        return convertView;
    }
}
