/*
 * Shows two pages of call records, all and missed, in a ViewPager with a title above each page and
 * an indicator line under the selected one. onCreate binds the views, attaches the page listener,
 * then builds the fragment list, the adapter and the line width from that list. Dragging moves the
 * line along with the finger, selecting a page recolours and scales the titles, and tapping a
 * title selects its page through onViewClicked, which also closes the screen on the back button.
 */
package cn.alralin.doctor_mobile.android.inquiry;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.alralin.doctor_mobile.R;
import cn.alralin.doctor_mobile.adapter.InquiryManageAdapter;
import cn.alralin.doctor_mobile.android.inquiry.fragment.InquiryAllFragment;
import cn.alralin.doctor_mobile.android.inquiry.fragment.InquiryMissFragment;
import cn.alralin.doctor_mobile.base.BaseActivity;

import static com.nineoldandroids.view.ViewPropertyAnimator.animate;

import java.util.ArrayList;

public class InquiryManageActivity extends BaseActivity {

    @InjectView(R.id.tv_inquiry_manage_all_inquiry)
    TextView tvAll;
    @InjectView(R.id.tv_inquiry_manage_miss_inquiry)
    TextView tvMiss;
    @InjectView(R.id.line_inquiry_manage_indicate_line)
    LinearLayout lineIndicateLine;
    @InjectView(R.id.view_pager_inquiry_manage)
    ViewPager viewPager;
    /**
     * The order of this list fixes the page indexes: 0 is the all page and 1 the missed page, as
     * the title checks below expect.
     */
    private ArrayList<Fragment> fragments = new ArrayList<>();
    private InquiryManageAdapter adapter;
    /**
     * Width of one title slot in pixels, which is the screen width divided by the page count;
     * onPageScrolled multiplies it by the page index.
     */
    private int lineWidth;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_inquiry_manage_layout);
        ButterKnife.inject(this);
        initListener();
        initData();
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // Fragments come first because both the adapter and the width calculation read the list,
        // and an empty list would make that division throw; the highlight runs last, after the
        // adapter is set, so page 0 starts out highlighted.
        initFragments();
        initViewPageAdapter();
        calculateIndicateLineWidth();
        lightAndScaleTabTitle();
    }

    /**
     * 初始化ViewPager的adapter
     */
    private void initViewPageAdapter() {
        adapter = new InquiryManageAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(adapter);
    }

    /**
     * 计算游标的宽度
     */
    private void calculateIndicateLineWidth() {
        int screenWidth = getWindowManager().getDefaultDisplay().getWidth();
        // With a 1080-pixel screen and two fragments, each slot and the line are 540 pixels wide.
        lineWidth = screenWidth / fragments.size();
        lineIndicateLine.getLayoutParams().width = lineWidth;
        lineIndicateLine.requestLayout();

    }


    /**
     * 初始化fragments 集合
     */
    private void initFragments() {
        fragments.add(new InquiryAllFragment());
        fragments.add(new InquiryMissFragment());
    }

    private void initListener() {
        initViewPageListener();
    }

    /**
     * 监听页面滑动
     */
    private void initViewPageListener() {
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Example: with lineWidth 540 and page 0 dragged halfway across a screen-wide
                // pager, positionOffsetPixels is about 540 and p is 0 + 540 / 2 = 270, half a
                // slot, because dividing by the page count scales the drag to the slot width.
                int p = lineWidth * position + positionOffsetPixels / fragments.size();
                // A zero duration places the line at once, so it follows the drag instead of
                // trailing behind it.
                animate(lineIndicateLine).translationX(p).setDuration(0);
            }

            @Override
            public void onPageSelected(int position) {
                lightAndScaleTabTitle();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * 当前选中的改变字体的颜色
     */
    private void lightAndScaleTabTitle() {
        // Page 0 marks tvAll and page 1 marks tvMiss: the chosen title gets R.color.blue_325af5
        // and grows to 1.2 times over 200 ms, while the other gets R.color.bg_333333 and goes back
        // to scale 1.
        int currentPage = viewPager.getCurrentItem();
        tvAll.setTextColor(currentPage == 0 ? getResources().getColor(R.color.blue_325af5) : getResources().getColor(R.color.bg_333333));
        tvMiss.setTextColor(currentPage == 1 ? getResources().getColor(R.color.blue_325af5) : getResources().getColor(R.color.bg_333333));
        animate(tvAll).scaleX(currentPage == 0 ? 1.2f : 1).setDuration(200);
        animate(tvAll).scaleY(currentPage == 0 ? 1.2f : 1).setDuration(200);
        animate(tvMiss).scaleX(currentPage == 1 ? 1.2f : 1).setDuration(200);
        animate(tvMiss).scaleY(currentPage == 1 ? 1.2f : 1).setDuration(200);
    }

    @OnClick({R.id.ib_inquiry_manage_go_back, R.id.tv_inquiry_manage_all_inquiry, R.id.tv_inquiry_manage_miss_inquiry})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ib_inquiry_manage_go_back:
                finish();
                break;
            case R.id.tv_inquiry_manage_all_inquiry:
                // Moving to a different page here fires onPageSelected, which updates the titles,
                // so this method does not change them itself.
                viewPager.setCurrentItem(0);
                break;
            case R.id.tv_inquiry_manage_miss_inquiry:
                viewPager.setCurrentItem(1);
                break;
        }
    }

}
