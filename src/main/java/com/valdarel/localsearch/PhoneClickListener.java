/*
 * Dials a saved listing's phone number when its phone text in the list is tapped; unlike
 * CallClickListener, there is no dialog to close.
 */
package com.valdarel.localsearch;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

final class PhoneClickListener implements View.OnClickListener {
    final PoiAdapter adapter;
    private final String phone;
    private final Activity activity;

    PhoneClickListener(PoiAdapter adapter, String phone, Activity activity) {
        this.adapter = adapter;
        this.phone = phone;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // Non-digit characters are stripped before the tel: URI is built.
        String digits = PoiUtils.digitsOnly(phone);
        Intent i = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + digits));
        activity.startActivity(i);
    }
}
