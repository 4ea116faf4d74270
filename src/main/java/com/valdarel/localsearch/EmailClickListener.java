/*
 * Shares text by email: it closes the owning dialog when there is one, then offers a chooser of
 * apps that can send the prepared subject and body.
 */
package com.valdarel.localsearch;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.view.View;

final class EmailClickListener implements View.OnClickListener {
    private final Dialog dialog;
    private final String subject;
    private final String body;
    private final Context context;

    EmailClickListener(Dialog dialog, String subject, String body, Context context) {
        this.dialog = dialog;
        this.subject = subject;
        this.body = body;
        this.context = context;
    }

    @Override
    public final void onClick(View view) {
        if (this.dialog != null) {
            this.dialog.dismiss();
        }
        Intent email = new Intent(Intent.ACTION_SEND);
        // The message/rfc822 type limits the chooser to apps that handle email rather than any
        // text-sharing app.
        email.setType("message/rfc822");
        email.putExtra(Intent.EXTRA_SUBJECT, subject);
        email.putExtra(Intent.EXTRA_TEXT, body);
        try {
            this.context.startActivity(
                    Intent.createChooser(email,
                            context.getString(R.string.email_picker_title)));
        } catch (ActivityNotFoundException e) {
            // Thrown when no installed app can take the intent; the user gets a dialog instead of
            // a crash.
            PoiUtils.showMessage(this.context, this.context.getString(R.string.email_noclient));
        }
    }
}
