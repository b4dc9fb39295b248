/*
 * Shows a doctor's monthly follow-up report on one screen: a title with an icon, patient sign-up
 * counts, three line charts of activity by hour of day, and a list of most-followed patients.
 * onCreate binds the views, labels the screen with the previous month and starts four independent
 * requests. Each success handler fills only its own views, so the responses can arrive in any
 * order. The third response stores three hour-keyed maps in fields and calls initChartView, which
 * turns them into points in setData and then styles each chart. yList holds the hour labels that
 * all three x-axis formatters share.
 */
package cn.alralin.doctor_mobile.android.visit;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.alralin.doctor_mobile.R;
import cn.alralin.doctor_mobile.adapter.MyTopAdapter;
import cn.alralin.doctor_mobile.base.BaseActivity;
import cn.alralin.doctor_mobile.base.ParamsDictionary;
import cn.alralin.doctor_mobile.itf.netfactory.HttpResultSubscriber;
import cn.alralin.doctor_mobile.itf.netfactory.HttpService;
import cn.alralin.doctor_mobile.itf.netfactory.ServiceFactory;
import cn.alralin.doctor_mobile.itf.netfactory.TransformUtils;
import cn.alralin.doctor_mobile.model.bean.ReportPageFourBean;
import cn.alralin.doctor_mobile.model.bean.ReportPageOneBean;
import cn.alralin.doctor_mobile.model.bean.ReportPageThreeBean;
import cn.alralin.doctor_mobile.model.bean.ReportPageTwoBean;
import cn.alralin.doctor_mobile.util.ScreenUtil;
import cn.alralin.doctor_mobile.util.T2Utils;
import cn.alralin.doctor_mobile.widgt.MyListView;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.util.ArrayList;
import java.util.Map;

public class ChartActivity extends BaseActivity {

    @InjectView(R.id.tv_report_des_title)
    TextView tvDesTitle;
    @InjectView(R.id.tv_report_title)
    TextView tvTitle;
    @InjectView(R.id.iv_report_icon)
    ImageView ivIcon;
    @InjectView(R.id.tv_report_content)
    TextView tvContent;
    @InjectView(R.id.tv_report_all_patient)
    TextView tvTotal;
    @InjectView(R.id.tv_report_new_add)
    TextView tvMouthTotal;
    @InjectView(R.id.tv_report_relieve)
    TextView tvRelieveNum;
    @InjectView(R.id.tv_report_pre)
    TextView tvPre;
    @InjectView(R.id.tv_report_active_time)
    TextView tvActiveTime;
    @InjectView(R.id.phone_visit_data_chart)
    LineChart phoneChart;
    @InjectView(R.id.door_visit_data_chart)
    LineChart doorChart;
    @InjectView(R.id.hos_visit_data_chart)
    LineChart hosChart;
    @InjectView(R.id.tv_report_most)
    TextView tvMost;
    @InjectView(R.id.lv_report_top)
    MyListView lvTop;

    /**
     * Holds one value per 3-hour bucket for the phone, door and hospital charts, in x order.
     * setData puts 0 at the first position and appends the rest from callMap, rhMap and lyMap
     * respectively.
     */
    private ArrayList<Integer> phone = new ArrayList<>();
    private ArrayList<Integer> door = new ArrayList<>();
    private ArrayList<Integer> hos = new ArrayList<>();
    /**
     * Holds the axis labels "0h" to "24h", indexed by x position. The three x-axis formatters read
     * this list each time they draw, not when they are created.
     */
    private ArrayList<String> yList = new ArrayList<>();
    /**
     * Holds counts keyed by hour as a string ("3", "6" … "24"). These maps are assigned from the
     * page-three response just before initChartView runs.
     */
    private Map<String, Integer> callMap;
    private Map<String, Integer> rhMap;
    private Map<String, Integer> lyMap;
    /**
     * The previous month, from 1 to 12, used only in the two title texts.
     */
    private int month;
    /**
     * The line and fill color of all three data sets. setData reads it when it builds a new data
     * set.
     */
    private int blueColor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chart_layout);
        ButterKnife.inject(this);

        // The report covers the previous month, so January gives 12.
        month = (T2Utils.getMonth() + 10) % 12 + 1;
        tvDesTitle.setText(month + "月随访报告");
        tvMost.setText(month + "月你最常随访的人");

        // initData only starts the requests. Most views stay as the layout defines them until
        // their response is handled.
        initData();

        blueColor = getResources().getColor(R.color.blue_325af5);

    }

    /**
     * Each block creates the service, sends one page's parameters, applies the shared scheduler
     * transform, and subscribes a handler. Each handler touches views only when the response code
     * is 200. Any other code leaves that page's views unchanged.
     */
    private void initData() {
        //第一页
        ServiceFactory.getDefault().createService(HttpService.class)
                .getPageOne(ParamsDictionary.getDefault().getPageOne())
                .compose(TransformUtils.<ReportPageOneBean>defaultSchedulers())
                .subscribe(new HttpResultSubscriber<ReportPageOneBean>() {
                    @Override
                    public void onSuccess(ReportPageOneBean page) {
                        if (page.code == 200) {
                            // Picks one of four drawables by exact title text. A title that is not
                            // one of the four leaves the icon's background unchanged, while the
                            // title text is still shown.
                            switch (page.data.title){
                                case "手到病除":
                                    ivIcon.setBackgroundResource(R.drawable.tupian1);
                                    break;
                                case "杏林春暖":
                                    ivIcon.setBackgroundResource(R.drawable.tupian2);
                                    break;
                                case "大医精诚":
                                    ivIcon.setBackgroundResource(R.drawable.tupian3);
                                    break;
                                case "悬壶济世":
                                    ivIcon.setBackgroundResource(R.drawable.tupian4);
                                    break;
                            }

                            tvTitle.setText(page.data.title);
                            tvContent.setText(page.data.content);
                        }
                    }
                });

        //第二页
        ServiceFactory.getDefault().createService(HttpService.class)
                .getPageTwo(ParamsDictionary.getDefault().getPageTwo())
                .compose(TransformUtils.<ReportPageTwoBean>defaultSchedulers())
                .subscribe(new HttpResultSubscriber<ReportPageTwoBean>() {
                    @Override
                    public void onSuccess(ReportPageTwoBean page) {
                        if (page.code == 200) {
                            tvTotal.setText("共签约患者" + page.data.total + "人");
                            tvMouthTotal.setText("新增签约患者" + page.data.mouthTotal + "人");
                            tvRelieveNum.setText("新增解绑患者" + page.data.relieveNum + "人");
                            // A null accuracy is shown as 0 instead of the text "null". Any other
                            // value is joined into the sentence using its string form.
                            Object accuracy = page.data.accuracy;
                            tvPre.setText("您的签约患者人数，共打败" + (accuracy == null ? 0 : accuracy) + "医养医生，在忙碌的同时，也别忘了休息哦！");

                        }
                    }
                });
        //第三页
        ServiceFactory.getDefault().createService(HttpService.class)
                .getPageThree(ParamsDictionary.getDefault().getPageThree())
                .compose(TransformUtils.<ReportPageThreeBean>defaultSchedulers())
                .subscribe(new HttpResultSubscriber<ReportPageThreeBean>() {
                    @Override
                    public void onSuccess(ReportPageThreeBean page) {
                        if (page.code == 200) {
                            // A null active time is shown as 0, in the same way accuracy is on
                            // page two.
                            Object activeTime = page.data.activeTime;
                            tvActiveTime.setText("您随访的活跃时间在" + (activeTime == null ? 0 : activeTime) + "时");
                            // These maps must be assigned before initChartView, because setData
                            // reads them. If a map is null, its list gets only the leading 0, so
                            // that chart has a single point at x 0.
                            callMap = page.data.callMap;
                            rhMap = page.data.rhMap;
                            lyMap = page.data.lyMap;
                            initChartView();
                        }
                    }
                });
        //第四页
        ServiceFactory.getDefault().createService(HttpService.class)
                .getPageFour(ParamsDictionary.getDefault().getPageFour())
                .compose(TransformUtils.<ReportPageFourBean>defaultSchedulers())
                .subscribe(new HttpResultSubscriber<ReportPageFourBean>() {
                    @Override
                    public void onSuccess(ReportPageFourBean page) {
                        if (page.code == 200) {
                            // The list is disabled before its adapter is set. ScreenUtil then sets
                            // its height from its children, with 5 as the count argument.
                            lvTop.setEnabled(false);
                            lvTop.setAdapter(new MyTopAdapter(getBaseContext(), page.data.reportList));
                            ScreenUtil.setListViewHeightBaseOnChildren(lvTop, 5);
                        }
                    }
                });

    }

    /**
     * setData runs first so that yList and the three point lists are filled and the data is
     * attached. The init methods after it only set touch, border, legend and axis options on the
     * same charts.
     */
    private void initChartView() {

        setData();
        initPhoneChart();
        initDoorChart();
        initHosChart();
    }

    /**
     * Makes phoneChart a fixed, non-interactive chart. The x axis runs from 0 to 8 with one label
     * per yList entry. The left y axis is fixed to 0–80, and the right y axis is hidden.
     */
    private void initPhoneChart() {
        phoneChart.setTouchEnabled(false);
        phoneChart.setDrawBorders(true);
        phoneChart.setBackgroundColor(Color.TRANSPARENT);
        phoneChart.getDescription().setEnabled(false);
        Legend legend = phoneChart.getLegend();
        legend.setEnabled(false);
        XAxis xAxis = phoneChart.getXAxis();
        xAxis.setEnabled(true);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        // Forcing 9 labels across 0–8 puts one label on each whole x value. This matches the 9
        // entries that setData creates for each series.
        xAxis.setLabelCount(9, true);
        xAxis.setAxisMinimum(0);
        xAxis.setAxisMaximum(8);
        xAxis.setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float v, AxisBase axisBase) {
                // The label at x 0 is left blank. Any other x is truncated to an index into yList,
                // so x 4 shows "12h" and x 8 shows "24h".
                if (v == 0) {
                    return "";
                } else {
                    return yList.get((int) v);
                }
            }

            @Override
            public int getDecimalDigits() {
                return 0;
            }
        });
        YAxis yAxis = phoneChart.getAxisLeft();
        YAxis rightYAxis = phoneChart.getAxisRight();
        rightYAxis.setEnabled(false);
        // With force set to false, 9 is only a target, so the chart may choose a different number
        // of y labels to keep the steps even.
        yAxis.setLabelCount(9, false);
        yAxis.setAxisMinimum(0);
        yAxis.setAxisMaximum(80);
        // The hidden right axis gets the same 0–80 bounds as the left axis.
        rightYAxis.setAxisMinimum(0);
        rightYAxis.setAxisMaximum(80);
    }

    /**
     * Applies the same settings as initPhoneChart to doorChart, whose points come from rhMap.
     */
    private void initDoorChart() {
        doorChart.setTouchEnabled(false);
        doorChart.setDrawBorders(true);
        doorChart.setBackgroundColor(Color.TRANSPARENT);
        doorChart.getDescription().setEnabled(false);
        Legend legend = doorChart.getLegend();
        legend.setEnabled(false);
        XAxis xAxis = doorChart.getXAxis();
        xAxis.setEnabled(true);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setLabelCount(9, true);
        xAxis.setAxisMinimum(0);
        xAxis.setAxisMaximum(8);
        xAxis.setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float v, AxisBase axisBase) {
                if (v == 0) {
                    return "";
                } else {
                    return yList.get((int) v);
                }
            }

            @Override
            public int getDecimalDigits() {
                return 0;
            }
        });
        YAxis yAxis = doorChart.getAxisLeft();
        YAxis rightYAxis = doorChart.getAxisRight();
        rightYAxis.setEnabled(false);
        yAxis.setLabelCount(9, false);
        yAxis.setAxisMinimum(0);
        yAxis.setAxisMaximum(80);
        rightYAxis.setAxisMinimum(0);
        rightYAxis.setAxisMaximum(80);
    }

    /**
     * Applies the same settings as initPhoneChart to hosChart, whose points come from lyMap.
     */
    private void initHosChart() {
        hosChart.setTouchEnabled(false);
        hosChart.setDrawBorders(true);
        hosChart.setBackgroundColor(Color.TRANSPARENT);
        hosChart.getDescription().setEnabled(false);
        Legend legend = hosChart.getLegend();
        legend.setEnabled(false);
        XAxis xAxis = hosChart.getXAxis();
        xAxis.setEnabled(true);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setLabelCount(9, true);
        xAxis.setAxisMinimum(0);
        xAxis.setAxisMaximum(8);
        xAxis.setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float v, AxisBase axisBase) {
                if (v == 0) {
                    return "";
                } else {
                    return yList.get((int) v);
                }
            }

            @Override
            public int getDecimalDigits() {
                return 0;
            }
        });
        YAxis yAxis = hosChart.getAxisLeft();
        YAxis rightYAxis = hosChart.getAxisRight();
        rightYAxis.setEnabled(false);
        yAxis.setLabelCount(9, false);
        yAxis.setAxisMinimum(0);
        yAxis.setAxisMaximum(80);
        rightYAxis.setAxisMinimum(0);
        rightYAxis.setAxisMaximum(80);
    }

    /**
     * Builds the three point lists and attaches them to the charts. Keys step by 3 from "0" to
     * "24". For each key, the label is appended to yList. Key "0" adds 0 to all three lists; every
     * other key adds that key's count from each non-null map. Each list then becomes Entries with
     * x equal to the list index, so the count stored under "9" becomes Entry(3, count).
     */
    private void setData() {
        for (int i = 0; i < 9; i++) {
            yList.add(3 * i + "h");
            String key = String.valueOf(3 * i);
            if (key.equals("0")) {
                phone.add(0);
                door.add(0);
                hos.add(0);
            } else {
                if (callMap != null) {
                    phone.add(callMap.get(key));
                }
                if (rhMap != null) {
                    door.add(rhMap.get(key));
                }
                if (lyMap != null) {
                    hos.add(lyMap.get(key));
                }
            }
        }

        ArrayList<Entry> values1 = new ArrayList<>();
        ArrayList<Entry> values2 = new ArrayList<>();
        ArrayList<Entry> values3 = new ArrayList<>();

        for (int i = 0; i < phone.size(); i++) {
            values1.add(new Entry(i, phone.get(i)));
        }
        for (int i = 0; i < door.size(); i++) {
            values2.add(new Entry(i, door.get(i)));
        }
        for (int i = 0; i < hos.size(); i++) {
            values3.add(new Entry(i, hos.get(i)));
        }
        // If the chart already has a data set, only its values are replaced, and then the data and
        // the chart are told to recompute. Otherwise a new styled data set is built and attached,
        // and the chart is redrawn. On the first call getData() is null, so the else branch runs.
        if (phoneChart.getData() != null && phoneChart.getData().getDataSetCount() > 0) {
            LineDataSet set1 = (LineDataSet) phoneChart.getData().getDataSetByIndex(0);
            set1.setValues(values1);
            phoneChart.getData().notifyDataChanged();
            phoneChart.notifyDataSetChanged();
        } else {
            LineDataSet set1;
            set1 = new LineDataSet(values1, "");
            // Value labels show the value truncated to an integer, for example 7.0 becomes "7" and
            // 7.9 also becomes "7".
            set1.setValueFormatter(new IValueFormatter() {
                @Override
                public String getFormattedValue(float v, Entry entry, int i, ViewPortHandler viewPortHandler) {
                    int value = (int) v;
                    return String.valueOf(value);
                }
            });
            set1.setColor(blueColor);
            set1.setDrawCircles(false);
            set1.setLineWidth(2f);
            // A fill alpha of 65 out of 255 makes the fill color mostly transparent beneath the
            // line.
            set1.setFillAlpha(65);
            set1.setValueTextColor(Color.BLACK);
            set1.setFillColor(blueColor);
            LineData data = new LineData(set1);
            phoneChart.setData(data);
            phoneChart.invalidate();
        }
        // Handles doorChart with values2, using the same replace-or-create logic and the same
        // styling as phoneChart.
        if (doorChart.getData() != null && doorChart.getData().getDataSetCount() > 0) {
            LineDataSet set2 = (LineDataSet) doorChart.getData().getDataSetByIndex(0);
            set2.setValues(values2);
            doorChart.getData().notifyDataChanged();
            doorChart.notifyDataSetChanged();
        } else {
            LineDataSet set2;
            set2 = new LineDataSet(values2, "");
            set2.setValueFormatter(new IValueFormatter() {
                @Override
                public String getFormattedValue(float v, Entry entry, int i, ViewPortHandler viewPortHandler) {
                    int value = (int) v;
                    return String.valueOf(value);
                }
            });
            set2.setColor(blueColor);
            set2.setDrawCircles(false);
            set2.setLineWidth(2f);
            set2.setFillAlpha(65);
            set2.setValueTextColor(Color.BLACK);
            set2.setFillColor(blueColor);
            LineData data = new LineData(set2);
            doorChart.setData(data);
            doorChart.invalidate();
        }
        // Handles hosChart with values3, using the same replace-or-create logic and the same
        // styling as phoneChart.
        if (hosChart.getData() != null && hosChart.getData().getDataSetCount() > 0) {
            LineDataSet set3 = (LineDataSet) hosChart.getData().getDataSetByIndex(0);
            set3.setValues(values3);
            hosChart.getData().notifyDataChanged();
            hosChart.notifyDataSetChanged();
        } else {
            LineDataSet set3;
            set3 = new LineDataSet(values3, "");
            set3.setValueFormatter(new IValueFormatter() {
                @Override
                public String getFormattedValue(float v, Entry entry, int i, ViewPortHandler viewPortHandler) {
                    int value = (int) v;
                    return String.valueOf(value);
                }
            });
            set3.setColor(blueColor);
            set3.setDrawCircles(false);
            set3.setLineWidth(2f);
            set3.setFillAlpha(65);
            set3.setValueTextColor(Color.BLACK);
            set3.setFillColor(blueColor);
            LineData data = new LineData(set3);
            hosChart.setData(data);
            hosChart.invalidate();
        }

    }

    /**
     * Only the back button is bound to this handler, so the switch has a single case. A click on
     * it finishes the activity.
     */
    @OnClick(R.id.ib_care_des_go_back)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ib_care_des_go_back:
                finish();
                break;
        }
    }
}
