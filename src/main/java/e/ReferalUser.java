/*
 * Holds the two texts ReferalAdapter shows for each referred user.
 */
package e;

/**
 * One user who entered this user's referal code.
 */
public class ReferalUser {
    public String email;
    public String numberW;
}
