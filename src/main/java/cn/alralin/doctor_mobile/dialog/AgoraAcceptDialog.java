/*
 * Shows an incoming-call prompt with an accept and a hang-up button and passes each tap to a
 * callback set from outside. The caller sets the title and both callbacks, then calls show(). On
 * first display, onCreate inflates the layout, looks up the views, writes the title and wires the
 * buttons. The dialog never dismisses itself, so closing it is left to the callbacks.
 */
package cn.alralin.doctor_mobile.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.alralin.doctor_mobile.R;

public class AgoraAcceptDialog extends Dialog {
    private TextView tvName;
    private String titleName;

    /**
     * This only takes effect if called before the dialog is first shown, because the name view is
     * filled once, in onCreate. A later call leaves the displayed name unchanged.
     */
    public void setTitleName(String titleName) {
        this.titleName = titleName;
    }

    private ImageView ivtouxthis;
    private TextView tvdialogvideoringname;

    private TextView tvAccept;
    private TextView tvHangUp;
    private TextView tvdialogclickacceptring;
    private TextView tvdialogclickhangupring;

    public AgoraAcceptDialog(Context context) {
        super(context, R.style.MyShowDialog);
    }

    private void initData() {
        // A null title keeps whatever text the layout gives the name view.
        if (titleName != null) {
            tvName.setText(titleName);
        }
    }

    private onHangupClickListener hangupClickListener;

    public void setHangupClickListener(onHangupClickListener hangupClickListener) {
        this.hangupClickListener = hangupClickListener;
    }

    public interface onHangupClickListener {
        public void onHangupClick();
    }

    private onAcceptOnClickListener acceptOnClickListener;

    public void setAcceptOnClickListener(onAcceptOnClickListener acceptOnClickListener) {
        this.acceptOnClickListener = acceptOnClickListener;
    }

    public interface onAcceptOnClickListener {
        public void onAcceptCLick();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_agora_accept_ring_layout);
        setCancelable(false);//返回键不能回退
        // initView must run first, because initData and initListener use the views it looks up.
        // Without it they would dereference null fields and throw NullPointerException.
        initView();
        initData();
        initListener();

    }

    /**
     * The handlers call the listener fields directly, so both setters must be called before a
     * button can be tapped.
     */
    private void initListener() {
        /**
         * 取消 按钮
         */
        tvHangUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hangupClickListener.onHangupClick();
            }
        });
        tvAccept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                acceptOnClickListener.onAcceptCLick();
            }
        });
    }

    private void initView() {
        tvAccept = findViewById(R.id.tv_dialog_click_accept_ring);
        tvHangUp = findViewById(R.id.tv_dialog_click_hangup_ring);
        tvName = findViewById(R.id.tv_dialog_video_ring_name);
    }


}
