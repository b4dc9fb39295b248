/*
 * Shows the doctor's list of today's pending items, fetched from the server page by page, and
 * sends a tapped item to a follow-up detail screen, a video call or patient signing. onCreate
 * binds the views, registers with EventBus, configures the pull-refresh layout, requests page 1
 * and installs the listeners, in that order, because the later steps use the bound views. Each
 * page goes from doNet2GetList into mDatas and the adapter. Loading more moves on the shared
 * paging state in cp_numb, adapter and mDatas, and refreshDate resets it. Five EventBus events
 * each call refreshDate, including the one posted after a successful call-back.
 */
package cn.alralin.doctor_mobile.android.visit;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.alralin.doctor_mobile.R;
import cn.alralin.doctor_mobile.adapter.DealtMatterAdapter;
import cn.alralin.doctor_mobile.android.AgoraCallActivity;
import cn.alralin.doctor_mobile.android.friend.SignPatientActivity;
import cn.alralin.doctor_mobile.base.BaseAgoraActivity;
import cn.alralin.doctor_mobile.base.Constant;
import cn.alralin.doctor_mobile.base.HttpManager;
import cn.alralin.doctor_mobile.base.ParamsDictionary;
import cn.alralin.doctor_mobile.event.CallBackEvent;
import cn.alralin.doctor_mobile.event.CompleteVisitEvent;
import cn.alralin.doctor_mobile.event.IgnoreVisitEvent;
import cn.alralin.doctor_mobile.event.SignEvent;
import cn.alralin.doctor_mobile.event.SuccessAddVisitEvent;
import cn.alralin.doctor_mobile.itf.netfactory.HttpResultSubscriber;
import cn.alralin.doctor_mobile.itf.netfactory.HttpService;
import cn.alralin.doctor_mobile.itf.netfactory.ServiceFactory;
import cn.alralin.doctor_mobile.itf.netfactory.TransformUtils;
import cn.alralin.doctor_mobile.model.bean.ChannelIDBean;
import cn.alralin.doctor_mobile.model.bean.DealtMatterBean;
import cn.alralin.doctor_mobile.model.bean.OlderStatusBean;
import cn.alralin.doctor_mobile.model.bean.SuccessBean;
import cn.alralin.doctor_mobile.util.LogUtils;
import cn.alralin.doctor_mobile.util.NetBackHintUtil;
import cn.alralin.doctor_mobile.util.ParamsUtil;
import cn.alralin.doctor_mobile.util.SPUtils;
import cn.alralin.doctor_mobile.util.ScreenUtil;
import cn.alralin.doctor_mobile.util.T2Utils;
import cn.alralin.doctor_mobile.util.ToastUtils;
import cn.alralin.doctor_mobile.widgt.refresh.PullRefreshLayout;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * @描述 今日待办
 */
public class ScheduleItemActivity extends BaseAgoraActivity {
    /**
     * The fields below are filled by the view injector during ButterKnife.inject, so they stay
     * null until onCreate has made that call.
     */
    @InjectView(R.id.lv_schedule_item_visit)
    ListView lvItemVisit;
    @InjectView(R.id.tv_schedule_item_no_data)
    TextView tvNoData;
    @InjectView(R.id.pull_refresh_schedule_item)
    PullRefreshLayout pullRefreshLayout;//下拉刷新

    /**
     * Created on the first successful page and set to null by refreshDate. Whether it is null
     * decides if the next page replaces mDatas or extends it.
     */
    private DealtMatterAdapter adapter;
    private PopupWindow popupWindow;
    private View contentView;
    /**
     * The same list instance is handed to DealtMatterAdapter, so addAll on it followed by
     * notifyDataSetChanged shows the appended rows. Item clicks index into it by position.
     */
    private List<DealtMatterBean.DataBean> mDatas;

    /**
     * Page number sent with each list request, starting at 1. onLoading raises it before the
     * request, and a failed or non-200 page lowers it again, never below 1. For example, if
     * loading page 3 fails it goes back to 2, so the next load asks for page 3 again.
     */
    int cp_numb = 1;// 页数
    /**
     * The list requests still awaited. A refresh drops them, so no late page mixes into its list.
     */
    private CompositeSubscription mListSubscriptions = new CompositeSubscription();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_schedule_item_layout);
        // Injection must come before initRefresh and initListener, which call methods on the
        // injected views.
        ButterKnife.inject(this);
        // Pairs with the unregister in onDestroy; the @Subscribe methods below only receive events
        // while this registration holds.
        EventBus.getDefault().register(this);//EventBus注册
        initRefresh();
        initData();
        initListener();
    }

    /**
     * 下拉刷新初始化
     */
    private void initRefresh() {
        pullRefreshLayout.setLoadMoreEnable(true);// 加载更多
        pullRefreshLayout.setTwinkEnable(true);// 下拉时是否有缩放效果
        pullRefreshLayout.setAutoLoadingEnable(true); //自动加载
        pullRefreshLayout.setRefreshEnable(true);
    }


    /**
     * 初始化数据
     */
    private void initData() {
        initVisitToday();
    }

    private void initVisitToday() {
        doNet2GetList();
    }

    /**
     * 请求网络
     */
    private void doNet2GetList() {
        // Requests one page of today's items for cp_numb and keeps the subscription in
        // mListSubscriptions so that refreshDate can drop it.
        mListSubscriptions.add(ServiceFactory.getDefault().createService(HttpService.class)
                .getMatterList(ParamsDictionary.getDefault().getMatter(cp_numb, T2Utils.getToday()))
                .compose(TransformUtils.defaultSchedulers())
                .subscribe(new HttpResultSubscriber<DealtMatterBean>() {
                    @Override
                    public void onSuccess(DealtMatterBean db) {
                        // A response with any code other than 200 is dropped without a message,
                        // and the list stays as it was; a page that did not come is asked for
                        // again by the next load.
                        if (db.code == 200) {
                            // A null adapter means the first page or the first page after a
                            // refresh. The response list then becomes mDatas and a new adapter is
                            // set, replacing any rows shown before. Otherwise the page is appended
                            // to mDatas.
                            if (adapter == null) {
                                mDatas = db.data;
                                adapter = new DealtMatterAdapter(mContext, tvNoData, mDatas);
                                lvItemVisit.setAdapter(adapter);
                            } else {
                                mDatas.addAll(db.data);
                                adapter.notifyDataSetChanged();
                            }
                        } else if (cp_numb > 1) {
                            cp_numb--;
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The base subscriber handles the error first. The page step is then
                        // undone so the same page is requested again on the next load.
                        super.onError(e);
                        if (cp_numb > 1) {
                            cp_numb--;
                        }
                    }
                }));
    }

    /**
     * 初始化监听事件
     */
    private void initListener() {
        initItemSelectListener();
        pullRefreshLayout.setOnRefreshListener(new PullRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                LogUtils.d(TAG,"刷新");
                refreshDate();
            }

            @Override
            public void onLoading() {
                LogUtils.d(TAG,"加载");
                // The page number goes up before the request; doNet2GetList lowers it again if
                // that page fails.
                cp_numb++;
                doNet2GetList();
            }
        });
    }


    /**
     * item 单击监听
     */
    private void initItemSelectListener() {
        lvItemVisit.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                //判断3种情况

                int type = (int) view.getTag(R.id.item_tag);
                final DealtMatterBean.DataBean dataBean = mDatas.get(position);
                // Any other type value falls through and the tap does nothing.
                switch (type) {
                    case 1://回访;跳转回访 status = 未回访
                        Intent intent = new Intent(ScheduleItemActivity.this, ScheduleDetailActivity.class);
                        intent.putExtra("schedule_id", mDatas.get(position).schedule_id);//把id传递过去。
                        startActivity(intent);
                        break;
                    case 2://报警;判断status是否是已完成
                        // Alarm items whose status is already "已完成" are ignored. Any other status
                        // starts the online check and then the call.
                        if (!dataBean.status.equals("已完成")) {
                            checkOlderStatus(dataBean.groupid, dataBean.member_id, dataBean.name, dataBean.vCallRecordId);
                        }
                        break;
                    case 3://签约;跳转签约
                        startActivity(new Intent(ScheduleItemActivity.this, SignPatientActivity.class));
                        break;
                }
            }
        });
    }

    @OnClick({R.id.ib_schedule_item_go_back, R.id.ib_schedule_item_calendar, R.id.ib_schedule_item_add})
    public void onViewClicked(View view) {
        // One handler serves the three header buttons and switches on the clicked view's id.
        switch (view.getId()) {
            case R.id.ib_schedule_item_go_back:
                finish();
                break;
            case R.id.ib_schedule_item_calendar:
                goToOthers(ScheduleItemCaledarActivity.class);
                break;
            case R.id.ib_schedule_item_add:
                showPopupWindow(view);
                break;
        }
    }

    /**
     * 呼出弹出窗
     */
    private void showPopupWindow(View v) {
        // The popup layout is inflated only once and then reused. Its three click listeners are
        // set again on every call, replacing the earlier ones.
        if (contentView == null) {
            contentView = LayoutInflater.from(this).inflate(R.layout.pop_window_add, null);
        }
        //获取控件
        TextView tvCycle = (TextView) contentView.findViewById(R.id.tv_pop_visit_add_cycle_visit);
        TextView tvOnce = (TextView) contentView.findViewById(R.id.tv_pop_visit_add_once_visit);
        TextView tvSign = (TextView) contentView.findViewById(R.id.tv_pop_sign_patient);
        //按钮监听
        tvCycle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //跳转周期回访页面
                startActivity(new Intent(ScheduleItemActivity.this, VisitAddActivity.class));
                popupWindow.dismiss();
            }
        });

        tvOnce.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //跳转单次回访页面。
                startActivity(new Intent(ScheduleItemActivity.this, VisitAddOnceActivity.class));
                popupWindow.dismiss();
            }
        });

        tvSign.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //跳转签约页面
                startActivity(new Intent(ScheduleItemActivity.this, SignPatientActivity.class));
                popupWindow.dismiss();
            }
        });

        //弹窗初始化
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());//初始化背景。
        popupWindow.setOutsideTouchable(true); //设置外部点击隐藏
        popupWindow.setFocusable(true);//获取焦点(默认false)
        int screenWidth = ScreenUtil.getScreenWidth(this);
        // This width replaces the WRAP_CONTENT given to the constructor; on a screen 1080 px wide
        // it is 1080 * 2 / 5 = 432 px.
        popupWindow.setWidth(screenWidth * 2 / 5);//窗体宽2/5

        //监听弹窗关闭
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                popupWindow.dismiss();
            }
        });
        // Places the popup so its right edge sits 20 px from the right of the screen, e.g. x =
        // 1080 - 432 - 20 = 628. Its top is at the status bar height plus the anchor's height,
        // minus 5 px.
        popupWindow.showAtLocation(v, Gravity.NO_GRAVITY, screenWidth - popupWindow.getWidth() - 20, ScreenUtil.getStatusBarHeight(this) + v.getHeight() - 5);

    }


    /**
     * 添加回访回调
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void resonseVisitAdd(SuccessAddVisitEvent event) {
        //先清除原数据,再刷新数据源,重新初始化数据
        refreshDate();
    }

    /**
     * 完成回访回调
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void resonseVisitComplete(CompleteVisitEvent event) {
        //先清除原数据,再刷新数据源,重新初始化数据
        refreshDate();
    }


    /**
     * 忽略回访回调
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void resonseVisitIgnore(IgnoreVisitEvent event) {
        //先清除原数据,再刷新数据源,重新初始化数据
        refreshDate();
    }

    /**
     * 签约回访回调
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void resonseSign(SignEvent event) {
        //先清除原数据,再刷新数据源,重新初始化数据
        refreshDate();
    }

    /**
     * 回访回调
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void resonseCallBack(CallBackEvent event) {
        //先清除原数据,再刷新数据源,重新初始化数据
        refreshDate();
    }


    /**
     * 刷新页面数据的方法（把数据adapter清空,页数归1,重新去拉一次数据）
     */
    private void refreshDate() {
        // Reset to page 1 and drop the adapter so the next success builds a new list instead of
        // appending; a page still awaited is dropped. The old rows stay on screen until that
        // response arrives.
        cp_numb = 1;
        adapter = null;
        mListSubscriptions.clear();
        doNet2GetList();
    }


    /**
     * 检测老人的在线状态，若在线，进入视频呼叫页面。
     */
    private void checkOlderStatus(final String groupid, final String olderId, final String name, final String vCallRecordId) {
        // The remote user is identified by the item's groupid under the key "userid". ParamsUtil
        // then adds the doctor parameters for the ONLINE_GET action.
        Map<String, String> params = new HashMap<>();
        params.put("userid", groupid);
        ParamsUtil.getDefault().getDoctorParams(params, Constant.ONLINE_GET);
        LogUtils.params(TAG, params);
        // This request is not added to mListSubscriptions, so a refresh does not cancel it.
        // Results arrive on the main thread because they either show a toast or start the call.
        HttpManager.postService().getOlderStatues(params)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpResultSubscriber<OlderStatusBean>() {
                    @Override
                    public void onSuccess(OlderStatusBean ob) {
                        if (ob.code == 200) {
                            // online_status 1 means online; any other value shows the offline
                            // toast and no call is made.
                            if (ob.data.online_status == 1) {//当前在线
                                //调用 阿格拉 sdk，呼出。

                                //判断是否在线 ,在线直接拨出，不在线就去登录（系统状态）
                                //若未登录,需要先登录（返回0说明未登录，1说明已登录）
                                doAgoraVideo(groupid, olderId, name, vCallRecordId);//在线就拨出
                            } else {//不在线
                                ToastUtils.showShortCenter(ScheduleItemActivity.this, "您呼叫的用户已处于离线状态!");
                            }
                        } else {
                            // For non-200 codes, the code and the server message are passed to
                            // NetBackHintUtil.
                            NetBackHintUtil.hintBack(ob.code, ob.msg);
                        }
                    }
                });

    }


    private void doAgoraVideo(final String groupid, final String olderId, final String name, final String vCallRecordId) {
        // What happens depends on the local Agora login state. With 1 it fetches a channel and
        // calls. With 0 it starts a login and places no call on this tap. Any other value does
        // nothing.
        int lineStatus = m_agoraAPI.isOnline();//0为未登录,1为已登录
        if (lineStatus == 1) {
            //每次拨打前，获取新的 channelID 进行视频通话
            Map<String, String> params = new HashMap<>();
            ParamsUtil.getDefault().getUserParams(params, Constant.GET_CHANNEL_ID);
            HttpManager.postService().aGetChannelID(params)
                    .subscribeOn(Schedulers.io())
                    .unsubscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new HttpResultSubscriber<ChannelIDBean>() {
                        @Override
                        public void onSuccess(ChannelIDBean cb) {
                            // callBack is sent before the call screen opens. Its success posts
                            // CallBackEvent, which this activity's own subscriber turns into a
                            // list refresh.
                            if (cb.code == 200) {
                                //调用回访回调。
                                callBack(vCallRecordId);
                                String channel_id = cb.data.channel;
                                //跳到呼出页面。
                                Intent intent = new Intent(ScheduleItemActivity.this, AgoraCallActivity.class);
                                //通过 Intent 来传递 channel ID 及老人的 groupID 给下页。
                                intent.putExtra("channel_id", channel_id);
                                // The call screen receives the channel, the item's group id, its
                                // member id and the name under these extra keys.
                                intent.putExtra("older_group_id", groupid);
                                intent.putExtra("older_member_id", olderId);
                                intent.putExtra("older_name", name);
                                startActivity(intent);
                            } else {
                                NetBackHintUtil.hintBack(cb.code, cb.msg);
                            }
                        }
                    });
        } else if (lineStatus == 0) {//未登录情况
            // Logs in with the app id, the saved account and the token stored under "agora_token",
            // read as a string with an empty default. The remaining arguments are fixed values.
            m_agoraAPI.login2(Constant.appID, SPUtils.getAccount(), String.valueOf(SPUtils.get(this, "agora_token", "")), 0, "", 60, 5);
        }
    }

    /**
     * 回访回调
     */
    private void callBack(String vCallRecordId) {
        // Reports the call for the item's record id. Only a success does anything: it posts
        // CallBackEvent to every registered subscriber, this activity included.
        ServiceFactory.getDefault().createService(HttpService.class)
                .callBack(ParamsDictionary.getDefault().callBack(vCallRecordId))
                .compose(TransformUtils.defaultSchedulers())
                .subscribe(new HttpResultSubscriber<SuccessBean>() {
                    @Override
                    public void onSuccess(SuccessBean successBean) {
                        EventBus.getDefault().post(new CallBackEvent());
                    }
                });

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Ends EventBus delivery to this activity, matching the register in onCreate.
        EventBus.getDefault().unregister(this);
    }


}
