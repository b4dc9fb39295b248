/*
 * Builds an AlertDialog around a view supplied by the caller and sizes it to a fraction of the
 * screen width, centred and with wrap-content height. A lazily created shared instance holds the
 * width divisor, so a value set through setWidth_num stays in force for every later creatDialog
 * call on that instance.
 */
package cn.alralin.doctor_mobile.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

public class DialogFactory {


    static volatile  DialogFactory defaultInstance;

    private int width_num = 5;

    public static DialogFactory getDefault() {
        if (defaultInstance == null) {
            synchronized (DialogFactory.class) {
                if (defaultInstance == null) {
                    defaultInstance = new DialogFactory();
                }

            }
        }

        return defaultInstance;
    }

    public int getWidth_num() {
        return width_num;
    }

    public DialogFactory setWidth_num(int width_num) {
        this.width_num = width_num;
        return this;
    }

    public AlertDialog creatDialog(Activity mActivity,View view) {

        final AlertDialog dialog = new AlertDialog.Builder(mActivity).create();

        dialog.setView(view, 0, 0, 0, 0);
        dialog.show();

        int width = mActivity.getWindowManager().getDefaultDisplay().getWidth();

        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();

        // Subtracts width/width_num pixels using integer division. A 1080-pixel screen with the
        // default 5 gives 1080 - 216 = 864. A width_num of 0 throws ArithmeticException.
        params.width = width - (width / width_num);
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.CENTER;

        dialog.getWindow().setAttributes(params);
        return dialog;
    }




}
