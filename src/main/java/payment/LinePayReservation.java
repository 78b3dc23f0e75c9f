package payment;

import java.util.HashMap;

import app.util.AppUtils;

/**
 * A payment reserved with the provider for a trip: the page where the user confirms it.
 */
public class LinePayReservation {
    private String paymentUrl;

    public LinePayReservation(HashMap<String, Object> src) {
        paymentUrl = AppUtils.getString(src, "paymentUrl");
    }

    public String getPaymentUrl() {
        return paymentUrl;
    }
}
