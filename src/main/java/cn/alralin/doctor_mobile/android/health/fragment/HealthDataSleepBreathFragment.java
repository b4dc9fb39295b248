/*
 * Loads one person's sleep breathing readings from the server and shows them twice: as a line
 * chart of the sequential readings and as a list of value and time rows. initData reads the person
 * id stored under health_friendid, and a request is made only when that id is not empty. The
 * response is handled on the main thread, where it fills mDataR for the list and mDataS for the
 * chart, sets the y bounds, and then builds the adapter and the chart. The pending request is held
 * in mSubscriptions, and onDestroyView clears it so that no result reaches views that no longer
 * exist.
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
import cn.alralin.doctor_mobile.model.bean.YiHuiSleepBreathBean;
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

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class HealthDataSleepBreathFragment extends BaseHealthDataFragment {
    /**
     * Person id read in initData; it is an empty string when nothing is stored, and that blocks
     * the request.
     */
    private String friendid;
    /**
     * Holds the live request subscription until onDestroyView clears it.
     */
    private CompositeSubscription mSubscriptions = new CompositeSubscription();

    private LineChart mChart;
    private ListView mListView;

    /**
     * Rows for the list, read by FormHealthDataAdapter by position; null until a successful
     * response arrives.
     */
    private List<YiHuiSleepBreathBean.DataBean.RevBreathingListBean> mDataR;

    /**
     * Points for the chart, plotted in list order with the index as x.
     */
    private List<YiHuiSleepBreathBean.DataBean.SeqBreathingListBean> mDataS;
    /**
     * Y bounds shared by both chart axes, padded by 20 around the server's max and min in
     * onSuccess.
     */
    private int maxSize;
    private int minSize;

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated with a null parent, so root layout params are not resolved
        // against container.
        View view = inflater.inflate(R.layout.fragment_health_data_sleep_breath_layout, null);
        mChart = (LineChart) view.findViewById(R.id.chart_health_data_sleep_breath_line_chart);
        mListView = (ListView) view.findViewById(R.id.flv_health_data_sleep_breath_form_list);
        return view;
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {
        // Falls back to an empty string when the key is absent, which initSleepBreathLineData
        // treats as having no id.
        friendid= (String) SPUtils.get(mActivity,"health_friendid","");
        LogUtils.d(TAG,"睡眠呼吸 用户id:"+friendid);
        initSleepBreathLineData();

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unsubscribes the pending request so onSuccess cannot touch mChart or mListView after the
        // view is destroyed; clear leaves the composite usable if the view is created again.
        mSubscriptions.clear();
    }

    private void initSleepBreathLineData() {
        // Without an id there is nothing to request, so the chart and list stay empty.
        if(T2Utils.isNotEmpty(friendid)){
            doNet2GetSleepBreathLineData();
        }else{
            LogUtils.w(TAG,"friendid 为空,无法获取数据");
        }
    }

    private void doNet2GetSleepBreathLineData() {
        Map<String, String> params = new HashMap<>();
        params.put("elderid", friendid);
        // ParamsUtil receives the map and the request constant before the call is built, so
        // anything it puts in the map is sent along with elderid.
        ParamsUtil.getDefault().getUserParams_t(params, Constant.GET_YIHUI_SLEEP_BREATH);
        Observable<YiHuiSleepBreathBean> observable = HttpManager.postService()
                .getYiHuiSleepBreath(params);
        // The network call runs on the io scheduler and results are observed on the main thread,
        // which the view updates in onSuccess require.
        mSubscriptions.add(observable.subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpResultSubscriber<YiHuiSleepBreathBean>() {
                    @Override
                    public void onSuccess(YiHuiSleepBreathBean result) {
                        // Only code 200 counts as success; any other code is passed with its
                        // message to NetBackHintUtil, and the chart and list are left as they
                        // were.
                        if (result.code == 200) {
                            LogUtils.d(TAG, "获取医惠健康数据  睡眠呼吸数据成功");
                            mDataR = result.data.revBreathingList;
                            mDataS=result.data.seqBreathingList;
                            // Pads the range by 20 on each side so the line does not sit on the
                            // chart edges; for example, max 24 and min 12 give an axis from -8 to
                            // 44.
                            maxSize=result.data.maxBreathingValue+20;
                            minSize=result.data.minBreathingValue-20;

                            // A fresh adapter is set for each response, and it reads mDataR
                            // directly, which is why the lists are assigned first.
                            mListView.setAdapter(new FormHealthDataAdapter());
                            // Runs even when there are no chart points: the legend and axes are
                            // styled either way, and setData is skipped when mDataS is null or
                            // empty.
                            initChartView();
                        } else {
                            NetBackHintUtil.hintBack(result.code,result.msg);
                        }
                    }
                }));
    }

    private void initChartView() {

        mChart.getDescription().setEnabled(false);
        // With touch disabled the chart ignores gestures, so the drag, scale and highlight
        // settings below apply only if touch is turned back on.
        mChart.setTouchEnabled(false);
        // enable scaling and dragging
        mChart.setDragDecelerationFrictionCoef(0.9f);
        mChart.setDragEnabled(true);
        mChart.setScaleEnabled(true);
        mChart.setDrawGridBackground(false);
        mChart.setHighlightPerDragEnabled(true);

        // This guard keeps setData from iterating a null or empty list.
        if (mDataS != null&& mDataS.size() > 0) {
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
        // Both axes get the same bounds so that the right-hand labels match the left axis, which
        // the single data set is plotted against.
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
            // Each reading becomes one point at x equal to its index; for example, three readings
            // give x values 0, 1 and 2.
            ArrayList<Entry> yVals1 = new ArrayList<Entry>();
            for (int i =0; i < mDataS.size(); i++) {
                float val=mDataS.get(i).breathingValue;
                yVals1.add(new Entry(i, val));
            }

            LineDataSet set1;
            // On a repeat response the existing first data set is refilled and the chart is told
            // to recalculate, which keeps its styling instead of building a new set.
            if (mChart.getData() != null &&
                    mChart.getData().getDataSetCount() > 0) {
                set1 = (LineDataSet) mChart.getData().getDataSetByIndex(0);
                set1.setValues(yVals1);
                mChart.getData().notifyDataChanged();
                mChart.notifyDataSetChanged();
            } else {
                // create a dataset and give it a type
                set1 = new LineDataSet(yVals1, "睡眠呼吸");

                // The line is plotted against the left axis, whose bounds come from minSize and
                // maxSize.
                set1.setAxisDependency(YAxis.AxisDependency.LEFT);
                set1.setColor(blueColor);
                set1.setCircleColor(pointColor);
                set1.setLineWidth(2f);
                set1.setCircleRadius(3f);
                set1.setFillAlpha(65);
                set1.setFillColor(blueColor);
                set1.setHighLightColor(Color.rgb(244, 117, 117));
                set1.setDrawCircleHole(false);

                // create a data object with the datasets
                LineData data = new LineData(set1);
                data.setValueTextColor(blueColor);
                data.setValueTextSize(9f);

                // set data
                mChart.setData(data);
            }
        } catch (Exception e) {
            // Any failure while building the points or the data set is printed and swallowed,
            // leaving the chart with whatever data it already had.
            e.printStackTrace();
        }
    }

    class FormHealthDataAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // A null list yields zero rows, so the adapter is valid even before any data exists.
            return mDataR==null? 0 : mDataR.size();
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
        public View getView(int position, View convertView, ViewGroup parent) {
            SleepBreathViewHolder holder = null;
            if (convertView == null) {
                holder = new SleepBreathViewHolder();
                // A row is inflated only when no recycled view is offered; later calls reuse
                // convertView and its tagged holder, so findViewById runs only on first inflation.
                convertView = View.inflate(mActivity, R.layout.older_health_data_sleep_heart_form_item, null);
                holder.tvFormValue = (TextView) convertView.findViewById(R.id.tv_health_data_sleep_heart_form_value);
                holder.tvFormTime = (TextView) convertView.findViewById(R.id.tv_health_data_sleep_heart_form_time);
                convertView.setTag(holder);
            } else {
                holder = (SleepBreathViewHolder) convertView.getTag();
            }
            // Row text comes straight from mDataR at this position: the breathing value and its
            // measurement time.
            holder.tvFormValue.setText(String.valueOf(mDataR.get(position).breathingValue));
            holder.tvFormTime.setText(mDataR.get(position).measuretime);
            return convertView;
        }

        /**
         * Caches a row's two text views so recycled rows skip the lookups.
         */
        class SleepBreathViewHolder{
            TextView tvFormValue;
            TextView tvFormTime;
        }
    }
}
