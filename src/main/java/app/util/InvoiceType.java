/*
 * Lists the invoice choices, with NONE when none applies.
 */
package app.util;

public enum InvoiceType {
    DONATE, PERSONAL_INVOICE, COMPANY_TAX_ID, NONE
}
