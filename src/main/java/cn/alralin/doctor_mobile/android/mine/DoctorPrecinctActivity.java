/*
 * Lets a doctor choose the residential areas they cover and sends the choice to the server. Names
 * arrive in the "residentials" string-array extra and fill two lists: datas holds every name
 * shown, and copyDatas holds the currently selected ones. initView lays out one tag per name, all
 * selected, followed by an add tag; its dialog inserts a new, selected name just before that tag.
 * Tapping a tag toggles its name in and out of copyDatas. Pressing back or the change text joins
 * copyDatas with commas and sends it, and a 200 reply broadcasts an UpdateResidentialEvent; the
 * activity finishes without waiting for the reply.
 */
package cn.alralin.doctor_mobile.android.mine;

import android.app.AlertDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.alralin.doctor_mobile.R;
import cn.alralin.doctor_mobile.base.BaseActivity;
import cn.alralin.doctor_mobile.base.ParamsDictionary;
import cn.alralin.doctor_mobile.event.UpdateResidentialEvent;
import cn.alralin.doctor_mobile.itf.netfactory.HttpResultSubscriber;
import cn.alralin.doctor_mobile.itf.netfactory.HttpService;
import cn.alralin.doctor_mobile.itf.netfactory.ServiceFactory;
import cn.alralin.doctor_mobile.itf.netfactory.TransformUtils;
import cn.alralin.doctor_mobile.model.bean.SuccessBean;
import cn.alralin.doctor_mobile.util.LogUtils;
import cn.alralin.doctor_mobile.util.ScreenUtil;
import cn.alralin.doctor_mobile.util.ToastUtils;
import cn.alralin.doctor_mobile.widgt.FlowLayout;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class DoctorPrecinctActivity extends BaseActivity {

    @InjectView(R.id.flow_layout)
    FlowLayout flowLayout;
    @InjectView(R.id.tv_change)
    TextView tvChange;
    /**
     * Holds every area name shown, in display order; its size also gives addView the add tag's
     * position.
     */
    private ArrayList<String> datas = new ArrayList<>();
    /**
     * Holds the selected names. It starts equal to datas, but a re-selected name is appended at
     * the end, so its order can differ from datas.
     */
    private ArrayList<String> copyDatas = new ArrayList<>();

    private AlertDialog alertDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_doctor_precinct_layout);
        ButterKnife.inject(this);

        ViewGroup.LayoutParams layoutParams = tvChange.getLayoutParams();
        // The change button is sized to half the screen width.
        layoutParams.width = ScreenUtil.getScreenWidth(this) / 2;
        tvChange.setLayoutParams(layoutParams);

        // initData must fill datas before initView builds one tag per entry.
        initData();
        initView();

    }


    private void  initView(){
        // The loop runs datas.size()+1 times, and the extra pass builds the add tag. With two
        // names, indices 0 and 1 become area tags and index 2 becomes the add tag.
        for (int i = 0; i < datas.size() + 1; i++) {
            final LinearLayout lly = (LinearLayout) View.inflate(this, R.layout.text, null);
            final TextView textView = (TextView) lly.findViewById(R.id.text);
            if (i < datas.size()) {
                final String text = datas.get(i);
                textView.setText(text);
                // Tags start selected to match copyDatas, which initially holds every name.
                textView.setSelected(true);
                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (v.isSelected()) {
                            v.setSelected(false);
                            textView.setTextColor(Color.BLACK);
                            v.setBackgroundResource(R.drawable.tv_older_disease_shape);
                            // remove(Object) drops the first matching string from the selection.
                            copyDatas.remove(text);
                        }else{
                            v.setSelected(true);
                            textView.setTextColor(Color.WHITE);
                            v.setBackgroundResource(R.drawable.tv_older_disease_shape_02);
                            copyDatas.add(text);
                        }
                    }
                });
            } else {
                textView.setText("+新增小区");
                textView.setTextColor(Color.BLACK);
                textView.setBackgroundResource(R.drawable.tv_older_disease_shape);
                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showAlertDialog();
                    }
                });
            }
            flowLayout.addView(lly, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        }
    }

    private void initData() {
        // The intent must carry extras. A missing or empty array leaves both lists empty, so only
        // the add tag shows.
        final String[] residentialses = getIntent().getExtras().getStringArray("residentials");
        if(residentialses!= null && residentialses.length > 0){
            for (int i = 0; i < residentialses.length; i++) {
                String residentialse = residentialses[i];
                datas.add(residentialse);
                copyDatas.add(residentialse);
            }
        }
    }



    /**
     * 显示dialog
     */
    private void showAlertDialog() {
         alertDialog = new AlertDialog.Builder(this).create();
        final LinearLayout lly = (LinearLayout) View.inflate(this, R.layout.dialog_add_precinct, null);
        alertDialog.setView(lly);
        alertDialog.setCancelable(true); // 设置点击Dialog外部任意区域关闭Dialog
        final Button sure = (Button) lly.findViewById(R.id.btn_dialog_sure);
        final Button cancel = (Button) lly.findViewById(R.id.btn_dialog_cancel);
        final EditText etName = (EditText) lly.findViewById(R.id.et_name);

        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String name = etName.getText().toString().trim();
                // The name is trimmed first, so blank input is rejected and "A " counts as a
                // duplicate of "A".
                if(TextUtils.isEmpty(name)){
                    ToastUtils.showShort(getBaseContext(),"小区名称不能为空");
                }else if(datas.contains(name)){
                    ToastUtils.showShort(getBaseContext(),"该小区已存在");
                }else{
                    datas.add(name);
                    copyDatas.add(name);
                    alertDialog.dismiss();
                    // addView must run after the name is added to datas, because it computes the
                    // insert position from datas.size().
                    addView(name);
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
        final LinearLayout lly = (LinearLayout) View.inflate(this, R.layout.text, null);
        final TextView textView = (TextView) lly.findViewById(R.id.text);
        textView.setText(name);
        textView.setSelected(true);
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.isSelected()) {
                    v.setSelected(false);
                    textView.setTextColor(Color.BLACK);
                    v.setBackgroundResource(R.drawable.tv_older_disease_shape);
                    copyDatas.remove(name);
                }else{
                    v.setSelected(true);
                    textView.setTextColor(Color.WHITE);
                    v.setBackgroundResource(R.drawable.tv_older_disease_shape_02);
                    copyDatas.add(name);
                }
            }
        });
        // datas already includes the new name, so size-1 is the index the add tag held, and
        // inserting there keeps the add tag last. With three names after the addition, the new tag
        // goes to index 2 and the add tag shifts to index 3.
        flowLayout.addView(lly,datas.size() -1);
    }

    @OnClick({R.id.ib_doctor_info_go_back, R.id.tv_change})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ib_doctor_info_go_back:
                // Both buttons save and close. The request starts before finish, and the event is
                // posted only when the reply arrives.
                updateResidential();
                finish();
                break;
            case R.id.tv_change:
                updateResidential();
                finish();
                break;
        }
    }


    private void updateResidential() {
        String sContants  =  "";
        // Builds a comma-separated string with no trailing comma: ["A","B"] gives "A,B", and an
        // empty selection sends an empty string.
        for (int i = 0; i < copyDatas.size(); i++) {
            sContants += copyDatas.get(i) ;
            if( i < copyDatas.size() - 1){
                sContants += ",";
            }
        }
        LogUtils.d(TAG,"guanxiafanwei:" + sContants);

        ServiceFactory.getDefault().createService(HttpService.class)
                .updateResidential(ParamsDictionary.getDefault().updateResidential(sContants))
                .compose(TransformUtils.<SuccessBean>defaultSchedulers())
                .subscribe(new HttpResultSubscriber<SuccessBean>() {
                    @Override
                    public void onSuccess(SuccessBean successBean) {
                       // Only code 200 broadcasts the new selection; any other code is ignored
                       // here.
                       if(successBean.code == 200 ){
                           EventBus.getDefault().post(new UpdateResidentialEvent(copyDatas));
                       }
                    }
                });
    }

}
