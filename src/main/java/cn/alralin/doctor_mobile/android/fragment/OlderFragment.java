/*
 * Shows a paged list of patients that can be filtered by residential area and chronic disease. The
 * first page and the filter choices are requested when the activity is created. The filter menu is
 * built only once the filter lists arrive. Scrolling to the bottom asks for the next page and
 * appends it. A filter pick, a patient deletion or a successful patient update restarts from page
 * 1. The shared state is `cp_numb`, `adapter` and `mDatas`: a null `adapter` tells the next
 * response to replace the list instead of appending to it.
 */
package cn.alralin.doctor_mobile.android.fragment;

import android.content.Intent;
import android.os.Bundle;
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
import cn.alralin.doctor_mobile.adapter.FragOlderListAdapter;
import cn.alralin.doctor_mobile.android.SearchActivity;
import cn.alralin.doctor_mobile.android.friend.FreeOlderActivity;
import cn.alralin.doctor_mobile.android.friend.OlderDetailActivity;
import cn.alralin.doctor_mobile.android.friend.SignOlderActivity;
import cn.alralin.doctor_mobile.base.BaseFragment;
import cn.alralin.doctor_mobile.base.Constant;
import cn.alralin.doctor_mobile.base.HttpManager;
import cn.alralin.doctor_mobile.event.SuccessDeletePatientEvent;
import cn.alralin.doctor_mobile.event.SuccessEvent;
import cn.alralin.doctor_mobile.itf.netfactory.HttpResultSubscriber;
import cn.alralin.doctor_mobile.model.bean.ConditionBean;
import cn.alralin.doctor_mobile.model.bean.OlderInfoBean;
import cn.alralin.doctor_mobile.util.LogUtils;
import cn.alralin.doctor_mobile.util.NetBackHintUtil;
import cn.alralin.doctor_mobile.util.ParamsUtil;
import cn.alralin.doctor_mobile.widgt.DropDownMenu;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Nullable;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class OlderFragment extends BaseFragment{

    @InjectView(R.id.lv_older_list)
    ListView lvOlderList;
    @InjectView(R.id.tv_older_sign_user)
    TextView tvSignUser;
    @InjectView(R.id.tv_older_free_user)
    TextView tvFreeUser;
    @InjectView(R.id.dropDownMenu_fragment_older)
    DropDownMenu mDropDownMenu;


    /**
     * Null means "start over": the next successful list response builds a new adapter from page 1
     * instead of appending.
     */
    private FragOlderListAdapter adapter;
    /**
     * The same list object the adapter displays; later pages are appended to it in place, then the
     * adapter is notified.
     */
    private List<OlderInfoBean.DataBean.DataListBean> mDatas;
    private static final int OLDER_FRAGMENT = 0;
    // 搜索框
    public static final String OLDER_FRAGMENT_TAG = "older_fragment_tag";
    // OlderDetailActivity -> intent传参的key
    public static final String OLDER_INFO_FRIENDID = "older_info_friendid";
    public static final String OLDER_INFO_GROUPID = "older_info_groupid";

    private String olderName;
    private String pIDWhwenCall;
    private String pGroupIDWhenCall;
    private String channel_id;
    /**
     * Collects the list and filter requests; `onDestroyView` clears it so responses stop once the
     * views are unbound.
     */
    private CompositeSubscription mSubscriptions = new CompositeSubscription();
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {


        View view = View.inflate(mActivity, R.layout.fragment_older_layout, null);

        ButterKnife.inject(this, view);

        // Registered here and unregistered in `onDestroyView`, so the delete and update events
        // only arrive while a view exists.
        EventBus.getDefault().register(this);

        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Runs after `onCreateView`, so `lvOlderList` is already bound when the listeners are
        // attached.
        initListener();
        initData();
    }

    private void initListener() {

        // 长列表滚动监听
        initOlderFragmentScrollListener();

        // 点击Item触发事件
        lvOlderList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {

                // `position` is used directly as an index into `mDatas`, which holds only while
                // the list has no header rows.
                Intent intent = new Intent(mActivity, OlderDetailActivity.class);
                // 传入这个用户的id
                intent.putExtra(OLDER_INFO_FRIENDID,mDatas.get(position).friendid);
                // 传入这个用户的groupid
                intent.putExtra(OLDER_INFO_GROUPID,mDatas.get(position).groupid);
                startActivity(intent);
            }
        });

    }

    private void initOlderFragmentScrollListener() {
        // 注册OnScrollListener监听器
        lvOlderList.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {
                // Loading is checked only when scrolling stops, not on every `onScroll` frame.
                switch (scrollState) {
                    // 当不滚动时
                    case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                        // 判断滚动到底部
                        if (absListView.getLastVisiblePosition() == (absListView.getCount() - 1)) {
                            // 加载更多的内容
                            if(mDatas != null && mDatas.size() > 9){
                                // For example, with 10 rows shown, the last visible position 9
                                // equals count 10 minus 1, and size 10 is greater than 9, so
                                // `cp_numb` goes from 1 to 2 and page 2 is requested. A first page
                                // of 9 rows or fewer never triggers this.
                                cp_numb ++;
                                // 从网络加载
                                doNetTo2GetOlderList();
                            }
                        }
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
    }

    /**
     * Order matters: index 0 is the residential list and index 1 the disease list, matching the
     * order of `headers`.
     */
    private List<View> popupViews = new ArrayList<>();
    private ListView resListView;
    private ListView disListView;
    private DiseaseAdapter resMenuAdapter;
    private DiseaseAdapter disMenuAdapter;

    private List<String> disList;
    private List<String> resList;
    // 条件筛选
    private String mResTag = "";// 地点
    /**
     * The filter values are sent as-is with every list request; an empty string is sent when no
     * choice is made.
     */
    private String mDisTag = "";// 病例
    private String mCategory = "";// 分类
    // 头布局
    private String[] headers = {"全部小区", "慢病标签"};
    /**
     * Page numbers start at 1. refreshDate, reTryToGetDatas and onDestroyView set this back to 1.
     */
    private int cp_numb = 1;

    /**
     * Must run only after `resList` and `disList` are set, which is why its sole caller is the
     * success branch of the filter request.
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

        // Cleared first, so a repeated successful filter response replaces the two popup lists
        // instead of adding two more.
        popupViews.clear();
        popupViews.add(resListView);
        popupViews.add(disListView);

        resListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Row 0 sends an empty tag rather than its own text, while the tab still shows
                // that row's text.
                if(position == 0){
                    mResTag = "";
                }else{
                    mResTag = resList.get(position);
                }

                mDropDownMenu.setTabText(resList.get(position));
                mDropDownMenu.closeMenu();
                // A new filter changes the result set, so paging restarts from page 1 with a fresh
                // adapter.
                reTryToGetDatas();
            }
        });
        disListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if(position == 0){
                    mDisTag = "";
                }else{
                    mDisTag = disList.get(position);
                }
                mDropDownMenu.setTabText(disList.get(position));
                mDropDownMenu.closeMenu();
                reTryToGetDatas();
            }
        });
        mDropDownMenu.setDropDownMenu(Arrays.asList(headers), popupViews);
    }

    /**
     * The two requests are independent and can complete in either order; the list works with empty
     * tags before the filter menu exists.
     */
    private void initData() {

        // 获取全部会员用户的信息
        iniOlderList();
        // 从网络获取 病例和居住小区
        initConditionList();

    }

    private void initConditionList() {
        doNetToGetConditionList();
    }

    private void iniOlderList() {
        // 从网络加载
        doNetTo2GetOlderList();
    }

    /**
     * 获取病例和小区
     */
    private void doNetToGetConditionList() {
        Map<String, String> params = new HashMap<>();
        // `getUserParams_t` adds the user parameters for the `GET_CONDITION` request.
        ParamsUtil.getDefault().getUserParams_t(params, Constant.GET_CONDITION);
        // The network runs on the IO scheduler, and results are delivered on the main thread so
        // `onSuccess` can build views.
        mSubscriptions.add(HttpManager.postService()
                .getCondition(params)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpResultSubscriber<ConditionBean>() {
                    @Override
                    public void onSuccess(ConditionBean cb) {
                        if(cb.code == 200){
                            LogUtils.d(TAG,"获取筛选条件成功");
                            disList = cb.data.diseaseList;
                            resList = cb.data.residentialList;
                            // 给筛选菜单添加监听事件
                            initMenueListener();

                        }else {
                            NetBackHintUtil.hintBack(cb.code,cb.msg);
                        }

                    }
                }));
    }


    /**
     * 解除注册、解绑
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The recreated view gets a new adapter from page 1.
        adapter = null;
        cp_numb = 1;
        mSubscriptions.clear();
        ButterKnife.reset(this);
        EventBus.getDefault().unregister(this);
    }

    /**
     * 接收 删除病患的通知消息
     * @param successDeletePatientEvent
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void resonsePatientDelete(SuccessDeletePatientEvent successDeletePatientEvent){
        // A deleted patient may sit on any loaded page, so the whole list is reloaded from page 1.
        refreshDate();
    }

    /**
     * 接收 病患个人信息更新成功的通知
     * @param successEvent
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateWeightSuccess(SuccessEvent successEvent) {
        // Only a success code reloads; other codes leave the list as it is.
        if (successEvent.getCode() == 200) {
            // 重新进行数据赋值和请求
            refreshDate();
        }
    }

    /**
     * 从头开始加载 病例库
     */
    private void refreshDate() {
        // Same three steps as `reTryToGetDatas`: reset the page, drop the adapter, request.
        cp_numb = 1;
        adapter = null;
        // 从网络加载
        doNetTo2GetOlderList();
    }


    @OnClick({R.id.line_older_fragment_search, R.id.tv_older_sign_user, R.id.tv_older_free_user})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.line_older_fragment_search:
                // 健康大夫搜索老人
                Intent searchIntent = new Intent(mActivity, SearchActivity.class);
                // 标识老人搜索
                searchIntent.putExtra("search_tag", OLDER_FRAGMENT_TAG);
                startActivity(searchIntent);
                break;
            case R.id.tv_older_sign_user:
                // 跳转到已签约老人页面
                startActivity(new Intent(mActivity, SignOlderActivity.class));
                break;
            case R.id.tv_older_free_user:
                // 跳转到免费老人页面
                startActivity(new Intent(mActivity, FreeOlderActivity.class));
                break;
            default:
                break;
        }

    }

    /**
     * Called when a filter item is picked; it restarts paging with the current `mResTag` and
     * `mDisTag`.
     */
    private void reTryToGetDatas() {
        cp_numb = 1;
        adapter = null;
        // 从网络加载
        doNetTo2GetOlderList();
    }

    private void doNetTo2GetOlderList() {
        Map<String, String> params = new HashMap<>();
        params.put("residential", mResTag);
        params.put("chronic_disease", mDisTag);
        params.put("category", mCategory);
        // The page is sent as a decimal string, for example "2" after one scroll-to-bottom load.
        params.put("cp", String.valueOf(cp_numb));
        // `getUserParams_t` adds the user parameters for `PATIENT_LIST` to the filter and page
        // entries already in the map.
        ParamsUtil.getDefault().getUserParams_t(params, Constant.PATIENT_LIST);
        LogUtils.params(TAG,params);
        mSubscriptions.add(HttpManager.postService()
                .getOlderList(params)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpResultSubscriber<OlderInfoBean>() {
                    @Override
                    public void onSuccess(OlderInfoBean oe) {
                        if(oe.code == 200){
                            LogUtils.d(TAG,"获取列表级别 患者信息成功");
                            // After a reset the response list itself becomes `mDatas`. Otherwise
                            // the new page is appended to the existing list and only a data
                            // refresh is needed, which keeps the scroll position.
                            if(adapter == null){
                                mDatas = oe.data.dataList;
                                // 填充数据
                                adapter = new FragOlderListAdapter(getContext(),mDatas);
                                lvOlderList.setAdapter(adapter);
                            }else{
                                // 追加下一页数据
                                mDatas.addAll(oe.data.dataList);
                                // 刷新数据
                                adapter.notifyDataSetChanged();
                            }
                        }else {
                            // A failed page takes cp_numb back, so the next scroll asks for it again.
                            NetBackHintUtil.hintBack(oe.code,oe.msg);
                            LogUtils.d(TAG,"=="+oe.code+oe.msg);
                            if (cp_numb > 1) cp_numb--;
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // After the base handling, a failed request rolls back the page number,
                        // the same as for an error code. For example, 3 becomes 2; at 1 it stays
                        // 1.
                        if (cp_numb > 1) cp_numb--;
                    }
                }));
    }
}
