/*
 * Shows one friend's self-care assessment history. onCreate reads the friend id, builds a
 * year-month picker and requests the assessments for page cp_numb, that friend and the month in
 * mDate_tag. A 200 reply fills the header from the first record and the list from all records;
 * other codes go to NetBackHintUtil. Picking a month stores it in mDate_tag and sends the same
 * request again, so mDate_tag is the state shared by the loader, the picker and the header.
 */
package cn.alralin.doctor_mobile.android.friend;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.alralin.doctor_mobile.R;
import cn.alralin.doctor_mobile.adapter.SelfCareHistoryAdapter;
import cn.alralin.doctor_mobile.base.BaseActivity;
import cn.alralin.doctor_mobile.base.ParamsDictionary;
import cn.alralin.doctor_mobile.itf.netfactory.HttpResultSubscriber;
import cn.alralin.doctor_mobile.itf.netfactory.HttpService;
import cn.alralin.doctor_mobile.itf.netfactory.ServiceFactory;
import cn.alralin.doctor_mobile.itf.netfactory.TransformUtils;
import cn.alralin.doctor_mobile.model.bean.AssessmentBean;
import cn.alralin.doctor_mobile.util.NetBackHintUtil;
import cn.alralin.doctor_mobile.util.ResUtil;
import cn.alralin.doctor_mobile.util.T2Utils;

import com.bigkoo.pickerview.TimePickerView;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class SelfCareHistoryActivity extends BaseActivity {
    /**
     * Page number sent with every request; nothing in this class changes it from 1.
     */
    private int cp_numb = 1;
    private String friendid;
    /**
     * Year-month filter for the request. It starts empty, a successful non-empty load sets it from
     * the first record, and the picker overwrites it.
     */
    private String mDate_tag = "";

    @InjectView(R.id.tv_self_care_history_sorce)
    TextView tvSorce;
    @InjectView(R.id.tv_self_history_fen)
    TextView tvFen;
    @InjectView(R.id.tv_self_care_history_des)
    TextView tvDes;
    @InjectView(R.id.tv_self_care_history_time)
    TextView tvTime;
    @InjectView(R.id.recycle_self_care_history_list)
    RecyclerView mRecyclerView;
    @InjectView(R.id.tv_self_care_history_is_nodata)
    TextView tvIsNodata;
    @InjectView(R.id.tv_self_care_history_date)
    TextView tvDate;

    //时间选择
    private TimePickerView pvBirthDayOptions;

    /**
     * ButterKnife.inject must come before the loaders, which write to the injected views, and
     * initIntent must precede initData so friendid is set when the request is built.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_self_care_history_layout);
        ButterKnife.inject(this);
        initIntent();
        initPicker();
        initData();
    }

    private void initIntent() {
        friendid = getIntent().getStringExtra("sealf_care_friendid");
    }

    private void initPicker() {
        initBirthDayPicker();
    }


    private void initData() {
        initListData();
    }


    //获取历史自理测评详情列表数据
    private void initListData() {
        // The first call runs with mDate_tag still empty, because no load or pick has happened
        // yet.
        doNet2GetSealfCareHistory();
    }


    private void doNet2GetSealfCareHistory() {
        // The friend id, page and month are packed by ParamsDictionary. TransformUtils supplies
        // the schedulers, and onSuccess checks the body code before touching any view.
        ServiceFactory.getDefault().createService(HttpService.class).getAssessment(ParamsDictionary.getDefault().getAssessment_t(cp_numb, friendid, mDate_tag))
                .compose(TransformUtils.<AssessmentBean>defaultSchedulers())
                .subscribe(new HttpResultSubscriber<AssessmentBean>() {
                    @Override
                    public void onSuccess(AssessmentBean asb) {
                        if (asb.code == 200) {
                            initListView(asb.data);
                        } else {
                            NetBackHintUtil.hintBack(asb.code, asb.msg);
                        }
                    }
                });
    }

    private void initListView(List<AssessmentBean.DataBean> data) {
        // A null or empty list clears the header and the list and shows the no-data view.
        if (data != null && data.size() > 0) {
            // The first record drives the whole header, and the full list, including that first
            // record, goes to the adapter.
            tvIsNodata.setVisibility(View.GONE);
            tvFen.setVisibility(View.VISIBLE);
            tvSorce.setText(data.get(0).score);
            tvDes.setText(String.format("(%s)", data.get(0).desc));
            // Keeps the first seven characters of create_time as the month tag, shown in tvDate
            // and sent on the next request. create_time must be at least seven characters long, or
            // substring throws.
            mDate_tag = data.get(0).create_time.substring(0, 7);
            tvDate.setText(mDate_tag);
            tvTime.setText(String.format("最近测评: %s", data.get(0).create_time));
            // A new layout manager and adapter are set on every successful load, replacing the
            // previous list.
            mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
            mRecyclerView.setHasFixedSize(true);
            mRecyclerView.setAdapter(new SelfCareHistoryAdapter(data));
        } else {
            tvIsNodata.setVisibility(View.VISIBLE);
            tvFen.setVisibility(View.GONE);
            tvSorce.setText("");
            tvDes.setText("");
            tvTime.setText("");
            // A null adapter empties the list. tvDate still shows the month that was picked, so
            // the user can see which month had no data.
            mRecyclerView.setAdapter(null);
        }
    }


    //控件监听
    @OnClick({R.id.ib_care_history_go_back, R.id.tv_self_care_history_date_select})
    public void onViewClicked(View view) {
        // Both ids are the ones wired in the ViewInjector. Any other id falls through and does
        // nothing.
        switch (view.getId()) {
            case R.id.ib_care_history_go_back:
                finish();
                break;
            case R.id.tv_self_care_history_date_select:
                // The picker was built in onCreate through initPicker, so it is set by the time
                // any click arrives.
                pvBirthDayOptions.show();
                break;
        }
    }

    /**
     * Builds the month picker once: only the year and month columns are shown, starting at the
     * current date and limited to the range from 1920-01-01 up to today. Choosing a value formats
     * it as year-month, shows it and reloads the history.
     */
    private void initBirthDayPicker() {
        //控制时间范围
        Calendar selectedDate = Calendar.getInstance();//系统当前时间
        Calendar endDate = Calendar.getInstance();
        Calendar startDate = Calendar.getInstance();
        // Calendar.set with year, month and day replaces only those fields, so endDate keeps
        // today's date as the upper limit of the range.
        endDate.set(endDate.get(Calendar.YEAR), endDate.get(Calendar.MONTH), endDate.get(Calendar.DATE));
        startDate.set(1920, 0, 1);
        //时间选择器
        pvBirthDayOptions = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                // mDate_tag is set before the request is sent, because doNet2GetSealfCareHistory
                // reads it when building the parameters.
                mDate_tag = T2Utils.getDate_ym(date);
                tvDate.setText(mDate_tag);
                doNet2GetSealfCareHistory();
            }
        })
                .setType(new boolean[]{true, true, false, false, false, false})
                .isCenterLabel(false)
                .setDividerColor(Color.WHITE)
                .setContentSize(21)
                .setDate(selectedDate)
                .setCancelColor(Color.BLACK)
                .setSubmitColor(Color.BLACK)
                .setRangDate(startDate, endDate)
                .setTextColorCenter(ResUtil.getColor(R.color.blue_325af5))
                .setBackgroundId(0xFFFFFF)
                .setDecorView(null)
                .build();
    }

}
