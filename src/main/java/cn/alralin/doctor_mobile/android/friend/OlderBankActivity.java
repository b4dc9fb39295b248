/*
 * Shows one patient's record, lets the doctor edit the weight and the intensive-care flag, and can
 * start a video call, a phone call, the chronic-disease screen or a contract cancellation.
 * onCreate binds the views, registers with EventBus, reads ids from the intent and then fetches
 * the record. The fetch callback fills the views and only after that starts watching the weight
 * field. Any edit sets the update button to full alpha and enables it, and that alpha doubles as
 * the unsaved-changes flag checked by the back button and the back key. A successful weight save
 * arrives as a SuccessEvent that dims the button again.
 */
package cn.alralin.doctor_mobile.android.friend;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.alralin.doctor_mobile.R;
import cn.alralin.doctor_mobile.android.AgoraCallActivity;
import cn.alralin.doctor_mobile.base.BaseAgoraActivity;
import cn.alralin.doctor_mobile.base.Constant;
import cn.alralin.doctor_mobile.base.HttpManager;
import cn.alralin.doctor_mobile.base.ParamsDictionary;
import cn.alralin.doctor_mobile.event.FinishEvent;
import cn.alralin.doctor_mobile.event.SuccessDeletePatientEvent;
import cn.alralin.doctor_mobile.event.SuccessEvent;
import cn.alralin.doctor_mobile.event.UpdateChronicEvent;
import cn.alralin.doctor_mobile.itf.netfactory.HttpResultSubscriber;
import cn.alralin.doctor_mobile.itf.netfactory.HttpService;
import cn.alralin.doctor_mobile.itf.netfactory.ServiceFactory;
import cn.alralin.doctor_mobile.itf.netfactory.TransformUtils;
import cn.alralin.doctor_mobile.model.bean.ChannelIDBean;
import cn.alralin.doctor_mobile.model.bean.OlderStatusBean;
import cn.alralin.doctor_mobile.model.bean.PatientBankBean;
import cn.alralin.doctor_mobile.model.bean.SuccessBean;
import cn.alralin.doctor_mobile.model.net.UpdateWeigthNet;
import cn.alralin.doctor_mobile.util.LogUtils;
import cn.alralin.doctor_mobile.util.NetBackHintUtil;
import cn.alralin.doctor_mobile.util.ParamsUtil;
import cn.alralin.doctor_mobile.util.SPUtils;
import cn.alralin.doctor_mobile.util.ToastUtils;
import cn.alralin.doctor_mobile.widgt.MyContentTextWatcher;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class OlderBankActivity extends BaseAgoraActivity {
    /**
     * Extra key under which the friend id is handed to ChronicDiseaseActivity. initIntent reads
     * this screen's own id under a different key, older_detail_friendid.
     */
    public static final String M_INTEN_PARAMS_FRIENDID_OB = "older_bank_friendid";
    @InjectView(R.id.ib_go_back)
    ImageButton ibGoBack;
    @InjectView(R.id.tv_olderbank_call)
    TextView tvOlderbankCall;
    @InjectView(R.id.tv_chronic_disease_manage)
    TextView tvChronicDiseaseManage;
    @InjectView(R.id.togbtn_older_care_status)
    ToggleButton togbtnOlderCareStatus;
    @InjectView(R.id.tv_older_bank_name)
    TextView tvOlderBankName;
    @InjectView(R.id.tv_older_gp_name)
    TextView tvOlderGpName;
    @InjectView(R.id.tv_older_bank_age)
    TextView tvOlderBankAge;
    @InjectView(R.id.et_older_bank_weight)
    EditText etOlderBankWeight;
    @InjectView(R.id.tv_older_bank_sex)
    TextView tvOlderBankSex;
    @InjectView(R.id.tv_older_bank_tel)
    TextView tvOlderBankTel;
    @InjectView(R.id.tv_older_bank_sheb)
    TextView tvOlderBankSheb;
    @InjectView(R.id.tv_older_bank_tag_date)
    TextView tvOlderBankTagDate;
    @InjectView(R.id.tv_older_bank_address)
    TextView tvOlderBankAddress;
    @InjectView(R.id.tv_older_bank_detail_address)
    TextView tvOlderBankDetailAddress;
    @InjectView(R.id.tv_update_weight)
    TextView tvUpdateWeight;
    @InjectView(R.id.iv_older_care_status)
    ImageView ivStatus;
    /**
     * Sent with every weight update. It holds whichever of the loaded record, the image toggle or
     * the toggle button last set it.
     */
    private String care = "0";//0：普通、1：重点监护
    private String olderBankFriendid;
    private String olderBankGroupid;
    private String olderBankName;
    /**
     * Null until the record request succeeds with code 200, which is why callPhone and the
     * chronic-disease branch check it.
     */
    private PatientBankBean.DataBean olderBankData;
    /**
     * Holds the dialog built by showDeleteDialog so its button listeners can dismiss it.
     */
    private AlertDialog alertDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // ButterKnife.inject must run after setContentView so the ids exist, and before
        // initListener, which touches togbtnOlderCareStatus. Registering with EventBus comes
        // before any request this screen starts.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_older_bank);
        ButterKnife.inject(this);
        initRegister();
        initIntent();
        initData();
        initListener();
    }

    private void initRegister() {
        EventBus.getDefault().register(this);
    }

    /**
     * Keeps care in step with the toggle button: checked gives "1" and unchecked gives "0".
     */
    private void initListener() {
        togbtnOlderCareStatus.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    LogUtils.d(TAG, "重点监护");
                    care = "1";
                    togbtnOlderCareStatus.setChecked(true);
                } else {
                    LogUtils.d(TAG, "非重点监护");
                    care = "0";
                    togbtnOlderCareStatus.setChecked(false);
                }
            }
        });


    }

    /**
     * Called only from initOlderBankData after the loaded weight is written, so filling the form
     * programmatically does not count as an edit. Any later text change marks the screen unsaved.
     */
    private void initTextChangeListener() {
        etOlderBankWeight.addTextChangedListener(new MyContentTextWatcher() {
            @Override
            protected void afterChanged() {
                changeSumbBack();
            }
        });
    }

    /**
     * Full alpha 1f plus enabled is the unsaved state. ib_go_back and onKeyUp compare the alpha to
     * exactly 1f, and updateWeightSuccess sets 0.51f to clear it.
     */
    private void changeSumbBack() {
        tvUpdateWeight.setAlpha(1f);
        tvUpdateWeight.setEnabled(true);
    }

    /**
     * A missing extra leaves its field null. The friend id goes into the record, weight and delete
     * requests, and the group id into the online-status check.
     */
    private void initIntent() {
        olderBankFriendid = getIntent().getStringExtra("older_detail_friendid");
        olderBankGroupid = getIntent().getStringExtra("older_bank_groupid");
        olderBankName = getIntent().getStringExtra("older_bank_older_name");
    }

    private void initData() {
        doNet2GetOlderBankInfo();
    }

    @OnClick({R.id.ib_go_back, R.id.tv_olderbank_call, R.id.tv_chronic_disease_manage, R.id.tv_older_bank_tel, R.id.iv_older_care_status, R.id.tv_update_weight, R.id.tv_surrender})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // The image's selected state drives this toggle: it flips, the background swaps
            // between the open and closed drawables, and care follows. The screen is marked
            // unsaved first even though the weight text is unchanged.
            case R.id.iv_older_care_status:
                changeSumbBack();
                ImageView iv = (ImageView) view;
                if (iv.isSelected()) {
                    iv.setSelected(false);
                    iv.setBackgroundResource(R.drawable.older_care_close);
                    LogUtils.d(TAG, "非重点监护");
                    care = "0";
                } else {
                    iv.setSelected(true);
                    iv.setBackgroundResource(R.drawable.older_care_open);
                    LogUtils.d(TAG, "重点监护");
                    care = "1";
                }
                break;
            case R.id.tv_update_weight:
                // String.valueOf turns the Editable into text, and trim drops surrounding spaces.
                // The value is sent without a check here. The result comes back later as a
                // SuccessEvent.
                String wNum = String.valueOf(etOlderBankWeight.getText()).trim();
                UpdateWeigthNet.getDefault().doNet(olderBankFriendid, wNum, care);
                break;
            case R.id.tv_olderbank_call:
                // The patient's online status is queried first, and the video call only starts if
                // that check passes.
                checkOlderStatus();
                break;
            case R.id.tv_older_bank_tel:
                callPhone();
                break;

            case R.id.tv_chronic_disease_manage:
                // Only the friend id is passed; the chronic list in olderBankData is just logged.
                // The label is refreshed by updateChronicSuccess when an UpdateChronicEvent
                // arrives.
                Intent intent = new Intent(OlderBankActivity.this, ChronicDiseaseActivity.class);
                intent.putExtra(M_INTEN_PARAMS_FRIENDID_OB, olderBankFriendid);
                startActivity(intent);
                if (olderBankData != null) {
                    LogUtils.d(TAG, "待传递慢病情况" + olderBankData.chronic_disease);
                }
                break;
            case R.id.ib_go_back:
                // Unsaved edits (alpha exactly 1f) ask for confirmation instead of leaving.
                if (tvUpdateWeight.getAlpha() == 1f) {
                    confirmAlertDialog();
                } else {
                    finish();
                }
                break;
            case R.id.tv_surrender:
                showDeleteDialog("确定解约该用户");
                break;

        }
    }

    /**
     * Places the call only when the record has loaded and CALL_PHONE is already granted. Otherwise
     * nothing happens and no prompt is shown.
     */
    private void callPhone() {
        if (olderBankData == null) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_CALL);
        Uri data = Uri.parse("tel:" + olderBankData.telephone);
        intent.setData(data);
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
            startActivity(intent);
        }
    }

    /**
     * Builds a fresh confirmation dialog from dialog_left_service with s as its title. Cancelling,
     * or tapping outside since it is cancelable, closes it with no effect.
     */
    public void showDeleteDialog(String s) {
        alertDialog = new AlertDialog.Builder(this).create();
        View view = View.inflate(this, R.layout.dialog_left_service, null);
        alertDialog.setView(view);
        alertDialog.setCancelable(true);
        TextView dialog_title = (TextView) view.findViewById(R.id.tv_dialog_title);
        Button dialog_sure = (Button) view.findViewById(R.id.btn_dialog_sure);
        Button dialog_cancel = (Button) view.findViewById(R.id.btn_dialog_cancel);
        dialog_title.setText(s);
        dialog_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The delete request is only started here. FinishEvent is posted and the activity
                // finishes at once without waiting, so the outcome is reported only through
                // SuccessDeletePatientEvent.
                surrenderPatient();
                EventBus.getDefault().post(new FinishEvent());
                finish();
                alertDialog.dismiss();

            }
        });
        dialog_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
        alertDialog.show();
    }

    /**
     * Sends the delete request for olderBankFriendid on the default schedulers. Only a successful
     * response posts SuccessDeletePatientEvent.
     */
    private void surrenderPatient() {
        ServiceFactory.getDefault()
                .createService(HttpService.class)
                .deletePatient(ParamsDictionary.getDefault().deletePatient(olderBankFriendid))
                .compose(TransformUtils.<SuccessBean>defaultSchedulers())
                .subscribe(new HttpResultSubscriber<SuccessBean>() {
                    @Override
                    public void onSuccess(SuccessBean successBean) {
                        EventBus.getDefault().post(new SuccessDeletePatientEvent());
                    }
                });
    }

    /**
     * Queries the status by group id. Code 200 with online_status 1 goes on to doAgoraVideo, and
     * any other status shows an offline toast. A non-200 code is handed to NetBackHintUtil.
     */
    private void checkOlderStatus() {
        ServiceFactory.getDefault()
                .createService(HttpService.class)
                .getOlderStatues(ParamsDictionary.getDefault().getOlderStatues(olderBankGroupid))
                .compose(TransformUtils.<OlderStatusBean>defaultSchedulers())
                .subscribe(new HttpResultSubscriber<OlderStatusBean>() {
                    @Override
                    public void onSuccess(OlderStatusBean ob) {
                        if (ob.code == 200) {
                            if (ob.data.online_status == 1) {
                                // 打开声网
                                doAgoraVideo();
                            } else {
                                ToastUtils.showShortCenter(OlderBankActivity.this, "您呼叫的用户已处于离线状态!");
                            }
                        } else {
                            NetBackHintUtil.hintBack(ob.code, ob.msg);
                        }
                    }
                });
    }

    /**
     * Checks this device's own Agora signalling state. A value of 1 fetches a channel id and opens
     * AgoraCallActivity. A value of 0 logs in instead, and this tap places no call. Any other
     * value does nothing.
     */
    private void doAgoraVideo() {
        int lineStatus = m_agoraAPI.isOnline();
        if (lineStatus == 1) {
            // 获取 channel id
            Map<String, String> params = new HashMap<>();
            ParamsUtil.getDefault().getUserParams(params, Constant.GET_CHANNEL_ID);
            ServiceFactory.getDefault()
                    .createService(HttpService.class)
                    .getChannelID(params)
                    .compose(TransformUtils.<ChannelIDBean>defaultSchedulers())
                    .subscribe(new HttpResultSubscriber<ChannelIDBean>() {
                        @Override
                        public void onSuccess(ChannelIDBean cb) {
                            if (cb.code == 200) {
                                // The intent carries the channel along with the group id, friend
                                // id and name, so the call screen reaches the same patient.
                                String channel_id = cb.data.channel;
                                Intent intent = new Intent(OlderBankActivity.this, AgoraCallActivity.class);
                                intent.putExtra("channel_id", channel_id);
                                intent.putExtra("older_group_id", olderBankGroupid);
                                intent.putExtra("older_member_id", olderBankFriendid);
                                intent.putExtra("older_name", olderBankName);
                                startActivity(intent);
                                LogUtils.d("声网:" + TAG, "channel_id:" + channel_id + "==呼叫:" + olderBankName);
                            } else {
                                NetBackHintUtil.hintBack(cb.code, cb.msg);
                            }
                        }
                    });
        } else if (lineStatus == 0) {
            // 登录声网
            m_agoraAPI.login2(Constant.appID, SPUtils.getAccount(), String.valueOf(SPUtils.get(this, "agora_token", "")), 0, "", 60, 5);

        }
    }


    /**
     * Posts friendid plus the common user params for PATIENT_DETAIL, running on io and delivering
     * on the main thread so the callback can touch views. Only code 200 stores the data and fills
     * the screen.
     */
    private void doNet2GetOlderBankInfo() {
        Map<String, String> params = new HashMap<>();
        params.put("friendid", olderBankFriendid);
        ParamsUtil.getDefault().getUserParams_t(params, Constant.PATIENT_DETAIL);
        HttpManager.postService().aGetPatientBank(params).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpResultSubscriber<PatientBankBean>() {
                    @Override
                    public void onSuccess(PatientBankBean pdb) {
                        if (pdb.code == 200) {
                            LogUtils.d(TAG, "获取患者资料成功");
                            olderBankData = pdb.data;
                            initOlderBankData();

                        } else {
                            NetBackHintUtil.hintBack(pdb.code, pdb.msg);
                        }


                    }
                });
    }

    //更新体重
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateWeightSuccess(SuccessEvent event) {
        if (event.getCode() == 200) {
            ToastUtils.showShortCenter(this, "更新数据成功");
            tvUpdateWeight.setAlpha(0.51f);
            tvUpdateWeight.setEnabled(false);
        }
    }

    //更新慢病
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateChronicSuccess(UpdateChronicEvent event) {
        // Replaces the disease label with the event's contents, on the main thread as the
        // annotation requires.
        tvChronicDiseaseManage.setText(event.getContants());
    }


    /**
     * Copies each field of olderBankData into its view. Numeric age and weight go through
     * String.valueOf first.
     */
    private void initOlderBankData() {
        if (null != olderBankData) {
            tvOlderBankName.setText(olderBankData.nickname);
            tvOlderGpName.setText(olderBankData.groupname);
            tvOlderBankAge.setText(String.valueOf(olderBankData.age));
            etOlderBankWeight.setText(String.valueOf(olderBankData.weight));
            tvOlderBankSex.setText(olderBankData.gender);
            tvOlderBankSheb.setText(olderBankData.social_id);
            tvOlderBankTagDate.setText(olderBankData.enddate);
            tvOlderBankAddress.setText(olderBankData.address);
            tvOlderBankDetailAddress.setText(olderBankData.residential);
            // care takes the server value, but only "1" changes the image. For any other value
            // ivStatus keeps its current background and selected state.
            care = olderBankData.intensive_care;
            if (care.equals("1")) {
                ivStatus.setBackgroundResource(R.drawable.older_care_open);
                ivStatus.setSelected(true);
            }
            tvOlderBankTel.setText(olderBankData.telephone);
            // Each disease is followed by one space, so ["A","B"] gives "A B ". A null or empty
            // list leaves the label empty.
            String dis = "";
            if (olderBankData.chronic_disease != null && olderBankData.chronic_disease.size() > 0) {
                for (int i = 0; i < olderBankData.chronic_disease.size(); i++) {
                    dis = dis + olderBankData.chronic_disease.get(i) + " ";
                }
            }
            tvChronicDiseaseManage.setText(dis);
            LogUtils.w(TAG, "患者" + olderBankData.telephone + "==" + dis);
            // Registered last, after the weight text is set, so loading the form does not mark it
            // unsaved.
            initTextChangeListener();
        } else {
            LogUtils.w(TAG, "患者资料为空，无法填充数据");
        }


    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            if (tvUpdateWeight.getAlpha() == 1f) {
                confirmAlertDialog();
                return true;
            } else {
                finish();
            }
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with initRegister so EventBus drops its reference to the destroyed activity.
        EventBus.getDefault().unregister(this);
    }
}
