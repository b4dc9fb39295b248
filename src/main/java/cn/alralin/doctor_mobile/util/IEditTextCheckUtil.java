package cn.alralin.doctor_mobile.util;

import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import cn.alralin.doctor_mobile.itf.IEditTextChangeListener;
import cn.alralin.doctor_mobile.widgt.MyContentTextWatcher;

/**
 * Like ITextContentChangUtil, for EditTexts: after every edit the shared listener learns whether
 * all watched fields hold text. Unlike it, the button is left enabled, so taps on it still reach
 * the screen, which then tells the user what is missing; its look is the listener's business.
 */
public class IEditTextCheckUtil {
    static IEditTextChangeListener mChangeListener;

    public static void setChangeListener(IEditTextChangeListener changeListener) {
        mChangeListener = changeListener;
    }

    //输入框内容变化监听
    public static class TextChangeListener {
        private EditText[] editTexts;

        public TextChangeListener(TextView button) {
        }

        /**
         * Watches the given fields; the set checked is the one passed last.
         */
        public TextChangeListener addAllEditText(EditText... views) {
            this.editTexts = views;
            for (EditText item : views) {
                item.addTextChangedListener(new MyContentTextWatcher() {
                    @Override
                    protected void afterChanged() {
                        IEditTextChangeListener listener = mChangeListener;
                        if (listener != null) {
                            listener.textChange(checkAllEdit());
                        }
                    }
                });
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
    }
}
