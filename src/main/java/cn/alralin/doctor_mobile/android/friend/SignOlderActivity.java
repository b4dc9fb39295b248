/*
 * Shows the doctor's family-signed elderly residents as a list, filtered by residential community
 * and chronic-disease tag and loaded page by page from the server. onCreate binds views and
 * installs the list, sidebar and scroll listeners. It then fires the first page request and the
 * filter-options request, neither waiting for the other. The filter menus are built only after the
 * options arrive, and choosing an entry updates mResTag or mDisTag and restarts paging. mDatas,
 * adapter and cp_numb are shared by the first load, the scroll-triggered pages and the filter
 * resets: a null adapter means the next response replaces the list, otherwise it is appended.
 */
package cn.alralin.doctor_mobile.android.friend;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.alralin.doctor_mobile.R;
import cn.alralin.doctor_mobile.adapter.DiseaseAdapter;
import cn.alralin.doctor_mobile.adapter.OlderListAdapter;
import cn.alralin.doctor_mobile.android.SearchActivity;
import cn.alralin.doctor_mobile.base.BaseActivity;
import cn.alralin.doctor_mobile.base.ParamsDictionary;
import cn.alralin.doctor_mobile.itf.netfactory.HttpResultSubscriber;
import cn.alralin.doctor_mobile.itf.netfactory.HttpService;
import cn.alralin.doctor_mobile.itf.netfactory.ServiceFactory;
import cn.alralin.doctor_mobile.itf.netfactory.TransformUtils;
import cn.alralin.doctor_mobile.model.bean.ConditionBean;
import cn.alralin.doctor_mobile.model.bean.OlderInfoBean;
import cn.alralin.doctor_mobile.util.LogUtils;
import cn.alralin.doctor_mobile.util.NetBackHintUtil;
import cn.alralin.doctor_mobile.widgt.DropDownMenu;
import cn.alralin.doctor_mobile.widgt.SideBar;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class SignOlderActivity extends BaseActivity {

    /**
     * 小区标签
     */
    private String mResTag = "";
    /**
     * Chronic-disease filter sent with each list request; the empty string means no disease
     * filter, as set when the first menu entry is picked.
     */
    private String mDisTag = "";
    @InjectView(R.id.dropDownMenu_sign_older)//下拉菜单view
    DropDownMenu mDropDownMenu;
    @InjectView(R.id.lv_sign_older_list)//头部list
    ListView lvSignList;
    @InjectView(R.id.sideBar)//右侧边栏
            SideBar sideBar;
    @InjectView(R.id.dialog)//界面中央红色提示框
            TextView dialog;

    /**
     * Rows shown in lvSignList, in the adapter's order, so a click position or sidebar index maps
     * straight to an entry; null until the first successful load.
     */
    private List<OlderInfoBean.DataBean.DataListBean> mDatas;

    /**
     * Category sent with every list request; mCategory is never reassigned here, so this screen
     * always asks for family-signed residents.
     */
    private static final String CATEGORE_HOME = "家庭签约";
    private String mCategory = CATEGORE_HOME;
    /**
     * Page number for the next list request, starting at 1; raised by the scroll listener and put
     * back to 1 by reTryToGetDatas.
     */
    private int cp_numb = 1;
    /**
     * Sent to SearchActivity as the search_tag extra when the search row is tapped.
     */
    public static final String OLDER_SIGN_TAG = "older_sign_tag";
    /**
     * Tab titles for the drop-down menu; their order must match the order of views added to
     * popupViews, with the community list first and the disease list second.
     */
    private String[] headers = {"全部小区", "慢病标签"};
    private List<View> popupViews = new ArrayList<>();
    private List<String> disList;
    private ListView disListView;
    private DiseaseAdapter disMenuAdapter;
    private List<String> resList;
    private ListView resListView;
    private DiseaseAdapter resMenuAdapter;
    /**
     * Also acts as a flag: null means the next response starts a fresh list, non-null means the
     * response is appended as a further page.
     */
    private OlderListAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_older_layout);
        ButterKnife.inject(this);

        sideBar.setTextView(dialog);
        initListener();
        initData();
    }

    private void initListener() {
        initOlderFragmentScrollListener();

        // Opens OlderDetailActivity for the tapped row, passing its friendid and groupid; position
        // indexes mDatas directly because no header rows are added to this list.
        lvSignList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(SignOlderActivity.this,OlderDetailActivity.class);
                intent.putExtra("older_info_friendid",mDatas.get(position).friendid);
                intent.putExtra("older_info_groupid",mDatas.get(position).groupid);
                startActivity(intent);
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
                // Scans from the top for the first entry whose pinYin starts with the touched
                // letter and scrolls to it; if none matches, the list stays put. With pinYin
                // initials A, A, B, C, touching B selects index 2.
                for (int i = 0; i < mDatas.size(); i++) {
                    OlderInfoBean.DataBean.DataListBean dataListBean = mDatas.get(i);
                    if (s.equals("" + dataListBean.pinYin.charAt(0))) {
                        lvSignList.setSelection(i);
                        break;
                    }
                }
            }
        });
    }

    private void initOlderFragmentScrollListener() {
        lvSignList.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                switch (scrollState) {

                    case SCROLL_STATE_IDLE:  //当滑到底部的时候
                        // Loads more only when scrolling stops with the last row visible: with 10
                        // rows, getCount is 10, so last visible position 9 triggers it. The size
                        // check skips paging when fewer than 10 rows are loaded.
                        if (view.getLastVisiblePosition() == view.getCount() - 1) {
                            if (mDatas != null && mDatas.size() > 9) {

                                // The page number is raised before the request, so the first
                                // scroll to the bottom fetches page 2.
                                cp_numb++;

                                doNetTo2GetOlderList();
                            }
                        }
                        break;

                    case SCROLL_STATE_TOUCH_SCROLL://拖动时
                        break;
                    case SCROLL_STATE_FLING://快速拖动时
                        break;
                }

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
    }

    private void initData() {
        iniOlderList();
        initConditionList();
    }

    /**
     * 初始化慢病列表
     */
    private void initConditionList() {
        // Fetches the filter options; on code 200 it stores both lists and builds the menus,
        // otherwise it shows the server's hint and the menus stay unbuilt.
        ServiceFactory.getDefault().createService(HttpService.class)
                .getCondition(ParamsDictionary.getDefault().getConditionList_t())
                .compose(TransformUtils.<ConditionBean>defaultSchedulers())
                .subscribe(new HttpResultSubscriber<ConditionBean>() {
                    @Override
                    public void onSuccess(ConditionBean cb) {
                        if (cb.code == 200) {

                            disList = cb.data.diseaseList;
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

        // The menu ListViews are created here, not in onCreate, because their adapters need the
        // lists from the options response.
        resListView = new ListView(this);
        disListView = new ListView(this);

        //init context view
        resListView.setDividerHeight(0);
        disListView.setDividerHeight(0);

        resMenuAdapter = new DiseaseAdapter(this, resList);

        disMenuAdapter = new DiseaseAdapter(this, disList);

        resListView.setAdapter(resMenuAdapter);
        disListView.setAdapter(disMenuAdapter);

        //init popupViews
        popupViews.add(resListView);
        popupViews.add(disListView);

        /*
        在此处处理菜单点击效果
         */

        resListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Entry 0 stands for all communities: it clears the filter, but its text still
                // becomes the tab title. Any other entry becomes the filter, e.g. position 3 sends
                // resList.get(3).
                if (position == 0) {
                    mResTag = "";
                } else {
                    mResTag = resList.get(position);
                }
                mDropDownMenu.setTabText(resList.get(position));
                mDropDownMenu.closeMenu();

                // A filter change restarts from page 1 with a fresh list.
                reTryToGetDatas();
            }
        });

        disListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Same rule as the community menu: entry 0 clears the disease filter.
                if (position == 0) {
                    mDisTag = "";
                } else {
                    mDisTag = disList.get(position);
                }
                mDropDownMenu.setTabText(disList.get(position));
                mDropDownMenu.closeMenu();

                reTryToGetDatas();
            }
        });

        //init dropdownview
        mDropDownMenu.setDropDownMenu(Arrays.asList(headers), popupViews);
    }

    private void reTryToGetDatas() {
        // Resets paging before the request, so the response replaces mDatas instead of being
        // appended to it.
        cp_numb = 1;
        adapter = null;
        doNetTo2GetOlderList();
    }

    private void iniOlderList() {
        doNetTo2GetOlderList();
    }

    /**
     * 顾客请求老人数据
     */
    private void doNetTo2GetOlderList() {
        // Builds the request from page cp_numb and the current community, disease and category
        // values; these are read when the request is built, so a later filter change does not
        // alter a request already sent.
        ServiceFactory.getDefault().createService(HttpService.class)
                .getOlderList(ParamsDictionary.getDefault().getOlderList_t(cp_numb, mResTag, mDisTag, mCategory))
                .compose(TransformUtils.<OlderInfoBean>defaultSchedulers())
                .subscribe(new HttpResultSubscriber<OlderInfoBean>() {
                    @Override
                    public void onSuccess(OlderInfoBean oe) {
                        if (oe.code == 200) {

                            LogUtils.d(TAG, "获取列表级别 患者信息成功");

                            // First page or filter reset: the response list becomes mDatas and a
                            // new adapter is attached.
                            if (adapter == null) {
                                mDatas = oe.data.dataList;
                                //实现中文转拼音
                                for (OlderInfoBean.DataBean.DataListBean mData : mDatas) {
                                    // pinYin is filled from nickname before sorting, and the
                                    // sidebar lookup reads it.
                                    mData.setPinYin(mData.nickname);
                                }
                                Collections.sort(mDatas);

                                adapter = new OlderListAdapter(SignOlderActivity.this, mDatas);
                                lvSignList.setAdapter(adapter);
                            } else {
                                // Further page: rows are appended, then the whole list is
                                // converted and re-sorted, so new rows can land anywhere in the
                                // list rather than only at the end.
                                mDatas.addAll(oe.data.dataList);
                                //实现中文转拼音
                                for (OlderInfoBean.DataBean.DataListBean mData : mDatas) {
                                    mData.setPinYin(mData.nickname);
                                }
                                Collections.sort(mDatas);

                                adapter.notifyDataSetChanged();
                            }
                        } else {
                            // On any other code the list is left as it was, and the server message
                            // is shown and logged.
                            NetBackHintUtil.hintBack(oe.code, oe.msg);

                            LogUtils.d(TAG, "==" + oe.code + oe.msg);
                        }
                    }
                });
    }

    @OnClick({R.id.ib_sign_go_back, R.id.line_older_sign_search})
    public void onViewClicked(View view) {
        // The back button closes the screen; the search row opens SearchActivity with
        // OLDER_SIGN_TAG as its search tag.
        switch (view.getId()) {
            case R.id.ib_sign_go_back:
                finish();
                break;
            case R.id.line_older_sign_search:

                Intent intent = new Intent(SignOlderActivity.this,SearchActivity.class);
                intent.putExtra("search_tag",OLDER_SIGN_TAG);

                startActivity(intent);
                break;
        }
    }
}
