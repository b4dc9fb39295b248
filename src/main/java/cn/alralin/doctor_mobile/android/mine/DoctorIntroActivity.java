/*
 * Edits a doctor's introduction. The screen opens with text from the "doctor_intro_des" extra and
 * shows how many of 120 characters remain. On submit it posts the text in a DoctorIntroEvent over
 * EventBus and finishes. The submit view's alpha serves as a changed flag: afterTextChanged sets
 * it to 1.0, and both submit and back test for that value. onCreate fills the field before it
 * attaches the watcher, so loading the original text does not mark the page as changed.
 */
package cn.alralin.doctor_mobile.android.mine;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.alralin.doctor_mobile.R;
import cn.alralin.doctor_mobile.base.BaseActivity;
import cn.alralin.doctor_mobile.event.DoctorIntroEvent;
import cn.alralin.doctor_mobile.util.LogUtils;
import cn.alralin.doctor_mobile.util.ResUtil;
import cn.alralin.doctor_mobile.util.T2Utils;
import cn.alralin.doctor_mobile.util.ToastUtils;

import org.greenrobot.eventbus.EventBus;

public class DoctorIntroActivity extends BaseActivity {
    @InjectView(R.id.et_doctor_intro_des)
    EditText etDes;
    @InjectView(R.id.tv_doctor_intro_des_size)
    TextView tvDesSize;
    @InjectView(R.id.tv_doctor_intro_sumb)
    TextView tvSumb;
    private String des;
    /**
     * This is the character budget the counter measures against; going over only turns the counter
     * red and does not block submitting.
     */
    private static final int LIMIT_LENGTH = 120;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_doctor_intro_layout);
        ButterKnife.inject(this);
        initIntent();
        initData();
        initView();
        initListener();


    }

    private void initView() {
        // This call runs once before any listener exists, so the counter reflects the text loaded
        // from the intent.
        changeContentDesBottom();
    }

    private void initListener() {
        initEditContentListener();
    }

    private void initIntent() {
        des = getIntent().getStringExtra("doctor_intro_des");
    }

    private void initData() {
        etDes.setText(des);
    }

    private void initEditContentListener() {
        etDes.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

                changeContentDesBottom();
            }

            @Override
            public void afterTextChanged(Editable editable) {
                changeSumbBack();
            }
        });

    }

    private void changeSumbBack() {
        tvSumb.setAlpha(1.0F);
    }

    private void changeContentDesBottom() {

        int length = T2Utils.getString(etDes).length();
        LogUtils.d(TAG,"随访内容的长度" + length);
        // With 100 characters entered, 120 - 100 = 20 and the counter says 20 remain; at 121
        // characters the value is -1, and the over-limit message shows in red.
        int surplesNum = LIMIT_LENGTH - length;
        if (surplesNum  >= 0) {
            tvDesSize.setText(String.format("还可以输入%s字", surplesNum));
            tvDesSize.setTextColor(ResUtil.getColor(R.color.bg_333333));
        } else {
            tvDesSize.setText("已超出字数上限");
            tvDesSize.setTextColor(ResUtil.getColor(R.color.red_ff0000));
        }
    }

    @OnClick({R.id.ib_doctor_intro_go_back, R.id.tv_doctor_intro_sumb})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ib_doctor_intro_go_back:
                // When the text has changed (alpha 1.0), confirmAlertDialog is called instead of
                // closing; otherwise the page just closes.
                if (tvSumb.getAlpha() == 1.0F) {
                    confirmAlertDialog();
                } else {
                    finish();
                }
                break;
            case R.id.tv_doctor_intro_sumb:
                // Submitting does nothing until the text has been edited at least once.
                if (tvSumb.getAlpha() == 1.0F) {
                    EventBus.getDefault().post(new DoctorIntroEvent(T2Utils.getString(etDes)));
                    ToastUtils.showShortCenter(DoctorIntroActivity.this,"修改成功");
                    finish();
                }
                break;
        }
    }


    /**
     * Reports whether the description field holds text, as judged by T2Utils.tvIsNotEmpty.
     */
    private boolean limitContentBoolean() {
        return T2Utils.tvIsNotEmpty(etDes);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Only the release event is handled. After a plain finish the call still falls through
            // to super, while the dialog path consumes the event by returning true.
            if (event.getAction() == KeyEvent.ACTION_UP) {
                if (tvSumb.getAlpha() == 1.0F) {
                    confirmAlertDialog();
                    return true;
                } else {
                    finish();
                }
            }
        }
        return super.onKeyUp(keyCode, event);
    }
}
