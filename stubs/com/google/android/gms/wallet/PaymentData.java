// Stand-in for play-services-wallet's PaymentData (Google Pay; the library is not served).
package com.google.android.gms.wallet;

import android.content.Intent;

/**
 * The wallet's answer to a payment request, as JSON. It travels in the result intent as a string.
 */
public final class PaymentData {
    static final String EXTRA_JSON = "com.google.android.gms.wallet.PaymentData";

    private final String json;

    PaymentData(String json) {
        this.json = json;
    }

    public static PaymentData getFromIntent(Intent data) {
        String json = data != null ? data.getStringExtra(EXTRA_JSON) : null;
        return json != null ? new PaymentData(json) : null;
    }

    public String toJson() {
        return json;
    }
}
