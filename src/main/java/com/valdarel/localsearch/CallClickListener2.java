/*
 * Click handler that places a direct phone call to the number it was given, started from the
 * listings activity.
 */
package com.valdarel.localsearch;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

final class CallClickListener2 implements View.OnClickListener {
    final ListingsActivity activity;
    private final String phoneNumber;

    CallClickListener2(ListingsActivity activity, String phone) {
        this.activity = activity;
        phoneNumber = phone;
    }

    @Override
    public final void onClick(View view) {
        String phone = PoiUtils.digitsOnly(phoneNumber);
        // ACTION_CALL dials at once instead of opening the dialer, which needs the call-phone
        // permission.
        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone));
        activity.startActivity(intent);
    }
}
