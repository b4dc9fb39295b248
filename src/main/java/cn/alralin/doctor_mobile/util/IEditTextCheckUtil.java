package cn.alralin.doctor_mobile.util;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

import cn.alralin.doctor_mobile.itf.IEditTextChangeListener;

/**
 * Like ITextContentChangUtil, for EditTexts: after every edit the shared listener learns whether
 * all watched fields hold text. Unlike it, the button is left enabled, so taps on it still reach
 * the screen, which then tells the user what is missing.
 */
public class IEditTextCheckUtil {
    static IEditTextChangeListener mChangeListener;

    public static void setChangeListener(IEditTextChangeListener changeListener) {
        mChangeListener = changeListener;
    }

    //输入框内容变化监听
    public static class TextChangeListener {
        private EditText[] editTexts;
        /**
         * The button the watched fields feed. It is not touched here: its look is the listener's
         * business, and it must stay enabled.
         */
        private final TextView button;

        public TextChangeListener(TextView button) {
            this.button = button;
        }

        /**
         * Watches the given fields; the set checked is the one passed last.
         */
        public TextChangeListener addAllEditText(EditText... views) {
            this.editTexts = views;
            for (EditText item : views) {
                item.addTextChangedListener(new TextChange());
            }
            return this;
        }

        private boolean checkAllEdit() {
            for (EditText item : editTexts) {
                if (TextUtils.isEmpty(String.valueOf(item.getText()))) {
                    return false;
                }
            }
            return true;
        }

        private class TextChange implements TextWatcher {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // only the text after the change matters
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // only the text after the change matters
            }

            @Override
            public void afterTextChanged(Editable editable) {
                IEditTextChangeListener listener = mChangeListener;
                if (listener != null) {
                    listener.textChange(checkAllEdit());
                }
            }
        }
    }
}
