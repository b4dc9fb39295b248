package cn.alralin.doctor_mobile.util;

import android.os.CountDownTimer;
import android.widget.TextView;

/**
 * Countdown on the "get code" button: while it runs the button is disabled and shows the seconds
 * left; at the end its text comes back and it is enabled again.
 */
public class CountDownTimerUtils extends CountDownTimer {

    private final TextView mTextView;
    private final CharSequence mOriginalText;

    public CountDownTimerUtils(TextView textView, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.mTextView = textView;
        this.mOriginalText = textView.getText();
    }

    @Override
    public void onTick(long millisUntilFinished) {
        mTextView.setEnabled(false);
        mTextView.setClickable(false);
        // Rounded up, so a 60 s countdown shows 60 first and never 0.
        long seconds = (millisUntilFinished + 999) / 1000;
        mTextView.setText(String.format("%s秒后重新获取", seconds));
    }

    @Override
    public void onFinish() {
        mTextView.setText(mOriginalText);
        mTextView.setEnabled(true);
        mTextView.setClickable(true);
    }
}
