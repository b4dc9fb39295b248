package cn.alralin.doctor_mobile.widgt.refresh;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

/**
 * Pull-to-refresh and load-more around one scrolling child (the list in the layout).
 * <ul>
 * <li>Pulling down at the top of the list past the header's height, and letting go, calls
 * onRefresh().</li>
 * <li>Pulling up at the end of the list past the footer's height calls onLoading(); with
 * auto-loading on, scrolling a list that is longer than the screen to its end does the same.</li>
 * </ul>
 * Callers have no "finished" call, so the layout ends each refresh or load itself: when the list's
 * row count changes, or at the latest after {@link #MAX_BUSY_MS}.
 */
public class PullRefreshLayout extends ViewGroup {

    /** Longest time the refreshing or loading indicator stays up. */
    private static final long MAX_BUSY_MS = 1500;
    private static final long ANIMATION_MS = 200;
    /** Finger travel is halved, so the pull feels elastic. */
    private static final float DRAG_RATE = 0.5f;

    private static final int IDLE = 0;
    private static final int PULLING_DOWN = 1;
    private static final int PULLING_UP = 2;
    private static final int REFRESHING = 3;
    private static final int LOADING = 4;

    private View target;
    /** Whether the indicators and the list's scroll listener are in place. */
    private boolean built;
    private TextView header;
    private TextView footer;

    private boolean refreshEnable = true;
    private boolean loadMoreEnable = true;
    private boolean autoLoadingEnable = false;
    private boolean twinkEnable = false;

    private OnRefreshListener listener;
    private int state = IDLE;
    private float offset;
    private float initialY;
    private boolean dragging;
    private final int touchSlop;
    private ValueAnimator animator;
    /** Row count of the list when the current refresh or load began. */
    private int countAtStart = -1;
    /** Row count at the last automatic load, so one end of the list loads once. */
    private int countAtAutoLoad = -1;

    private final Runnable finishBusy = new Runnable() {
        @Override
        public void run() {
            finishBusy();
        }
    };

    public PullRefreshLayout(Context context) {
        this(context, null);
    }

    public PullRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        header = makeIndicator(context, "下拉刷新");
        footer = makeIndicator(context, "上拉加载更多");
    }

    public void setRefreshEnable(boolean enable) {
        this.refreshEnable = enable;
    }

    public void setLoadMoreEnable(boolean enable) {
        this.loadMoreEnable = enable;
    }

    public void setAutoLoadingEnable(boolean enable) {
        this.autoLoadingEnable = enable;
    }

    /** Whether the header text grows with the pull. */
    public void setTwinkEnable(boolean enable) {
        this.twinkEnable = enable;
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        ensureTarget();
    }

    /** Puts the header and footer around the list, once. */
    private void ensureTarget() {
        if (built) {
            return;
        }
        built = true;
        if (header.getParent() == null) {
            addView(header);
        }
        if (footer.getParent() == null) {
            addView(footer);
        }
    }

    @Override
    public void addView(View child, int index, LayoutParams params) {
        super.addView(child, index, params);
        if (target == null && child != header && child != footer) {
            attachTarget(child);
        }
    }

    /** The first child that is not an indicator is the list; a list is watched for its end. */
    private void attachTarget(View child) {
        target = child;
        if (!(child instanceof AbsListView)) {
            return;
        }
        ((AbsListView) child).setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == SCROLL_STATE_IDLE) {
                    checkAutoLoad();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if ((state == REFRESHING || state == LOADING) && countAtStart >= 0
                        && totalItemCount != countAtStart) {
                    // The new rows are in: the refresh or load is over.
                    removeCallbacks(finishBusy);
                    finishBusy();
                } else {
                    checkAutoLoad();
                }
            }
        });
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        ensureTarget();
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED && target != null) {
            target.measure(widthMeasureSpec, heightMeasureSpec);
            height = target.getMeasuredHeight();
        }
        setMeasuredDimension(width, height);
        int innerWidth = Math.max(width - getPaddingLeft() - getPaddingRight(), 0);
        int innerHeight = Math.max(height - getPaddingTop() - getPaddingBottom(), 0);
        if (target != null) {
            target.measure(MeasureSpec.makeMeasureSpec(innerWidth, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(innerHeight, MeasureSpec.EXACTLY));
        }
        int indicatorWidth = MeasureSpec.makeMeasureSpec(innerWidth, MeasureSpec.EXACTLY);
        int indicatorHeight = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        header.measure(indicatorWidth, indicatorHeight);
        footer.measure(indicatorWidth, indicatorHeight);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        int top = getPaddingTop();
        int right = r - l - getPaddingRight();
        int bottom = b - t - getPaddingBottom();
        if (target != null) {
            target.layout(left, top, right, bottom);
        }
        // The header waits just above the list and the footer just below it; both come into view
        // as the whole column is shifted by the pull.
        header.layout(left, top - header.getMeasuredHeight(), right, top);
        footer.layout(left, bottom, right, bottom + footer.getMeasuredHeight());
        applyOffset();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!isEnabled() || target == null || state == REFRESHING || state == LOADING) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                initialY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                startDragIfPulled(ev.getY());
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                break;
            default:
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!isEnabled() || target == null || state == REFRESHING || state == LOADING) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                initialY = ev.getY();
                dragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging) {
                    startDragIfPulled(ev.getY());
                }
                if (dragging) {
                    float pulled = (ev.getY() - initialY) * DRAG_RATE;
                    if (state == PULLING_DOWN) {
                        setOffset(Math.max(0, Math.min(pulled, header.getMeasuredHeight() * 2.5f)));
                    } else {
                        setOffset(Math.min(0, Math.max(pulled, -footer.getMeasuredHeight() * 2.5f)));
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    release();
                }
                return true;
            default:
                return true;
        }
    }

    private void startDragIfPulled(float y) {
        float dy = y - initialY;
        if (dy > touchSlop && refreshEnable && !target.canScrollVertically(-1)) {
            dragging = true;
            state = PULLING_DOWN;
            initialY += touchSlop;
        } else if (dy < -touchSlop && loadMoreEnable && !target.canScrollVertically(1)) {
            dragging = true;
            state = PULLING_UP;
            initialY -= touchSlop;
        }
    }

    private void release() {
        if (state == PULLING_DOWN && offset >= header.getMeasuredHeight()) {
            startRefresh();
        } else if (state == PULLING_UP && -offset >= footer.getMeasuredHeight()) {
            startLoading();
        } else {
            state = IDLE;
            animateOffsetTo(0);
        }
    }

    private void startRefresh() {
        state = REFRESHING;
        header.setText("正在刷新...");
        countAtStart = -1;
        countAtAutoLoad = -1;
        animateOffsetTo(header.getMeasuredHeight());
        postDelayed(finishBusy, MAX_BUSY_MS);
        if (listener != null) {
            listener.onRefresh();
        }
        countAtStart = listCount();
    }

    private void startLoading() {
        state = LOADING;
        footer.setText("正在加载...");
        animateOffsetTo(-footer.getMeasuredHeight());
        postDelayed(finishBusy, MAX_BUSY_MS);
        countAtStart = listCount();
        if (listener != null) {
            listener.onLoading();
        }
    }

    /** Starts a load when the list has been scrolled to its very end. */
    private void checkAutoLoad() {
        if (!autoLoadingEnable || !loadMoreEnable || state != IDLE || dragging
                || !(target instanceof AbsListView)) {
            return;
        }
        AbsListView list = (AbsListView) target;
        int count = list.getCount();
        if (count == 0 || count == countAtAutoLoad) {
            return;
        }
        boolean atEnd = list.getLastVisiblePosition() == count - 1 && !list.canScrollVertically(1);
        // A list that fits on the screen has no end to scroll to; it loads by pulling up.
        boolean scrolled = list.canScrollVertically(-1);
        if (atEnd && scrolled) {
            countAtAutoLoad = count;
            startLoading();
        }
    }

    private void finishBusy() {
        removeCallbacks(finishBusy);
        if (state != REFRESHING && state != LOADING) {
            return;
        }
        if (state == REFRESHING) {
            header.setText("刷新完成");
        } else {
            footer.setText("加载完成");
        }
        state = IDLE;
        countAtStart = -1;
        animateOffsetTo(0);
    }

    private int listCount() {
        return target instanceof AbsListView ? ((AbsListView) target).getCount() : -1;
    }

    private void animateOffsetTo(float to) {
        if (animator != null) {
            animator.cancel();
        }
        animator = ValueAnimator.ofFloat(offset, to);
        animator.setDuration(ANIMATION_MS);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setOffset((Float) animation.getAnimatedValue());
            }
        });
        final float end = to;
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                setOffset(end);
            }
        });
        animator.start();
    }

    private void setOffset(float value) {
        offset = value;
        if (state == PULLING_DOWN) {
            header.setText(offset >= header.getMeasuredHeight() ? "释放立即刷新" : "下拉刷新");
        } else if (state == PULLING_UP) {
            footer.setText(-offset >= footer.getMeasuredHeight() ? "释放立即加载" : "上拉加载更多");
        }
        applyOffset();
    }

    private void applyOffset() {
        if (target != null) {
            target.setTranslationY(offset);
        }
        header.setTranslationY(offset);
        footer.setTranslationY(offset);
        if (twinkEnable && header.getMeasuredHeight() > 0) {
            float progress = Math.min(Math.max(offset, 0) / header.getMeasuredHeight(), 1f);
            float scale = 0.6f + 0.4f * progress;
            header.setScaleX(scale);
            header.setScaleY(scale);
        } else {
            header.setScaleX(1f);
            header.setScaleY(1f);
        }
    }

    private static TextView makeIndicator(Context context, String text) {
        TextView tv = new TextView(context);
        tv.setText(text);
        tv.setGravity(Gravity.CENTER);
        tv.setTextColor(Color.parseColor("#737373"));
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density + 0.5f);
        tv.setPadding(0, padding, 0, padding);
        return tv;
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(finishBusy);
        if (animator != null) {
            animator.cancel();
        }
        state = IDLE;
        dragging = false;
        offset = 0;
        applyOffset();
        super.onDetachedFromWindow();
    }

    public interface OnRefreshListener {
        /** Pulled down: reload from the first page. */
        void onRefresh();

        /** Pulled up, or scrolled to the end: load the next page. */
        void onLoading();
    }
}
