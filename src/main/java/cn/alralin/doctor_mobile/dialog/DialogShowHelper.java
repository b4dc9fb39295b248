/*
 * Gives one shared entry point that builds and shows the incoming-call dialog and maps its two
 * button callbacks onto a single listener interface. Each button first notifies the optional
 * listener, then dismisses the dialog it was created for.
 */
package cn.alralin.doctor_mobile.dialog;

import android.content.Context;

public class DialogShowHelper {


    static volatile DialogShowHelper defaultInstance;

    private DialogShowHelper() {
    }

    /**
     * Double-checked locking on the volatile field makes concurrent first calls create only one
     * instance.
     */
    public static DialogShowHelper getDefault() {
        if (defaultInstance == null) {
            synchronized (DialogShowHelper.class) {
                if (defaultInstance == null) {
                    defaultInstance = new DialogShowHelper();
                }

            }
        }
        return defaultInstance;
    }

    /**
     * Each call builds a new dialog and replaces the field. The button handlers dismiss the dialog
     * they belong to, even when a newer one has replaced it in the field.
     */
    public void showAgorAccept(Context context, String title_name, final OnBottomClickListener onBottomClickListener) {
        final AgoraAcceptDialog dialog = new AgoraAcceptDialog(context);
        agoraAcceptDialog = dialog;
        // The title is set before show() because the dialog copies it into its view only during
        // onCreate.
        agoraAcceptDialog.setTitleName(title_name);
        agoraAcceptDialog.setHangupClickListener(new AgoraAcceptDialog.onHangupClickListener() {
            @Override
            public void onHangupClick() {
                // The listener parameter may be null; in that case the buttons only dismiss the
                // dialog.
                if (onBottomClickListener != null) {
                    onBottomClickListener.hangUp();
                }

                dialog.dismiss();

            }
        });
        agoraAcceptDialog.setAcceptOnClickListener(new AgoraAcceptDialog.onAcceptOnClickListener() {
            @Override
            public void onAcceptCLick() {
                if (onBottomClickListener != null) {
                    onBottomClickListener.accept();
                }
                dialog.dismiss();
            }
        });
        // The first show() triggers the dialog's onCreate, which reads the title and listeners set
        // above.
        agoraAcceptDialog.show();

    }

    private AgoraAcceptDialog agoraAcceptDialog;

    public interface OnBottomClickListener {

        void hangUp();
        void accept();
    }
}
