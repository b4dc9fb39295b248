/*
 * Runs a live friend search. Each edit of the input box sends its trimmed text as nickname, and a
 * reply that still matches the box fills the list. An empty box or an empty result hides the list.
 * Tapping a row acts on the SEARCH_TAG extra read in onCreate. The three older tags open
 * OlderDetailActivity with the row's elderid and groupid. The other three known tags return the
 * elderid under SEARCH_ELDERID with SEARCH_RESULT_OK. Both paths finish this screen.
 */
package cn.alralin.doctor_mobile.android;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.alralin.doctor_mobile.R;
import cn.alralin.doctor_mobile.adapter.SearchListAdapter;
import cn.alralin.doctor_mobile.android.friend.OlderDetailActivity;
import cn.alralin.doctor_mobile.base.BaseActivity;
import cn.alralin.doctor_mobile.base.Constant;
import cn.alralin.doctor_mobile.base.HttpManager;
import cn.alralin.doctor_mobile.itf.netfactory.HttpResultSubscriber;
import cn.alralin.doctor_mobile.model.bean.SearchFriendListBean;
import cn.alralin.doctor_mobile.util.LogUtils;
import cn.alralin.doctor_mobile.util.NetBackHintUtil;
import cn.alralin.doctor_mobile.util.ParamsUtil;
import cn.alralin.doctor_mobile.util.T2Utils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SearchActivity extends BaseActivity {

    @InjectView(R.id.tv_search_title)
    TextView tvTitle;
    @InjectView(R.id.et_search_edittext)
    EditText etSearch;
    @InjectView(R.id.lv_search_listview)
    ListView lvSearch;

    /**
     * Callers put one of the tag strings matched in initItemClickListener under this key.
     */
    public static final String SEARCH_TAG = "search_tag";//从哪里跳到搜索页时的tag
    public static final String SEARCH_ELDERID = "search_elderid";//传递去的数据

    /**
     * Sent back as the result code alongside SEARCH_ELDERID. The value 1 differs from
     * Activity.RESULT_OK (-1) and RESULT_CANCELED (0).
     */
    public static final int SEARCH_RESULT_OK = 1;//反回数据时的状态码

    private Context mContext;
    private String tagFrom;
    /**
     * Holds the rows from the last accepted reply, and click positions index into it. It stays
     * null until such a reply arrives.
     */
    private List<SearchFriendListBean.DataBean> mDatas;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_layout);
        ButterKnife.inject(this);
        mContext = this;
        initIntent();
        initItentView();
        initListener();

    }

    private void initIntent() {
        // Read once here; the row click handler switches on this value.
        tagFrom = getIntent().getStringExtra(SEARCH_TAG);
    }

    private void initItentView() {

    }

    private void initListener() {
        initSearchEditListener();

        initItemClickListener();

    }

    private void showInput() {
        etSearch.setFocusable(true);
        etSearch.setFocusableInTouchMode(true);
        etSearch.requestFocus();
        InputMethodManager inputManager = (InputMethodManager) etSearch.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.showSoftInput(etSearch, 0);
    }

    private void initItemClickListener() {

        lvSearch.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {

                // A tag that matches no case makes a row click do nothing, and the screen stays
                // open.
                switch (tagFrom) {
                    case "older_fragment_tag":
                    case "older_sign_tag":
                    case "older_free_tag":
                        // The clicked row's elderid and groupid go under the keys
                        // older_info_friendid and older_info_groupid. finish then removes the
                        // search screen from the back stack.
                        Intent intentOlder = new Intent(mContext, OlderDetailActivity.class);
                        intentOlder.putExtra("older_info_friendid", mDatas.get(position).elderid);
                        intentOlder.putExtra("older_info_groupid",mDatas.get(position).groupid);
                        startActivity(intentOlder);
                        finish();
                        break;
                    case "data_derection_tag":
                        // The data_derection_tag, visit_today_tag and visit_all_tag cases do the
                        // same thing: they put the row's elderid in a result intent and close the
                        // screen.
                        Intent intentdd = new Intent();
                        intentdd.putExtra(SEARCH_ELDERID, mDatas.get(position).elderid);
                        setResult(SEARCH_RESULT_OK, intentdd);
                        finish();
                        break;
                    case "visit_today_tag":
                        Intent intentvt = new Intent();
                        intentvt.putExtra(SEARCH_ELDERID, mDatas.get(position).elderid);
                        setResult(SEARCH_RESULT_OK, intentvt);
                        finish();
                        break;
                    case "visit_all_tag":
                        Intent intent = new Intent();
                        intent.putExtra(SEARCH_ELDERID, mDatas.get(position).elderid);
                        setResult(SEARCH_RESULT_OK, intent);
                        finish();
                        break;
                }
            }
        });
    }

    private void initSearchEditListener() {
        etSearch.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            // Each edit sends a request with the trimmed text. Replies can arrive in any order;
            // only a reply for the text still in the box sets mDatas.
            @Override
            public void afterTextChanged(Editable editable) {
                LogUtils.d(TAG, "输入的内容" + etSearch.getText());
                if (T2Utils.tvIsNotEmpty(etSearch)) {
                    doNet2GetSearchList(String.valueOf(etSearch.getText()).trim());
                } else {
                    // Clearing the box only hides the list; mDatas and the adapter keep their old
                    // contents until a later accepted reply replaces them.
                    lvSearch.setVisibility(View.INVISIBLE);
                }
            }
        });
    }

    /**
     * nickname is final so that the reply callback can compare it with the box. Example: typing
     * "a" then "ab" sends two requests. If the "a" reply arrives last, the box holds "ab", so that
     * reply returns early and the "ab" results stay.
     */
    private void doNet2GetSearchList(final String nickname) {
        Map<String, String> params = new HashMap<>();
        params.put("nickname", nickname);
        ParamsUtil.getDefault().getUserParams_t(params, Constant.GET_SEARCH_FRIEND_LIST);
        LogUtils.params(TAG, params);
        // The request runs on the io scheduler and the callback on the main thread, so onSuccess
        // can change lvSearch.
        HttpManager.postService()
                .getSearchFriendList(params)
                .subscribeOn(Schedulers.io())//执行在io线程
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpResultSubscriber<SearchFriendListBean>() {
                    @Override
                    public void onSuccess(SearchFriendListBean sfb) {
                        if (!nickname.equals(String.valueOf(etSearch.getText()).trim())) {
                            return;
                        }
                        if (sfb.code == 200) {
                            LogUtils.d(TAG, "搜索获取成功");
                            // mDatas is replaced before the size check. A null or empty result
                            // therefore also drops the old rows that clicks index into, and the
                            // list is hidden.
                            mDatas = sfb.data;
                            if (mDatas != null && mDatas.size() > 0) {
                                lvSearch.setVisibility(View.VISIBLE);
                                lvSearch.setAdapter(new SearchListAdapter(mContext, mDatas));
                            } else {
                                // 没有结果时隐藏旧列表,避免点击到已不存在的数据
                                lvSearch.setVisibility(View.INVISIBLE);
                            }
                        } else {
                            // A non-200 reply leaves mDatas and the list as they were, and shows a
                            // hint for the code.
                            NetBackHintUtil.hintBack(sfb.code, sfb.msg);
                        }
                    }
                });
    }
}
