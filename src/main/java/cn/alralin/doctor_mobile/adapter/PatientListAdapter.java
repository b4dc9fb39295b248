/*
 * Binds a list of patients into rows that are grouped under first-letter headers, with a per-row
 * button that signs the patient through an HTTP call. Rows are recycled through a view holder kept
 * in the row's tag. The set of signed userids is shared by every row, so a recycled row shows the
 * label of the patient it now holds rather than the one it last showed. Each click records the
 * userid, switches the label at once, then sends the request and shows a toast on a 200 reply.
 */
package cn.alralin.doctor_mobile.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.alralin.doctor_mobile.R;
import cn.alralin.doctor_mobile.base.ParamsDictionary;
import cn.alralin.doctor_mobile.itf.netfactory.HttpResultSubscriber;
import cn.alralin.doctor_mobile.itf.netfactory.HttpService;
import cn.alralin.doctor_mobile.itf.netfactory.ServiceFactory;
import cn.alralin.doctor_mobile.itf.netfactory.TransformUtils;
import cn.alralin.doctor_mobile.model.bean.PatientBean;
import cn.alralin.doctor_mobile.model.bean.SuccessBean;
import cn.alralin.doctor_mobile.util.ToastUtils;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class PatientListAdapter extends MyBaseAdapter<PatientBean.DataBean> {
    /** userids signed from this list, so that a recycled row shows its own patient's label. */
    private final Set<String> added = new HashSet<>();

    public PatientListAdapter(Context context, List<PatientBean.DataBean> datas) {
        super(context, datas);
    }

    @Override
    protected View initAdapterView(int position, View convertView, ViewGroup parent) {
        MyViewHoler holder;
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.patient_list_item, null);
            holder = new MyViewHoler();
            holder.tvPinYin = (TextView) convertView.findViewById(R.id.tv_pinyin);
            holder.headpic = (ImageView) convertView.findViewById(R.id.iv_patient_icon);
            holder.patientName = (TextView) convertView.findViewById(R.id.tv_patient_name);
            holder.patientAddress = (TextView) convertView.findViewById(R.id.tv_patient_address);
            holder.addStatus = (TextView) convertView.findViewById(R.id.tv_patient_status);
            convertView.setTag(holder);
        } else {
            holder = (MyViewHoler) convertView.getTag();
        }
        final PatientBean.DataBean dataBean = mDatas.get(position);
        // The first row has no predecessor and so always shows its header.
        PatientBean.DataBean preDataBean = position == 0 ? null : mDatas.get(position - 1);
        boolean isShow;
        if (preDataBean == null) {
            isShow = true;
        } else {
            // Headers only group correctly when the list is ordered by pinYin, and every pinYin
            // must be non-empty or charAt(0) throws. For example, "Liu" after "Li" shares 'L' and
            // hides its header, while "Wang" after "Liu" shows 'W'.
            isShow = dataBean.pinYin.charAt(0) == preDataBean.pinYin.charAt(0) ? false : true;
        }
        holder.tvPinYin.setVisibility(isShow ? View.VISIBLE : View.GONE);
        holder.tvPinYin.setText(dataBean.pinYin.charAt(0) + "");
        holder.patientName.setText(dataBean.name);
        holder.patientAddress.setText(dataBean.residential);
        // Both the text and the colours are set in each branch, so a recycled row never keeps the
        // look of the patient it showed before.
        boolean isAdded = added.contains(dataBean.userid);
        holder.addStatus.setText(isAdded ? "已添加" : "签约");
        holder.addStatus.setTextColor(isAdded ? mContext.getResources().getColor(R.color.textColor_alert_button_cancel) : Color.WHITE);
        holder.addStatus.setBackgroundColor(isAdded ? Color.TRANSPARENT : mContext.getResources().getColor(R.color.blue_325af5));

        // The anonymous listener needs a final reference, and holder itself is assigned in two
        // branches.
        final MyViewHoler holer = holder;
        // The listener is replaced on every bind, so a click on a recycled row acts on the
        // dataBean bound last.
        holder.addStatus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The userid is recorded and the label changed before the request is sent, so the
                // row reads as added whatever the server replies.
                added.add(dataBean.userid);
                holer.addStatus.setText("已添加");
                holer.addStatus.setTextColor(mContext.getResources().getColor(R.color.textColor_alert_button_cancel));
                holer.addStatus.setBackgroundColor(Color.TRANSPARENT);
                ServiceFactory.getDefault().createService(HttpService.class)
                        .addPatient(ParamsDictionary.getDefault().addPatient(dataBean.userid, dataBean.name))
                        .compose(TransformUtils.<SuccessBean>defaultSchedulers())
                        .subscribe(new HttpResultSubscriber<SuccessBean>() {
                            @Override
                            public void onSuccess(SuccessBean sb) {
                                // Other codes show no message, and the userid stays in the set.
                                if (sb.code == 200) {
                                    ToastUtils.showShort(mContext, "签约成功");
                                }
                            }
                        });
            }
        });
        return convertView;
    }

    class MyViewHoler {
        ImageView headpic;
        TextView patientName;
        TextView patientAddress;
        TextView addStatus;
        TextView tvPinYin;
    }
}
