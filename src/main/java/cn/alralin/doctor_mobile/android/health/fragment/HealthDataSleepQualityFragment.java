/*
 * Fetches one person's sleep-quality records and shows them as a list of value and date rows plus
 * a two-line chart of deep and light sleep. initData reads the person's id from shared preferences
 * and sends one request, but only when that id is not empty. The success callback runs on the main
 * thread. It stores both lists and the y-axis bounds in fields, then sets the list adapter and
 * builds the chart, so those fields are filled before initChartView reads them. The request's
 * subscription lives in a CompositeSubscription that onDestroyView clears, so a late reply is
 * dropped once the views are gone.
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
import cn.alralin.doctor_mobile.model.bean.YiHuiSleepQualityBean;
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
 * 健康数据-睡眠质量
 */
public class HealthDataSleepQualityFragment extends BaseHealthDataFragment {

    private ListView mListView;
    private LineChart mChart;
    private String friendid;
    /**
     * clear() unsubscribes everything added so far but keeps the container usable, so a recreated
     * view can add a new request to it.
     */
    private CompositeSubscription mSubscriptions = new CompositeSubscription();
    /**
     * Rows for the list adapter; null until the first successful reply, which getCount treats as
     * zero rows.
     */
    private List<YiHuiSleepQualityBean.DataBean.RevSleepQualityBean> mDataR;
    /**
     * Points for the chart, one entry per element; initChartView plots them only when this list is
     * non-null and non-empty.
     */
    private List<YiHuiSleepQualityBean.DataBean.SeqSleepQualityBean> mDataS;
    /**
     * Y-axis bounds padded by 20 on each side of the server's extremes: maxSleepTime 480 and
     * minSleepTime 60 give an axis from 40 to 500.
     */
    private int maxSize, minSize;

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_health_data_sleep_quality_layout, null);
        mChart = (LineChart) view.findViewById(R.id.chart_health_data_sleep_quality_line_chart);
        mListView = (ListView) view.findViewById(R.id.flv_health_data_sleep_quality_form_list);
        return view;
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {
        // Falls back to an empty string when nothing is stored, which initSleepQualityLineData
        // then refuses to send.
        friendid = (String) SPUtils.get(mActivity, "health_friendid", "");
        LogUtils.d(TAG, "睡眠质量 用户id:" + friendid);
        // 根据friendid 初始化折线图
        initSleepQualityLineData();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unsubscribes the pending request so its callback cannot reach views from a destroyed
        // layout.
        mSubscriptions.clear();
    }

    private void initSleepQualityLineData() {
        // Without an id there is no request, so the list and chart stay empty.
        if (T2Utils.isNotEmpty(friendid)) {
            doNet2GetSleepQualityLineData();
        } else {
            LogUtils.w(TAG, "friendid 为空,无法获取数据");
        }
    }

    private void doNet2GetSleepQualityLineData() {
        Map<String, String> params = new HashMap<>();
        // The server receives the person's id under the key "elderid"; ParamsUtil is given the map
        // together with the sleep-quality endpoint constant.
        params.put("elderid", friendid);
        ParamsUtil.getDefault().getUserParams_t(params, Constant.GET_YIHUI_SLEEP_QUALITY);
        mSubscriptions.add(HttpManager.postService()
                .getYiHuiSleepQuality(params)
                .subscribeOn(Schedulers.io()) //请求在新的线程中执行
                .unsubscribeOn(Schedulers.io()) //取消订阅在io线程执行
                .observeOn(AndroidSchedulers.mainThread()) //请求完成后在主线程更显UI
                .subscribe(new HttpResultSubscriber<YiHuiSleepQualityBean>() {
                    @Override
                    public void onSuccess(YiHuiSleepQualityBean result) {
                        // Only code 200 updates the fields. Any other code shows a hint and leaves
                        // the list and chart as they were.
                        if (result.code == 200) {
                            mDataR = result.data.revSleepQuality;
                            mDataS = result.data.seqSleepQuality;
                            // Both bounds are taken before initChartView applies them to the two
                            // y-axes.
                            maxSize = result.data.maxSleepTime + 20;
                            minSize = result.data.minSleepTime - 20;
                            // A new adapter is built for each reply, so the list always shows the
                            // latest mDataR.
                            mListView.setAdapter(new FormHealthDataAdapter());
                            initChartView();
                        } else {
                            NetBackHintUtil.hintBack(result.code, result.msg);
                        }
                    }
                }));
    }


    private void initChartView() {
        // no description text
        mChart.getDescription().setEnabled(false);
        // With touch off, the drag, scale and highlight settings below do not act until touch is
        // turned on again.
        mChart.setTouchEnabled(false);
        mChart.setDragDecelerationFrictionCoef(0.9f);
        // enable scaling and dragging
        mChart.setDragEnabled(true);
        mChart.setScaleEnabled(true);
        mChart.setDrawGridBackground(false);
        mChart.setHighlightPerDragEnabled(true);
        // When no points came back, setData is skipped, but the legend and axes are still
        // configured.
        if (mDataS != null && mDataS.size() > 0) {
            setData();
        }
        // get the legend
        Legend l = mChart.getLegend();
        // modify the legend ...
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
        // Both axes get the same bounds so their scales line up; both data sets are bound to the
        // left axis.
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

    private void setData() {
        try {
            ArrayList<Entry> yVals1 = new ArrayList<>();
            float val;
            // The x value is the element's index in mDataS, so point i is the i-th record rather
            // than a time value.
            for (int i = 0; i < mDataS.size(); i++) {
                val = mDataS.get(i).deepSleepTime;
                yVals1.add(new Entry(i, val));
            }
            ArrayList<Entry> yVals2 = new ArrayList<>();
            for (int i = 0; i < mDataS.size(); i++) {
                val = mDataS.get(i).lightSleepTime;
                yVals2.add(new Entry(i, val));
            }
            // When the chart already holds data, the two existing sets get new values instead of
            // being rebuilt. Index 0 is deep sleep and index 1 is light sleep, matching the order
            // in which the else branch creates them.
            if (mChart.getData() != null &&
                    mChart.getData().getDataSetCount() > 0) {
                LineDataSet set1 = (LineDataSet) mChart.getData().getDataSetByIndex(0);
                LineDataSet set2 = (LineDataSet) mChart.getData().getDataSetByIndex(1);
                set1.setValues(yVals1);
                set2.setValues(yVals2);
                // The data object recomputes its value ranges first, then the chart recalculates
                // its layout from them.
                mChart.getData().notifyDataChanged();
                mChart.notifyDataSetChanged();
            } else {
                // Built on the first call only: deep sleep in blue and light sleep in green, with
                // the same point color and line width.
                LineDataSet set1 = new LineDataSet(yVals1, "深睡");
                set1.setAxisDependency(YAxis.AxisDependency.LEFT);
                set1.setColor(blueColor);
                set1.setCircleColor(pointColor);
                set1.setLineWidth(2f);
                set1.setCircleRadius(3f);
                set1.setFillAlpha(65);
                set1.setFillColor(ColorTemplate.getHoloBlue());
                set1.setHighLightColor(Color.rgb(244, 117, 117));
                set1.setDrawCircleHole(false);
                set1.setValueTextColor(blueColor);
                LineDataSet set2 = new LineDataSet(yVals2, "浅睡");
                set2.setAxisDependency(YAxis.AxisDependency.LEFT);
                set2.setColor(greenColor);
                set2.setCircleColor(pointColor);
                set2.setLineWidth(2f);
                set2.setCircleRadius(3f);
                set2.setFillAlpha(65);
                set2.setFillColor(greenColor);
                set2.setHighLightColor(Color.rgb(244, 117, 117));
                set2.setDrawCircleHole(false);
                set2.setValueTextColor(greenColor);
                // The order of the arguments fixes the data set indexes that the reuse branch
                // reads.
                LineData data = new LineData(set1, set2);
                data.setValueTextSize(9f);
                mChart.setData(data);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills one row per mDataR element, reusing row views through a holder stored in the view's
     * tag.
     */
    class FormHealthDataAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mDataR == null ? 0 : mDataR.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup viewGroup) {
            SleepQualityViewHolder holder;
            // A null convertView means no recycled row is available, so a row is inflated and its
            // two TextViews are looked up once.
            if (convertView == null) {
                holder = new SleepQualityViewHolder();
                convertView = View.inflate(mActivity, R.layout.older_health_data_sleep_heart_form_item, null);
                holder.tvFormValue = (TextView) convertView.findViewById(R.id.tv_health_data_sleep_heart_form_value);
                holder.tvFormTime = (TextView) convertView.findViewById(R.id.tv_health_data_sleep_heart_form_time);
                convertView.setTag(holder);
            } else {
                holder = (SleepQualityViewHolder) convertView.getTag();
            }
            // String.valueOf turns the value into text; a bare int passed to setText would be read
            // as a string resource id.
            holder.tvFormValue.setText(String.valueOf(mDataR.get(position).Deep_Light_value));
            holder.tvFormTime.setText(mDataR.get(position).date);
            return convertView;
        }

        class SleepQualityViewHolder {
            TextView tvFormValue;
            TextView tvFormTime;
        }
    }
}
