/*
 * Shows a paged list of health detection records for one date, filtered by residential area,
 * chronic disease tag, data type and a member picked on a search screen. Each filter lives in a
 * string field. doNetToGetDetectHealthData sends all of them with the page number cp_numb. It
 * either replaces the list when adapter is null or appends the returned page. A date tap, a search
 * result or a drop-down choice resets the page to 1 before fetching, and stopping a scroll at the
 * end fetches the next page.
 */
package cn.alralin.doctor_mobile.android.health;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.alralin.doctor_mobile.R;
import cn.alralin.doctor_mobile.adapter.DerectionDataAdapter;
import cn.alralin.doctor_mobile.adapter.DiseaseAdapter;
import cn.alralin.doctor_mobile.android.SearchActivity;
import cn.alralin.doctor_mobile.base.BaseActivity;
import cn.alralin.doctor_mobile.base.Constant;
import cn.alralin.doctor_mobile.base.HttpManager;
import cn.alralin.doctor_mobile.itf.netfactory.HttpResultSubscriber;
import cn.alralin.doctor_mobile.model.bean.ConditionBean;
import cn.alralin.doctor_mobile.model.bean.HealthDataDetectBean;
import cn.alralin.doctor_mobile.util.LogUtils;
import cn.alralin.doctor_mobile.util.NetBackHintUtil;
import cn.alralin.doctor_mobile.util.ParamsUtil;
import cn.alralin.doctor_mobile.util.ResUtil;
import cn.alralin.doctor_mobile.util.T2Utils;
import cn.alralin.doctor_mobile.widgt.DropDownMenu;

import com.codbking.calendar.CaledarAdapter;
import com.codbking.calendar.CalendarBean;
import com.codbking.calendar.CalendarDateView;
import com.codbking.calendar.CalendarView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class DataDerectionCaledarActivity extends BaseActivity {

    private Context mContext;
    /**
     * Rows of the current query; later pages are appended to it, filter changes clear it, and item
     * clicks index into it by position.
     */
    private List<HealthDataDetectBean.DataBean> mDatas;
    /**
     * Null means the next response starts a fresh list; a date change or a search result sets it
     * to null to drop the old rows.
     */
    private DerectionDataAdapter adapter;
    /**
     * Filter values sent with every request, where an empty string means that condition is not
     * applied; initObject replaces this initial value with today.
     */
    private String mDate_Tag = "";
    private String mElderidTag = "";
    private String mResTag = "";
    private String mDisTag = "";
    private String mTypeTag = "";
    @InjectView(R.id.ib_go_back)
    ImageButton ibGoBack;
    @InjectView(R.id.ib_derection_calendar)
    ImageButton ibDerectionCalendar;
    @InjectView(R.id.lv_derection_data)
    ListView lvListView;
    @InjectView(R.id.tv_derection_time_des)
    TextView tvDateDes;
    @InjectView(R.id.dropDownMenu_data_derection)
    DropDownMenu mDropDownMenu;
    @InjectView(R.id.calendarDateView_data_derection)
    CalendarDateView mCalendarDateView;
    @InjectView(R.id.tv_derection_data_no_data)
    TextView tvNoData;
    /**
     * Page number sent as cp; it restarts at 1 on any filter change and grows by one for each
     * scroll-triggered load.
     */
    private int cp_numb = 1;
    /**
     * Tab titles for the three drop-down menus, in the same order as the popup lists added in
     * initMenueListener.
     */
    private String headers[] = new String[]{"全部小区", "慢病标签", "全部类型"};
    /**
     * Index 0 is the all-types entry, which the type menu turns into an empty filter.
     */
    private String[] types = new String[]{"全部类型", "血压", "血糖", "心率"};
    private List<View> popupViews = new ArrayList<>();
    private ListView resListView;
    private ListView disListView;
    private ListView typeListView;
    private DiseaseAdapter resMenuAdapter;
    private DiseaseAdapter disMenuAdapter;
    private DiseaseAdapter typeMenuAdapter;

    /**
     * Filled by the condition request; in each list, row 0 is handled as the entry that clears
     * that filter.
     */
    private List<String> disList;
    private List<String> resList;

    public static final int DATA_DERACTION_SEARCH = 1;        //成员跳过来的查询页面
    public static final String DATA_DERACTION_TAG = "data_derection_tag";        //成员跳过来的查询页面的tag

    /**
     * Injection must run before any init method touches the views. initObject must also set
     * mDate_Tag to today before initData sends the first request with it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_data_derection);
        ButterKnife.inject(this);
        initObject();
        initListener();
        initData();
        initDateView();
    }

    private void initDateView() {
        mCalendarDateView.setAdapter(new CaledarAdapter() {
            @Override
            public View getView(View convertView, ViewGroup parentView, CalendarBean bean) {
                // Cells are recycled, and a layout is inflated only when no view is passed for
                // reuse, so every path below sets both the text and the color.
                if (convertView == null) {
                    convertView = LayoutInflater.from(parentView.getContext())
                            .inflate(R.layout.calendar_calendar_item, null);
                }
                TextView tv = (TextView) convertView.findViewById(R.id.chinaText);
                TextView textView = (TextView) convertView.findViewById(R.id.text11);
                textView.setText(bean.day + "");
                // The today marker appears only when this year-month-day string equals
                // T2Utils.getToday() character for character.
                String sd = String.format("%s-%s-%s", bean.year,bean.moth,bean.day);
                LogUtils.d(TAG,"实际的今天与日历的今天" + sd + "==" + T2Utils.getToday());
                // A nonzero mothFlag greys the day out; zero uses the normal dark color.
                if(bean.mothFlag != 0){
                    textView.setTextColor(ResUtil.getColor(R.color.gray_aaaaaa));
                }else {
                    textView.setTextColor(ResUtil.getColor(R.color.bg_333333));
                }
                // Today's cell swaps its number for 今 and takes the highlight color, overriding
                // the color chosen above.
                if (T2Utils.getToday().equals(sd)) {
                    textView.setText("今");
                    textView.setTextColor(ResUtil.getColor(R.color.bg_25a8f3));
                }
                return convertView;
            }
        });
        mCalendarDateView.setOnItemClickListener(new CalendarView.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int postion, CalendarBean bean) {
                // sDate becomes the searchtime filter, while vDate shows only year and month in
                // the header.
                String sDate = bean.year + "-" + bean.moth + "-" + bean.day;
                String vDate = String.format("< %s-%s >", bean.year,bean.moth);
                tvDateDes.setText(vDate);
                mDate_Tag = sDate;
                cp_numb = 1;//切换了日期，页数重置为1页
                // Clearing the adapter makes the next response replace the list instead of
                // appending to the previous date's rows.
                adapter = null;
                doNetToGetDetectHealthData();
            }
        });
    }

    private void initObject() {
        mContext = this;
        mDate_Tag = T2Utils.getToday();
    }

    private void initListener() {
        initDataDerectionScrollListener();
    }


    private void initDataDerectionScrollListener() {
        lvListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int stateCode) {
                switch (stateCode){
                    case SCROLL_STATE_IDLE:
                        // The next page loads only when scrolling stops with the last row visible
                        // and more than nine rows loaded; with nine or fewer rows, no further page
                        // is requested.
                        if ( absListView.getLastVisiblePosition() == absListView.getCount() - 1 &&
                                mDatas != null && mDatas.size() > 9) {
                            // The counter is raised before the request so cp carries the next
                            // page; the reply is appended because adapter is still set.
                            cp_numb++;
                            doNetToGetDetectHealthData();
                        }
                        break;
                }
            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
    }

    /**
     * The detection request is sent before the condition request, and the two complete
     * independently of each other.
     */
    private void initData() {
        initDetectHealthData();
        initConditionList();
        initDataItemListener();//检测任务数据点击事件
    }

    //监听条目点击跳转
    private void initDataItemListener() {
        // Position i is used directly as the mDatas index to read the member id, group id and name
        // passed to HealthDataActivity.
        lvListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent = new Intent(mContext, HealthDataActivity.class);
                intent.putExtra("older_workbench_friendid", mDatas.get(i).elderid);
                intent.putExtra("older_workbench_groupid", mDatas.get(i).groupid);
                intent.putExtra("older_workbench_oldername", mDatas.get(i).name);
                startActivity(intent);
            }
        });
    }

    private void initConditionList() {
        doNetToGetConditionList();
    }

    /**
     * 使用内容：从网络获取筛选条件
     */
    private void doNetToGetConditionList() {
        Map<String, String> params = new HashMap<>();
        // ParamsUtil adds the user parameters for GET_CONDITION into params before the call.
        ParamsUtil.getDefault()
                .getUserParams_t(params, Constant.GET_CONDITION);
        LogUtils.params(TAG, params);
        // The request runs on the io scheduler, and its result is delivered on the main thread,
        // where the menu views are built.
        HttpManager.postService().getCondition(params)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpResultSubscriber<ConditionBean>() {
                    @Override
                    public void onSuccess(ConditionBean cb) {
                        // Only code 200 stores the lists and builds the menus; any other code is
                        // shown through NetBackHintUtil, and the menus stay unbuilt.
                        if (cb.code == 200) {
                            LogUtils.d(TAG, "获取筛选条件成功");
                            disList = cb.data.diseaseList;
                            resList = cb.data.residentialList;
                            initMenueListener();
                        } else {
                            NetBackHintUtil.hintBack(cb.code, cb.msg);
                        }
                    }
                });
    }

    /**
     * Builds one popup ListView per header, each backed by a DiseaseAdapter, then hands them to
     * the drop-down menu. It appends to popupViews, so it expects to run only once.
     */
    private void initMenueListener() {
        resListView = new ListView(mContext);
        disListView = new ListView(mContext);
        typeListView = new ListView(mContext);
        // 去掉listview的分割线
        resListView.setDividerHeight(0);
        disListView.setDividerHeight(0);
        typeListView.setDividerHeight(0);
        resMenuAdapter = new DiseaseAdapter(mContext, resList);//地域数据
        disMenuAdapter = new DiseaseAdapter(mContext, disList);//慢病数据
        typeMenuAdapter = new DiseaseAdapter(mContext, Arrays.asList(types));//数据类型
        resListView.setAdapter(resMenuAdapter);
        disListView.setAdapter(disMenuAdapter);
        typeListView.setAdapter(typeMenuAdapter);
        popupViews.add(resListView);
        popupViews.add(disListView);
        popupViews.add(typeListView);
        resListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Row 0 clears the residential filter; any other row sends its own text. Either
                // way, the row text becomes the tab title.
                if (i == 0) {
                    mResTag = "";
                } else {
                    mResTag = resList.get(i);
                }
                mDropDownMenu.setTabText(resList.get(i));
                mDropDownMenu.closeMenu();

                // Resets to page 1 and empties the current rows but keeps the adapter, so the
                // reply is appended to the now-empty list.
                cp_numb = 1;
                if (mDatas != null) {
                    mDatas.clear();
                    ((DerectionDataAdapter) lvListView.getAdapter()).notifyDataSetChanged();
                }
                doNetToGetDetectHealthData();
            }
        });
        disListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Same rule as the area menu: row 0 clears the disease filter, and other rows send
                // their text.
                if (i == 0) {
                    mDisTag = "";
                } else {
                    mDisTag = disList.get(i);
                }
                mDropDownMenu.setTabText(disList.get(i));
                mDropDownMenu.closeMenu();

                cp_numb = 1;
                if (mDatas != null) {
                    mDatas.clear();
                    ((DerectionDataAdapter) lvListView.getAdapter()).notifyDataSetChanged();
                }
                doNetToGetDetectHealthData();
            }
        });
        typeListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                if (i == 0) {
                    mTypeTag = "";
                } else {
                    // The type filter reads from the fixed types array, not from a server list.
                    mTypeTag = types[i];
                }
                mDropDownMenu.setTabText(types[i]);
                mDropDownMenu.closeMenu();

                cp_numb = 1;
                if (mDatas != null) {
                    mDatas.clear();
                    ((DerectionDataAdapter) lvListView.getAdapter()).notifyDataSetChanged();
                }
                doNetToGetDetectHealthData();
            }
        });
        // headers and popupViews must line up one to one, so the first tab opens the area list,
        // the second the disease list and the third the type list.
        mDropDownMenu.setDropDownMenu(Arrays.asList(headers), popupViews);
    }

    private void initDetectHealthData() {
        doNetToGetDetectHealthData();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a result that carries data is handled; the member id from the search screen becomes
        // the name filter, and the list restarts at page 1.
        if(data != null){
            switch (requestCode) {
                case DATA_DERACTION_SEARCH:
                    mElderidTag = data.getStringExtra("search_elderid");
                    cp_numb = 1;
                    adapter = null;
                    doNetToGetDetectHealthData();
                    LogUtils.d(TAG,"onActivityResult成员账号：" + mElderidTag);
                    break;
            }
        }
    }

    /**
     * Back closes the activity. The search row opens SearchActivity for a result tagged
     * DATA_DERACTION_TAG, and the reply returns to onActivityResult under DATA_DERACTION_SEARCH.
     */
    @OnClick({R.id.ib_go_back, R.id.ib_derection_calendar, R.id.line_data_derection_search})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ib_go_back:
                finish();
                break;
            case R.id.line_data_derection_search:
                Intent intent = new Intent(this, SearchActivity.class);
                intent.putExtra("search_tag", DATA_DERACTION_TAG);
                startActivityForResult(intent, DATA_DERACTION_SEARCH);
                break;
        }
    }

    /**
     * 获取检测任务数据
     */
    private void doNetToGetDetectHealthData() {
        // Every filter is sent on each request, empty strings included, with cp as the page
        // number; ParamsUtil then adds the doctor parameters for GET_DETECT_HEALTHDATA.
        Map<String, String> params = new HashMap<>();
        params.put("disease", mDisTag);
        params.put("residential", mResTag);
        params.put("type", mTypeTag);
        params.put("searchtime", mDate_Tag);
        params.put("name", mElderidTag);
        params.put("cp", String.valueOf(cp_numb));
        ParamsUtil.getDefault()
                .getDoctorParams_t(params, Constant.GET_DETECT_HEALTHDATA);
        LogUtils.params(TAG, params);
        HttpManager.postService().getDetectHealthData(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpResultSubscriber<HealthDataDetectBean>() {
                    @Override
                    public void onSuccess(HealthDataDetectBean hb) {
                        if (hb.code == 200) {
                            // A null adapter starts a new list from this page; otherwise the page
                            // is appended to mDatas and the list is refreshed. For example, after
                            // a date tap cp is 1 and adapter is null, so page 1 replaces the rows;
                            // a later scroll sends cp 2, and its rows are added after them.
                            if (adapter == null) {
                                mDatas = hb.data;
                                adapter = new DerectionDataAdapter(mContext, tvNoData, mDatas);
                                lvListView.setAdapter(adapter);
                            }else {
                                mDatas.addAll(hb.data);
                                adapter.notifyDataSetChanged();
                            }
                        } else {
                            // On a code other than 200, the list and page counter stay as they
                            // were and only the server message is shown.
                            NetBackHintUtil.hintBack(hb.code, hb.msg);
                        }
                    }
                });
    }
}
