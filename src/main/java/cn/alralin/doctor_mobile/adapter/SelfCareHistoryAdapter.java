/*
 * Shows a history of self-care assessments in a RecyclerView. Each row shows one entry's score,
 * description and creation time, read straight from the list given to the constructor.
 */
package cn.alralin.doctor_mobile.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.alralin.doctor_mobile.R;
import cn.alralin.doctor_mobile.model.bean.AssessmentBean;

import java.util.List;

/**
 * desc   :自理能力评估历史记录适配器
 */
public class SelfCareHistoryAdapter extends RecyclerView.Adapter<SelfCareHistoryAdapter.ViewHolder> {
    /**
     * The caller's list is kept as is, not copied, so later changes to it only show after the
     * adapter is notified.
     */
    private List<AssessmentBean.DataBean> mDatas;

    public SelfCareHistoryAdapter(List<AssessmentBean.DataBean> data) {
        mDatas = data;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing the parent with false gives the item the parent's layout params but leaves
        // attaching the view to RecyclerView.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.sealf_care_history_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.tvSocre.setText(mDatas.get(position).score);
        holder.tvDes.setText(mDatas.get(position).desc);
        holder.tvDate.setText(mDatas.get(position).create_timedot);
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows instead of throwing.
        return mDatas != null && mDatas.size() >= 0 ?mDatas.size() : 0;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        TextView tvSocre, tvDes, tvDate;

        public ViewHolder(View itemView) {
            super(itemView);
            tvSocre = (TextView) itemView.findViewById(R.id.tv_sealf_care_history_item_socre);
            tvDes = (TextView) itemView.findViewById(R.id.tv_sealf_care_history_item_des);
            tvDate = (TextView) itemView.findViewById(R.id.tv_sealf_care_history_item_date);
        }
    }
}
