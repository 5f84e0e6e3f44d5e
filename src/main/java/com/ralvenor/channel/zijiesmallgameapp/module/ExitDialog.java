/*
 * Shows an untitled confirmation dialog from the exit layout. The cancel button only closes it.
 * The exit button closes it and then calls the listener, if one was set through setListener.
 */
package com.ralvenor.channel.zijiesmallgameapp.module;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Window;

import com.ralvenor.channel.zijiesmallgameapp.R;

/**
 * 退出游戏确认弹窗: 取消关闭弹窗, 退出游戏关闭弹窗并回调监听
 */
public class ExitDialog extends Dialog {

    private ExitListener listener;

    public ExitDialog(Activity activity) {
        super(activity);
    }

    public void setListener(ExitListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView adds content, so this order is
        // required.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dyzd_exit_view);
        findViewById(R.id.cancel_bt).setOnClickListener(v -> dismiss());
        findViewById(R.id.exit_bt).setOnClickListener(v -> {
            // The dialog is dismissed before the callback, so the listener runs with the dialog
            // already closed.
            dismiss();
            if (listener != null) {
                listener.onExit();
            }
        });
    }

    public interface ExitListener {
        void onExit();
    }
}
