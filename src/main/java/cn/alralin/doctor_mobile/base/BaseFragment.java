package cn.alralin.doctor_mobile.base;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;
import android.widget.TextView;

/**
 * Root of the app's fragments: a log tag, the host activity and the compound-drawable helpers.
 */
public class BaseFragment extends Fragment {

    /** Log tag; the simple name of the running fragment. */
    protected String TAG = getClass().getSimpleName();

    /** The host activity, set in onAttach so it is there before onCreateView. */
    protected Activity mActivity;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mActivity = getActivity();
    }

    /**
     * 图片放在文字上方
     */
    public void drawTop(TextView tv, Drawable drawable) {
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        tv.setCompoundDrawables(null, drawable, null, null);
    }

    /**
     * 图片放在文字左侧
     */
    public void drawLeft(TextView tv, Drawable drawable) {
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        tv.setCompoundDrawables(drawable, null, null, null);
    }
}
