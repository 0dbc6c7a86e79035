/*
 * Holds one withdrawal's texts; PaymentHistoryAdapter puts each into its own row field.
 */
package e;

/**
 * One withdrawal of the payment history.
 */
public class PaymentHistoryItem {
    public String withdrawalNumber;
    public String status;
    public String points;
    public String date;
    public String note;
}
