/*
 * Fetches call records from GetCallRecord with type 3 for the account in SPUtils.getAccount(), one
 * page at a time, and shows them in a list. The flow matches InquiryAllFragment, with its own
 * layout and adapter. onActivityCreated attaches the click and scroll listeners, then asks for
 * page 1. Replies arrive on the main thread: the first good one builds the adapter and later ones
 * are appended. Stopping on the last row asks for the next page, and tapping a row opens
 * InquiryDetailActivity with that record's member_id and groupid.
 */
package cn.alralin.doctor_mobile.android.inquiry.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.alralin.doctor_mobile.R;
import cn.alralin.doctor_mobile.adapter.InquiryMissAdapter;
import cn.alralin.doctor_mobile.android.inquiry.InquiryDetailActivity;
import cn.alralin.doctor_mobile.base.BaseFragment;
import cn.alralin.doctor_mobile.base.Constant;
import cn.alralin.doctor_mobile.base.HttpManager;
import cn.alralin.doctor_mobile.itf.netfactory.HttpResultSubscriber;
import cn.alralin.doctor_mobile.model.bean.CallGetBean;
import cn.alralin.doctor_mobile.util.LogUtils;
import cn.alralin.doctor_mobile.util.NetBackHintUtil;
import cn.alralin.doctor_mobile.util.ParamsUtil;
import cn.alralin.doctor_mobile.util.SPUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 未接问诊的fragment
 */

public class InquiryMissFragment extends BaseFragment {
    private ListView lvListView;
    /**
     * This stays null until the first reply with code 200. The scroll check tests for null, and
     * rows can only be tapped once the adapter has been built from this list.
     */
    private List<CallGetBean.DataBean> mDatas;
    private InquiryMissAdapter adapter;
    /**
     * Page number sent as "cp", starting at 1. It is raised before each next-page request and
     * lowered again when that request fails.
     */
    private int cp_numb = 1;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // lvListView is looked up once here, and every listener and reply handler below uses it.
        View view = inflater.inflate(R.layout.fragment_inquiry_miss_layout, null);
        lvListView = (ListView) view.findViewById(R.id.lv_inquiry_miss_inquiry);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initListener();
        initData();
    }

    private void initListener() {
        initItemSelectListener();
        initInquiryMissScrollListener();
    }

    /**
     * 初始化滑动监听
     */
    private void initInquiryMissScrollListener() {
        lvListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int stateCode) {
                switch (stateCode) {
                    case OnScrollListener.SCROLL_STATE_FLING://惯性滑行
                        break;
                    case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL://滑动
                        break;
                    case OnScrollListener.SCROLL_STATE_IDLE://停止
                        //停在列表底部时加载下一页
                        if (absListView.getLastVisiblePosition() == absListView.getCount() - 1&& mDatas != null && mDatas.size() > 9) {
                            cp_numb++;
                            doNet2GetCallList();
                        }
                        break;
                }
            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
    }

    private void initItemSelectListener() {
        lvListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(mActivity, InquiryDetailActivity.class);
                // The extras go under InquiryAllFragment's keys, so the detail screen gets the
                // same keys from both lists.
                intent.putExtra(InquiryAllFragment.FRIEND_ID,mDatas.get(position).member_id);
                intent.putExtra(InquiryAllFragment.GROUP_ID,mDatas.get(position).groupid);
                startActivity(intent);
            }
        });
    }

    private void initData() {
        doNet2GetCallList();
    }


    private void doNet2GetCallList() {
        Map<String, String> params = new HashMap<>();
        params.put("cp", String.valueOf(cp_numb));
        params.put("contact_id", SPUtils.getAccount());
        // type 3 is the only parameter that differs from InquiryAllFragment's request; cp carries
        // the current page.
        params.put("type", String.valueOf(3));
        ParamsUtil.getDefault().getUserParams(params, Constant.CALL_GET);
        // The map is logged after it has been passed to getUserParams and just before the request
        // is sent.
        LogUtils.params(TAG, params);
        // The call runs on an IO thread and the reply on the main thread, so onSuccess may update
        // the list view directly.
        HttpManager.postService().GetCallRecord(params).subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpResultSubscriber<CallGetBean>() {
                    @Override
                    public void onSuccess(CallGetBean cgb) {
                        if (cgb.code == 200) {
                            // The first good reply takes the returned list as mDatas and sets the
                            // adapter; later replies are appended to mDatas and the adapter is
                            // told to redraw.
                            if (adapter == null) {
                                mDatas = cgb.data;
                                adapter = new InquiryMissAdapter(getContext(), mDatas);
                                lvListView.setAdapter(adapter);
                            } else {
                                mDatas.addAll(cgb.data);
                                adapter.notifyDataSetChanged();
                            }
                        } else {
                            NetBackHintUtil.hintBack(cgb.code, cgb.msg);
                            // A non-200 code rolls the page number back, never below 1, so the
                            // same page is asked for at the next bottom stop. For example, a
                            // failed page 2 sets cp_numb back to 1.
                            if (cp_numb > 1) cp_numb--;
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // Errors roll the page number back the same way, after the base subscriber
                        // has handled them.
                        if (cp_numb > 1) cp_numb--;
                    }
                });

    }
}
