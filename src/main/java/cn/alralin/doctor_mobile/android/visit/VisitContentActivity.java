/*
 * Lets the user edit the content of a follow-up visit: a set of selectable condition tags shown in
 * a FlowLayout, plus a free-text description with a remaining-characters counter. onCreate first
 * reads the incoming bundle in initObject, which builds the tag lists and the tag views. It then
 * fills in the description and the counter before attaching the text watcher. Two lists drive the
 * tags: contentList holds every tag shown, in view order, and copyList holds the selected ones.
 * Tag clicks and the add-tag dialog keep both lists in step with the views. Confirming puts the
 * joined selection and the trimmed description into the result Intent and finishes the activity.
 */
package cn.alralin.doctor_mobile.android.visit;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.alralin.doctor_mobile.R;
import cn.alralin.doctor_mobile.base.BaseActivity;
import cn.alralin.doctor_mobile.util.LogUtils;
import cn.alralin.doctor_mobile.util.ResUtil;
import cn.alralin.doctor_mobile.util.T2Utils;
import cn.alralin.doctor_mobile.util.ToastUtils;
import cn.alralin.doctor_mobile.widgt.FlowLayout;

import java.util.ArrayList;
import java.util.List;

public class VisitContentActivity extends BaseActivity {

    /**
     * sureAndCommit passes this result code to setResult.
     */
    public static final int RESULT_OK = 1;
    /**
     * Extra keys under which sureAndCommit returns the selected tags and the description.
     */
    public static final String VISIT_CONTENT = "visit_content";
    public static final String VISIT_CONTENT_DES = "visit_content_des";

    @InjectView(R.id.et_visit_content_des)
    EditText etContentDes;
    /**
     * 长者疾病
     */
    @InjectView(R.id.flow_layout_sick)
    FlowLayout flowLayout;


    private Context mContext;
    /**
     * The default tags always come first in contentList, in this order, whether or not the
     * incoming data selected them.
     */
    private String[] sArr = {"血压", "血糖", "心率", "血脂"};
    private AlertDialog alertDialog;
    /**
     * Every tag shown in flowLayout, in the same order as its view. The trailing "+" view sits at
     * index contentList.size().
     */
    private List<String> contentList;
    /**
     * The currently selected tags. It may hold duplicates if the incoming array repeats a name.
     */
    private List<String> copyList;
    private String contentdesc;

    /**
     * 限制填写随访内容的字数
     */
    private static final int LIMIT_LENGTH = 120;
    @InjectView(R.id.tv_visit_content_blood_pressure)
    TextView tvPressure;
    @InjectView(R.id.tv_visit_content_blood_sugar)
    TextView tvSugar;
    @InjectView(R.id.tv_visit_content_heart)
    TextView tvHeart;
    @InjectView(R.id.tv_visit_content_blood_fat)
    TextView tvFat;
    @InjectView(R.id.tv_visit_content_des_size)
    TextView tvDesSize;
    @InjectView(R.id.sroll_visit_content)
    ScrollView srollContent;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_visit_content_layout);
        ButterKnife.inject(this);
        initObject();
        // initData runs before initListener, so the setText inside it fires no TextWatcher. That
        // is why it calls changeContentDesBottom itself.
        initData();
        initListener();


    }

    /**
     * 监听器
     */
    private void initListener() {
        initEditContentListener();
    }

    /**
     * 初始化随访内容的监听器
     */
    private void initEditContentListener() {
        // The counter is recomputed on every edit, so tvDesSize always matches the current text
        // length.
        etContentDes.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                changeContentDesBottom();
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        // Returns false, so the touch is not consumed and the EditText still handles focus and
        // cursor as usual. The listener only logs.
        etContentDes.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                LogUtils.d(TAG, "随访内容nTouchListener");
                return false;
            }
        });

    }

    /**
     * 根据输入字数变化提示
     */
    private void changeContentDesBottom() {
        // The limit is only reported here and input is not blocked. For example, 100 characters
        // gives 120 - 100 = 20 remaining, shown in dark text, while 125 characters gives -5 and
        // the red over-limit message.
        int length = T2Utils.getString(etContentDes).length();
        LogUtils.d(TAG, "随访内容的长度" + length);
        int surplesNum = LIMIT_LENGTH - length;
        // Exactly 120 characters gives 0, which still shows the normal remaining-count text.
        if (surplesNum >= 0) {
            tvDesSize.setText(String.format("还可以输入%s字", surplesNum));
            tvDesSize.setTextColor(ResUtil.getColor(R.color.bg_333333));

        } else {
            tvDesSize.setText("已超出字数上限");
            tvDesSize.setTextColor(ResUtil.getColor(R.color.red_ff0000));
        }

    }

    /**
     * initData
     */
    private void initData() {
        // Pre-fills the description with the text passed in through the incoming bundle.
        etContentDes.setText(contentdesc);
        changeContentDesBottom();

    }

    /**
     * 初始化对象
     */
    private void initObject() {
        mContext = this;
        // The launching Intent must carry a Bundle under "content", because the next line reads
        // from it without a null check.
        Bundle bundle = getIntent().getBundleExtra("content");
        contentdesc = bundle.getString("contentdesc");
        String contentill[] = bundle.getStringArray("contentill");
        contentList = new ArrayList<>();
        copyList = new ArrayList<>();
        for (int i = 0; i < sArr.length; i++) {

            contentList.add(sArr[i]);
        }
        // Merges the incoming selection into the lists. For example, {"血糖", "A"} keeps the four
        // defaults and appends "A" to contentList, giving 5 tags, while copyList becomes [血糖, A],
        // so both of those tags start selected. A null or empty array leaves copyList empty.
        if (null != contentill && contentill.length > 0) {
            for (int i = 0; i < contentill.length; i++) {
                String content = contentill[i];
                copyList.add(content);
                if (!contentList.contains(content)) {
                    contentList.add(content);
                }
            }
        }
        initTableView();
    }

    private void initTableView() {
        // Runs one step past the end of the list. With 5 tags the loop makes 6 views, and the last
        // one is the "+" add button.
        for (int i = 0; i <= contentList.size(); i++) {
            LinearLayout lly = (LinearLayout) View.inflate(this, R.layout.text, null);
            final TextView textView = (TextView) lly.findViewById(R.id.text);
            if (i < contentList.size()) {
                final String disness = contentList.get(i);
                textView.setText(disness);
                // Selection is shown by three things together: the selected state, white text and
                // the _02 background. Unselected tags use black text and the plain background.
                if (null != copyList && copyList.contains(disness)) {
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
                    public void onClick(View view) {
                        // Toggles the tag and adds it to or removes it from copyList in the same
                        // step, so the returned selection always matches what is on screen.
                        if (view.isSelected()) {
                            view.setSelected(false);
                            textView.setTextColor(Color.BLACK);
                            view.setBackgroundResource(R.drawable.tv_older_disease_shape);
                            copyList.remove(disness);
                        } else {
                            view.setSelected(true);
                            textView.setTextColor(Color.WHITE);
                            view.setBackgroundResource(R.drawable.tv_older_disease_shape_02);
                            copyList.add(disness);
                        }
                    }
                });
            } else {
                // The "+" view is never selectable; it only opens the dialog for adding a tag.
                textView.setText("+");
                textView.setTextColor(Color.BLACK);
                textView.setBackgroundResource(R.drawable.tv_older_disease_shape);
                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        showAlertDialog();
                    }
                });
            }

            flowLayout.addView(lly, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    /**
     * 显示AlertDialog
     *
     */
    private void showAlertDialog() {
        // A new dialog is built on every "+" click, and alertDialog keeps the latest one so the
        // button handlers can dismiss it.
        alertDialog = new AlertDialog
                .Builder(this).create();
        LinearLayout lly = (LinearLayout) View.inflate(this, R.layout.dialog_add_precinct, null);
        alertDialog.setView(lly);
        alertDialog.setCancelable(true);
        Button sure = (Button) lly.findViewById(R.id.btn_dialog_sure);
        Button cancel = (Button) lly.findViewById(R.id.btn_dialog_cancel);
        TextView tvTitle = (TextView) lly.findViewById(R.id.tv_dialog_title);
        final EditText etName = (EditText) lly.findViewById(R.id.et_name);
        etName.setHint("标签名称");
        tvTitle.setText("添加标签名称");
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String name = etName.getText().toString().trim();
                // The name is trimmed before it is checked. An empty name, or one already in
                // contentList (shown, whether selected or not), is rejected with a toast and the
                // dialog stays open.
                if (TextUtils.isEmpty(name)) {
                    ToastUtils.showShort(getBaseContext(), "标签名称不能为空");
                } else if (contentList.contains(name)) {
                    ToastUtils.showShort(getBaseContext(), "该标签已存在");
                } else {
                    // The name is appended to contentList before addView runs, because addView
                    // uses the new size to choose its insert position.
                    contentList.add(name);
                    copyList.add(name);
                    alertDialog.dismiss();
                    addView(name);
                }
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });
        alertDialog.show();
    }

    /**
     * 添加标签
     */
    private void addView(final String name) {

        // Builds a tag view that starts selected and matches the name copyList just received. Its
        // click handler toggles it the same way initTableView's handler does. For example, with 4
        // tags plus "+", adding "X" makes contentList.size() 5, so the view goes in at index 4,
        // which is where "+" was.
        LinearLayout lly = (LinearLayout) View.inflate(this, R.layout.text, null);
        final TextView textView = (TextView) lly.findViewById(R.id.text);
        textView.setText(name);
        textView.setSelected(true);
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (view.isSelected()) {
                    view.setSelected(false);
                    textView.setTextColor(Color.BLACK);
                    view.setBackgroundResource(R.drawable.tv_older_disease_shape);
                    copyList.remove(name);
                } else {
                    view.setSelected(true);
                    textView.setTextColor(Color.WHITE);
                    view.setBackgroundResource(R.drawable.tv_older_disease_shape_02);
                    copyList.add(name);
                }
            }
        });
        // insert before the trailing "+" tag
        flowLayout.addView(lly, contentList.size() - 1);
    }

    /**
     * 提交随访内容
     */
    private void sureAndCommit() {
        // Each selected tag is followed by one space. For example, [A, B] gives "A B ", and an
        // empty selection gives "".
        String sContants = "";
        for (int i = 0; i < copyList.size(); i++) {
            sContants += copyList.get(i);
            sContants += " ";
        }

        String conentDes = String.valueOf(etContentDes.getText()).trim();
        LogUtils.d(TAG, "选择的随访内容:" + sContants);
        Intent intent = new Intent();
        // Passes the Intent to setResult before the extras are added to it; the same Intent object
        // then gets both extras before finish().
        setResult(RESULT_OK, intent);
        intent.putExtra(VISIT_CONTENT, sContants);
        intent.putExtra(VISIT_CONTENT_DES, conentDes);
        finish();
    }

    @OnClick({R.id.ib_visit_content_go_back, R.id.tv_visit_content_sure})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ib_visit_content_go_back:
                confirmAlertDialog();
                break;

            case R.id.tv_visit_content_sure:
                sureAndCommit();
                break;
        }
    }

    /**
     * Scrolls to the given y position 100 ms after the call, rather than immediately.
     */
    protected void scrollVertical(final ScrollView scrollView, final int to) {
        scrollView.postDelayed(new Runnable() {

            @Override
            public void run() {
                scrollView.scrollTo(0, to);
            }
        }, 100);
    }

    /**
     * Switches the window to resize mode for the soft keyboard. After 100 ms it reads the
     * ScrollView's height and asks scrollVertical to scroll there after another 100 ms, so the
     * scroll lands about 200 ms after the call.
     */
    protected void scrollToShowSubmitBtn(final ScrollView scrollView) {
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // send delay scroll event
        scrollView.postDelayed(new Runnable() {

            @Override
            public void run() {
                scrollVertical(scrollView, scrollView.getHeight());
            }
        }, 100);

    }

    /**
     * 监听按键
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {

        // Only a back-key release is handled here. Returning true consumes it while the
        // confirmation dialog is shown, and every other key falls through to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            if (limitContentBoolean()) {
                confirmAlertDialog();
                return true;
            } else {
                finish();
            }
        }
        return super.onKeyUp(keyCode, event);
    }

    /**
     * 判断是否填写随访内容
     */
    private boolean limitContentBoolean() {
        // Counts as content when the description field has text or contentList holds any tag.
        if (T2Utils.tvIsNotEmpty(etContentDes) || (contentList != null && contentList.size() > 0)) {
            return true;
        }
        return false;
    }

}
