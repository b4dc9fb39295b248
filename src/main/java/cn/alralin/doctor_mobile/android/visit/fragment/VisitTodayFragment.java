/*
 * Shows the day's follow-up schedule list as pages that can be filtered and searched.
 * onActivityCreated registers for EventBus, attaches the list listeners and asks for page 1 and
 * for the filter conditions. When the conditions arrive they become two drop-down panes, and a
 * pick in either pane restarts the list from page 1 with the new tag. Scrolling to the bottom
 * raises cp_numb and appends the next page, and a search result replaces the name filter. cp_numb,
 * mDatas and adapter are shared by every load path: a null adapter means the next reply replaces
 * the list, and otherwise the reply is appended.
 */
package cn.alralin.doctor_mobile.android.visit.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.alralin.doctor_mobile.R;
import cn.alralin.doctor_mobile.adapter.DiseaseAdapter;
import cn.alralin.doctor_mobile.adapter.VisitTodayAdapter;
import cn.alralin.doctor_mobile.android.SearchActivity;
import cn.alralin.doctor_mobile.android.visit.ScheduleDetailActivity;
import cn.alralin.doctor_mobile.android.visit.VisitManagerActivity;
import cn.alralin.doctor_mobile.base.BaseFragment;
import cn.alralin.doctor_mobile.base.Constant;
import cn.alralin.doctor_mobile.base.HttpManager;
import cn.alralin.doctor_mobile.event.CompleteVisitEvent;
import cn.alralin.doctor_mobile.event.IgnoreVisitEvent;
import cn.alralin.doctor_mobile.event.SuccessAddVisitEvent;
import cn.alralin.doctor_mobile.itf.netfactory.HttpResultSubscriber;
import cn.alralin.doctor_mobile.model.bean.ConditionBean;
import cn.alralin.doctor_mobile.model.bean.VisitScheduleBean;
import cn.alralin.doctor_mobile.model.bean.VisitScheduleSearchBean;
import cn.alralin.doctor_mobile.util.LogUtils;
import cn.alralin.doctor_mobile.util.NetBackHintUtil;
import cn.alralin.doctor_mobile.util.ParamsUtil;
import cn.alralin.doctor_mobile.widgt.DropDownMenu;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class VisitTodayFragment extends BaseFragment {

    public static final String INTENT_PARAMS_VISIT_ITEM = "vtf_visit_item";

    //随访详情
    public static final String VISIT_DETAIL = "VisitTodayFragment_visit_detail";
    public static final String VISIT_SCHEDULE_ID = "VisitTodayFragment_visit_schedule_id";
    public static final String VISIT_GROUP_SCHEDULE_ID = "VisitTodayFragment_visit_group_schedule_id";
    public static final String FIRNED_ID = "VisitTodayFragment_firend_id";
    public static final String VISIT_TILE = "随访详情";

    /**
     * Request code for the search screen; onActivityResult acts only on this code.
     */
    private static final int VISIT_TODAY_SEARCH = 0x000;//随访搜索
    public static final String VISIT_TODAY_TAG = "visit_today_tag";//搜索标签


    @InjectView(R.id.tv_visit_today_search)
    TextView tvSearch;
    @InjectView(R.id.lv_visit_today_list)
    ListView lvListView;
    @InjectView(R.id.dropDownMenu_fragment_visit_today)
    DropDownMenu mDropDownMenu;
    private VisitTodayAdapter adapter;


    private boolean isRefresh = false;
    /**
     * Sent as "name" with every list request; it stays empty until a search result or
     * setmNameOrIdTag sets it.
     */
    private String mNameOrIdTag = ""; //名字/身份证搜索


    /**
     * Sent as "residential" and set from the first pane; choosing that pane's first entry sets it
     * back to empty.
     */
    private String mResTag = "";
    /**
     * Sent as "disease" and set from the second pane, emptied the same way.
     */
    private String mDisTag = "";
    /**
     * One-based page number sent as "cp". A scroll to the bottom raises it, a failed load lowers
     * it again, and a refresh or a new search puts it back to 1.
     */
    private int cp_numb = 1; //分页加载的页数
    /**
     * Tab titles, paired by index with popupViews: the residential pane comes first and the
     * disease pane second.
     */
    private String[] headers = {"全部小区", "慢病标签"};
    private ListView disListView;
    private ListView resListView;
    private DiseaseAdapter disMenuAdapter;
    private DiseaseAdapter resMenuAdapter;
    private List<View> popupViews = new ArrayList<>();
    /**
     * Backing list of the adapter. It is taken from the first reply after the adapter was nulled
     * and grows as later pages are appended, so item positions index into it.
     */
    private List<VisitScheduleBean.DataBean> mDatas;

    //获取可供使用的筛选条件
    private List<String> disList;
    private List<String> resList;
    /**
     * Formats today's date as year-month-day for the followTime parameter.
     */
    private SimpleDateFormat dfDate = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * Holds each request's subscription so onDestroyView can drop all of them in one call.
     */
    private CompositeSubscription mSubscriptions = new CompositeSubscription();

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_visit_today_layout, null);
        // Fills the injected fields; onActivityCreated relies on them when it attaches the
        // listeners.
        ButterKnife.inject(this, view);
        return view;
    }


    /**
     * The new value is used only by the next list request.
     */
    public void setmNameOrIdTag(String mNameOrIdTag) {
        this.mNameOrIdTag = mNameOrIdTag;
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The order matters: the EventBus registration and the list listeners exist before the
        // first requests go out.
        initRegister();
        initListener();
        initData();
    }


    private void initRegister() {
        EventBus.getDefault().register(this);
    }


    private void initData() {
        initVisitToday();
        initConditionList();
    }

    private void initConditionList() {
        doNetToGetConditionList();
    }

    /**
     * 获取筛选条件
     */
    private void doNetToGetConditionList() {
        //请求数据
        Map<String, String> params = new HashMap<>();
        // ParamsUtil completes the request map with Constant.GET_CONDITION before it is posted.
        ParamsUtil.getDefault().getUserParams_t(params, Constant.GET_CONDITION);
        // The request runs on the io scheduler and its result arrives on the main thread, so
        // onSuccess can build views.
        mSubscriptions.add(HttpManager.postService()
                .getCondition(params)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpResultSubscriber<ConditionBean>() {
                    @Override
                    public void onSuccess(ConditionBean cb) {
                        // Only code 200 builds the menus; any other code is handed to
                        // NetBackHintUtil with its message.
                        if (cb.code == 200) {
                            LogUtils.d(TAG, "获取筛选条件成功");
                            disList = cb.data.diseaseList;
                            resList = cb.data.residentialList;
                            // The drop-down gets its panes only here, after both lists have
                            // arrived.
                            initMenueListener();
                        } else {
                            NetBackHintUtil.hintBack(cb.code, cb.msg);
                        }
                    }
                }));


    }

    /**
     * Builds one pane per condition list from the fetched lists.
     */
    private void initMenueListener() {
        resListView = new ListView(mActivity);
        disListView = new ListView(mActivity);
        resListView.setDividerHeight(0);
        disListView.setDividerHeight(0);

        resMenuAdapter = new DiseaseAdapter(mActivity, resList);
        disMenuAdapter = new DiseaseAdapter(mActivity, disList);
        resListView.setAdapter(resMenuAdapter);
        disListView.setAdapter(disMenuAdapter);
        //init populateViews
        // A recreated view builds the menus again, so the old panes go first.
        popupViews.clear();
        popupViews.add(resListView);
        popupViews.add(disListView);

        resListView.setOnItemClickListener(new ListView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // For example, picking position 2 sets mResTag to resList.get(2), shows that label
                // on the tab, closes the menu and reloads from page 1. Position 0 clears the
                // filter but still shows its own label.
                if (position == 0) {
                    mResTag = "";
                } else {
                    mResTag = resList.get(position);
                }
                mDropDownMenu.setTabText(resList.get(position));
                mDropDownMenu.closeMenu();
                refreshDate();

            }
        });
        disListView.setOnItemClickListener(new ListView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                if (position == 0) {
                    mDisTag = "";
                } else {
                    mDisTag = disList.get(position);
                }
                mDropDownMenu.setTabText(disList.get(position));
                mDropDownMenu.closeMenu();
                refreshDate();
            }
        });
        // headers and popupViews must have the same length and order, since the menu pairs them by
        // index.
        mDropDownMenu.setDropDownMenu(Arrays.asList(headers), popupViews);
    }

    private void initVisitToday() {
        doNet2GetVisiListData();
    }

    //加载随访列表数据
    private void doNet2GetVisiListData() {
        Map<String, String> params = new HashMap<>();
        // The list is limited to today's date at the moment of each request.
        params.put("followTime", dfDate.format(new Date()));
        params.put("cp", cp_numb + "");
        params.put("disease", mDisTag);
        params.put("residential", mResTag);
        params.put("name", mNameOrIdTag);//name key
        // ParamsUtil completes the map with Constant.GET_VISIT_SEARCH on top of the filter fields
        // above.
        ParamsUtil.getDefault().getDoctorParams_t(params, Constant.GET_VISIT_SEARCH);

        LogUtils.params(TAG,params);
        mSubscriptions.add(HttpManager.postService()
                .getVisitSearchList(params)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpResultSubscriber<VisitScheduleSearchBean>() {
                    @Override
                    public void onSuccess(VisitScheduleSearchBean fb) {
                        if (fb.code == 200) {
                            LogUtils.d(TAG, "获取今日随访信息成功：" + fb.data.size());
                            // A null adapter means a refresh or first load, so the reply becomes
                            // mDatas and a new adapter is built. Otherwise the page is a
                            // continuation and is appended to the rows already shown.
                            if (adapter == null) {
                                mDatas = fb.data;
                                adapter = new VisitTodayAdapter(mActivity, mDatas);
                                lvListView.setAdapter(adapter);
                            } else {
                                mDatas.addAll(fb.data);
                                adapter.notifyDataSetChanged();
                            }
                        } else {
                            NetBackHintUtil.hintBack(fb.code, fb.msg);
                            // A page that did not come is asked for again by the next load.
                            if (cp_numb > 1) {
                                cp_numb--;
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Undoes the page increase just like a non-200 reply does, so the next
                        // scroll asks for the same page again.
                        super.onError(e);
                        if (cp_numb > 1) {
                            cp_numb--;
                        }
                    }
                }));


    }

    private void initListener() {
        initVisitTodayItemClickListener();
        initVisitTodayScrollListener();
    }

    //监听listview滚动到底部，自动分页获取数据
    private void initVisitTodayScrollListener() {
        lvListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {
                switch (scrollState) {
                    case AbsListView.OnScrollListener.SCROLL_STATE_IDLE: //滚动停止
                        //判断是否滑到listview底部
                        if (absListView.getLastVisiblePosition() == absListView.getCount() - 1) { //到了最底部
                            // mDatas is null until the first reply arrives. A list of nine rows or
                            // fewer never asks for a next page.
                            if (mDatas != null && mDatas.size() > 9) {
                                    cp_numb++;
                                    doNet2GetVisiListData();
                            }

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
     * 监听二级界面finsish后返回刷新我的当前界面数据
     */
    private void initReturnrefreshListener() {
        ((VisitManagerActivity) getContext()).setOnRefreshWhenSublevelReturnListener(new VisitManagerActivity.onRefreshWhenSublevelReturnListener() {
            @Override
            public void refreshWhenSublevelReturn() {
                LogUtils.d(TAG, "随访列表initReturnrefreshListener");
                doNet2GetVisiListData();
            }
        });
    }

    //该Fragment的Listview item点击事件
    private void initVisitTodayItemClickListener() {
        lvListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                Intent intent = new Intent(mActivity, ScheduleDetailActivity.class);
                // position indexes mDatas directly, and the schedule id goes to the detail screen
                // under "schedule_id".
                intent.putExtra("schedule_id", mDatas.get(position).schedule_id);
                startActivity(intent);
            }
        });
    }

    private void startWitchAddActivity(Class<?> classWitch, int positon) {
        Intent witchIntent = new Intent(mActivity, classWitch);
        witchIntent.putExtra(INTENT_PARAMS_VISIT_ITEM, mDatas.get(positon).status);
        witchIntent.putExtra(VISIT_SCHEDULE_ID, mDatas.get(positon).schedule_id);
        witchIntent.putExtra(VISIT_GROUP_SCHEDULE_ID, mDatas.get(positon).groupid);
        witchIntent.putExtra(VISIT_DETAIL, VISIT_TILE);
        startActivity(witchIntent);
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // reset nulls the injected views. Unregistering here stops events from calling refreshDate
        // on a fragment whose views are gone. Replies still awaited are dropped, and a recreated
        // view gets a new adapter from page 1.
        mSubscriptions.clear();
        adapter = null;
        cp_numb = 1;
        ButterKnife.reset(this); //解绑
        EventBus.getDefault().unregister(this);
    }


    //接收搜索界面返回的搜索条件
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result that carries no Intent leaves the list unchanged.
        if (data != null) {
            switch (requestCode) {
                case VISIT_TODAY_SEARCH:
                    // The chosen value becomes the name filter and is also shown in the search
                    // box.
                    mNameOrIdTag = data.getStringExtra("search_elderid");
                    tvSearch.setText(mNameOrIdTag);

                    // With no list yet there is nothing to clear.
                    if (adapter != null) {
                        mDatas.clear();
                        adapter.notifyDataSetChanged();
                    }
                    // The list restarts from page 1, and the null adapter makes the reply build a
                    // new list.
                    cp_numb = 1;
                    adapter = null;
                    doNet2GetVisiListData();
                    break;
            }
        }
    }

    /**
     * Delivered on the main thread, as refreshDate needs because the reply touches the list view.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void resonseVisitAdd(SuccessAddVisitEvent event) {
        refreshDate();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void resonseVisitComplete(CompleteVisitEvent event) {
        refreshDate();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void resonseVisitIgnore(IgnoreVisitEvent event) {
        refreshDate();
    }

    /**
     * Unlike a search, this keeps the old rows on screen until the page 1 reply replaces them; the
     * current filters and name tag stay in effect.
     */
    private void refreshDate() {
        cp_numb = 1;
        adapter = null;
        doNet2GetVisiListData();
    }

    @OnClick(R.id.line_visit_today_search)
    public void onViewClicked() {
        Intent searchIntent = new Intent(mActivity, SearchActivity.class);
        searchIntent.putExtra("search_tag", VISIT_TODAY_TAG);
        // The result comes back to onActivityResult under VISIT_TODAY_SEARCH.
        startActivityForResult(searchIntent, VISIT_TODAY_SEARCH);
    }
}
