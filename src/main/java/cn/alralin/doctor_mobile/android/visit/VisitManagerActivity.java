/*
 * Hosts two follow-up visit tabs, today's and all, in a ViewPager, with a sliding indicator line
 * and highlighted tab titles kept in step with the current page. onCreate binds the views, reads
 * an optional friend id from the intent, installs the page listener, then builds the fragments and
 * adapter and sizes the indicator from the screen width. The add button opens a popup whose three
 * entries each start another activity. onPageScrolled and initData both read the fragments list,
 * so it has to be filled before the indicator is sized.
 */
package cn.alralin.doctor_mobile.android.visit;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.alralin.doctor_mobile.R;
import cn.alralin.doctor_mobile.adapter.VisitManagAdapter;
import cn.alralin.doctor_mobile.android.friend.SignPatientActivity;
import cn.alralin.doctor_mobile.android.visit.fragment.VisitAllFragment;
import cn.alralin.doctor_mobile.android.visit.fragment.VisitTodayFragment;
import cn.alralin.doctor_mobile.base.BaseActivity;
import cn.alralin.doctor_mobile.util.ScreenUtil;

import com.nineoldandroids.view.ViewPropertyAnimator;

import java.util.ArrayList;

/**
 * 回访
 */

public class VisitManagerActivity extends BaseActivity {
    @InjectView(R.id.ib_visit_manager_go_back)
    ImageButton ibGoBack;
    @InjectView(R.id.tv_visit_manager_visit_today)
    TextView tvVisitToday;
    @InjectView(R.id.tv_visit_manager_visit_all)
    TextView tvVisitAll;
    @InjectView(R.id.ib_visit_manager_add_visit)
    ImageButton  ibAddVisit;
    @InjectView(R.id.line_visit_manager_indicate_line)
    LinearLayout lineIndicateLine;
    @InjectView(R.id.view_pager_visit_manage)
    ViewPager viewPager;

    private View contentView;//弹出窗口的视图
    private PopupWindow popupWindow;//添加的弹窗
    /**
     * Width of one tab's indicator in pixels, set in initData; it stays zero until then.
     */
    private int lineWidth;//指示线的宽度
    private VisitManagAdapter adapter;//Viewpager适配器
    /**
     * Filled once by initFragments: index 0 is today and index 1 is all, and that order must match
     * the 0 and 1 used by lightAndScaleTabTitle and onViewClicked.
     */
    private ArrayList<Fragment> fragments=new ArrayList<>();
    private String olderFriendid; //老人的好友id

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_visit_manager_layout);
        // Injection has to come first, since initListener and initData dereference viewPager and
        // the other bound views.
        ButterKnife.inject(this);
        // The id has to be read before initData, because initFragments passes it to both
        // fragments.
        initIntent();
        initListener();
        initData();
    }

    /**
     * 初始化传递过来的老人参数
     */
    private void initIntent() {
        // Null when the caller did not add the extra, and in that case the fragments are left
        // without a tag.
        olderFriendid = getIntent().getStringExtra("older_detail_friendid");
    }


    @Override
    protected void onRestart() {
        super.onRestart();
    }


    //刷新的接口回调
    private onRefreshWhenSublevelReturnListener onRefreshWhenSublevelReturnListener;

    public interface onRefreshWhenSublevelReturnListener {
        // 子页面返回时刷新action接口
        void refreshWhenSublevelReturn();
    }
    /**
     * Stores a single callback; a later call replaces the earlier one, and passing null clears it.
     */
    public void setOnRefreshWhenSublevelReturnListener(onRefreshWhenSublevelReturnListener onRefreshWhenSublevelReturnListener) {
        this.onRefreshWhenSublevelReturnListener = onRefreshWhenSublevelReturnListener;
    }

    private void initListener() {
        initViewPageListener();
    }

    /**
     * Viewpager的滑动位置监听
     */
    private void initViewPageListener() {
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Moves the line one tab width per full page plus the drag distance scaled down by
                // the tab count. Example: on a 1080 px screen with two tabs, lineWidth is 540;
                // halfway from page 0, positionOffsetPixels is about 540, giving 0 + 540 / 2 =
                // 270.
                int translationX = lineWidth * position + positionOffsetPixels / fragments.size();
                // A zero duration makes the line track the finger directly instead of easing
                // behind it.
                ViewPropertyAnimator.animate(lineIndicateLine).translationX(translationX).setDuration(0);
            }

            @Override
            public void onPageSelected(int position) {
                // Re-reads viewPager.getCurrentItem instead of using position, so it stays correct
                // whether the change came from a swipe or from a tab tap.
                lightAndScaleTabTitle();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private void initData() {
        // The fragments must exist before the division below, because an empty list would divide
        // by zero.
        initFragments();
        initViewPageAdapter();
        // Each tab gets an equal share of the screen width, as in InquiryManageActivity.
        lineWidth = ScreenUtil.getScreenWidth(this) / fragments.size();
        lineIndicateLine.getLayoutParams().width = lineWidth;
        // Called once here so the first tab is highlighted before any page change fires.
        lightAndScaleTabTitle();
    }
    private void initFragments() {

        VisitTodayFragment visitTodayFragment = new VisitTodayFragment();
        VisitAllFragment visitAllFragment = new VisitAllFragment();

        // Both fragments get the same friend id, so the two tabs are filtered to the same older
        // person when one was passed in.
        if (olderFriendid != null){
            visitTodayFragment.setmNameOrIdTag(olderFriendid);
            visitAllFragment.setmNameOrIdTag(olderFriendid);
        }

        fragments.add(visitTodayFragment);
        fragments.add(visitAllFragment);
    }

    private void initViewPageAdapter() {
        adapter = new VisitManagAdapter(getSupportFragmentManager(),fragments);
        viewPager.setAdapter(adapter);
    }

    /**
     * 设置Tab头的颜色和大小
     */
    private void lightAndScaleTabTitle() {

        int currentItem = viewPager.getCurrentItem();
        // The selected tab gets the blue colour and the other gets grey; each tab is checked
        // against its own index, 0 or 1.
        tvVisitToday.setTextColor(currentItem==0? getResources().getColor(R.color.blue_325af5) : getResources().getColor(R.color.bg_333333));
        tvVisitAll.setTextColor(currentItem==1? getResources().getColor(R.color.blue_325af5) : getResources().getColor(R.color.bg_333333));

        // The selected title grows to 1.2 times its size on both axes over 200 ms, and the other
        // returns to 1.0.
        ViewPropertyAnimator.animate(tvVisitToday).scaleX(currentItem==0? 1.2f:1.0f).setDuration(200);
        ViewPropertyAnimator.animate(tvVisitToday).scaleY(currentItem==0? 1.2f:1.0f).setDuration(200);
        ViewPropertyAnimator.animate(tvVisitAll).scaleX(currentItem==1? 1.2f:1.0f).setDuration(200);
        ViewPropertyAnimator.animate(tvVisitAll).scaleY(currentItem==1? 1.2f:1.0f).setDuration(200);
    }
    /**
     * Tab头的点击事件
     */

    @OnClick({R.id.ib_visit_manager_go_back, R.id.tv_visit_manager_visit_today, R.id.tv_visit_manager_visit_all, R.id.ib_visit_manager_add_visit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ib_visit_manager_go_back:
                finish();
                break;
            case R.id.tv_visit_manager_visit_today:
                // setCurrentItem fires onPageSelected, which updates the titles, so the title
                // styling is not repeated here.
                viewPager.setCurrentItem(0);
                break;
            case R.id.tv_visit_manager_visit_all:
                viewPager.setCurrentItem(1);
                break;
            case R.id.ib_visit_manager_add_visit:
                // The add button itself is passed as the anchor, and its height sets the popup's
                // vertical offset.
                showPopupWindow(view);
                break;
            default:
                break;
        }
    }

    /**
     * 添加回访的弹窗
     */
    private void showPopupWindow(View v) {
        // The inflated view is kept and reused, but the listeners are set again and a new
        // PopupWindow is created on every call.
        if (contentView == null) {
            contentView = LayoutInflater.from(this).inflate(R.layout.pop_window_add, null);
        }
        TextView tvCycle= (TextView) contentView.findViewById(R.id.tv_pop_visit_add_cycle_visit);
        TextView tvOnce = (TextView) contentView.findViewById(R.id.tv_pop_visit_add_once_visit);
        TextView tvSign = (TextView) contentView.findViewById(R.id.tv_pop_sign_patient);

        tvCycle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(VisitManagerActivity.this, VisitAddActivity.class);
                startActivity(intent);
                // Dismisses through the field, which always holds the window created by the most
                // recent call.
                popupWindow.dismiss();
            }
        });
        tvOnce.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(VisitManagerActivity.this, VisitAddOnceActivity.class);
                startActivity(intent);
                popupWindow.dismiss();
            }
        });
        tvSign.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(VisitManagerActivity.this, SignPatientActivity.class);
                startActivity(intent);
                popupWindow.dismiss();
            }
        });

        // The final true makes the window focusable from the start, so it takes touches and the
        // back key.
        popupWindow = new PopupWindow(contentView, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable()); //要为popupWindow设置一个背景才有效
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);

        int screenWidth = ScreenUtil.getScreenWidth(this);
        // The popup is two fifths of the screen wide, for example 432 px on a 1080 px screen.
        popupWindow.setWidth(screenWidth * 2 / 5);
        //设置弹窗消失的监听
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                popupWindow.dismiss();
            }
        });
        // Positions from the top-left corner: on a 1080 px screen x = 1080 − 432 − 20 = 628, so
        // the right edge sits 20 px from the screen edge, and y puts the top just under the status
        // bar plus the button's height, less 5 px.
        popupWindow.showAtLocation(v, Gravity.NO_GRAVITY, screenWidth - popupWindow.getWidth() - 20, ScreenUtil.getStatusBarHeight(this) + v.getHeight() - 5);

    }

}
