/*
 * Dismisses the popup, then starts a messaging app with the given message as the text body. It is
 * used for a listing's details and for the current location.
 */
package com.valdarel.localsearch;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * Closes the popup and opens the SMS app with the message as its body.
 */
final class SmsClickListener implements View.OnClickListener {
    private final Dialog dialog;
    private final String message;
    private final Context context;

    SmsClickListener(Dialog dialog, String message, Context context) {
        this.dialog = dialog;
        this.message = message;
        this.context = context;
    }

    @Override
    public final void onClick(View view) {
        this.dialog.dismiss();
        // An smsto: URI with no number leaves the recipient to the user, and the body goes in the
        // sms_body extra.
        Intent sms = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"));
        sms.putExtra("sms_body", message);
        this.context.startActivity(sms);
    }
}
