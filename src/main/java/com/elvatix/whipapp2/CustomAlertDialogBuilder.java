/*
 * Wraps an AlertDialog.Builder so a dialog is configured with one build call and then displayed
 * with show. The constructors fix whether the app icon appears and whether the dialog is
 * cancelable, both false by default. The shorter build overloads fill in an OK button that cancels
 * the dialog, then null neutral and negative buttons, and all end in the seven-argument form.
 */
package com.elvatix.whipapp2;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;

public class CustomAlertDialogBuilder {

    /**
     * Default positive listener: cancel() closes the dialog and fires any cancel listener attached
     * to it.
     */
    private static final OnClickListener CANCEL_DIALOG = new OnClickListener() {
        public void onClick(DialogInterface dialog, int i) {
            dialog.cancel();
        }
    };
    private final boolean isCancelable;
    private final boolean enabledIcon;
    private final AlertDialog.Builder alertDialog;
    private CharSequence message;
    private CharSequence yesButtonLabel;
    private OnClickListener yesListener;
    private CharSequence noButtonLabel;
    private OnClickListener noListener;
    private CharSequence neutralButtonLabel;
    private OnClickListener neutralListener;

    public CustomAlertDialogBuilder(Context context) {
        this(context, false);
    }

    public CustomAlertDialogBuilder(Context context, boolean enabledIcon) {
        this(context, enabledIcon, false);
    }

    /**
     * The AlertDialog.Builder is created once here and reused by every build call on this object.
     */
    public CustomAlertDialogBuilder(Context context, boolean enabledIcon, boolean isCancelable) {
        this.alertDialog = new AlertDialog.Builder(context);
        this.enabledIcon = enabledIcon;
        this.isCancelable = isCancelable;
    }

    public void build(CharSequence message) {
        build(message, "OK", CANCEL_DIALOG);
    }

    public void build(CharSequence message, CharSequence yesButtonLabel, OnClickListener yesListener) {
        build(message, yesButtonLabel, yesListener, null, null);
    }

    public void build(CharSequence message, CharSequence yesButtonLabel, OnClickListener yesListener,
                      CharSequence noButtonLabel, OnClickListener noListener) {
        build(message, yesButtonLabel, yesListener, null, null, noButtonLabel, noListener);
    }

    /**
     * The neutral label and listener come before the negative pair in this order. The title is set
     * to the app_name string here.
     */
    public void build(CharSequence message, CharSequence yesButtonLabel, OnClickListener yesListener,
                      CharSequence neutralButtonLabel, OnClickListener neutralListener,
                      CharSequence noButtonLabel, OnClickListener noListener) {
        this.message = message;
        this.yesButtonLabel = yesButtonLabel;
        this.yesListener = yesListener;
        this.neutralButtonLabel = neutralButtonLabel;
        this.neutralListener = neutralListener;
        this.noButtonLabel = noButtonLabel;
        this.noListener = noListener;
        this.alertDialog.setTitle(R.string.app_name);
        this.alertDialog.setMessage(message);
        if (this.enabledIcon) {
            this.alertDialog.setIcon(R.mipmap.ic_launcher);
        }
        // With isCancelable false, the back key does not dismiss the dialog, so the user must
        // press a button.
        this.alertDialog.setCancelable(this.isCancelable);
        // A button is added only when its listener is non-null, so a label without a listener
        // gives no button. A null listener also leaves whatever an earlier build put on the shared
        // builder for that button.
        if (yesListener != null) {
            this.alertDialog.setPositiveButton(yesButtonLabel, yesListener);
        }
        if (neutralListener != null) {
            this.alertDialog.setNeutralButton(neutralButtonLabel, neutralListener);
        }
        if (noListener != null) {
            this.alertDialog.setNegativeButton(noButtonLabel, noListener);
        }
    }

    public void show() {
        if (this.alertDialog != null) {
            this.alertDialog.show();
        }
    }
}
