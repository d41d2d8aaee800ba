/*
 * A title-less rating dialog built from dialog_rating, with its title, message and submit label
 * taken from string resources. Rating changes and both buttons report to one listener set through
 * setRatingDialogListener. Because every handler calls that listener directly, it must be set
 * before the user touches the dialog or setDefaultRating is called. Submit and Later each call the
 * listener first and then dismiss the dialog.
 */
package com.lorsario.creativephotoart.DownloadRatting;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.RatingBar;
import android.widget.TextView;

import com.lorsario.creativephotoart.R;

/**
 * Asks the user to rate the app to unlock a tile. Submit reports the stars and closes the dialog;
 * Later reports the dismissal and closes it.
 */
public class RatingDialog extends Dialog {

    private RatingDialogInterFace listener;
    private RatingBar ratingBar;

    public interface RatingDialogInterFace {
        void onDismiss();

        void onSubmit(float rating);

        void onRatingChanged(float rating);
    }

    public RatingDialog(Context context) {
        // This fills in the rating wording, while subclasses pass their own resources to the
        // protected constructor.
        this(context, R.string.rating_title, R.string.rating_message, R.string.rating_submit);
    }

    /**
     * Used by dialogs that ask for something else with the same layout and calls.
     */
    protected RatingDialog(Context context, int titleRes, int messageRes, int submitRes) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_rating);
        ((TextView) findViewById(R.id.txtRatingTitle)).setText(titleRes);
        ((TextView) findViewById(R.id.txtRatingMessage)).setText(messageRes);
        ratingBar = (RatingBar) findViewById(R.id.ratingBar);
        // fromUser is not checked, so a change made by setDefaultRating is reported too.
        ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar bar, float rating, boolean fromUser) {
                listener.onRatingChanged(rating);
            }
        });
        Button btnSubmit = (Button) findViewById(R.id.btnRatingSubmit);
        btnSubmit.setText(submitRes);
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener gets the stars before the dialog closes, and getRating returns the
                // bar's current value, for example 4.0 after four stars.
                listener.onSubmit(ratingBar.getRating());
                dismiss();
            }
        });
        findViewById(R.id.btnRatingLater).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onDismiss();
                dismiss();
            }
        });
    }

    public void setRatingDialogListener(RatingDialogInterFace listener) {
        this.listener = listener;
    }

    public void setDefaultRating(int rating) {
        ratingBar.setRating(rating);
    }

    /**
     * This only calls show, so the listener and default rating must be set beforehand.
     */
    public void showDialog() {
        show();
    }
}
