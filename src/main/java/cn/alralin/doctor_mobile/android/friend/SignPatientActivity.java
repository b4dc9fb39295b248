/*
 * Lists the doctor's signed patients, searchable by name and filterable by residential community,
 * and posts a SignEvent on EventBus when the screen is destroyed. onCreate binds views, installs
 * the search and sidebar listeners, then requests the unfiltered list and the community options.
 * Typing a name and picking a community both go through doNetTo2GetPatientList, and each
 * successful response replaces mDatas and the adapter outright, with no appending of pages. The
 * community menu is built only once the options request succeeds.
 */
package cn.alralin.doctor_mobile.android.friend;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.alralin.doctor_mobile.R;
import cn.alralin.doctor_mobile.adapter.DiseaseAdapter;
import cn.alralin.doctor_mobile.adapter.PatientListAdapter;
import cn.alralin.doctor_mobile.base.BaseActivity;
import cn.alralin.doctor_mobile.base.ParamsDictionary;
import cn.alralin.doctor_mobile.event.SignEvent;
import cn.alralin.doctor_mobile.itf.netfactory.HttpResultSubscriber;
import cn.alralin.doctor_mobile.itf.netfactory.HttpService;
import cn.alralin.doctor_mobile.itf.netfactory.ServiceFactory;
import cn.alralin.doctor_mobile.itf.netfactory.TransformUtils;
import cn.alralin.doctor_mobile.model.bean.ConditionBean;
import cn.alralin.doctor_mobile.model.bean.PatientBean;
import cn.alralin.doctor_mobile.util.LogUtils;
import cn.alralin.doctor_mobile.util.NetBackHintUtil;
import cn.alralin.doctor_mobile.util.T2Utils;
import cn.alralin.doctor_mobile.widgt.DropDownMenu;
import cn.alralin.doctor_mobile.widgt.SideBar;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class SignPatientActivity extends BaseActivity {

    @InjectView(R.id.dropDownMenu_sign_patient)//下拉菜单view
    DropDownMenu mDropDownMenu;
    @InjectView(R.id.lv_sign_patient_list)//头部list
    ListView lvSignList;
    @InjectView(R.id.et_patient_sign_search)//输入搜索患者
            EditText etSearch;
    @InjectView(R.id.sidebar)//右侧边栏
            SideBar sideBar;
    @InjectView(R.id.dialog)//界面中央红色提示框
            TextView dialog;
    /**
     * Patients in display order; the sidebar lookup indexes into it. Null until the first
     * successful response.
     */
    private List<PatientBean.DataBean> mDatas;

    //当前请求的页面
    private int cp_numb = 1;

    /**
     * 小区标签
     */
    private String mResTag = "";

    /**
     * A single header, matched to the single community ListView added to popupViews.
     */
    private String[] headers = {"全部小区"};
    private List<View> popupViews = new ArrayList<>();
    private List<String> resList;
    private ListView resListView;
    private DiseaseAdapter resMenuAdapter;
    private PatientListAdapter adapter;
    /**
     * Last non-empty search text; null until the user types, and reused when a community is picked
     * so that the name filter is kept.
     */
    private String nickname;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_patient_layout);
        ButterKnife.inject(this);

        sideBar.setTextView(dialog);
        initListener();
        initData();
    }

    private void initListener() {
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                LogUtils.d(TAG, "输入的内容" + etSearch.getText());

                // A request is sent only when T2Utils.tvIsNotEmpty accepts the field; otherwise
                // nothing is sent and the previous results stay. Each keystroke that leaves text
                // sends its own request.
                if (T2Utils.tvIsNotEmpty(etSearch)) {
                    // Trimmed, so " ab " is sent as "ab".
                    nickname = String.valueOf(etSearch.getText()).trim();
                    doNetTo2GetPatientList(nickname, mResTag);
                }
            }
        });

    /*
    右侧Sidebar被点击的回调
     */
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                if (mDatas == null) {
                    return;
                }
                // Jumps to the first patient whose pinYin starts with the touched letter; if none
                // matches, the list stays in place.
                for (int i = 0; i < mDatas.size(); i++) {
                    PatientBean.DataBean dataBean = mDatas.get(i);
                    if (s.equals("" + dataBean.pinYin.charAt(0))) {
                        lvSignList.setSelection(i);
                        break;
                    }
                }
            }
        });
    }

    private void initData() {
        iniPatientList();
        initConditionList();
    }

    /**
     * 初始化小区列表
     */
    private void initConditionList() {
        ServiceFactory.getDefault().createService(HttpService.class)
                .getCondition(ParamsDictionary.getDefault().getConditionList_t())
                .compose(TransformUtils.<ConditionBean>defaultSchedulers())
                .subscribe(new HttpResultSubscriber<ConditionBean>() {
                    @Override
                    public void onSuccess(ConditionBean cb) {
                        if (cb.code == 200) {

                            // Only the community list is used here; the disease list in the same
                            // response is not used on this screen.
                            resList = cb.data.residentialList;

                            initMenueListener();

                        } else {
                            NetBackHintUtil.hintBack(cb.code, cb.msg);
                        }
                    }
                });
    }

    /**
     * 初始化菜单中item点击监听
     */
    private void initMenueListener() {

        resListView = new ListView(this);

        //init context view
        resListView.setDividerHeight(0);

        resMenuAdapter = new DiseaseAdapter(this, resList);

        resListView.setAdapter(resMenuAdapter);

        //init popupViews
        popupViews.add(resListView);

        /*
        在此处处理菜单点击效果
         */

        resListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Entry 0 means all communities and clears the tag, but its text still becomes the
                // tab title.
                if (position == 0) {
                    mResTag = "";
                } else {
                    mResTag = resList.get(position);
                }
                mDropDownMenu.setTabText(resList.get(position));
                mDropDownMenu.closeMenu();

                reTryToGetDatas();
            }
        });


        //init dropdownview
        mDropDownMenu.setDropDownMenu(Arrays.asList(headers), popupViews);
    }

    private void reTryToGetDatas() {
        // Reloads with the current community and the last typed name.
        cp_numb = 1;
        adapter = null;
        doNetTo2GetPatientList(nickname, mResTag);
    }

    private void iniPatientList() {
        // The first load passes empty strings for name and community, the same empty value entry 0
        // uses for no community filter.
        doNetTo2GetPatientList("", "");
    }

    /**
     * 请求患者数据
     */
    private void doNetTo2GetPatientList(String nickName, String resTag) {
        // The request carries only name and community. Every response with code 200 replaces
        // mDatas and attaches a new adapter; responses with other codes change nothing and show no
        // hint.
        ServiceFactory.getDefault().createService(HttpService.class)
                .getPatient(ParamsDictionary.getDefault().getPatient(nickName, resTag))
                .compose(TransformUtils.<PatientBean>defaultSchedulers())
                .subscribe(new HttpResultSubscriber<PatientBean>() {
                    @Override
                    public void onSuccess(PatientBean result) {
                        if (result.code == 200) {

                            mDatas = result.data;

                            //实现中文转拼音
                            for (PatientBean.DataBean mData : mDatas) {
                                // pinYin comes from name here and must be set before sorting and
                                // before the sidebar reads it.
                                mData.setPinYin(mData.name);
                            }
                            Collections.sort(mDatas);

                            adapter = new PatientListAdapter(getBaseContext(), mDatas);
                            lvSignList.setAdapter(adapter);
                        }
                    }
                });
    }

    @OnClick( R.id.ib_sign_go_back)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ib_sign_go_back:
                // finish() leads to onDestroy, which posts the SignEvent.
                finish();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Posted whenever onDestroy runs, not only after the back button, and only after
        // super.onDestroy has returned.
        EventBus.getDefault().post(new SignEvent());
    }
}
