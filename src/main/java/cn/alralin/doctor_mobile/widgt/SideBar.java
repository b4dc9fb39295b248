/*
 * Draws 27 labels, A to Z and then '#', in equal cells down the view, and maps a touch's y
 * position to one of them. dispatchTouchEvent keeps choose as the index under the finger and
 * onDraw highlights that index. The listener and the overlay TextView are told only when the index
 * changes. Lifting or cancelling the touch clears the background, the highlight and the overlay.
 */
package cn.alralin.doctor_mobile.widgt;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * The A–Z index down the side of a name list ('#' last, for names that do not start with a
 * letter). Touching or sliding over a letter tells the listener, and shows the letter in the
 * overlay TextView given by setTextView while the finger is down.
 */
public class SideBar extends View {

    /**
     * An index into this array is what letterIndexAt returns, what choose stores and what decides
     * each cell's position in onDraw.
     */
    private static final String[] LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L",
            "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};

    private static final int TEXT_COLOR = Color.parseColor("#737373");
    private static final int TEXT_COLOR_SELECTED = Color.parseColor("#325AF5");
    private static final int PRESSED_BACKGROUND = Color.parseColor("#22000000");

    private final Paint paint = new Paint();
    private OnTouchingLetterChangedListener listener;
    private TextView mTextDialog;
    /** Index of the letter under the finger, or -1. */
    private int choose = -1;

    public SideBar(Context context) {
        super(context);
    }

    public SideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SideBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** The overlay that shows the touched letter; hidden when the finger lifts. */
    public void setTextView(TextView textDialog) {
        this.mTextDialog = textDialog;
    }

    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Before the view has a size this is 0 or less, and nothing is drawn.
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        int width = getWidth();
        if (height <= 0 || width <= 0) {
            return;
        }
        // Example: 540 px of usable height gives 20 px cells, and the text size is the smaller of
        // 16 px and 12 dp.
        float cell = height / (float) LETTERS.length;
        float density = getResources().getDisplayMetrics().density;
        paint.setAntiAlias(true);
        paint.setTextSize(Math.min(cell * 0.8f, 12 * density));
        for (int i = 0; i < LETTERS.length; i++) {
            boolean selected = i == choose;
            paint.setColor(selected ? TEXT_COLOR_SELECTED : TEXT_COLOR);
            paint.setTypeface(selected ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
            float x = width / 2f - paint.measureText(LETTERS[i]) / 2f;
            // The baseline is the cell's middle plus a third of the text size, which lowers the
            // glyph so it sits near the cell's centre.
            float y = getPaddingTop() + cell * i + cell / 2f + paint.getTextSize() / 3f;
            canvas.drawText(LETTERS[i], x, y, paint);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        int action = event.getAction();
        // The index is worked out before the action is checked, although up and cancel do not use
        // it.
        int index = letterIndexAt(event.getY());
        switch (action) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                setBackgroundColor(Color.TRANSPARENT);
                choose = -1;
                if (mTextDialog != null) {
                    mTextDialog.setVisibility(View.INVISIBLE);
                }
                invalidate();
                break;
            default:
                setBackgroundColor(PRESSED_BACKGROUND);
                // Sliding within one cell repeats nothing, and -1 (no size yet) changes nothing.
                if (index != choose && index >= 0) {
                    choose = index;
                    if (listener != null) {
                        listener.onTouchingLetterChanged(LETTERS[index]);
                    }
                    if (mTextDialog != null) {
                        mTextDialog.setText(LETTERS[index]);
                        mTextDialog.setVisibility(View.VISIBLE);
                    }
                    invalidate();
                }
                break;
        }
        // Returning true for every event, the down included, makes this view receive the rest of
        // the gesture.
        return true;
    }

    /** The letter under y (clamped to the first and last), or -1 before the view has a size. */
    private int letterIndexAt(float y) {
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        if (height <= 0) {
            return -1;
        }
        // Example: height 540, top padding 0, y 100 gives 100 / 540 × 27 = 5, so "F". A finger
        // dragged above or below the view is clamped to "A" or "#".
        int index = (int) ((y - getPaddingTop()) / height * LETTERS.length);
        if (index < 0) {
            index = 0;
        } else if (index >= LETTERS.length) {
            index = LETTERS.length - 1;
        }
        return index;
    }

    public interface OnTouchingLetterChangedListener {
        void onTouchingLetterChanged(String s);
    }
}
