/*
 * Shows a list of users in the category held by `mCategory`, fetched page by page from
 * `HttpService`, sorted after each response and filtered by two drop-down menus. In `onCreate`,
 * views are injected and listeners set, then page 1 and the filter lists are requested. The filter
 * response builds the drop-down menus. Picking a menu entry resets the page and adapter and
 * fetches again. Scrolling to the bottom raises `cp_numb` and appends the next page. The side bar
 * jumps to the first user whose pinyin starts with the touched letter.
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

/**
 * 自由用户页面。
 */
public class FreeOlderActivity extends BaseActivity {

    /**
     * Passed as the `search_tag` extra when opening SearchActivity from the search row.
     */
    public static final String OLDER_FREE_TAG = "older_free_tag";
    @InjectView(R.id.dropDownMenu_free_older)
    DropDownMenu mDropDownMenu;
    @InjectView(R.id.lv_free_older_list)
    ListView lvFreeList;
    @InjectView(R.id.sideBar)
    SideBar sideBar;
    @InjectView(R.id.dialog)
    TextView dialog;

    /**
     * Stays null until the first successful list response. The adapter is built on this same list,
     * so appends become visible after `notifyDataSetChanged`.
     */
    private List<OlderInfoBean.DataBean.DataListBean> mDatas;
    private OlderListAdapter adapter;
    private List<String> resList, disList;

    private DiseaseAdapter resMenuAdapter, disMenuAdapter;
    private ListView resListView, disListView;
    /**
     * The two tags go with every list request. Choosing the first entry of a menu sets its tag
     * back to empty.
     */
    private String mResTag = "", mDisTag = "", mCategory = "自由用户";
    /**
     * Page number sent to the server; it starts at 1 and returns to 1 whenever a filter changes.
     */
    private int cp_numb = 1;
    /**
     * Tab titles, paired by index with `popupViews`: residential list first, disease list second.
     */
    private String[] headers = {"全部小区", "慢病标签"};
    private List<View> popupViews = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_free_older_layout);
        // Must follow `setContentView`, because the injector finds the views in the inflated
        // layout.
        ButterKnife.inject(this);
        sideBar.setTextView(dialog);//右拉条

        initListener();
        initData();
    }

    private void initListener() {
        initOlderFragmentScrollListener();
        lvFreeList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(FreeOlderActivity.this, OlderDetailActivity.class);
                intent.putExtra("older_info_friendid", mDatas.get(position).friendid);
                intent.putExtra("older_info_groupid", mDatas.get(position).groupid);
                startActivity(intent);
            }
        });
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                // the list may not have been loaded yet
                if (mDatas == null) {
                    return;
                }
                // Linear scan that selects the first item whose pinyin begins with the touched
                // letter. If nothing matches, the list position is left as it was.
                for (int i = 0; i < mDatas.size(); i++) {
                    OlderInfoBean.DataBean.DataListBean dataListBean = mDatas.get(i);
                    if (s.equals("" + dataListBean.pinYin.charAt(0))) {
                        lvFreeList.setSelection(i);
                        break;
                    }
                }
            }
        });
    }

    private void initOlderFragmentScrollListener() {
        lvFreeList.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                switch (scrollState) {
                    case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                        // Loads more only when scrolling stops with the last row visible and the
                        // list holds more than 9 items. For example, with 10 items the last row
                        // has index 9, which equals `getCount() - 1`, so page 2 is requested.
                        if (((view.getLastVisiblePosition()) == (view.getCount() - 1)) && mDatas != null && mDatas.size() > 9) {
                            cp_numb++;
                            doNetTo2GetOlderList();
                        }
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

    private void initConditionList() {
        ServiceFactory.getDefault().createService(HttpService.class)
                .getCondition(ParamsDictionary.getDefault().getConditionList_t())
                .compose(TransformUtils.<ConditionBean>defaultSchedulers())
                .subscribe(new HttpResultSubscriber<ConditionBean>() {
                    @Override
                    public void onSuccess(ConditionBean conditionBean) {
                        // A body code of 200 counts as success; any other code is shown to the
                        // user through `NetBackHintUtil` with the server message.
                        if (conditionBean.code == 200) {
                            disList = conditionBean.data.diseaseList;
                            resList = conditionBean.data.residentialList;
                            // The menus are built only after both lists have arrived, since the
                            // menu adapters and item handlers read `resList` and `disList`.
                            initMenueListener();
                        } else {
                            NetBackHintUtil.hintBack(conditionBean.code, conditionBean.msg);
                        }
                    }
                });
    }

    private void initMenueListener() {
        resListView = new ListView(this);
        disListView = new ListView(this);
        resListView.setDividerHeight(0);
        disListView.setDividerHeight(0);
        resMenuAdapter = new DiseaseAdapter(this, resList);
        disMenuAdapter = new DiseaseAdapter(this, disList);
        resListView.setAdapter(resMenuAdapter);
        disListView.setAdapter(disMenuAdapter);
        popupViews.add(resListView);
        popupViews.add(disListView);
        resListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The first entry clears the filter tag, but its text still becomes the tab label.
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
        disListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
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
        // Pairs each header with the popup list at the same index in `popupViews`.
        mDropDownMenu.setDropDownMenu(Arrays.asList(headers), popupViews);

    }


    private void reTryToGetDatas() {
        // Clearing `adapter` makes the next response replace `mDatas` instead of appending to it,
        // so results from old filters are dropped.
        cp_numb = 1;
        adapter = null;
        doNetTo2GetOlderList();
    }

    private void iniOlderList() {
        doNetTo2GetOlderList();
    }

    private void doNetTo2GetOlderList() {
        ServiceFactory.getDefault().createService(HttpService.class).getOlderList(
                ParamsDictionary.getDefault().getOlderList_t(cp_numb, mResTag, mDisTag, mCategory))
                .compose(TransformUtils.<OlderInfoBean>defaultSchedulers())
                .subscribe(new HttpResultSubscriber<OlderInfoBean>() {
                    @Override
                    public void onSuccess(OlderInfoBean olderInfoBean) {
                        if (olderInfoBean.code == 200) {
                            LogUtils.d(TAG, "获取列表级别 患者信息成功");
                            // The null adapter marks a first load or a filter change. The new page
                            // becomes the whole list and gets a fresh adapter.
                            if (adapter == null) {
                                mDatas = olderInfoBean.data.dataList;
                                // Pinyin is derived from each nickname before sorting, because
                                // both the sort and the side bar lookup read it.
                                for (OlderInfoBean.DataBean.DataListBean dataBeanData : mDatas) {
                                    dataBeanData.setPinYin(dataBeanData.nickname);
                                }
                                Collections.sort(mDatas);

                                adapter = new OlderListAdapter(FreeOlderActivity.this, mDatas);
                                lvFreeList.setAdapter(adapter);
                            } else {
                                // Appends the next page, then recomputes pinyin for every entry
                                // and re-sorts the whole list. The new rows are merged into the
                                // order instead of being added at the end.
                                mDatas.addAll(olderInfoBean.data.dataList);
                                for (OlderInfoBean.DataBean.DataListBean dataBeanData : mDatas) {
                                    dataBeanData.setPinYin(dataBeanData.nickname);
                                }
                                Collections.sort(mDatas);
                                adapter.notifyDataSetChanged();
                            }
                        } else {
                            NetBackHintUtil.hintBack(olderInfoBean.code, olderInfoBean.msg);
                            LogUtils.d(TAG, "==" + olderInfoBean.code + olderInfoBean.msg);
                        }
                    }
                });
    }


    @OnClick({R.id.ib_free_go_back, R.id.line_older_free_search})
    public void onViewClicked(View view) {
        // Both ids are wired here by the injector. The back button closes the activity, and the
        // search row opens SearchActivity tagged with `OLDER_FREE_TAG`.
        switch (view.getId()) {
            case R.id.ib_free_go_back:
                finish();
                break;
            case R.id.line_older_free_search:
                Intent intent = new Intent(FreeOlderActivity.this, SearchActivity.class);
                intent.putExtra("search_tag", OLDER_FREE_TAG);
                startActivity(intent);
                break;
        }
    }
}
