/*
 * Enables a button only while every TextView in a set holds text. After any edit it re-checks all
 * of the views and reports the result to one listener, which is kept in a static field shared by
 * all instances. setChangeListener and addAllTextView must both run before any text changes.
 */
package cn.alralin.doctor_mobile.util;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.TextView;

import cn.alralin.doctor_mobile.itf.ITextContentChangListener;

public class ITextContentChangUtil {
    static ITextContentChangListener mChangeListener;

    public static void setChangeListener(ITextContentChangListener changeListener) {
        mChangeListener = changeListener;
    }




    //输入框内容变化监听
    public static class TextChangeListener {
        private TextView[] texts;
        private TextView button;

        public TextChangeListener(TextView button) {
            this.button = button;
        }

        /**
         * Each call attaches a new watcher to every view passed in. Watchers already attached read
         * the texts field, so they check whichever array was passed last.
         */
        public TextChangeListener addAllTextView(TextView... views) {
            this.texts = views;
            initTexViewtListener();
            return this;
        }


        private void initTexViewtListener() {
            for (TextView item : texts) {
                item.addTextChangedListener(new textChange());
            }
        }

        private boolean checkAllEdit() {
            for (TextView item : texts) {
                if (TextUtils.isEmpty(String.valueOf(item.getText()))) {
                    return false;
                }
            }
            return true;
        }

        private class textChange implements TextWatcher {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // mChangeListener is called with no null check, and a later setChangeListener
                // redirects the watchers already attached.
                if(checkAllEdit()) {
                    mChangeListener.textChange(true);
                    button.setEnabled(true);
                } else {
                    mChangeListener.textChange(false);
                    button.setEnabled(false);
                }

            }
        }
    }
}
