/*
 * Shows one contact's call records, twenty per page, under a header with the contact's name and
 * address. onCreate binds the views, reads the contact and group ids from the intent, attaches the
 * scroll listener and then requests the first page. The first successful reply creates the list,
 * the adapter and the header. Each later reply appends to the same list. cp_num is shared between
 * the scroll listener and the response callbacks, so paging depends on it being raised before a
 * request and lowered when that request fails.
 */
package cn.alralin.doctor_mobile.android.inquiry;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.alralin.doctor_mobile.R;
import cn.alralin.doctor_mobile.adapter.InquiryDetailAdapter;
import cn.alralin.doctor_mobile.android.friend.OlderDetailActivity;
import cn.alralin.doctor_mobile.base.BaseActivity;
import cn.alralin.doctor_mobile.base.Constant;
import cn.alralin.doctor_mobile.base.HttpManager;
import cn.alralin.doctor_mobile.itf.netfactory.HttpResultSubscriber;
import cn.alralin.doctor_mobile.model.bean.CallGetBean;
import cn.alralin.doctor_mobile.util.LogUtils;
import cn.alralin.doctor_mobile.util.NetBackHintUtil;
import cn.alralin.doctor_mobile.util.ParamsUtil;
import cn.alralin.doctor_mobile.util.T2Utils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 问诊 全部 列表条目的 详情 界面
 */
public class InquiryDetailActivity extends BaseActivity {

    @InjectView(R.id.tv_inquity_detail_older_name)
    TextView tvName;
    @InjectView(R.id.tv_inquity_detail_older_address)
    TextView tvAddress;
    @InjectView(R.id.rel_inquiry_detail)
    RelativeLayout relDetail;
    @InjectView(R.id.lv_inquiry_detail_list)
    ListView lv;

    /**
     * Page number sent as "cp". It starts at 1, is increased before each next-page request and
     * lowered again when that request fails; it is never reset.
     */
    public int cp_num = 1;  // 默认请求为1页
    /**
     * Sent as contact_id in every request and passed on to the detail screen together with
     * groupid.
     */
    private String friendid;
    private String groupid;

    /**
     * Null until the first successful reply; the scroll check tests for null before it reads the
     * size.
     */
    private List<CallGetBean.DataBean> mDatas;
    private InquiryDetailAdapter adapter; // 自定义 列表填充 适配器


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_inquiry_detail_layout);
        // Must run after setContentView so the ids resolve, and before initlistener, which uses
        // lv.
        ButterKnife.inject(this);
        // The ids must be read before the first request, because friendid is sent in it.
        initItent();
        initlistener();
        initData();
    }

    private void initItent() {
        // 用户id 群聊id
        friendid = getIntent().getStringExtra("InquiryAllFragment_friend_id");
        groupid = getIntent().getStringExtra("InquiryAllFragment_group_id");
    }

    private void initlistener() {
        lv.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int stateCode) {
                switch (stateCode) {
                    case AbsListView.OnScrollListener.SCROLL_STATE_IDLE: { //闲置状态
                        // Asks for the next page when scrolling stops with the last row visible
                        // and every page so far came back full (20 records each).
                        if (absListView.getLastVisiblePosition() == absListView.getCount() - 1 // 最后一条完全展示
                                && mDatas != null
                                && mDatas.size() >= cp_num * 20) {//没有获取完全部数据
                            // After the increment, the size check fails until the new page
                            // arrives: with 20 rows, cp_num goes to 2, and 40 rows are needed
                            // before another idle event can fire a request.
                            cp_num++;
                            doNet2GetDetailInfo();
                        }
                        break;
                    }
                    case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL: {//滚动状态--触摸状态下滚动
                        break;
                    }
                    case AbsListView.OnScrollListener.SCROLL_STATE_FLING: {//翻滚状态--离开屏幕后longing用户仍滚动屏幕
                        break;
                    }
                    default:
                        break;
                }
            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
    }

    private void initData() {
        // Loads page 1 only; later pages come from the scroll listener.
        doNet2GetDetailInfo();
    }

    // 通话记录详情
    private void doNet2GetDetailInfo() {
        Map<String, String> params = new HashMap<>();
        params.put("contact_id", friendid);
        params.put("cp", String.valueOf(cp_num));
        // The page size of 20 must match the factor of 20 in the scroll listener's check, or
        // paging stops early or asks for pages that do not exist.
        params.put("ps", String.valueOf(20));
        params.put("type", String.valueOf(0)); //默认查询类型
        ParamsUtil.getDefault().getUserParams(params, Constant.CALL_GET);
        HttpManager.postService()
                .GetCallRecord(params)
                .subscribeOn(Schedulers.io()) //请求在新的线程中执行
                .unsubscribeOn(Schedulers.io()) //取消订阅在io线程执行
                .observeOn(AndroidSchedulers.mainThread()) //请求完成后在主线程更显UI
                .subscribe(new HttpResultSubscriber<CallGetBean>() {
                    @Override
                    public void onSuccess(CallGetBean result) {
                        if (result.code == 200) {
                            LogUtils.d(TAG, "通话记录详情：" + result.data.size());
                            // A null adapter means this is the first page. Later pages are
                            // appended to mDatas, the list handed to the adapter when it was
                            // created, and the adapter is told to refresh.
                            if (adapter == null) {
                                mDatas = result.data;
                                // The header is filled from the first page only; later pages do
                                // not change it.
                                initDataView();
                                adapter = new InquiryDetailAdapter(getBaseContext(), mDatas);
                                lv.setAdapter(adapter);
                            } else {
                                mDatas.addAll(result.data);
                                adapter.notifyDataSetChanged();
                            }
                        } else {
                            NetBackHintUtil.hintBack(result.code, result.msg);
                            // Undoes the increment made before the request, so the next idle
                            // scroll asks for the same page again.
                            if (cp_num > 1) cp_num--;
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // A transport error undoes the page increment in the same way, after the
                        // base subscriber has handled the error.
                        if (cp_num > 1) cp_num--;
                    }
                });
    }

    private void initDataView() {//给界面赋值用
        if (mDatas != null) {
            // 从数据中 查找姓名
            String mName = null;
            // The loop does not stop at a match, so the last record with a non-empty name wins.
            // With names "", "A" and "B", the header shows "B".
            for (int i = 0; i < mDatas.size(); i++) {
                if (T2Utils.isNotEmpty(mDatas.get(i).member_name)) {
                    mName = mDatas.get(i).member_name;
                }
            }
            if (T2Utils.isEmpty(mName)) {
                mName = "暂无姓名";
            }
            tvName.setText(mName);// 姓名
            if (mDatas.size() > 0) {
                // The address comes from the first record only, and only when there is at least
                // one record.
                tvAddress.setText(mDatas.get(0).address + "," + mDatas.get(0).residential);// 地址
            }
        }
    }

    @OnClick({R.id.ib_inquiry_detail_go_back, R.id.rel_inquiry_detail})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ib_inquiry_detail_go_back:
                finish();
                break;
            case R.id.rel_inquiry_detail:// 点击 跳转到 详情界面
                Intent intent = new Intent(InquiryDetailActivity.this, OlderDetailActivity.class);
                intent.putExtra("older_info_friendid", friendid);
                intent.putExtra("older_info_groupid", groupid);
                startActivity(intent);
                // This screen closes after opening the detail screen, so going back from there
                // skips it.
                finish();
                break;
        }
    }
}
