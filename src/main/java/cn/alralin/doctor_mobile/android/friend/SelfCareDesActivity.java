/*
 * Hosts a self-care description screen. It reads the patient's friend id from the intent, creates
 * five empty score maps and shows SelfCareMealFragment in the frame container. The friend id and
 * maps are public fields that this class only creates and never reads, leaving them for other code
 * to use.
 */
package cn.alralin.doctor_mobile.android.friend;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.alralin.doctor_mobile.R;
import cn.alralin.doctor_mobile.android.friend.fragment.SelfCareMealFragment;
import cn.alralin.doctor_mobile.base.BaseActivity;

import java.util.HashMap;
import java.util.Map;

public class SelfCareDesActivity extends BaseActivity {

    private static final String SELF_MEAL = "SelfCareMealFragment";
    @InjectView(R.id.tv_older_care_des_title) TextView tvTitle;
    @InjectView(R.id.fl_older_care_des) FrameLayout flDes;
    public String friendid;

    public Map<String, Integer> mapMeal;
    public Map<String, Integer> mapHair;
    public Map<String, Integer> mapClothes;
    public Map<String, Integer> mapToilet;
    public Map<String, Integer> mapPlan;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_self_care_des_layout);
        ButterKnife.inject(this);
        // The maps and the friend id are set before the fragment transaction is committed, so they
        // already exist when the fragment is attached.
        initMap();
        initIntent();
        setFragment(new SelfCareMealFragment(), SELF_MEAL);
    }

    private void initIntent() {
        // This key has the same value as OlderDetailActivity's M_INTENT_FRIENID_OD.
        friendid = getIntent().getStringExtra("older_detail_friendid");
    }

    private void initMap() {
        mapMeal = new HashMap<>();
        mapHair = new HashMap<>();
        mapClothes = new HashMap<>();
        mapToilet = new HashMap<>();
        mapPlan = new HashMap<>();
    }

    @OnClick(R.id.ib_care_des_go_back) public void onViewClicked() {
        finish();
    }

    /**
     * replace removes any fragment already in the container before adding the new one under the
     * given tag. commit schedules the change rather than applying it immediately.
     */
    private void setFragment(Fragment fragment, String tag) {
        //得到FragmentManager
        FragmentManager fm = getSupportFragmentManager();
        //得到FragmentTransaction
        FragmentTransaction ft = fm.beginTransaction();
        ft.replace(R.id.fl_older_care_des, fragment, tag);
        ft.commit();
    }
}
