/*
 * Shows a patient's blood-pressure and heart-rate data as a line chart plus a list. initData reads
 * the patient id saved under "health_friendid" and, if it is non-empty, issues two independent
 * POST requests. The line request fills heartList and pressureList and then builds the chart; the
 * form request fills mData and attaches a new list adapter. Responses are observed on the main
 * thread, and every request is held in mSubscriptions so it is cleared when the view is destroyed.
 * Systolic pressure is plotted on the left axis and diastolic pressure and heart rate on the
 * right, both fixed to 0–220.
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
import cn.alralin.doctor_mobile.model.bean.HealthDataBean;
import cn.alralin.doctor_mobile.model.bean.HealthDataLineBean;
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

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * 健康数据-血压心率界面
 */

public class HealthDataBloodHeartFragment extends BaseHealthDataFragment {
    /**
     * Patient id read from shared preferences in initData; an empty value blocks both requests.
     */
    private String friendid;
    /**
     * Collects the in-flight request subscriptions so onDestroyView can clear them together.
     */
    private CompositeSubscription mSubscriptions = new CompositeSubscription();

    private LineChart mChart;
    private ListView lvForm;

    /**
     * Fixed vertical range applied to both axes, so pressures and heart rate share one scale from
     * 0 to 220.
     */
    private int minSize=0;
    private int maxSize=220;
    /**
     * Filled by the line-chart response and read by setData, which plots one point per element at
     * its position.
     */
    private List<HealthDataLineBean.DataBean.HeartListBean> heartList;
    private List<HealthDataLineBean.DataBean.PressureListBean> pressureList;
    /**
     * Rows of the form list, filled by the form response and read by FormHealthDataAdapter.
     */
    private List<HealthDataBean.DataBean.HealthListBean> mData;

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent; the returned view is attached by the fragment through
        // onCreateView.
        View view = inflater.inflate(R.layout.fragment_health_data_blood_heart_layout, null);
        mChart = (LineChart) view.findViewById(R.id.chart_health_data_blood_heart_line_chart);
        lvForm = (ListView) view.findViewById(R.id.flv_health_data_blood_heart_form_list);
        return view;
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {
        friendid = (String) SPUtils.get(mActivity, "health_friendid", "");
        LogUtils.d(TAG,"血压心率界面 用户id:"+friendid);
        // The two loads are independent: neither uses the other's result, and their responses can
        // arrive in either order.
        initHealthLineData();
        initHealthFormData();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // clear unsubscribes pending requests so their callbacks never reach the destroyed views.
        // It also leaves the composite usable for requests made after the view is recreated.
        mSubscriptions.clear();
    }

    private void initHealthFormData() {
        if (T2Utils.isNotEmpty(friendid))
            doNetToGetFormHealthDate();
        else
            LogUtils.w(TAG, "older_workbench_friendid 为空,无法获取数据");
    }

    private void initHealthLineData() {
        if (T2Utils.isNotEmpty(friendid))
            doNetToGetLineHealthDate();
        else
            LogUtils.w(TAG, "older_workbench_friendid 为空,无法获取数据");
    }

    private void doNetToGetFormHealthDate() {
        Map<String, String> params = new HashMap<>();
        params.put("elderid", friendid);
        // ParamsUtil receives params together with the form endpoint constant before the request
        // is built.
        ParamsUtil.getDefault().getDoctorParams_t(params, Constant.GET_HEALTH_DATA);
        // Network work runs on the io scheduler and results are delivered on the main thread,
        // where the adapter is set.
        mSubscriptions.add(HttpManager
                .postService()
                .getHealthData(params)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<HealthDataBean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(HealthDataBean hb) {
                        // Only code 200 replaces mData. Any other code is handed with its message
                        // to NetBackHintUtil, and the list keeps its previous contents.
                        if (hb.code == 200) {
                            LogUtils.d(TAG, "获取健康数据  列表数据成功" + hb.data.healthList.size());
                            mData = hb.data.healthList;
                            // A new adapter is attached on each successful response so the list
                            // reads the fresh mData.
                            lvForm.setAdapter(new FormHealthDataAdapter());

                        } else {
                            NetBackHintUtil.hintBack(hb.code, hb.msg);
                        }
                    }
                }));
    }

    private void doNetToGetLineHealthDate() {

        Map<String, String> params = new HashMap<>();
        params.put("elderid", friendid);
        ParamsUtil.getDefault().getDoctorParams_t(params, Constant.GET_HEALTHDATA_LINE);
        // Same threading as the form request; the HttpResultSubscriber's onSuccess receives the
        // parsed response.
        mSubscriptions.add(HttpManager.postService().getHealthDataLine(params).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new HttpResultSubscriber<HealthDataLineBean>() {
            @Override
            public void onSuccess(HealthDataLineBean hb) {
                // Code 200 stores both lists and rebuilds the chart; other codes go to
                // NetBackHintUtil and the chart is left as it was.
                if (hb.code == 200) {
                    LogUtils.d(TAG, "获取健康数据  折线图数据成功" + hb.data.heartList.size() + "==" + hb.data.pressureList.size());
                    heartList = hb.data.heartList;
                    pressureList = hb.data.pressureList;
                    initChartView();
                } else {
                    NetBackHintUtil.hintBack(hb.code, hb.msg);
                }
            }
        }));
    }

    private void initChartView() {
        // && binds tighter than ||, so the chart is configured when either list has at least one
        // element. With both lists empty or null, nothing is set or drawn.
        if (heartList != null && heartList.size() > 0 || pressureList != null && pressureList.size() > 0) {
            // With touch off the chart is view-only.
            mChart.setTouchEnabled(false);
            setData();
            Legend l = mChart.getLegend();
            l.setForm(Legend.LegendForm.LINE);
            l.setTextSize(11f);
            l.setTextColor(textColor);
            l.setVerticalAlignment(Legend.LegendVerticalAlignment.BOTTOM);
            l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.LEFT);
            l.setOrientation(Legend.LegendOrientation.HORIZONTAL);
            l.setDrawInside(false);
            XAxis xAxis = mChart.getXAxis();
            xAxis.setTextSize( 11f);
            xAxis.setTextColor( Color.WHITE);
            xAxis.setDrawGridLines( false);
            xAxis.setDrawAxisLine( false);
            // Both axes get the same 0–220 range, so a systolic reading on the left and a heart
            // rate on the right at equal heights mean equal values.
            YAxis leftAxis = mChart.getAxisLeft();
            leftAxis.setTextColor( ColorTemplate.getHoloBlue());
            leftAxis.setAxisMaximum( maxSize);
            leftAxis.setAxisMinimum( minSize);
            leftAxis.setDrawGridLines( true);
            leftAxis.setGranularityEnabled( true);
            YAxis rightAxis = mChart.getAxisRight();
            rightAxis.setTextColor( Color.RED);
            rightAxis.setAxisMaximum( maxSize);
            rightAxis.setAxisMinimum( minSize);
            rightAxis.setDrawGridLines( false);
            rightAxis.setDrawZeroLine( false);
            rightAxis.setGranularityEnabled( false);
        }
    }


    /**
     * Builds three entry lists, then either updates the existing chart data in place or creates
     * three styled data sets. Any exception while building is caught and only printed, leaving the
     * chart as it was.
     */
    private void setData() {
        try {
            int i;
            ArrayList<Entry> yVals1 = new ArrayList<>();
            // The x value is the element's index, so points are spaced evenly by position rather
            // than by measurement time; for example, the third reading sits at x = 2.
            for (i = 0; i < pressureList.size(); i++) {
                float val = pressureList.get(i).high_pressure;
                yVals1.add(new Entry(i, val));
            }
            ArrayList<Entry> yVals2 = new ArrayList<>();
            // Diastolic values reuse the same indices as systolic, so each pair of readings lines
            // up vertically.
            for (i = 0; i < pressureList.size(); i++) {
                float val = pressureList.get(i).low_pressure;
                yVals2.add(new Entry(i, val));
            }
            ArrayList<Entry> yVals3 = new ArrayList<>();
            for (i = 0; i < heartList.size(); i++) {
                float val = heartList.get(i).heart_rate;
                yVals3.add(new Entry(i, val));
            }
            // The update path expects the data sets at indices 0, 1 and 2 in the order the else
            // branch creates them: systolic, diastolic, heart rate.
            if (mChart.getData() != null && mChart.getData().getDataSetCount() > 0) {
                LineDataSet set1 = (LineDataSet) mChart.getData().getDataSetByIndex(0);
                LineDataSet set2 = (LineDataSet) mChart.getData().getDataSetByIndex(1);
                LineDataSet set3 = (LineDataSet) mChart.getData().getDataSetByIndex(2);
                set1.setValues(yVals1);
                set2.setValues(yVals2);
                set3.setValues(yVals3);
                // Both notifications are needed: the data recomputes its value bounds, and the
                // chart recomputes its layout before the next draw.
                mChart.getData().notifyDataChanged();
                mChart.notifyDataSetChanged();
            } else {
                // Systolic pressure is drawn as a blue line on the left axis with red points.
                LineDataSet set1 = new LineDataSet(yVals1, "收缩压");
                set1.setAxisDependency(YAxis.AxisDependency.LEFT);
                set1.setColor(blueColor);
                set1.setCircleColor(pointColor);
                set1.setLineWidth(2f);
                set1.setCircleRadius( 3f);
                set1.setFillAlpha(65);
                set1.setFillColor(blueColor);
                set1.setHighLightColor(Color.rgb(244, 117, 117));
                set1.setDrawCircleHole(false);
                set1.setValueTextColor( blueColor);

                // Diastolic pressure is drawn as a green line on the right axis.
                LineDataSet set2 = new LineDataSet(yVals2, "舒张压");
                set2.setAxisDependency(YAxis.AxisDependency.RIGHT);
                set2.setColor(greenColor);
                set2.setCircleColor(pointColor);
                set2.setLineWidth(2f);
                set2.setCircleRadius(3f);
                set2.setFillAlpha(65);
                set2.setFillColor(greenColor);
                set2.setDrawCircleHole(false);
                set2.setHighLightColor(Color.rgb(244, 117, 117));
                set2.setValueTextColor(greenColor);

                // Heart rate is drawn as a red line on the right axis; unlike the other two sets,
                // it has no fill color.
                LineDataSet set3 = new LineDataSet(yVals3, "心率");
                set3.setAxisDependency(YAxis.AxisDependency.RIGHT);
                set3.setColor(Color.RED);
                set3.setCircleColor(pointColor);
                set3.setLineWidth(2f);
                set3.setCircleRadius(3f);
                set3.setFillAlpha(65);
                set3.setDrawCircleHole(false);
                set3.setHighLightColor(Color.rgb(244, 117, 117));
                set3.setValueTextColor(Color.RED);

                // The order of the sets here fixes the indices that the update path reads back.
                LineData data = new LineData(set1, set2, set3);
                data.setValueTextSize( 9f);
                mChart.setData( data);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Binds mData to rows showing each record's value and creation time; the count is 0 while
     * mData is null.
     */
    class FormHealthDataAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mData == null ? 0 : mData.size();
        }

        @Override
        public Object getItem(int i) {
            // getView does not use getItem or getItemId; it reads mData directly by position.
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int i, View convertView, ViewGroup viewGroup) {
            FormHealthDataAdapter.ViewHolder viewHolder;
            // A recycled row already carries its ViewHolder as its tag, so the id lookups happen
            // only when a row is first inflated.
            if (convertView == null) {
                viewHolder = new FormHealthDataAdapter.ViewHolder();
                convertView = View.inflate(mActivity, R.layout.older_health_data_blood_heart_form_item, null);
                viewHolder.tvFormValue = (TextView) convertView.findViewById(R.id.tv_health_data_blood_heart_form_value);
                viewHolder.tvFormTime = (TextView) convertView.findViewById(R.id.tv_health_data_blood_heart_form_time);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (FormHealthDataAdapter.ViewHolder) convertView.getTag();
            }
            // Every bind overwrites both fields, so a recycled row never shows text from an
            // earlier position.
            viewHolder.tvFormValue.setText(mData.get(i).value);
            viewHolder.tvFormTime.setText(mData.get(i).create_time);
            return convertView;
        }

        class ViewHolder {
            TextView tvFormValue;
            TextView tvFormTime;
        }
    }

}
