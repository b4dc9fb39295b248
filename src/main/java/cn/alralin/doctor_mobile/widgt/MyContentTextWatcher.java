package cn.alralin.doctor_mobile.widgt;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * A TextWatcher for callers that only care that the text changed: afterChanged() runs after
 * every edit.
 */
public abstract class MyContentTextWatcher implements TextWatcher {

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // only the change itself is reported, in afterTextChanged
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // only the change itself is reported, in afterTextChanged
    }

    @Override
    public void afterTextChanged(Editable s) {
        afterChanged();
    }

    protected abstract void afterChanged();
}
