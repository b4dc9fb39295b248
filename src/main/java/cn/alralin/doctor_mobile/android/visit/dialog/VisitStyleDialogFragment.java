/*
 * Builds a picker dialog entirely in code. onCreate reads the argument Bundle for the cancel flags
 * and the item array, onCreateDialog applies the touch-outside and back-key rules, and
 * onCreateView lays a NumberPicker over two equal-width buttons. The items array is shared between
 * these steps and currentValue, which maps the picker's index back to its string. With no listener
 * set, both buttons just dismiss; with one set, dismissing is left to the listener.
 */
package cn.alralin.doctor_mobile.android.visit.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

/**
 * A choice dialog: a wheel of items and two buttons (left usually "cancel", right "confirm").
 * Built from a Bundle with these keys:
 * <ul>
 * <li>"dialog_wheel" (String[]): the items;</li>
 * <li>"dialog_left", "dialog_right" (String): the button texts;</li>
 * <li>"dialog_back" (boolean): whether the back key closes it;</li>
 * <li>"dialog_cancelable_touch_out_side" (boolean): whether a tap outside closes it;</li>
 * <li>"dialog_cancelable" (boolean): whether it can be cancelled at all (it also can when
 * either of the two above allows it).</li>
 * </ul>
 * The listener gets the item shown on the wheel with each button and each wheel move.
 */
public class VisitStyleDialogFragment extends DialogFragment {

    /**
     * These are the argument keys; every boolean read below treats a missing key as true.
     */
    private static final String DIALOG_BACK = "dialog_back";
    private static final String DIALOG_CANCELABLE = "dialog_cancelable";
    private static final String DIALOG_CANCELABLE_TOUCH_OUT_SIDE = "dialog_cancelable_touch_out_side";
    private static final String DIALOG_LEFT = "dialog_left";
    private static final String DIALOG_RIGHT = "dialog_right";
    private static final String DIALOG_WHEEL = "dialog_wheel";

    private static final int TEXT_COLOR = Color.parseColor("#333333");
    private static final int ACCENT_COLOR = Color.parseColor("#325AF5");

    private OnWheelDialogListener wheelDialogListener;
    /**
     * Starts empty so that currentValue and onCreateView still work when no wheel array was
     * passed.
     */
    private String[] items = new String[0];
    private NumberPicker picker;

    /**
     * A new dialog of class cls with args as its arguments.
     */
    public static DialogFragment newInstance(Class<? extends DialogFragment> cls, Bundle args) {
        DialogFragment fragment;
        try {
            // cls.newInstance needs an accessible no-argument constructor; a reflection failure is
            // rethrown as IllegalArgumentException naming the class.
            fragment = cls.newInstance();
        } catch (java.lang.InstantiationException | IllegalAccessException e) {
            throw new IllegalArgumentException("cannot create " + cls.getName(), e);
        }
        // The arguments are attached before the fragment is shown, so onCreate and the later steps
        // can read them.
        fragment.setArguments(args);
        return fragment;
    }

    public void setWheelDialogListener(OnWheelDialogListener listener) {
        this.wheelDialogListener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments() != null ? getArguments() : new Bundle();
        // Cancelable is the OR of the three flags, so only a Bundle that sets all three to false
        // makes the dialog uncancelable. For example, dialog_back false alone still leaves it
        // cancelable, and the back key is then held by the key listener instead.
        boolean cancelable = args.getBoolean(DIALOG_CANCELABLE, true)
                || args.getBoolean(DIALOG_BACK, true)
                || args.getBoolean(DIALOG_CANCELABLE_TOUCH_OUT_SIDE, true);
        setCancelable(cancelable);
        // A missing array keeps the empty default rather than setting items to null.
        String[] wheel = args.getStringArray(DIALOG_WHEEL);
        if (wheel != null) {
            items = wheel;
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        Bundle args = getArguments() != null ? getArguments() : new Bundle();
        final boolean back = args.getBoolean(DIALOG_BACK, true);
        // This is applied to the Dialog here because the Dialog only exists from onCreateDialog
        // on.
        dialog.setCanceledOnTouchOutside(args.getBoolean(DIALOG_CANCELABLE_TOUCH_OUT_SIDE, true));
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface d, int keyCode, KeyEvent event) {
                // Swallowing the back key keeps the dialog open when "dialog_back" is false.
                return keyCode == KeyEvent.KEYCODE_BACK && !back;
            }
        });
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments() != null ? getArguments() : new Bundle();
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        picker = new NumberPicker(getContext());
        // Blocking descendant focus keeps the picker's inner text field from taking focus and
        // opening the keyboard.
        picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        // With no items the picker keeps its default range and shows no labels; currentValue then
        // returns "" instead of indexing.
        if (items.length > 0) {
            picker.setMinValue(0);
            // Values run from 0 to length-1, so picker.getValue() indexes items directly; for
            // example, three items give values 0, 1 and 2.
            picker.setMaxValue(items.length - 1);
            picker.setDisplayedValues(items);
            // With wrapping off, the wheel stops at the first and last item.
            picker.setWrapSelectorWheel(false);
        }
        picker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker numberPicker, int oldVal, int newVal) {
                if (wheelDialogListener != null) {
                    // The listener gets the item's text, not the old and new indices passed in
                    // here.
                    wheelDialogListener.onValueChanged(VisitStyleDialogFragment.this, currentValue());
                }
            }
        });
        root.addView(picker, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        LinearLayout buttons = new LinearLayout(getContext());
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        // Missing texts default to 取消 and 确定.
        TextView left = makeButton(args.getString(DIALOG_LEFT, "取消"), TEXT_COLOR);
        TextView right = makeButton(args.getString(DIALOG_RIGHT, "确定"), ACCENT_COLOR);
        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (wheelDialogListener != null) {
                    wheelDialogListener.onClickLeft(VisitStyleDialogFragment.this, currentValue());
                } else {
                    dismiss();
                }
            }
        });
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (wheelDialogListener != null) {
                    wheelDialogListener.onClickRight(VisitStyleDialogFragment.this, currentValue());
                } else {
                    dismiss();
                }
            }
        });
        // A width of zero with weight 1 gives each button half of the row.
        buttons.addView(left, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        buttons.addView(right, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        root.addView(buttons, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return root;
    }

    /** The item on the wheel, or "" when there are none. */
    private String currentValue() {
        // picker is null until onCreateView has run.
        if (picker == null || items.length == 0) {
            return "";
        }
        return items[picker.getValue()];
    }

    private TextView makeButton(String text, int color) {
        TextView tv = new TextView(getContext());
        tv.setText(text);
        tv.setTextColor(color);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        tv.setGravity(Gravity.CENTER);
        // Converts 14 dp to pixels, rounded to the nearest pixel; at density 2.0, 28.5 is cast to
        // 28.
        int padding = (int) (14 * getResources().getDisplayMetrics().density + 0.5f);
        tv.setPadding(padding, padding, padding, padding);
        return tv;
    }

    /**
     * Each callback receives the dialog so the listener can dismiss it itself.
     */
    public interface OnWheelDialogListener {
        void onClickLeft(DialogFragment dialog, String value);

        void onClickRight(DialogFragment dialog, String value);

        void onValueChanged(DialogFragment dialog, String value);
    }
}
