/*
 * Builds the JSON bodies for the Google Pay readiness check and for the payment request. Both
 * start from baseRequest's API version 2.0 fields and carry the same card payment method. The
 * payment request also adds gateway tokenization, the trip's total, the country, the currency and
 * the merchant name. Any JSONException makes a builder return null instead of throwing.
 */
package app.json;

import com.garrovia.mainApp.data.bean.UserTrip;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Locale;

/**
 * Google Pay request JSON (API version 2): card payments tokenized for the payment gateway, priced
 * from the trip. Each builder returns null when the JSON cannot be made.
 */
public class GooglePayUtil {
    // Gateway names are placeholders until the merchant account is set up.
    private static final String GATEWAY = "example";
    private static final String GATEWAY_MERCHANT_ID = "exampleGatewayMerchantId";
    private static final String MERCHANT_NAME = "Garrovia";
    private static final String CURRENCY_CODE = "TWD";
    private static final String COUNTRY_CODE = "TW";

    private static JSONObject baseRequest() throws JSONException {
        return new JSONObject().put("apiVersion", 2).put("apiVersionMinor", 0);
    }

    /**
     * Cards may be paid with either PAN-only or 3-D Secure cryptogram authentication on the JCB,
     * Mastercard and Visa networks. The tokenization block goes in only when withTokenization is
     * true, and the readiness check is built without it.
     */
    private static JSONObject cardPaymentMethod(boolean withTokenization) throws JSONException {
        JSONObject parameters = new JSONObject()
                .put("allowedAuthMethods", new JSONArray().put("PAN_ONLY").put("CRYPTOGRAM_3DS"))
                .put("allowedCardNetworks", new JSONArray().put("JCB").put("MASTERCARD").put("VISA"));
        JSONObject method = new JSONObject().put("type", "CARD").put("parameters", parameters);
        if (withTokenization) {
            method.put("tokenizationSpecification", new JSONObject()
                    .put("type", "PAYMENT_GATEWAY")
                    .put("parameters", new JSONObject()
                            .put("gateway", GATEWAY)
                            .put("gatewayMerchantId", GATEWAY_MERCHANT_ID)));
        }
        return method;
    }

    /**
     * Returns null on JSONException, so a caller has to check for null before it starts the
     * readiness query.
     */
    public static JSONObject isReadyToPayJson() {
        try {
            return baseRequest().put("allowedPaymentMethods", new JSONArray().put(cardPaymentMethod(false)));
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * The total is the trip's charge, the same price the payment screen shows.
     */
    public static JSONObject paymentDataRequestJson(UserTrip trip) {
        try {
            // Locale.US keeps a dot as the decimal separator whatever the device locale, and %.2f
            // rounds to cents. For example, a price of 35.5 becomes "35.50". FINAL marks the total
            // as the exact amount to charge.
            JSONObject transactionInfo = new JSONObject()
                    .put("totalPrice", String.format(Locale.US, "%.2f", trip.getPrice()))
                    .put("totalPriceStatus", "FINAL")
                    .put("countryCode", COUNTRY_CODE)
                    .put("currencyCode", CURRENCY_CODE);
            // Same version fields as the readiness check, with the tokenizing card method, the
            // transaction info above and the merchant name.
            return baseRequest()
                    .put("allowedPaymentMethods", new JSONArray().put(cardPaymentMethod(true)))
                    .put("transactionInfo", transactionInfo)
                    .put("merchantInfo", new JSONObject().put("merchantName", MERCHANT_NAME));
        } catch (JSONException e) {
            return null;
        }
    }
}
