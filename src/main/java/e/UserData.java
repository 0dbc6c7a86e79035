/*
 * Holds one user's profile, point totals, referal and ad counters, wallets and claimable coins.
 * Setters fill it field by field before it is handed to UserSession.saveUserData. String fields
 * and lists start empty, so a new instance reads as blank values rather than nulls. getSavedRecord
 * reduces it to the userId and email that UserSession keeps and later reads back through
 * getSavedEmail.
 */
package e;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

import models.CryptoCoin;
import models.WalletInfo;

/**
 * The signed-in user as the server's user data gives it, with the counts the screens keep.
 */
public class UserData {
    /**
     * Strings start as "" so they can be compared or concatenated before any setter runs. They are
     * null only if a setter is given null.
     */
    private String code = "";
    private int userId;
    private String email = "";
    private String withdrawalEmail = "";
    private String language = "";
    private String country = "";
    /**
     * ClaimTest expects this to be 0 after a claim withdraws the whole balance.
     */
    private int points; // allPoints
    private int userStateId;
    private int userState;
    private int allGivePoints;
    private int referalVar1;
    private int referalVar2;
    private int waitMinutes; // wait
    private int interstitialCount;
    private int rewardedCount;
    private int referalUserId; // the referrer
    private String referalEmail = "";
    private int withdrawalCount;
    /**
     * getWallets returns this same list, so changes made through it change this user.
     * UserSession.saveUserData moves the list to the next UserData it saves.
     */
    private ArrayList<WalletInfo> wallets = new ArrayList<>();
    /**
     * Starts empty and is only replaced as a whole by setCryptoCoins.
     */
    private ArrayList<CryptoCoin> cryptoCoins = new ArrayList<>();

    /** The record of this sign-in that UserSession keeps to check the session later. */
    public JSONObject getSavedRecord() {
        // A new object is built on each call and holds only the two keys below. Later changes to
        // this user do not alter a record already handed out.
        JSONObject record = new JSONObject();
        try {
            // userId goes in as a JSON number; the email stays a string under "email", the key
            // getSavedEmail reads.
            record.put("userId", userId);
            record.put("email", email);
        } catch (JSONException e) {
        }
        return record;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getWithdrawalEmail() {
        return withdrawalEmail;
    }

    public void setWithdrawalEmail(String withdrawalEmail) {
        this.withdrawalEmail = withdrawalEmail;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public int getPoints() {
        return points;
    }

    public void setPoints(int points) {
        this.points = points;
    }

    public int getUserStateId() {
        return userStateId;
    }

    public void setUserStateId(int userStateId) {
        this.userStateId = userStateId;
    }

    public void setUserState(int userState) {
        this.userState = userState;
    }

    public int getAllGivePoints() {
        return allGivePoints;
    }

    public void setAllGivePoints(int allGivePoints) {
        this.allGivePoints = allGivePoints;
    }

    public int getReferalVar1() {
        return referalVar1;
    }

    public void setReferalVar1(int referalVar1) {
        this.referalVar1 = referalVar1;
    }

    public void setReferalVar2(int referalVar2) {
        this.referalVar2 = referalVar2;
    }

    public int getWaitMinutes() {
        return waitMinutes;
    }

    public void setWaitMinutes(int waitMinutes) {
        this.waitMinutes = waitMinutes;
    }

    public int getInterstitialCount() {
        return interstitialCount;
    }

    public void setInterstitialCount(int interstitialCount) {
        this.interstitialCount = interstitialCount;
    }

    public int getRewardedCount() {
        return rewardedCount;
    }

    public void setRewardedCount(int rewardedCount) {
        this.rewardedCount = rewardedCount;
    }

    public int getReferalUserId() {
        return referalUserId;
    }

    public void setReferalUserId(int referalUserId) {
        this.referalUserId = referalUserId;
    }

    public void setReferalEmail(String referalEmail) {
        this.referalEmail = referalEmail;
    }

    public int getWithdrawalCount() {
        return withdrawalCount;
    }

    /**
     * Returns the live list, not a copy.
     */
    public ArrayList<WalletInfo> getWallets() {
        return wallets;
    }

    public void setWallets(ArrayList<WalletInfo> wallets) {
        this.wallets = wallets;
    }

    public void setCryptoCoins(ArrayList<CryptoCoin> cryptoCoins) {
        this.cryptoCoins = cryptoCoins;
    }
}
