/*
 * Fetches call records from GetCallRecord for the account in SPUtils.getAccount() with type 0, one
 * page at a time, and shows them in a list. Once the activity exists, onActivityCreated sets the
 * click and scroll listeners and asks for page 1. Each request runs on an IO thread and its reply
 * is handled on the main thread. The first good reply builds the adapter, later replies are
 * appended, and coming to rest on the last row asks for the next page. Tapping a row opens
 * InquiryDetailActivity with that record's member_id and groupid.
 */
package cn.alralin.doctor_mobile.android.inquiry.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.alralin.doctor_mobile.R;
import cn.alralin.doctor_mobile.adapter.InquiryAllAdapter;
import cn.alralin.doctor_mobile.android.inquiry.InquiryDetailActivity;
import cn.alralin.doctor_mobile.base.BaseFragment;
import cn.alralin.doctor_mobile.base.Constant;
import cn.alralin.doctor_mobile.base.HttpManager;
import cn.alralin.doctor_mobile.itf.netfactory.HttpResultSubscriber;
import cn.alralin.doctor_mobile.model.bean.CallGetBean;
import cn.alralin.doctor_mobile.util.NetBackHintUtil;
import cn.alralin.doctor_mobile.util.ParamsUtil;
import cn.alralin.doctor_mobile.util.SPUtils;
import cn.alralin.doctor_mobile.util.ToastUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 全部问诊的fragment
 */

public class InquiryAllFragment extends BaseFragment {
    /**
     * Keys for the extras that go to the detail screen; InquiryMissFragment puts its extras under
     * these same keys.
     */
    public static final String FRIEND_ID = "InquiryAllFragment_friend_id";
    public static final String GROUP_ID = "InquiryAllFragment_group_id";
    private static final long DURATION_TIME = 2000;
    private ListView lvListview;
    /**
     * This stays null until the first reply with code 200. The scroll check tests for null, and
     * rows can only be tapped after the adapter has been built from this list.
     */
    private List<CallGetBean.DataBean> mDatas;
    private InquiryAllAdapter adapter;
    /**
     * Page number sent as "cp", starting at 1. It is raised before each next-page request and
     * lowered again when that request fails.
     */
    private int cp_num = 1;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_inquiry_all_layout, null);
        lvListview = (ListView) view.findViewById(R.id.lv_inquiry_all_inquiry);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // lvListview was set in onCreateView, which runs before this, so both the listener setup
        // and the first request can use it.
        initListener();
        initData();
    }

    private void initListener() {
        initItemSelectListener();
        initInquiryAllScrollListener();
    }

    /**
     * 初始化滑动监听
     */
    private void initInquiryAllScrollListener() {
        lvListview.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int stateCode) {
                switch (stateCode) {
                    case SCROLL_STATE_FLING:
                        break;

                    case SCROLL_STATE_IDLE:
                        //停在列表底部时加载下一页
                        if (absListView.getLastVisiblePosition() == absListView.getCount() - 1 && mDatas != null && mDatas.size() > 9) {
                            cp_num += 1;
                            doNet2GetCallList();
                        }
                        break;
                    case SCROLL_STATE_TOUCH_SCROLL:

                        break;
                }
            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
    }


    private void getMoreDataFromNet() {
    }

    private void getDataFromNet() {
    }

    /**
     * 初始化listview的item的单击事件，跳转到问诊详情界面
     */
    private void initItemSelectListener() {
        lvListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(mActivity, InquiryDetailActivity.class);
                // position indexes mDatas directly, the same list the adapter was built from.
                intent.putExtra(FRIEND_ID, mDatas.get(position).member_id);
                intent.putExtra(GROUP_ID, mDatas.get(position).groupid);
                startActivity(intent);
            }
        });
    }

    /**
     * 请求问诊记录
     */
    private void initData() {
        doNet2GetCallList();
    }

    private void doNet2GetCallList() {
        Map<String, String> params = new HashMap<>();
        // cp is the only value that changes between calls; type 0 is what separates this request
        // from InquiryMissFragment's type 3.
        params.put("cp", String.valueOf(cp_num));
        params.put("contact_id", SPUtils.getAccount());
        params.put("type", String.valueOf(0));
        ParamsUtil.getDefault().getUserParams(params, Constant.CALL_GET);
        // Subscribing on Schedulers.io keeps the network call off the main thread, and observing
        // on the main thread lets onSuccess touch the list view and adapter.
        HttpManager.postService().GetCallRecord(params).subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpResultSubscriber<CallGetBean>() {
                    @Override
                    public void onSuccess(CallGetBean cgb) {
                        if (cgb.code == 200) {
                            // A null adapter marks the first good reply: its data becomes mDatas
                            // and backs a new adapter. Later replies are added to mDatas and the
                            // rows are refreshed.
                            if (adapter == null) {
                                mDatas = cgb.data;
                                adapter = new InquiryAllAdapter(getContext(), mDatas);
                                lvListview.setAdapter(adapter);
                            } else {
                                mDatas.addAll(cgb.data);
                                adapter.notifyDataSetChanged();
                            }
                        } else {
                            // A non-200 code undoes the page step, so the next stop at the bottom
                            // asks for the same page again. For example, a failed page 3 leaves
                            // cp_num at 2, and it never goes below 1.
                            NetBackHintUtil.hintBack(cgb.code, cgb.msg);
                            if (cp_num > 1) cp_num--;
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // A network failure undoes the page step the same way, after the base
                        // subscriber has handled the error.
                        if (cp_num > 1) cp_num--;
                    }
                });
    }

    boolean hasRefreshDatas = true;

    boolean hasMoreDatas = true;

    Handler handler = new Handler();

    private void getRefreshMoreData_HasDatas() {
        ToastUtils.showShortCenter(mActivity, "getRefreshMoreData_HasDatas");
        cp_num = 1;
        doNet2GetCallList();
        mDatas.clear();
        SystemClock.sleep(DURATION_TIME);
        adapter.notifyDataSetChanged();
    }

    /**
     * 加载更多，然后显示数据的Toast提示
     */
    private void getLoadMoreData_HasNoDatas() {
        ToastUtils.showShortCenter(mActivity, "getLoadMoreData_HasNoDatas");
        cp_num += 1;
        doNet2GetCallList();
        SystemClock.sleep(DURATION_TIME);
        adapter.notifyDataSetChanged();
    }
}
