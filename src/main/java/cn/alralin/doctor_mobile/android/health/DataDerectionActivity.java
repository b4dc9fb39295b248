/*
 * Shows a paged list of health data records, filtered by residential area, chronic disease label,
 * data type, date and a name returned from a search screen. Each filter lives in a string field
 * and the page number in cp_numb, and doNetToGetDetectHealthData sends all of them on every
 * request. A null adapter means the next successful response replaces the list, while a non-null
 * one means its rows are appended. onCreate must inject the views and set today's date before the
 * first request goes out. The dropdown menu is built only after a separate request for the filter
 * options succeeds.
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

public class DataDerectionActivity extends BaseActivity {

    /**
     * Request code for SearchActivity; onActivityResult acts only on results carrying this code.
     */
    private static final int DATA_DERACTION_SEARCH = 1;
    /**
     * Sent to SearchActivity as the "search_tag" extra.
     */
    public static final String DATA_DERACTION_TAG = "data_derection_tag";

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
     * Starts as the list from the first response page and is also handed to the adapter, so later
     * pages are added to it with addAll; row clicks index into it by position.
     */
    private List<HealthDataDetectBean.DataBean> mDatas;
    private Context mContext;
    /**
     * Filled with today's date in initObject and replaced by the tapped calendar day; it is sent
     * as "searchtime".
     */
    private String mDate_Tag = "";
    private String mElderidTag = "";
    /**
     * The three menu tags are empty when the first, "all" entry of their menu is chosen, so that
     * filter is sent as an empty value.
     */
    private String mResTag = "";
    private String mDisTag = "";
    private String mTypeTag = "";
    /**
     * Page number sent as "cp"; every filter change resets it to 1 and the scroll listener
     * increments it.
     */
    private int cp_numb = 1;
    /**
     * Null means the next successful response replaces the list with a new adapter; otherwise that
     * response is appended to mDatas.
     */
    private DerectionDataAdapter adapter;
    private ListView resListView, disListView, typeListView;
    private DiseaseAdapter resMenuAdapter, disMenuAdapter, typeMenuAdapter;
    private List<String> resList, disList;
    /**
     * Tab titles, in the same order as the popup lists added to popupViews: area, disease label,
     * type.
     */
    private String headers[] = {"全部小区", "慢病标签", "全部类型"};
    /**
     * Local option list for the type menu; index 0 clears the type filter and any other index
     * sends its label text as the tag.
     */
    private String types[] = {"全部类型", "血压", "血糖", "心率"};
    private List<View> popupViews = new ArrayList<>();



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_data_derection);
        // Must run before the init methods, because they use lvListView, tvNoData and the calendar
        // view.
        ButterKnife.inject(this);
        // Sets mDate_Tag to today before initData sends the first request, so the first page is
        // for today.
        initObject();
        initListener();
        initData();
        initDateView();
    }

    private void initDateView() {
        mCalendarDateView.setAdapter(new CaledarAdapter() {
            @Override
            public View getView(View convertView, ViewGroup parentView, CalendarBean bean) {
                // Reuses a recycled cell and inflates a new one only when none is given.
                if (convertView == null) {
                    convertView = LayoutInflater.from(parentView.getContext()).inflate(R.layout.calendar_calendar_item, null);
                }
                TextView tvDay = (TextView) convertView.findViewById(R.id.chinaText);

                //日历数字
                TextView text11 = (TextView) convertView.findViewById(R.id.text11);

                text11.setText(String.valueOf(bean.day));
                //根据日色月心日否更新日期字符的显示
                String sd = String.format("%s-%s-%s", bean.year, bean.moth, bean.day);

                LogUtils.d(TAG, "实际的今天与日历的今天" + sd + "==" + T2Utils.getToday());

                // A nonzero mothFlag gets the gray color and a zero flag the dark one.
                if (bean.mothFlag != 0) {
                    text11.setTextColor(ResUtil.getColor(R.color.gray_aaaaaa));
                } else {
                    text11.setTextColor(ResUtil.getColor(R.color.bg_333333));
                }

                // Applied after the color choice so that today's cell always ends up with the blue
                // "今" label.
                if (T2Utils.getToday().equals(sd)) {
                    text11.setText("今");
                    text11.setTextColor(ResUtil.getColor(R.color.bg_25a8f3));
                }
                return convertView;
            }
        });
        mCalendarDateView.setOnItemClickListener(new CalendarView.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int postion, CalendarBean bean) {
                // The full year-month-day string becomes the date filter, while the header shows
                // only "< year-month >".
                String sDate = bean.year + "-" + bean.moth + "-" + bean.day;
                String vDate = String.format("< %s-%s >", bean.year, bean.moth);
                DataDerectionActivity.this.tvDateDes.setText(vDate);
                mDate_Tag = sDate;
                // Resetting the page and dropping the adapter makes the response replace the list
                // instead of being appended to the old date's rows.
                cp_numb = 1;
                adapter = null;
                doNetToGetDetectHealthData();
            }
        });
    }

    private void initObject() {
        this.mContext = this;
        mDate_Tag = T2Utils.getToday();
    }

    private void initListener() {
        initDataDerectionScrollListener();
    }

    private void initDataDerectionScrollListener() {
        lvListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int stateCode) {
                switch (stateCode) {
                    case AbsListView.OnScrollListener.SCROLL_STATE_IDLE://状态停止
                        // Loads the next page when scrolling stops on the last row and the list
                        // has at least 10 items; with 10 rows loaded, a last visible position of 9
                        // equals count - 1, so cp_numb goes to 2. Since mDatas keeps growing, each
                        // later stop at the bottom requests one more page.
                        if (absListView.getLastVisiblePosition() == absListView.getCount() - 1 && mDatas != null && mDatas.size() > 9) {
                            //此时最后一个条目可见, 需要请求下一页的数据并且插入到后面
                            cp_numb++;
                            doNetToGetDetectHealthData();
                        }
                        break;
                    case AbsListView.OnScrollListener.SCROLL_STATE_FLING://屏幕在滚动
                        break;
                    case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL://触屏滚动

                        break;
                }
            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
    }

    private void initData() {
        initDetectHealthData();
        initConditionList();
        initDataItemListener();
    }


    private void initConditionList() {
        doNetToGetConditionList();
    }

    private void doNetToGetConditionList() {
        Map<String, String> params = new HashMap<>();
        ParamsUtil.getDefault().getUserParams_t(params, Constant.GET_CONDITION);
        LogUtils.params(TAG, params);
        HttpManager.postService().getCondition(params)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpResultSubscriber<ConditionBean>() {
                    @Override
                    public void onSuccess(ConditionBean cb) {
                        // Only code 200 counts as success; any other code and message go to
                        // NetBackHintUtil.hintBack.
                        if (cb.code == 200) {
                            //正常答应的内容
                            LogUtils.d(TAG, "获取筛选条件成功");

                            disList = cb.data.diseaseList;
                            resList = cb.data.residentialList;
                            //初始化监听
                            initMenueListener();
                        } else {
                            NetBackHintUtil.hintBack(cb.code, cb.msg);
                        }
                    }
                });
    }

    private void initMenueListener() {

        resListView = new ListView(mContext);
        disListView = new ListView(mContext);
        typeListView = new ListView(mContext);

        resListView.setDividerHeight(0);
        disListView.setDividerHeight(0);
        typeListView.setDividerHeight(0);

        // The area and disease menus show the server lists, and the type menu shows the local
        // types array.
        resMenuAdapter = new DiseaseAdapter(mContext, resList);
        disMenuAdapter = new DiseaseAdapter(mContext, disList);
        typeMenuAdapter = new DiseaseAdapter(mContext, Arrays.asList(types));

        resListView.setAdapter(resMenuAdapter);
        disListView.setAdapter(disMenuAdapter);
        typeListView.setAdapter(typeMenuAdapter);

        //下拉标签及点击事件
        popupViews.add(resListView);
        popupViews.add(disListView);
        popupViews.add(typeListView);

        //小区的点击事件
        resListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // Position 0 clears the area filter, but the tab still shows the text of that
                // first entry.
                if (position == 0) {
                    mResTag = "";
                } else {
                    mResTag = resList.get(position);
                }
                mDropDownMenu.setTabText(resList.get(position));
                mDropDownMenu.closeMenu();
                cp_numb = 1;
                //清空原有对象
                if (mDatas != null) {
                    mDatas.clear();
                    ((DerectionDataAdapter) lvListView.getAdapter()).notifyDataSetChanged();
                }
                doNetToGetDetectHealthData();
            }
        });
        //疾病的点击事件
        disListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                if (position == 0) {
                    mDisTag = "";
                } else {
                    mDisTag = disList.get(position);
                }
                mDropDownMenu.setTabText(disList.get(position));
                mDropDownMenu.closeMenu();
                cp_numb = 1;
                //清空原有对象
                if (mDatas != null) {
                    mDatas.clear();
                    ((DerectionDataAdapter) lvListView.getAdapter()).notifyDataSetChanged();
                }
                doNetToGetDetectHealthData();
            }
        });

        typeListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                if (position == 0) {
                    mTypeTag = "";
                } else {
                    // Unlike the area and disease menus, the type menu reads from the local array,
                    // so a tap on position 1 sends that array entry as the type.
                    mTypeTag = types[position];
                }
                mDropDownMenu.setTabText(types[position]);
                mDropDownMenu.closeMenu();
                cp_numb = 1;
                //清空原有对象
                if (mDatas != null) {
                    mDatas.clear();
                    ((DerectionDataAdapter) lvListView.getAdapter()).notifyDataSetChanged();
                }
                doNetToGetDetectHealthData();
            }
        });


        //dropMenu绑定上适配器
        mDropDownMenu.setDropDownMenu(Arrays.asList(headers), popupViews);
    }

    private void initDetectHealthData() {
        doNetToGetDetectHealthData();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null Intent, as when the search screen returns no data, leaves every filter unchanged.
        if(data != null) {
            switch (requestCode) {
                case DATA_DERACTION_SEARCH:
                    // The returned value is sent as the "name" filter on later requests until
                    // another search replaces it.
                    mElderidTag = data.getStringExtra("search_elderid");
                    //初始化cp_numb
                    cp_numb = 1;
                    adapter = null;
                    doNetToGetDetectHealthData();
                    LogUtils.d(TAG, "onActivityResult成员账号：" + mElderidTag);
                    break;
            }
        }
    }

    @OnClick({R.id.ib_go_back, R.id.line_data_derection_search, R.id.ib_derection_calendar})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ib_go_back:
                this.finish();
                break;
            // Opens SearchActivity with this screen's tag; its result comes back through
            // onActivityResult with DATA_DERACTION_SEARCH.
            case R.id.line_data_derection_search:
                Intent intent = new Intent(DataDerectionActivity.this, SearchActivity.class);
                intent.putExtra("search_tag", DATA_DERACTION_TAG);
                startActivityForResult(intent, DATA_DERACTION_SEARCH);
                break;
        }
    }

    /**
     * 获取所有地区的所有详细数据分页获取
     * */
    private void doNetToGetDetectHealthData() {
        // Every request sends all filters at once, so changing one keeps the values of the others.
        Map<String, String> params = new HashMap<>();
        params.put("disease", mDisTag);//慢病
        params.put("residential", mResTag);//地区
        params.put("type", mTypeTag);//类型
        params.put("searchtime", mDate_Tag);
        params.put("name", mElderidTag);
        params.put("cp", String.valueOf(cp_numb));
        // The common parameters for the health data endpoint are added after the filters, into the
        // same map.
        ParamsUtil.getDefault().getDoctorParams_t(params, Constant.GET_DETECT_HEALTHDATA);
        LogUtils.params(TAG, params);
        HttpManager.postService().getDetectHealthData(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpResultSubscriber<HealthDataDetectBean>() {
                    @Override
                    public void onSuccess(HealthDataDetectBean hb) {
                        if (hb.code == 200) {
                            //正常答应的内容
                            if(adapter == null) {
                                // The response list becomes the shared list itself, so later pages
                                // and menu clears change the data the adapter shows.
                                mDatas = hb.data;
                                adapter = new DerectionDataAdapter(mContext, tvNoData, mDatas);
                                lvListView.setAdapter(adapter);
                            }else{
                                // Appends the next page to the list the adapter already holds and
                                // refreshes the rows.
                                mDatas.addAll(hb.data);
                                adapter.notifyDataSetChanged();
                            }
                        } else {
                            NetBackHintUtil.hintBack(hb.code, hb.msg);
                        }
                    }
                });
    }


    private void initDataItemListener() {
        lvListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                Intent intent = new Intent(mContext, HealthDataActivity.class);
                // Reads the row at the same position in mDatas, which works because the list view
                // and mDatas share one list, and passes its elderid, groupid and name to
                // HealthDataActivity.
                intent.putExtra("older_workbench_friendid", mDatas.get(position).elderid);
                intent.putExtra("older_workbench_groupid", mDatas.get(position).groupid);
                intent.putExtra("older_workbench_oldername", mDatas.get(position).name);
                DataDerectionActivity.this.startActivity(intent);
            }
        });
    }

}
