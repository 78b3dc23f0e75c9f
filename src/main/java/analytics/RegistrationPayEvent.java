/*
 * Non-trip event logged as registration_pay, sending the payment outcome as its enum name under
 * payment_status, for example userCancelled.
 */
package analytics;

import android.os.Bundle;

public class RegistrationPayEvent extends AnalyticsEvent {
    private Outcome paymentStatus;

    public RegistrationPayEvent(Outcome paymentStatus) {
        this.paymentStatus = paymentStatus;
    }

    @Override
    public String eventName() {
        return "registration_pay";
    }

    @Override
    public Bundle toBundle() {
        Bundle bundle = super.toBundle();
        bundle.putString("payment_status", paymentStatus.name());
        return bundle;
    }
}
