// Stand-in for the bigkoo picker view (no vendor code): a picker of up to three linked levels
// built on Android's list dialog. show() lists level 1 (an IPickerViewData item shows its
// getPickerViewText(), anything else its toString()), then, if given, level 2 for the chosen item
// and level 3 for the chosen pair, and hands the chosen indexes to the listener (v is null: no view
// is given to show()). The builder's selected options are the dialogs' preselected rows; its title
// is the dialogs' title. The look settings have no wheel to style here.
package com.bigkoo.pickerview;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;

import com.bigkoo.pickerview.model.IPickerViewData;

import java.util.List;

/**
 * Asks for each level in its own list dialog and reports as soon as a row is tapped, whereas the
 * library shows all levels together as linked wheels and reports only when its confirm button is
 * pressed.
 */
public class OptionsPickerView {

    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options1, int options2, int options3, View v);
    }

    public static class Builder {
        private final Context context;
        private final OnOptionsSelectListener listener;
        private String title;
        private boolean outsideCancelable = true;
        private int[] selected = {0, 0, 0};

        public Builder(Context context, OnOptionsSelectListener listener) {
            this.context = context;
            this.listener = listener;
        }

        public Builder setTitleText(String title) {
            this.title = title;
            return this;
        }

        public Builder setOutSideCancelable(boolean cancelable) {
            outsideCancelable = cancelable;
            return this;
        }

        public Builder setSelectOptions(int option1) {
            selected = new int[]{option1, 0, 0};
            return this;
        }

        public Builder setSelectOptions(int option1, int option2) {
            selected = new int[]{option1, option2, 0};
            return this;
        }

        public Builder setContentTextSize(int size) {
            return this;
        }

        public Builder setDividerColor(int color) {
            return this;
        }

        public Builder setCancelColor(int color) {
            return this;
        }

        public Builder setSubmitColor(int color) {
            return this;
        }

        public Builder setTextColorCenter(int color) {
            return this;
        }

        public Builder isCenterLabel(boolean centerLabel) {
            return this;
        }

        public Builder setBackgroundId(int maskColor) {
            return this;
        }

        public Builder setTitleBgColor(int color) {
            return this;
        }

        public Builder setLineSpacingMultiplier(float multiplier) {
            return this;
        }

        public OptionsPickerView build() {
            return new OptionsPickerView(this);
        }
    }

    private final Builder b;
    private List<?> level1;
    private List<? extends List<?>> level2;
    private List<? extends List<? extends List<?>>> level3;

    private OptionsPickerView(Builder builder) {
        b = builder;
    }

    public void setPicker(List<?> options1) {
        setPicker(options1, null, null);
    }

    public void setPicker(List<?> options1, List<? extends List<?>> options2,
                          List<? extends List<? extends List<?>>> options3) {
        level1 = options1;
        level2 = options2;
        level3 = options3;
    }

    public void show() {
        if (level1 == null || level1.isEmpty()) {
            return;
        }
        choose(level1, b.selected[0], o1 -> {
            List<?> items2 = level2 != null && o1 < level2.size() ? level2.get(o1) : null;
            if (items2 == null || items2.isEmpty()) {
                b.listener.onOptionsSelect(o1, 0, 0, null);
                return;
            }
            choose(items2, b.selected[1], o2 -> {
                List<?> items3 = level3 != null && o1 < level3.size() && o2 < level3.get(o1).size()
                        ? level3.get(o1).get(o2) : null;
                if (items3 == null || items3.isEmpty()) {
                    b.listener.onOptionsSelect(o1, o2, 0, null);
                    return;
                }
                // The third level always opens on its first row, whereas the library's builder can
                // also preselect it with a three-index setSelectOptions.
                choose(items3, 0, o3 -> b.listener.onOptionsSelect(o1, o2, o3, null));
            });
        });
    }

    private interface Chosen {
        void at(int index);
    }

    private void choose(List<?> items, int preselected, final Chosen then) {
        String[] texts = new String[items.size()];
        for (int i = 0; i < texts.length; i++) {
            Object item = items.get(i);
            texts[i] = item instanceof IPickerViewData ? ((IPickerViewData) item).getPickerViewText() : String.valueOf(item);
        }
        int checked = preselected >= 0 && preselected < texts.length ? preselected : 0;
        AlertDialog d = new AlertDialog.Builder(b.context)
                .setTitle(b.title)
                .setSingleChoiceItems(texts, checked, (dialog, which) -> {
                    dialog.dismiss();
                    then.at(which);
                })
                .create();
        d.setCanceledOnTouchOutside(b.outsideCancelable);
        d.show();
    }
}
