/*
 * Shows the older people the user follows and lets the user pick one, returning the pick's
 * nickname and friend id to the caller as a result. The list loads once at start with no filter,
 * then reloads from the server with the trimmed search text after each edit, at most 100 rows per
 * request. Each reply that is still current replaces olderDataList and installs a new adapter, so
 * row positions in the item-click handler always index the list that is on screen.
 */
package cn.alralin.doctor_mobile.android.visit;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.alralin.doctor_mobile.R;
import cn.alralin.doctor_mobile.base.BaseActivity;
import cn.alralin.doctor_mobile.base.Constant;
import cn.alralin.doctor_mobile.base.HttpManager;
import cn.alralin.doctor_mobile.itf.netfactory.HttpResultSubscriber;
import cn.alralin.doctor_mobile.model.bean.OlderInfoBean;
import cn.alralin.doctor_mobile.util.LogUtils;
import cn.alralin.doctor_mobile.util.NetBackHintUtil;
import cn.alralin.doctor_mobile.util.ParamsUtil;
import cn.alralin.doctor_mobile.widgt.MyContentTextWatcher;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 关注的老人列表
 */

public class VisitOlderListActivity extends BaseActivity {
    @InjectView(R.id.lv_visit_select_older_list)
    ListView lv;
    @InjectView(R.id.et_older_list_search)
    EditText etSearch;
    /**
     * Null until the first successful reply; the adapter reports zero rows while it is null.
     */
    private List<OlderInfoBean.DataBean.DataListBean> olderDataList = null;

    //回传数据的key
    public static final String FIREND_ID = "firend_id";
    public static final String OLDER_NAME = "older_name";

    /**
     * Result code sent back with the pick; its value is 1, so the caller has to compare resultCode
     * against this constant.
     */
    public static final int RESULT_OK = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_visit_older_list_layout);
        ButterKnife.inject(this);
        initData();
    }

    private void initData() {
        /**
         * 获取关注老人列表
         */
        doNet2GetOlderList("");
        // The request runs asynchronously, so the listeners are installed before any data has
        // arrived.
        initOlderListItemListener();
    }

    /**
     * listview的点击事件
     */
    private void initOlderListItemListener() {
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //回传老人的名字
                Intent intent = new Intent();
                // Safe to index because olderDataList and the adapter are replaced together, so a
                // tapped position always exists in the current list.
                intent.putExtra(OLDER_NAME, olderDataList.get(position).nickname);
                intent.putExtra(FIREND_ID, olderDataList.get(position).friendid);
                setResult(RESULT_OK, intent);
                finish();
            }
        });

        etSearch.addTextChangedListener(new MyContentTextWatcher() {
            @Override
            protected void afterChanged() {
                // Every change sends a new request; replies for older text are dropped in
                // onSuccess.
                doNet2GetOlderList(String.valueOf(etSearch.getText()).trim());
            }
        });
    }

    private void doNet2GetOlderList(final String nikeName) {
        Map<String, String> params = new HashMap<>();
        params.put("ps", "100");
        // An empty or all-space query sends no nickname key, so it requests the unfiltered list.
        if (!TextUtils.isEmpty(nikeName)) {
            params.put("nickname", nikeName);
        }
        // Passes the map and Constant.PATIENT_LIST to ParamsUtil before sending, and the request
        // uses the resulting map.
        ParamsUtil.getDefault().getUserParams_t(params, Constant.PATIENT_LIST);
        HttpManager.postService()
                .getOlderList(params)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpResultSubscriber<OlderInfoBean>() {
                    @Override
                    public void onSuccess(OlderInfoBean olderInfoBean) {
                        // A reply for text no longer in the box is stale: a later one follows.
                        if (!nikeName.equals(String.valueOf(etSearch.getText()).trim())) {
                            return;
                        }
                        // 服务器返回的数据
                        if (olderInfoBean.code == 200) {
                            LogUtils.d(TAG, "获取列表级别 患者信息成功");
                            olderDataList = olderInfoBean.data.dataList;
                            lv.setAdapter(new OlderListAdapter());
                        } else {
                            NetBackHintUtil.hintBack(olderInfoBean.code, olderInfoBean.msg);
                        }
                    }
                });
    }

    class OlderListAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            // Returns zero for a null list, so setting the adapter before data exists does not
            // fail.
            return olderDataList == null ? 0 : olderDataList.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Inflates a row and its holder only when there is no view to recycle; a recycled row
            // reuses its holder from the tag and only has its text changed.
            if (convertView == null) {
                convertView = View.inflate(VisitOlderListActivity.this, R.layout.visit_select_older_list_item, null);
                holder = new ViewHolder();
                holder.olderName = (TextView) convertView.findViewById(R.id.tv_visit_select_older_name);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.olderName.setText(olderDataList.get(position).nickname);
            return convertView;
        }

        class ViewHolder {
            TextView olderName;
        }
    }

    @OnClick(R.id.ib_visit_older_list_go_back)
    public void onViewClicked() {
        finish();
    }
}
