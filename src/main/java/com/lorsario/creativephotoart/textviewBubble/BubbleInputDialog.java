/*
 * Shows a dialog with no title and a text field. Tapping Done passes the text view set through
 * setBubbleTextView and the typed text to the callback, if one is set, then closes the dialog.
 */
package com.lorsario.creativephotoart.textviewBubble;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.lorsario.creativephotoart.R;

/**
 * A dialog to type a text. "Done" hands the text to the CompleteCallBack, together with the text
 * view it edits, and closes the dialog.
 */
public class BubbleInputDialog extends Dialog {

    private CompleteCallBack mCompleteCallBack;
    private EditText etBubbleInput;
    private TextView mBubbleTextView;

    public BubbleInputDialog(Context context) {
        super(context);
        // The window feature must be requested before setContentView adds content, or Android
        // throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.bubble_input_dialog);
        etBubbleInput = findViewById(R.id.etBubbleInput);
        TextView txtBubbleDone = findViewById(R.id.txtBubbleDone);
        txtBubbleDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The fields are read when Done is clicked, so the setters may be called any time
                // before that. Without a callback the text is dropped, but the dialog still
                // closes.
                if (mCompleteCallBack != null) {
                    mCompleteCallBack.onComplete(mBubbleTextView, etBubbleInput.getText().toString());
                }
                dismiss();
            }
        });
    }

    public void setBubbleTextView(TextView bubbleTextView) {
        this.mBubbleTextView = bubbleTextView;
    }

    public void setCompleteCallBack(CompleteCallBack completeCallBack) {
        this.mCompleteCallBack = completeCallBack;
    }

    public interface CompleteCallBack {
        void onComplete(View bubbleTextView, String text);
    }
}
