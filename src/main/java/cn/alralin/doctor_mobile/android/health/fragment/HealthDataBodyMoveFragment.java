/*
 * Shows a patient's sleep body-movement data as a line chart plus a list. initData reads the
 * patient id saved under "health_friendid" and, when it is non-empty, makes one POST request. A
 * successful response supplies two lists and a maximum and minimum value: the seq list is plotted
 * in the chart, the rev list fills the list, and the two values set the vertical range. The
 * response is observed on the main thread, and the request is held in mSubscriptions, which is
 * cleared when the view is destroyed.
 */
package cn.alralin.doctor_mobile.android.health.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.alralin.doctor_mobile.R;
import cn.alralin.doctor_mobile.base.Constant;
import cn.alralin.doctor_mobile.base.HttpManager;
import cn.alralin.doctor_mobile.itf.netfactory.HttpResultSubscriber;
import cn.alralin.doctor_mobile.model.bean.YiHuiSleepMoveBean;
import cn.alralin.doctor_mobile.util.LogUtils;
import cn.alralin.doctor_mobile.util.NetBackHintUtil;
import cn.alralin.doctor_mobile.util.ParamsUtil;
import cn.alralin.doctor_mobile.util.SPUtils;
import cn.alralin.doctor_mobile.util.T2Utils;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.utils.ColorTemplate;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * 健康数据-睡眠体动界面
 */

public class HealthDataBodyMoveFragment extends BaseHealthDataFragment {

    /**
     * Patient id from shared preferences; an empty value means no request is made.
     */
    private String friendid;
    private CompositeSubscription mSubscriptions = new CompositeSubscription();

    /**
     * Chart points come from mDataS and list rows from mDataR; each successful response replaces
     * both.
     */
    private List<YiHuiSleepMoveBean.DataBean.SeqBodyMoveListBean> mDataS;
    private List<YiHuiSleepMoveBean.DataBean.RevBodyMoveListBean> mDataR;
    private ListView mListView;
    private LineChart mChart;

    /**
     * Vertical range for both axes. It stays 0 until a response arrives and is set before
     * initChartView reads it.
     */
    private int minSize;
    private int maxSize;

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_health_data_body_move_layout, null);
        mChart = (LineChart) view.findViewById(R.id.chart_health_data_sleep_body_move_line_chart);
        mListView = (ListView) view.findViewById(R.id.flv_health_data_sleep_body_move_form_list);
        return view;
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {
        friendid = (String) SPUtils.get(mActivity, "health_friendid", "");
        LogUtils.d(TAG,"睡眠体动 用户id:"+friendid);
        initSleepBodyMoveLineData();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unsubscribes a pending request so its callback never touches the destroyed chart or
        // list; the composite stays usable afterwards.
        mSubscriptions.clear();
    }

    private void initSleepBodyMoveLineData() {
        if (T2Utils.isNotEmpty(friendid))
            doNet2GetSleepBodyMoveLineData();
        else
            LogUtils.w(TAG, "friendid 为空,无法获取数据");
    }

    private void doNet2GetSleepBodyMoveLineData() {
        Map<String, String> params = new HashMap<>();
        params.put("elderid", friendid);
        // Parameters for this endpoint are built with getUserParams_t, not the getDoctorParams_t
        // used on the blood-pressure screen.
        ParamsUtil.getDefault().getUserParams_t(params, Constant.GET_YIHUI_SLEEP_MOVE);
        mSubscriptions.add(HttpManager.postService().getYiHuiSleepMove(params).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpResultSubscriber<YiHuiSleepMoveBean>() {
                    @Override
                    public void onSuccess(YiHuiSleepMoveBean hb) {
                        // Only code 200 updates the lists, the range, the list and the chart;
                        // other codes go with their message to NetBackHintUtil.
                        if (hb.code == 200) {
                            LogUtils.d(TAG, "获取医惠健康数据  睡眠体动数据成功");
                            mDataR = hb.data.revBodyMoveList;
                            mDataS = hb.data.seqBodyMoveList;
                            // 纵轴范围在最大、最小值基础上各留 2000 余量
                            maxSize = hb.data.maxSignDataValue + 2000;
                            // Example: a maximum of 5000 and a minimum of 300 give an axis from
                            // -1700 to 7000.
                            minSize = hb.data.minSignDataValue - 2000;
                            // The adapter is set before the chart is built, and the two read
                            // separate lists.
                            mListView.setAdapter(new FormHealthDataAdapter());
                            initChartView();
                        } else {
                            NetBackHintUtil.hintBack(hb.code, hb.msg);
                        }
                    }
                }));
    }

    /**
     * Configures the chart, legend and axes on every call, even when mDataS is empty, so an empty
     * chart still shows the range taken from the response.
     */
    private void initChartView() {

        // no description text
        mChart.getDescription().setEnabled(false);

        // disable touch gestures
        mChart.setTouchEnabled(false);

        // enable scaling and dragging
        mChart.setDragDecelerationFrictionCoef(0.9f);
        mChart.setDragEnabled(true);
        mChart.setScaleEnabled(true);
        mChart.setDrawGridBackground(false);
        mChart.setHighlightPerDragEnabled(true);

        // setData runs only when there is at least one sequence point; otherwise the chart keeps
        // any earlier data.
        if (mDataS != null && mDataS.size() > 0) {
            setData();
        }
        Legend l = mChart.getLegend();
        l.setForm(Legend.LegendForm.LINE);
        l.setTextSize(11f);
        l.setTextColor(textColor);
        l.setVerticalAlignment(Legend.LegendVerticalAlignment.BOTTOM);
        l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.LEFT);
        l.setOrientation(Legend.LegendOrientation.HORIZONTAL);
        l.setDrawInside(false);
        XAxis xAxis = mChart.getXAxis();
        xAxis.setTextSize(11f);
        xAxis.setTextColor(Color.WHITE);
        xAxis.setDrawGridLines(false);
        xAxis.setDrawAxisLine(false);
        YAxis leftAxis = mChart.getAxisLeft();
        leftAxis.setTextColor(ColorTemplate.getHoloBlue());
        // Both axes share one range: the response bounds widened by the margin.
        leftAxis.setAxisMaximum(maxSize);
        leftAxis.setAxisMinimum(minSize);
        leftAxis.setDrawGridLines(true);
        leftAxis.setGranularityEnabled(true);

        YAxis rightAxis = mChart.getAxisRight();
        rightAxis.setTextColor(Color.RED);
        rightAxis.setAxisMaximum(maxSize);
        rightAxis.setAxisMinimum(minSize);
        rightAxis.setDrawGridLines(false);
        rightAxis.setDrawZeroLine(false);
        rightAxis.setGranularityEnabled(false);
    }

    /**
     * Plots each mDataS element's signDataValue at its list index, updating the existing data set
     * in place when the chart already has one. Exceptions are caught and only printed.
     */
    private void setData() {
        try {
            int i;
            ArrayList<Entry> yVals1 = new ArrayList<>();
            for (i = 0; i < mDataS.size(); i++) {
                float val = mDataS.get(i).signDataValue;
                yVals1.add(new Entry(i, val));
            }

            // The update path expects the single data set at index 0, as the else branch creates
            // it.
            if (mChart.getData() != null && mChart.getData().getDataSetCount() > 0) {
                LineDataSet set1 = (LineDataSet) mChart.getData().getDataSetByIndex(0);
                set1.setValues(yVals1);
                mChart.getData().notifyDataChanged();
                mChart.notifyDataSetChanged();
            } else {
                LineDataSet set1;
                set1 = new LineDataSet(yVals1, "睡眠体动");
                set1.setAxisDependency(YAxis.AxisDependency.LEFT);
                set1.setColor( blueColor);
                set1.setCircleColor(pointColor);
                set1.setLineWidth(2f);
                set1.setCircleRadius(3f);
                set1.setFillAlpha(65);
                set1.setFillColor(blueColor);
                set1.setHighLightColor(Color.rgb(244, 117, 117));
                set1.setDrawCircleHole(false);
                // set data
                LineData data = new LineData(set1);
                // Value text color and size are set on the whole LineData here, not on the data
                // set.
                data.setValueTextColor(blueColor);
                data.setValueTextSize(9f);
                mChart.setData(data);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Binds mDataR to rows showing each value as text with its measurement time; the count is 0
     * while mDataR is null.
     */
    class FormHealthDataAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mDataR == null ? 0 : mDataR.size();
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int i, View convertView, ViewGroup viewGroup) {
            BodyMoveViewHolder viewHolder;
            // Row views are found once, at inflation, and cached in the holder stored as the row's
            // tag.
            if (convertView == null) {
                viewHolder = new BodyMoveViewHolder();
                convertView = View.inflate(mActivity, R.layout.older_health_data_sleep_heart_form_item, null);
                viewHolder.tvFormValue = (TextView) convertView.findViewById(R.id.tv_health_data_sleep_heart_form_value);
                viewHolder.tvFormTime = (TextView) convertView.findViewById(R.id.tv_health_data_sleep_heart_form_time);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (BodyMoveViewHolder) convertView.getTag();
            }
            // The value is converted to a String so the text shows the number itself; every bind
            // overwrites both fields of a recycled row.
            viewHolder.tvFormValue.setText(String.valueOf(mDataR.get(i).signDataValue));
            viewHolder.tvFormTime.setText(mDataR.get(i).measuretime);
            return convertView;
        }

        class BodyMoveViewHolder {
            TextView tvFormValue;
            TextView tvFormTime;
        }
    }

}
