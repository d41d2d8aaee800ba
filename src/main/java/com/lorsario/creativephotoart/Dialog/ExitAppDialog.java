/*
 * A title-less dialog built from dialog_exit_app: the caller sets the title and text, gives each
 * of the two buttons a label and a listener, and then shows it. The buttons only call their
 * listener, which receives this dialog, so closing the dialog is left to that listener.
 */
package com.lorsario.creativephotoart.Dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.lorsario.creativephotoart.R;

/**
 * A question dialog: a title, a text and two buttons whose words and actions the caller sets.
 */
public class ExitAppDialog extends Dialog {

    private TextView txtTitle, txtContent;
    private Button btnPositive, btnNegative;

    public interface OnPositiveListener {
        void onClick(ExitAppDialog dialog);
    }

    public interface OnNegativeListener {
        void onClick(ExitAppDialog dialog);
    }

    public ExitAppDialog(Context context) {
        super(context);
        // This must run before setContentView, because Android rejects window features requested
        // after content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_exit_app);
        // The views are looked up once here, so every setter works on this same layout.
        txtTitle = (TextView) findViewById(R.id.txtExitTitle);
        txtContent = (TextView) findViewById(R.id.txtExitContent);
        btnPositive = (Button) findViewById(R.id.btnExitPositive);
        btnNegative = (Button) findViewById(R.id.btnExitNegative);
    }

    public void setDialogType(int type) {
        // The dialog has one look, so the type changes nothing (every caller passes 4).
    }

    public void setAnimationEnable(boolean enable) {
        // A style of 0 turns window animations off.
        getWindow().setWindowAnimations(enable ? android.R.style.Animation_Dialog : 0);
    }

    public void setTitleText(String title) {
        txtTitle.setText(title);
    }

    public void setContentText(String content) {
        txtContent.setText(content);
    }

    public void setPositiveListener(String text, final OnPositiveListener listener) {
        btnPositive.setText(text);
        // This replaces any listener set earlier on this button, and the dialog stays open unless
        // the listener dismisses it.
        btnPositive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick(ExitAppDialog.this);
            }
        });
    }

    public void setNegativeListener(String text, final OnNegativeListener listener) {
        btnNegative.setText(text);
        btnNegative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick(ExitAppDialog.this);
            }
        });
    }
}
