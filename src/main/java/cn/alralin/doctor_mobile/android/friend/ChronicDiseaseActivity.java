/*
 * Shows a patient's chronic diseases as toggleable tags in a flow layout and sends the chosen set
 * back to the server. onCreate seeds a fixed list of common diseases, reads the friend id from the
 * intent and requests the patient's current diseases. On success the server list is merged into
 * the tag list and copied into the selection list, and the tags are drawn with the server's
 * entries highlighted, followed by a trailing "+" tile. Toggling tags or adding a name through the
 * dialog edits the selection and enables the update row, whose click uploads the selection; on
 * success it broadcasts the selection over EventBus and closes the screen.
 */
package cn.alralin.doctor_mobile.android.friend;

import android.app.AlertDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.alralin.doctor_mobile.R;
import cn.alralin.doctor_mobile.base.BaseActivity;
import cn.alralin.doctor_mobile.base.Constant;
import cn.alralin.doctor_mobile.base.HttpManager;
import cn.alralin.doctor_mobile.event.UpdateChronicEvent;
import cn.alralin.doctor_mobile.itf.netfactory.HttpResultSubscriber;
import cn.alralin.doctor_mobile.model.bean.PatientBankBean;
import cn.alralin.doctor_mobile.model.bean.SuccessBean;
import cn.alralin.doctor_mobile.util.LogUtils;
import cn.alralin.doctor_mobile.util.NetBackHintUtil;
import cn.alralin.doctor_mobile.util.ParamsUtil;
import cn.alralin.doctor_mobile.util.ToastUtils;
import cn.alralin.doctor_mobile.widgt.FlowLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Description: 慢病更新界面
 */
public class ChronicDiseaseActivity extends BaseActivity {

    @InjectView(R.id.ib_go_back)
    ImageButton ibGoBack;
    @InjectView(R.id.flow_layout_sick)
    FlowLayout flowLayout;
    @InjectView(R.id.rel_disease_update)
    RelativeLayout relDiseaseUpdate;

    /**
     * Patient id from the intent, sent as "friendid" in both requests.
     */
    private String friendid;
    /**
     * Every tag label in display order: the presets, then server names not already present, then
     * names added through the dialog. Entry i matches child i of the flow layout, and the "+" tile
     * follows them.
     */
    private List<String> contentList;
    /**
     * Diseases the server reported for the patient. It stays null until the first request succeeds
     * and only decides which tags start highlighted.
     */
    private List<String> chronicDisease;
    /**
     * The selection that gets uploaded. It is seeded with the server's diseases, then grows or
     * shrinks as tags are toggled or new names are added.
     */
    private List<String> copyList;
    private AlertDialog alertDialog;

    /**
     * Preset tags that always come first, in this order, ahead of any server-supplied names.
     */
    private String[] sArr = {"冠心病", "高血压", "糖尿病", "痛风", "甲亢", "结石", "白内障"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chronic_disease);
        // Must follow setContentView, because injection looks the bound views up in that layout.
        ButterKnife.inject(this);
        initObject();
        initIntent();
        initView();
        // Runs last because its request needs friendid from initIntent and the lists from
        // initObject; tags appear only once the response arrives.
        initData();
    }

    private void initView() {
        initButton();
    }

    /**
     * 将button设置为初始化状态
     */
    private void initButton() {
        // The row starts disabled and dimmed. changeButtonBanck re-enables it after the first
        // edit, and a successful upload calls this again.
        relDiseaseUpdate.setEnabled(false);
        relDiseaseUpdate.setAlpha(0.51f);
    }

    private void initData() {
        donet2GetOlderDisnessInfo();
    }

    private void initObject() {
        contentList = new ArrayList<>();
        copyList = new ArrayList<>();
        for (int i = 0; i < sArr.length; i++)
            contentList.add(sArr[i]);
    }

    private void initViewData(List<String> disnessList) {
        // A null server list leaves only the preset tags, but the grid is still drawn.
        if (disnessList != null) {
            for (int i = 0; i < disnessList.size(); i++) {
                copyList.add(disnessList.get(i));
                // Names already listed are not repeated. For example, a server list of [高血压, X]
                // adds only X, giving 8 tags, while copyList receives both entries.
                if (!contentList.contains(disnessList.get(i))) {
                    contentList.add(disnessList.get(i));
                }
            }
        }

        initTableView();
    }

    private void initTableView() {
        // The loop runs contentList.size()+1 times, and the extra final pass builds the "+" tile.
        // For example, 7 names give 8 children at indices 0..7.
        for (int i = 0; i <= contentList.size(); i++) {
            LinearLayout lly = (LinearLayout) View.inflate(this, R.layout.text, null);
            final TextView textView = (TextView) lly.findViewById(R.id.text);

            if (i < contentList.size()) {
                final String disness = contentList.get(i);
                textView.setText(disness);

                // Highlighting comes from the same server list that was copied into copyList, so
                // each tag's selected state starts in step with the selection.
                if (chronicDisease != null && chronicDisease.contains(disness)) {
                    textView.setSelected(true);
                    textView.setTextColor(Color.WHITE);
                    textView.setBackgroundResource(R.drawable.tv_older_disease_shape_02);
                } else {
                    textView.setSelected(false);
                    textView.setTextColor(Color.BLACK);
                    textView.setBackgroundResource(R.drawable.tv_older_disease_shape);
                }

                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The view's selected flag holds the toggle state. Each tap flips it and
                        // mirrors the change in copyList, so the upload matches what is
                        // highlighted.
                        if (v.isSelected()) {
                            v.setSelected(false);
                            textView.setTextColor(Color.BLACK);
                            v.setBackgroundResource(R.drawable.tv_older_disease_shape);
                            copyList.remove(disness);
                        } else {
                            v.setSelected(true);
                            textView.setTextColor(Color.WHITE);
                            v.setBackgroundResource(R.drawable.tv_older_disease_shape_02);
                            copyList.add(disness);
                        }

                        // Any toggle enables the update row, without comparing the selection to
                        // the server's.
                        changeButtonBanck();

                    }
                });
            } else {
                textView.setText("+");
                textView.setTextColor(Color.BLACK);
                textView.setBackgroundResource(R.drawable.tv_older_disease_shape);

                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showAlertDialog();
                    }
                });
            }
            flowLayout.addView(lly, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }

    }


    private void showAlertDialog() {
        alertDialog = new AlertDialog.Builder(this).create();
        LinearLayout lly = (LinearLayout) View.inflate(this, R.layout.dialog_add_precinct, null);
        alertDialog.setView(lly);
        alertDialog.setCancelable(true);
        Button sure = (Button) lly.findViewById(R.id.btn_dialog_sure);
        Button cancel = (Button) lly.findViewById(R.id.btn_dialog_cancel);
        TextView tvTitle = (TextView) lly.findViewById(R.id.tv_dialog_title);
        final EditText etName = (EditText) lly.findViewById(R.id.et_name);
        etName.setHint("慢病名称");
        tvTitle.setText("添加慢病名称");

        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Input is trimmed, so an entry of only spaces counts as empty.
                String name = etName.getText().toString().trim();
                if (TextUtils.isEmpty(name)) {
                    ToastUtils.showShort(ChronicDiseaseActivity.this.getBaseContext(), "慢病名称不能为空");
                }else {

                    // Duplicates are checked against every tag label, so a preset name is refused
                    // even when it is not selected.
                    if (contentList.contains(name)) {
                        ToastUtils.showShort(ChronicDiseaseActivity.this.getBaseContext(), "该慢病已存在");
                    } else {
                        // A new name is listed and selected at once. On either error above, the
                        // dialog stays open.
                        contentList.add(name);
                        copyList.add(name);
                        changeButtonBanck();
                        alertDialog.dismiss();
                        addView(name);
                    }
                }
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
        alertDialog.show();

    }

    private void addView(final String name) {
        LinearLayout lly = (LinearLayout) View.inflate(this, R.layout.text, null);
        final TextView textView = (TextView) lly.findViewById(R.id.text);
        textView.setText(name);
        // The new tag starts selected to match its copyList entry, so the first tap deselects it.
        textView.setSelected(true);
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.isSelected()) {
                    v.setSelected(false);
                    textView.setTextColor(Color.BLACK);
                    v.setBackgroundResource(R.drawable.tv_older_disease_shape);
                    copyList.remove(name);
                } else {
                    v.setSelected(true);
                    textView.setTextColor(Color.WHITE);

                    v.setBackgroundResource(R.drawable.tv_older_disease_shape_02);
                    copyList.add(name);
                }
                changeButtonBanck();

            }
        });

        // The tag is inserted at the last contentList index, which is the "+" tile's slot. With 7
        // names the tile sits at index 7; the added name becomes index 7 and the tile shifts to 8.
        flowLayout.addView(lly, contentList.size() - 1);
    }

    private void initIntent() {
        // If the extra is absent this is null, and it is passed on as the friendid parameter.
        friendid = getIntent().getStringExtra("older_bank_friendid");
    }

    /**
     * The injector wires both views here, and the back button closes the screen without uploading.
     */
    @OnClick({R.id.ib_go_back, R.id.rel_disease_update})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ib_go_back:
                finish();
                break;
            case R.id.rel_disease_update:
                doNet2UpdataChronicDisease();
                break;
        }
    }

    /**
     * 根据慢病的选择情况改变更新按钮的显示样式
     */
    private void changeButtonBanck() {
        // State changes only while the row is still disabled or dimmed, so toggles after the first
        // leave it as is.
        if (!relDiseaseUpdate.isEnabled() || relDiseaseUpdate.getAlpha() != 1.0f) {
            relDiseaseUpdate.setEnabled(true);
            relDiseaseUpdate.setAlpha(1.0f);
        }
    }

    /**
     * 获取已选中的慢病信息
     */
    private void donet2GetOlderDisnessInfo() {
        Map<String, String> params = new HashMap<>();
        params.put("friendid", friendid);
        ParamsUtil.getDefault().getUserParams_t(params, Constant.PATIENT_DETAIL);

        // The request runs on an io thread and the callback on the main thread, so onSuccess can
        // build the tag views.
        HttpManager.postService().aGetPatientBank(params)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpResultSubscriber<PatientBankBean>() {
                    @Override
                    public void onSuccess(PatientBankBean bb) {
                        // Only code 200 draws the tags. Any other code goes to NetBackHintUtil,
                        // and no tags are drawn.
                        if (bb.code == 200) {
                            chronicDisease = bb.data.chronic_disease;
                            initViewData(chronicDisease);
                        } else {
                            NetBackHintUtil.hintBack(bb.code,bb.msg);
                        }
                    }
                });

    }

    /**
     * 慢病的更新
     */
    private void doNet2UpdataChronicDisease() {

        String sContants = "";
        String contants = "";
        // Builds two joinings of the selection in list order: comma-separated for the request and
        // space-separated for the event. For example, [高血压, 痛风] gives "高血压,痛风" and "高血压 痛风", and
        // an empty selection gives "" for both.
        for (int i = 0; i < copyList.size(); i++) {
            sContants = sContants + copyList.get(i);
            contants = contants + copyList.get(i);

            // A separator goes only between items, never after the last one.
            if (i < copyList.size() - 1) {
                sContants = sContants + ",";
                contants = contants + " ";
            }
        }
        LogUtils.d(TAG, "慢病选择情况:" + sContants);

        Map<String, String> params = new HashMap<>();
        params.put("friendid", friendid);
        params.put("chronic_disease", sContants);
        ParamsUtil.getDefault().getDoctorParams(params, Constant.UPDATE_DISEASE);

        // Copied to a final local so the anonymous subscriber can read it.
        final String finalContants = contants;
        HttpManager.postService().aElderDiseaseUpdate(params)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpResultSubscriber<SuccessBean>() {
                    @Override
                    public void onSuccess(SuccessBean bb) {
                        if (bb.code == 200) {
                            // The update row is reset before the event is posted and the screen
                            // closes.
                            initButton();
                            // Subscribers to UpdateChronicEvent receive the space-separated list.
                            EventBus.getDefault().post(new UpdateChronicEvent(finalContants));
                            ToastUtils.showShortCenter(ChronicDiseaseActivity.this, "数据更新成功");
                            finish();
                        } else {
                            NetBackHintUtil.hintBack(bb.code,bb.msg);
                        }
                    }
                });
    }

}
