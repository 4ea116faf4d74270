/*
 * Dials a listing's phone number directly from the listing popup and then closes that popup.
 */
package com.valdarel.localsearch;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

final class CallClickListener implements View.OnClickListener {
    private final String phone;
    private final Context context;
    private final Dialog dialog;

    CallClickListener(String phone, Context context, Dialog dialog) {
        this.phone = phone;
        this.context = context;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        // Only digits are kept for the tel: URI, so "(555) 123-4567" becomes "5551234567"; a
        // leading plus sign is dropped as well.
        String digits = PoiUtils.digitsOnly(this.phone);
        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + digits));
        this.context.startActivity(intent);
        this.dialog.dismiss();
    }
}
