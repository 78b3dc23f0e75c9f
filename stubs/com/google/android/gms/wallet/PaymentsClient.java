// Stand-in for play-services-wallet's PaymentsClient (Google Pay, a billing service; the library
// is not served). It answers "not ready" and pays nothing unless a test sets otherwise.
package com.google.android.gms.wallet;

import android.app.Activity;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class PaymentsClient {
    private static boolean readyToPay = false;
    private static String paymentDataJson = null;

    final Activity activity;
    final Wallet.WalletOptions options;

    PaymentsClient(Activity activity, Wallet.WalletOptions options) {
        this.activity = activity;
        this.options = options;
    }

    /**
     * For tests only: whether the wallet says it is ready, and the payment data JSON it hands back
     * (null: no payment is made).
     */
    public static void setTestWallet(boolean ready, String paymentJson) {
        readyToPay = ready;
        paymentDataJson = paymentJson;
    }

    public Task<Boolean> isReadyToPay(IsReadyToPayRequest request) {
        return Tasks.forResult(readyToPay);
    }

    public Task<PaymentData> loadPaymentData(PaymentDataRequest request) {
        if (paymentDataJson == null) {
            return Tasks.forException(new ApiException(
                    new Status(CommonStatusCodes.API_NOT_CONNECTED, "Google Pay is not available")));
        }
        return Tasks.forResult(new PaymentData(paymentDataJson));
    }
}
