/*
 * Shows a paged list of visit schedules that can be filtered by community, by chronic-disease tag
 * and by a name or id returned from a search screen. After the views are injected,
 * onActivityCreated registers for EventBus, attaches the list listeners and starts two independent
 * requests: one for the list and one for the filter choices that build the two dropdown menus.
 * Every reload goes through doNet2GetVisiListData, which reads the shared page counter cp_numb and
 * the three tag fields. Scrolling to the bottom loads the next page. A menu choice, a search
 * result or an added-visit event resets to page 1. onDestroyView cancels pending requests and
 * unbinds.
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
import cn.alralin.doctor_mobile.adapter.VisitAllListAdapter;
import cn.alralin.doctor_mobile.android.SearchActivity;
import cn.alralin.doctor_mobile.android.visit.VisitAddActivity;
import cn.alralin.doctor_mobile.android.visit.VisitAddOnceActivity;
import cn.alralin.doctor_mobile.base.BaseFragment;
import cn.alralin.doctor_mobile.base.Constant;
import cn.alralin.doctor_mobile.base.HttpManager;
import cn.alralin.doctor_mobile.event.SuccessAddVisitEvent;
import cn.alralin.doctor_mobile.itf.netfactory.HttpResultSubscriber;
import cn.alralin.doctor_mobile.model.bean.ConditionBean;
import cn.alralin.doctor_mobile.model.bean.VisitScheduleBean;
import cn.alralin.doctor_mobile.model.bean.VisitScheduleSearchBean;
import cn.alralin.doctor_mobile.util.LogUtils;
import cn.alralin.doctor_mobile.util.NetBackHintUtil;
import cn.alralin.doctor_mobile.util.ParamsUtil;
import cn.alralin.doctor_mobile.util.T2Utils;
import cn.alralin.doctor_mobile.widgt.DropDownMenu;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class VisitAllFragment extends BaseFragment {
    /**
     * Request code for the search screen, checked again in onActivityResult.
     */
    private static final int VISIT_ALL_SEARCH = 1;
    /**
     * Sent to SearchActivity as the search_tag extra.
     */
    public static final String VISIT_ALL_TAG = "visit_all_tag";

    //需要被注入的控件
    @InjectView(R.id.lv_visit_all_list)
    ListView lv;
    @InjectView(R.id.dropDownMenu_fragment_visit_all)
    DropDownMenu mDropDownMenu;
    @InjectView(R.id.tv_visit_all_search)
    TextView tvSearch;

    private VisitAllListAdapter adapter;
    private List<VisitScheduleBean.DataBean> mDatas;
    private String mNameOrIdTag = "";//默认显示全部，根据elderid和老人姓名
    private String mResTag = "";//默认显示全部小区，根据小区的namecn查询
    private String mDisTag = "";//默认显示全部慢病，根据slowdiseasetype查询
    /**
     * One-based page number sent as cp. The scroll listener raises it, a failed load lowers it
     * again, and every filter change or refresh sets it back to 1.
     */
    private int cp_numb = 1;//页数 每页10条数据
    /**
     * Tab titles shown until a menu choice replaces one through setTabText.
     */
    private String[] headers = {"全部小区", "慢病标签"};
    private List<View> popupViews = new ArrayList<>();
    private DiseaseAdapter disMenuAdapter;
    private DiseaseAdapter resMenuAdapter;
    private ListView resListView;
    private ListView disListView;
    //两个新小区和慢病数据
    private List<String> resList;
    private List<String> disList;
    /**
     * Holds both network subscriptions so that onDestroyView can cancel them together.
     */
    private CompositeSubscription mSubscriptions = new CompositeSubscription();


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_visit_all_layout, null);
        // Must run before onActivityCreated, which uses lv to attach listeners.
        ButterKnife.inject(this, view);//绑定注解
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Listeners are attached before initData, so rows from the first reply are already
        // clickable and scrollable.
        initRigister();
        initListener();
        initData();
    }

    /**
     * 注册
     */
    private void initRigister() {
        EventBus.getDefault().register(this);
    }

    //----------------------------网络获取数据-------------------------------

    private void initData() {
        // The two requests run in parallel. The list does not wait for the menu data, and its
        // first request goes out with empty tags.
        initVisitALl();
        initConditionList();
    }

    /**
     * 获取搜索name和ID
     *
     * @param mNameOrIdTag
     */
    public void setmNameOrIdTag(String mNameOrIdTag) {
        // Only stores the value; it takes effect on the next list request.
        this.mNameOrIdTag = mNameOrIdTag;
    }

    /**
     * 获取小区和慢病数据
     */
    private void initConditionList() {
        doNetToGetConditionList();
    }

    /**
     * 获取小区和慢病的数据
     */
    private void doNetToGetConditionList() {
        Map<String, String> params = new HashMap<>();
        ParamsUtil.getDefault().getUserParams_t(params, Constant.GET_CONDITION);
        mSubscriptions.add(HttpManager.postService().getCondition(params).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new HttpResultSubscriber<ConditionBean>() {
            @Override
            public void onSuccess(ConditionBean cb) {
                // Any code other than 200 is passed to NetBackHintUtil and leaves the menus
                // unbuilt.
                if (cb.code == 200) {
                    LogUtils.d(TAG, "获取筛选条件成功");
                    disList = cb.data.diseaseList;
                    resList = cb.data.residentialList;
                    // The menus can only be built once both lists exist. If this request fails,
                    // setDropDownMenu is never called.
                    initMenueListener();//获取数据后方可初始化
                } else {
                    NetBackHintUtil.hintBack(cb.code, cb.msg);
                }
            }
        }));
    }

    /**
     * 为两个menu的listView添加监听
     * 监听之后，使用选中的筛选条件重新请求数据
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
        // The order here must match headers: the first popup is the community list and the second
        // is the disease list. A recreated view builds them again, so the old ones go first.
        popupViews.clear();
        popupViews.add(resListView);
        popupViews.add(disListView);
        resListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Row 0 is treated as the all option and sends an empty tag. Its text still
                // becomes the tab title. Picking position 2 sets mResTag to resList.get(2), and
                // that same text is shown on the tab.
                if (position == 0) {
                    mResTag = "";//全部住地，为空
                } else {
                    mResTag = resList.get(position);//获取选中项
                }
                mDropDownMenu.setTabText(resList.get(position));
                mDropDownMenu.closeMenu();
                // Clears the rows and restarts at page 1. Because adapter already exists, the
                // refetched page is appended into the emptied list and notifyDataSetChanged
                // redraws it. With no list yet, the refetch builds the adapter.
                if (adapter != null) {
                    mDatas.clear();//移除数据
                    adapter.notifyDataSetChanged();
                }
                // Set after the tag, so the request below already carries the new filter and asks
                // for page 1.
                cp_numb = 1;
                doNet2GetVisiListData();
            }
        });
        disListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                if (position == 0) {
                    mDisTag = "";//全部慢病，为空
                } else {
                    mDisTag = disList.get(position);//获取选中项
                }
                mDropDownMenu.setTabText(disList.get(position));
                mDropDownMenu.closeMenu();
                if (adapter != null) {
                    mDatas.clear();//移除数据
                    adapter.notifyDataSetChanged();
                }
                // Same refresh as the community menu. Both tags are sent together, so a disease
                // choice keeps the current community filter.
                cp_numb = 1;
                doNet2GetVisiListData();
            }
        });
        mDropDownMenu.setDropDownMenu(Arrays.asList(headers), popupViews);
    }


    /**
     * 获取随访数据
     */
    private void initVisitALl() {
        doNet2GetVisiListData();
    }

    /**
     * 获取网络请求
     */
    private void doNet2GetVisiListData() {
        Map<String, String> params = new HashMap<>();
        // After two successful bottom-scroll loads this is "3". An empty tag is sent for any
        // filter set to all.
        params.put("cp", String.valueOf(cp_numb));
        params.put("disease", mDisTag);
        params.put("residential", mResTag);
        params.put("name", mNameOrIdTag);
        ParamsUtil.getDefault().getDoctorParams_t(params, Constant.GET_VISIT_SEARCH);
        LogUtils.params(TAG, params);
        mSubscriptions.add(HttpManager.postService().getVisitSearchList(params).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new HttpResultSubscriber<VisitScheduleSearchBean>() {
            @Override
            public void onSuccess(VisitScheduleSearchBean fb) {
                if (fb.code == 200) {
                    // On the first reply, or after onActivityResult has dropped the adapter, the
                    // returned list itself becomes mDatas and a new adapter wraps it. Later
                    // replies are appended to that same list.
                    if (adapter == null) {
                        mDatas = fb.data;
                        adapter = new VisitAllListAdapter(mActivity, mDatas);
                        lv.setAdapter(adapter);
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
                super.onError(e);
                // Lowers the page only above 1, so a failed first page stays at 1.
                if (cp_numb > 1) {
                    cp_numb--;
                }
            }
        }));
    }

    //------------------------------监听列表-----------------------------------

    private void initListener() {
        initVisitAllItemClickListener();
        initVisitAllscrollListener();
    }

    /**
     * 随访列表可以滑动监听
     */
    private void initVisitAllscrollListener() {
        lv.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {
                LogUtils.d(TAG, "可见onScrollStateChanged" + scrollState);
                switch (scrollState) {
                    case AbsListView.OnScrollListener.SCROLL_STATE_IDLE: // 空闲状态
                        // Fires when scrolling stops with the last row visible. For example, with
                        // 10 rows the last visible position 9 equals count − 1, and since size 10
                        // > 9, page 2 is requested.
                        if (absListView.getLastVisiblePosition() == (absListView.getCount() - 1)) {
                            // 滑到底部且本页已满时加载下一页
                            if (mDatas != null && mDatas.size() > 9) {
                                cp_numb++;
                                doNet2GetVisiListData();
                            }
                        } else if (absListView.getFirstVisiblePosition() == 0) {
                        }
                        break;
                    // The touch-drag state falls through to the fling state, and neither does
                    // anything.
                    case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL : // 按住拖动状态

                    case AbsListView.OnScrollListener.SCROLL_STATE_FLING :// 惯性状态

                }
            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
    }

    /**
     * 随访可见列表ITEM监听
     */
    private void initVisitAllItemClickListener() {
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Rows exist only after a successful reply, so mDatas is set whenever a row can be
                // tapped. A non-empty isOnce picks the one-time visit screen; otherwise the
                // regular visit screen opens.
                if (T2Utils.isNotEmpty(mDatas.get(position).isOnce)) {
                    startWitchAddActivity(VisitAddOnceActivity.class, position);//一次性
                } else {
                    startWitchAddActivity(VisitAddActivity.class, position);//常规
                }
            }
        });
    }

    /**
     * 启动新的
     *
     * @param cls
     * @param position
     */
    private void startWitchAddActivity(Class<?> cls, int position) {
        Intent mIntent = new Intent(mActivity, cls);
        // Passes the tapped row's status, schedule id and group id, plus a fixed page title, as
        // extras.
        mIntent.putExtra("vtf_visit_item", mDatas.get(position).status);//随访状态进行传递
        mIntent.putExtra("VisitTodayFragment_visit_schedule_id", mDatas.get(position).schedule_id);//随访计划id
        mIntent.putExtra("VisitTodayFragment_visit_group_schedule_id", mDatas.get(position).groupid);//随访组id
        mIntent.putExtra("VisitTodayFragment_visit_detail", "随访详情");//页面标题
        startActivity(mIntent);
    }


    //-------------------------------列表内容跳转------------------------------------
    @OnClick(R.id.line_visit_all_search)
    public void onViewClicked() {
        Intent mIntent;
        mIntent = new Intent(mActivity, SearchActivity.class);
        mIntent.putExtra("search_tag", VISIT_ALL_TAG);
        // The result comes back to onActivityResult under VISIT_ALL_SEARCH.
        startActivityForResult(mIntent, VISIT_ALL_SEARCH);
    }

    /**
     * 接收Search返回的结果
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //先判断数据是否为空
        if (null != data) {
            switch (requestCode) {
                case VISIT_ALL_SEARCH:
                    // If the extra is absent, this is null and is sent as the name parameter as
                    // is.
                    mNameOrIdTag = data.getStringExtra("search_elderid");
                    tvSearch.setText(mNameOrIdTag);
                    cp_numb = 1;
                    // Drops the adapter instead of clearing mDatas. The old rows stay on screen
                    // until the reply arrives, and the reply then replaces the list with a new
                    // adapter.
                    adapter = null;//清空Adapter
                    doNet2GetVisiListData();
                    break;
                default:
                    break;
            }
        }
    }

    //-------------------------------EventBus同步数据------------------------------------

    /**
     * 回传参数是随访添加的bean
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void resonseVisitAdd(SuccessAddVisitEvent event) {
        //在此的操作一定要在主线程处理
        //更新所有
        if (adapter != null) {
            // Runs on the main thread because of ThreadMode.MAIN. After an added visit it empties
            // the list and reloads from page 1 with the current filters.
            mDatas.clear();
            adapter.notifyDataSetChanged();
        }
        cp_numb = 1;
        doNet2GetVisiListData();
    }


    //-------------------------------View绑定处理------------------------------------
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After reset, the injected view fields are null, and the EventBus unregister stops events
        // from reaching this fragment once its view is gone. Replies still awaited are dropped,
        // and a recreated view gets a new adapter from page 1.
        mSubscriptions.clear();
        adapter = null;
        cp_numb = 1;
        ButterKnife.reset(this);
        EventBus.getDefault().unregister(this);//注销EventBus事件
    }
}
