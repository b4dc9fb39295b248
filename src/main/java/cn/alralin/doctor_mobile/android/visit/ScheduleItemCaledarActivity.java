/*
 * Shows one day's schedule: a calendar grid picks a date, and a list shows that day's matters,
 * loaded from the server page by page as the list is scrolled to its bottom. Picking a day, or any
 * of five visit, sign and call events, restarts the list at page one. It does this by dropping the
 * adapter, resetting cp_num and cancelling pending list requests. Tapping a row opens a detail
 * screen, starts a video call, or opens patient signing, chosen by a tag on the row view. The call
 * path checks the patient's online status, makes sure of the Agora login, fetches a channel id,
 * reports the callback and opens the call screen.
 */
package cn.alralin.doctor_mobile.android.visit;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageButton;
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
import cn.alralin.doctor_mobile.util.ResUtil;
import cn.alralin.doctor_mobile.util.SPUtils;
import cn.alralin.doctor_mobile.util.ScreenUtil;
import cn.alralin.doctor_mobile.util.T2Utils;
import cn.alralin.doctor_mobile.util.ToastUtils;

import com.codbking.calendar.CaledarAdapter;
import com.codbking.calendar.CalendarBean;
import com.codbking.calendar.CalendarDateView;
import com.codbking.calendar.CalendarView;

import java.text.SimpleDateFormat;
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

public class ScheduleItemCaledarActivity extends BaseAgoraActivity {
    @InjectView(R.id.tv_schedule_date_des)
    TextView tvDateDes;
    @InjectView(R.id.lv_schedule_visit)
    ListView lvListView;
    @InjectView(R.id.calendarDateView)
    CalendarDateView mCalendarDateView;
    @InjectView(R.id.tv_schedule_item_caledar_no_data)
    TextView tvNoData;
    /**
     * Page number sent with each list request. It starts at 1, grows by one per bottom scroll and
     * steps back when a page fails.
     */
    private int cp_num = 1;
    private DealtMatterAdapter adapter;
    /**
     * The very list object the adapter shows, so rows appended to it show up after
     * notifyDataSetChanged.
     */
    private List<DealtMatterBean.DataBean> mDatas;
    private Context mContext;
    /**
     * Intent extra key under which a row's schedule_id goes to ScheduleDetailActivity.
     */
    public static final String SCHEDUDLE_ID = "schedule_id";
    /**
     * Zero-padded year-month-day, used only for the first load's date. Dates picked on the
     * calendar are built by hand without padding.
     */
    private SimpleDateFormat dfDate = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * Date sent with every list request. Refreshes reuse it, so they reload the day last picked.
     */
    private String mDate_tag;
    /**
     * The list requests still awaited. Picking a day or a refresh drops them, so no late page of
     * another day or of the old list mixes into the new one.
     */
    private CompositeSubscription mListSubscriptions = new CompositeSubscription();

    /**
     * ButterKnife.inject must run before initListener and initDateView, which use the injected
     * fields. mContext is set before initData because the list response builds its adapter with
     * it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_schedule_item_caledar_layout);
        ButterKnife.inject(this);
        EventBus.getDefault().register(this);
        mContext = this;
        initListener();
        initData();
        initDateView();

    }

    /**
     * The grid adapter reuses convertView when given one. Days with a non-zero mothFlag are drawn
     * gray and the rest dark. A cell whose unpadded year-month-day text equals T2Utils.getToday()
     * shows "今" in blue instead of its number.
     */
    private void initDateView() {
        mCalendarDateView.setAdapter(new CaledarAdapter() {
                                         @Override
                                         public View getView(View convertView, ViewGroup parentView, CalendarBean bean) {
                                             if (convertView == null) {
                                                 // Inflated with no parent, so the grid view supplies
                                                 // the cell's layout params.
                                                 convertView = LayoutInflater.from(parentView.getContext()).inflate(R.layout.calendar_calendar_item, null);
                                             }
                                             TextView view = (TextView) convertView.findViewById(R.id.chinaText);
                                             TextView text = (TextView) convertView.findViewById(R.id.text11);
                                             text.setText(String.valueOf(bean.day));
                                             String sd = String.format("%s-%s-%s", bean.year, bean.moth, bean.day);
                                             if (bean.mothFlag != 0) {
                                                 text.setTextColor(ResUtil.getColor(R.color.gray_aaaaaa));
                                             } else {
                                                 text.setTextColor(ResUtil.getColor(R.color.bg_333333));
                                             }
                                             if (T2Utils.getToday().equals(sd)) {
                                                 text.setText("今");
                                                 text.setTextColor(ResUtil.getColor(R.color.bg_25a8f3));
                                             }
                                             return convertView;
                                         }
                                     }

        );
        mCalendarDateView.setOnItemClickListener(new CalendarView.OnItemClickListener() {
            @Override
            public void onItemClick(View convertView, int postion, CalendarBean bean) {
                // Parts are joined without padding: month 3 and day 5 give "-3-5" after the year,
                // not "-03-05". The header only shows year and month.
                String sDate = bean.year + "-" + bean.moth + "-" + bean.day;
                String vDate = String.format("< %s-%s >", bean.year, bean.moth);
                tvDateDes.setText(vDate);
                mDate_tag = sDate;
                // Resetting cp_num and adapter makes the next successful response replace mDatas
                // instead of appending to the old day's rows.
                cp_num = 1;
                adapter = null;
                // Cancels pending list requests before the new one, so a late page of the previous
                // day cannot land in the new list.
                mListSubscriptions.clear();
                doNet2GetVisiListData();
            }
        });
    }

    private void initListener() {
        itemClickListener();
        initScrollListener();
    }

    /**
     * Paging is driven only by the scroll listener.
     */
    private void initScrollListener() {
        lvListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            /*
            当滚动状态改变时调用
            OnScrollListener.SCROLL_STATE_TOUCH_SCROLL(1)://点击或者滑动状态
            OnScrollListener.SCROLL_STATE_FLING(2)://滑动状态,手指抛起将要滑动
            OnScrollListener.SCROLL_STATE_IDLE(0)://静止不动状态
            */
            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {
                LogUtils.d(TAG, "可见onScrollStateChanged" + scrollState);
                switch (scrollState) {
                    case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                        // Reached when the list settles with its last row visible.
                        if (absListView.getLastVisiblePosition() == (absListView.getCount() - 1)) {
                            // Only a list of 10 or more rows asks for more. For example, 10 rows
                            // at the bottom raise cp_num from 1 to 2 and fetch page 2, while 9
                            // rows fetch nothing.
                            if (mDatas != null && mDatas.size() > 9) {
                                cp_num++;
                                doNet2GetVisiListData();
                            }
                        } else if (absListView.getFirstVisiblePosition() == 0) {
                        }

                        break;
                    case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                        break;
                    case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                        break;
                    default:
                        break;
                }
            }

            /*当滚动时调用
            * @param absListView 正在滚动的这个listView控件
            * @param i First visible item
            * @param i1 Number of visible items
            * @param i2   Total item count
            * */
            @Override
            public void onScroll(AbsListView absListView, int i, int i1, int i2) {
            }
        });
    }

    private void itemClickListener() {
        lvListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // The row view's R.id.item_tag tag is unboxed to int, so a row without that tag
                // throws here. position indexes mDatas directly, so the adapter's rows must match
                // mDatas one to one.
                int type = (int) view.getTag(R.id.item_tag);
                DealtMatterBean.DataBean dataBean = mDatas.get(position);
                switch (type) {
                    case 1:
                        Intent intent = new Intent(ScheduleItemCaledarActivity.this, ScheduleDetailActivity.class);
                        intent.putExtra(SCHEDUDLE_ID, mDatas.get(position).schedule_id);
                        startActivity(intent);
                        break;
                    case 2:
                        // Type-2 rows start a call only when their status text is not the
                        // completed text. Completed rows ignore the tap.
                        if (!dataBean.status.equals("已完成")) {
                            checkOlderStatus(dataBean.groupid, dataBean.member_id, dataBean.name, dataBean.vCallRecordId);
                        }
                        break;
                    case 3:
                        startActivity(new Intent(ScheduleItemCaledarActivity.this, SignPatientActivity.class));
                        break;
                    default:
                        break;
                }
            }
        });
    }

    private void initEmptyView() {
        TextView emptyView = new TextView(mContext);
        emptyView.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        emptyView.setText("This appears when the list is empty");
        emptyView.setTextColor(this.getResources().getColor(R.color.yellow_FF8A00));
        emptyView.setVisibility(View.GONE);
        // Add to the view hierarchy (it's invisible, so it'll exactly overlay
        // the list view)
        ((ViewGroup) lvListView.getParent()).addView(emptyView);
        // And add to your ListView
        lvListView.setEmptyView(emptyView);
    }

    /**
     * Loads today's matters before the calendar is set up.
     */
    private void initData() {
        initVisitToday();
    }

    private void initVisitToday() {
        // Formats today with dfDate and requests page cp_num, which is still 1 here.
        mDate_tag = dfDate.format(new Date());
        doNet2GetVisiListData();
    }

    /**
     * Non-200 responses are ignored and leave the list as it was; a page that did not come is
     * asked for again by the next load. With a null adapter the response list becomes mDatas and
     * a new adapter is set. Otherwise the rows are appended and the adapter is notified, so
     * callers reset both adapter and cp_num to start over.
     */
    private void doNet2GetVisiListData() {
        // cp_num and mDate_tag are read when the request is built, so callers must set them first.
        // The subscription goes into mListSubscriptions so that clear() can drop it.
        mListSubscriptions.add(ServiceFactory.getDefault().createService(HttpService.class)
                .getMatterList(ParamsDictionary.getDefault().getMatter(cp_num, mDate_tag))
                .compose(TransformUtils.<DealtMatterBean>defaultSchedulers())
                .subscribe(new HttpResultSubscriber<DealtMatterBean>() {
                    @Override
                    public void onSuccess(DealtMatterBean db) {
                        if (db.code == 200) {
                            if (adapter == null) {
                                // The response's list becomes mDatas itself, and the new adapter
                                // shows that same object.
                                mDatas = db.data;
                                adapter = new DealtMatterAdapter(mContext, tvNoData, mDatas);
                                lvListView.setAdapter(adapter);
                            } else {
                                mDatas.addAll(db.data);
                                adapter.notifyDataSetChanged();
                            }
                        } else if (cp_num > 1) {
                            cp_num--;
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // Same rollback as a non-200 code, after the base subscriber's own error
                        // handling.
                        if (cp_num > 1) {
                            cp_num--;
                        }
                    }
                }));
    }

    /**
     * All five event handlers run on the main thread and end in refreshDate, so list fields are
     * only touched on the UI thread.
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

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void resonseSign(SignEvent event) {
        refreshDate();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void resonseCallBack(CallBackEvent event) {
        refreshDate();
    }

    /**
     * Same reset as picking a day, but it keeps mDate_tag and reloads the current day from page 1.
     */
    private void refreshDate() {
        adapter = null;
        cp_num = 1;
        mListSubscriptions.clear();
        doNet2GetVisiListData();
    }

    /**
     * Serves the three buttons wired in the view injector, told apart by view id.
     */
    @OnClick({R.id.ib_go_back, R.id.ib_schedule_calendar, R.id.ib_schedule_add})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ib_go_back:
                finish();
                break;
            case R.id.ib_schedule_calendar:
                ImageButton ib = (ImageButton) view;
                // The calendar button's selected state is the toggle. The tint on the button and
                // the calendar background change together and are undone together.
                if (ib.isSelected()) {
                    ib.setSelected(false);
                    ib.clearColorFilter();
                    mCalendarDateView.setBackgroundColor(ResUtil.getColor(R.color.white_ffffff));
                } else {
                    ib.setSelected(true);
                    ib.setColorFilter(ResUtil.getColor(R.color.blue_325af5));
                    mCalendarDateView.setBackgroundColor(ResUtil.getColor(R.color.blue_325af5));
                }
                break;
            case R.id.ib_schedule_add:
                showPopupWindow(view);
                break;
            default:
                break;
        }
    }

    //窗口对象
    private PopupWindow popupWindow;
    //弹出框视图
    private View contentView;

    //弹出气泡窗口
    private void showPopupWindow(View v) {
        // The popup content is inflated once and reused. Its click listeners are set again on each
        // show, and each show builds a new PopupWindow.
        if (contentView == null) {
            contentView = LayoutInflater.from(this).inflate(R.layout.pop_window_add, null);
        }
        TextView tvCycle = (TextView) contentView.findViewById(R.id.tv_pop_visit_add_cycle_visit);
        TextView tvOnce = (TextView) contentView.findViewById(R.id.tv_pop_visit_add_once_visit);
        TextView tvSign = (TextView) contentView.findViewById(R.id.tv_pop_sign_patient);
        tvCycle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(ScheduleItemCaledarActivity.this, VisitAddActivity.class));
                // popupWindow points at the most recently shown window, which is the one this tap
                // came from.
                popupWindow.dismiss();
            }
        });
        tvOnce.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(ScheduleItemCaledarActivity.this, VisitAddOnceActivity.class));
                popupWindow.dismiss();
            }
        });
        tvSign.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(ScheduleItemCaledarActivity.this, SignPatientActivity.class));
                popupWindow.dismiss();
            }
        });
        //创建PopupWindow对象，指定宽度和高度
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        //设置背景
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        //设置可以触摸弹出框以外的区域
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        int screenWidth = ScreenUtil.getScreenWidth(this);
        // Two fifths of the screen: on a 1080-pixel-wide screen the popup is 432 wide.
        popupWindow.setWidth(screenWidth * 2 / 5);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                popupWindow.dismiss();
            }
        });
        // Placed 20 pixels from the right edge and just under the button. With a 1080-pixel screen
        // the x offset is 1080 - 432 - 20 = 628, and y is the status-bar height plus the button's
        // height minus 5.
        popupWindow.showAtLocation(v, Gravity.NO_GRAVITY, screenWidth - popupWindow.getWidth() - 20, ScreenUtil.getStatusBarHeight(this) + v.getHeight() - 5);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters from EventBus, undoing the register in onCreate.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Asks the server whether the patient is online, sending the group id as "userid" along with
     * the doctor parameters. This request is not in mListSubscriptions, so refreshes do not cancel
     * it.
     */
    private void checkOlderStatus(final String groupid, final String olderId, final String name, final String vCallRecordId) {
        Map<String, String> params = new HashMap<>();
        params.put("userid", groupid);
        ParamsUtil.getDefault().getDoctorParams(params, Constant.ONLINE_GET);
        LogUtils.params(TAG, params);
        HttpManager.postService().getOlderStatues(params)
                .subscribeOn(Schedulers.io())//IO线程加载数据
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())//最后在主线程中执行
                .subscribe(new HttpResultSubscriber<OlderStatusBean>() {


                    @Override
                    public void onSuccess(OlderStatusBean cb) {
                        if (cb.code == 200) {
                            // online_status 1 continues to the call; any other value only shows
                            // the offline toast. A non-200 code is passed to NetBackHintUtil
                            // instead.
                            if (cb.data.online_status == 1) {
                                doAgoraVideo(groupid, olderId, name, vCallRecordId);
                            } else {
                                ToastUtils.showShortCenter(ScheduleItemCaledarActivity.this, "您呼叫的用户已处于离线状态!");
                            }
                        } else {
                            NetBackHintUtil.hintBack(cb.code, cb.msg);
                        }
                    }
                });
    }

    private void doAgoraVideo(final String groupid, final String olderId, final String name, final String vCallRecordId) {
        // isOnline() 1 goes straight to fetching a channel. 0 only starts login2, so this tap
        // opens no call and the user must tap again once logged in. Other values do nothing.
        int lineStatus = m_agoraAPI.isOnline();//判断是否在线
        if (lineStatus == 1) { //如果在线 直接打电话
            Map<String, String> params = new HashMap<>();
            ParamsUtil.getDefault().getUserParams(params, Constant.GET_CHANNEL_ID);
            HttpManager.postService().aGetChannelID(params)
                    .subscribeOn(Schedulers.io())//IO线程加载数据
                    .unsubscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())//最后在主线程中执行
                    .subscribe(new HttpResultSubscriber<ChannelIDBean>() {
                        @Override
                        public void onSuccess(ChannelIDBean cb) {
                            if (cb.code == 200) {
                                // The callback is reported before the call screen opens. Its
                                // success posts CallBackEvent, which this activity also receives,
                                // so the list reloads.
                                callBack(vCallRecordId);
                                String channel_id = cb.data.channel;
                                Intent intent = new Intent(ScheduleItemCaledarActivity.this, AgoraCallActivity.class);
                                intent.putExtra("channel_id", channel_id);
                                intent.putExtra("older_group_id", groupid);
                                intent.putExtra("older_member_id", olderId);
                                intent.putExtra("older_name", name);
                                startActivity(intent);
                            } else {
                                NetBackHintUtil.hintBack(cb.code, cb.msg);
                            }
                        }
                    });
        } else if (lineStatus == 0) { //如果不在线 先登录
            // The token is read from saved preferences as text, with an empty string when none is
            // stored.
            m_agoraAPI.login2(Constant.appID, SPUtils.getAccount(), String.valueOf(SPUtils.get(this, "agora_token", "")), 0, "", 60, 5);
        }

    }

    /**
     * Tells the server the visit's call record was called back. The response body is not
     * inspected, and any success posts CallBackEvent, which ends in refreshDate here.
     */
    private void callBack(String vCallRecordId) {
        ServiceFactory.getDefault().createService(HttpService.class)
                .callBack(ParamsDictionary.getDefault().callBack(vCallRecordId))
                .compose(TransformUtils.<SuccessBean>defaultSchedulers())
                .subscribe(new HttpResultSubscriber<SuccessBean>() {
                    @Override
                    public void onSuccess(SuccessBean successBean) {
                        EventBus.getDefault().post(new CallBackEvent());
                    }
                });
    }
}
