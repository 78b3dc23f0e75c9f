/*
 * Lists the payment methods; name() returns these identifiers exactly as cased.
 */
package app.util;

public enum PaymentType {
    linePay, pointPay, pay2Go, googlePay, jkoPay, aliPay
}
