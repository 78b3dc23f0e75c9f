package payment;

import java.io.Serializable;

/**
 * One payment record of a trip, from user/trip/{id}/payment: the way it was paid (name, such as
 * line, garrovia, newebpay, google or jkos), the method and its status ("success" once paid).
 */
public class PaymentModel implements Serializable {
    private String name;
    private String method;
    private String status;

    public String getName() {
        return name;
    }

    public String getMethod() {
        return method;
    }

    public String getStatus() {
        return status;
    }
}
