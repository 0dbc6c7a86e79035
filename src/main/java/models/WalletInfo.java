package models;

/**
 * A wallet the user can claim to, with the email it is associated with.
 */
public class WalletInfo {
    public String walletId;
    public String name;
    public String email;
}
