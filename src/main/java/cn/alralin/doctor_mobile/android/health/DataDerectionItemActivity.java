/*
 * Shows the day's health readings in a list and lets the user narrow them by residential area,
 * disease tag, reading type or one member picked on a search screen. On creation it asks for the
 * readings with every filter empty, then asks for the condition lists. The three drop-down menus
 * are built only when that second request succeeds. Each menu choice or search result changes one
 * tag field, sets cp_numb back to 1 and calls doNetToGetDetectHealthData again. A successful
 * response replaces mDatas and installs a new adapter. Tapping a row opens HealthDataActivity for
 * that member, and the calendar button opens DataDerectionCaledarActivity.
 */
package cn.alralin.doctor_mobile.android.health;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.alralin.doctor_mobile.R;
import cn.alralin.doctor_mobile.adapter.DerectionDataAdapter;
import cn.alralin.doctor_mobile.adapter.DiseaseAdapter;
import cn.alralin.doctor_mobile.android.SearchActivity;
import cn.alralin.doctor_mobile.base.BaseActivity;
import cn.alralin.doctor_mobile.base.ParamsDictionary;
import cn.alralin.doctor_mobile.itf.netfactory.HttpResultSubscriber;
import cn.alralin.doctor_mobile.itf.netfactory.HttpService;
import cn.alralin.doctor_mobile.itf.netfactory.ServiceFactory;
import cn.alralin.doctor_mobile.itf.netfactory.TransformUtils;
import cn.alralin.doctor_mobile.model.bean.ConditionBean;
import cn.alralin.doctor_mobile.model.bean.HealthDataDetectBean;
import cn.alralin.doctor_mobile.util.LogUtils;
import cn.alralin.doctor_mobile.util.NetBackHintUtil;
import cn.alralin.doctor_mobile.util.T2Utils;
import cn.alralin.doctor_mobile.widgt.DropDownMenu;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DataDerectionItemActivity extends BaseActivity {


    private String mDate_Tag = "";
    /**
     * mDisTag, mResTag, mTypeTag and mElderidTag go to getDeractionData_t on every readings
     * request. Each starts empty and changes only on a menu choice or a search result, so the
     * first request sends all four empty.
     */
    private String mElderidTag = "";
    private String mResTag = "";
    private String mDisTag = "";
    private String mTypeTag = "";
    /**
     * These lists are filled from the condition response and indexed directly by menu position.
     * Entry 0 of each is the one that maps to an empty tag.
     */
    private List<String> resList;
    private List<String> disList;

    /**
     * cp_numb is sent with each readings request, and every filter change or search result sets it
     * back to 1 before fetching again.
     */
    private int cp_numb = 1;
    private ListView resListView, disListView, typeListView;
    private DiseaseAdapter resMenuAdapter, disMenuAdapter, typeMenuAdapter;
    private List<HealthDataDetectBean.DataBean> mDatas;


    @InjectView(R.id.dropDownMenu_data_derection_item)
    DropDownMenu mDropDownMenu;
    @InjectView(R.id.lv_derection_data_item)
    ListView lvItem;
    @InjectView(R.id.tv_derection_item_data_no_data)
    TextView tvNoData;


    /**
     * headers[i] labels the menu whose list is popupViews[i], so this order must match the add
     * order in initMenueListener: residential, disease, type. types fills the type menu and is
     * also where the chosen type tag is looked up.
     */
    private String headers[] = {"全部小区", "慢病标签", "全部类型"};
    private String[] types = {"全部类型", "血压", "血糖", "心率"};
    private List<View> popupViews = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_data_derection_item_layout);
        ButterKnife.inject(this);
        initData();
    }

    private void initData() {
        // Both requests are asynchronous, so the readings may arrive before or after the menus
        // exist. The row listener is set at once but reads mDatas only when a row is tapped.
        initDetectHealthData();
        initConditionList();
        initDataItemListener();


    }

    private void initDataItemListener() {
        lvItem.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(mContext, HealthDataActivity.class);
                // position indexes mDatas, the list given to the current adapter, to pick the
                // member whose elderid, groupid and name are passed to HealthDataActivity.
                intent.putExtra("older_workbench_friendid", mDatas.get(position).elderid);
                intent.putExtra("older_workbench_groupid", mDatas.get(position).groupid);
                intent.putExtra("older_workbench_oldername", mDatas.get(position).name);
                startActivity(intent);
            }
        });
    }

    private void initConditionList() {
        doNetToGetConditionList();
    }


    private void initDetectHealthData() {
        doNetToGetDetectHealthData();
    }


    private void doNetToGetConditionList() {
        ServiceFactory.getDefault().createService(HttpService.class)
                .getCondition(ParamsDictionary.getDefault().getConditionList_t())
                .compose(TransformUtils.<ConditionBean>defaultSchedulers())
                .subscribe(new HttpResultSubscriber<ConditionBean>() {
                    @Override
                    public void onSuccess(ConditionBean cb) {
                        // Only code 200 builds the menus. Any other code leaves resList, disList
                        // and the drop-down unset and passes the code and message to
                        // NetBackHintUtil.
                        if (cb.code == 200) {
                            disList = cb.data.diseaseList;
                            resList = cb.data.residentialList;
                            initMenueListener();//添加筛选菜单监听
                        } else {
                            NetBackHintUtil.hintBack(cb.code, cb.msg);
                        }
                    }


                });

    }

    private void doNetToGetDetectHealthData() {
        ServiceFactory.getDefault().createService(HttpService.class)
                .getDetectHealthData(ParamsDictionary.getDefault().getDeractionData_t(mDisTag, mResTag, mTypeTag,
                        T2Utils.getToday(), mElderidTag, cp_numb))
                .compose(TransformUtils.<HealthDataDetectBean>defaultSchedulers())
                .subscribe(new HttpResultSubscriber<HealthDataDetectBean>() {
                    @Override
                    public void onSuccess(HealthDataDetectBean hb) {
                        if (hb.code == 200) {
                            LogUtils.d(TAG, "获取监测数据成功");
                            // Each success replaces mDatas and sets a new DerectionDataAdapter in
                            // the same step. mDatas and lvItem's adapter therefore become non-null
                            // together, and the menu listeners depend on that when they cast the
                            // adapter.
                            mDatas = hb.data;
                            lvItem.setAdapter(new DerectionDataAdapter(mContext, tvNoData, mDatas));
                        } else {
                            NetBackHintUtil.hintBack(hb.code, hb.msg);
                        }

                    }
                });

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The picked member id filters the readings from page 1, as in DataDerectionCaledarActivity.
        if (data != null && requestCode == 1) {
            mElderidTag = data.getStringExtra("search_elderid");
            cp_numb = 1;
            doNetToGetDetectHealthData();
        }
    }

    @OnClick({R.id.ib_data_derection_item_go_back, R.id.ib_data_derection_item_calendar,
            R.id.line_data_derection_item_search})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ib_data_derection_item_go_back:
                finish();
                break;
            case R.id.ib_data_derection_item_calendar:
                goToOthers(DataDerectionCaledarActivity.class);
                break;
            case R.id.line_data_derection_item_search:
                Intent intent = new Intent(this, SearchActivity.class);
                intent.putExtra("search_tag", "data_derection_tag");
                // Request code 1 is what onActivityResult matches to read search_elderid back.
                startActivityForResult(intent, 1);
                break;
        }
    }

    /**
     * 添加筛选菜单监听
     */
    private void initMenueListener() {

        //init dropdown views
        resListView = new ListView(mContext);
        disListView = new ListView(mContext);
        typeListView = new ListView(mContext);


        resListView.setDividerHeight(0);
        disListView.setDividerHeight(0);
        typeListView.setDividerHeight(0);

        resMenuAdapter = new DiseaseAdapter(mContext, resList);
        disMenuAdapter = new DiseaseAdapter(mContext, disList);
        typeMenuAdapter = new DiseaseAdapter(mContext, Arrays.asList(types));

        resListView.setAdapter(resMenuAdapter);
        disListView.setAdapter(disMenuAdapter);
        typeListView.setAdapter(typeMenuAdapter);

        popupViews.add(resListView);
        popupViews.add(disListView);
        popupViews.add(typeListView);

        //add item click event
        resListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> view, View v, int position, long id) {
                // Position 0 sets the tag to empty instead of sending the first entry, and any
                // other position sends that entry. For example, picking position 2 sends
                // resList.get(2) as mResTag.
                if (position == 0) {
                    mResTag = "";
                } else {
                    mResTag = resList.get(position);
                }
                // The tab shows the chosen entry's text even at position 0, so picking the first
                // entry puts its own label back on the tab.
                mDropDownMenu.setTabText(resList.get(position));
                mDropDownMenu.closeMenu();
                cp_numb = 1;
                // mDatas is non-null only after a successful readings request, which is also when
                // lvItem got a DerectionDataAdapter, so the cast runs only when that adapter
                // exists. Clearing first empties the shown list while the new request is still
                // pending.
                if (mDatas != null) {
                    mDatas.clear();
                    ((DerectionDataAdapter) lvItem.getAdapter()).notifyDataSetChanged();
                }
                doNetToGetDetectHealthData();
            }
        });

        disListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> view, View v, int position, long id) {
                if (position == 0) {
                    mDisTag = "";
                } else {
                    mDisTag = disList.get(position);
                }
                mDropDownMenu.setTabText(disList.get(position));
                mDropDownMenu.closeMenu();
                cp_numb = 1;
                if (mDatas != null) {
                    mDatas.clear();
                    ((DerectionDataAdapter) lvItem.getAdapter()).notifyDataSetChanged();
                }
                doNetToGetDetectHealthData();
            }
        });

        typeListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> view, View v, int position, long id) {
                if (position == 0) {
                    mTypeTag = "";
                } else {
                    // typeMenuAdapter was built from Arrays.asList(types), so menu position i is
                    // types[i]. For example, position 2 sends types[2] as mTypeTag.
                    mTypeTag = types[position];
                }
                mDropDownMenu.setTabText(types[position]);
                mDropDownMenu.closeMenu();
                cp_numb = 1;
                if (mDatas != null) {
                    mDatas.clear();
                    ((DerectionDataAdapter) lvItem.getAdapter()).notifyDataSetChanged();
                }
                doNetToGetDetectHealthData();
            }
        });

        //init dropdownview
        mDropDownMenu.setDropDownMenu(Arrays.asList(headers), popupViews);
    }

}
