// Stand-in for the Tapjoy SDK's privacy policy settings (Tapjoy.getPrivacyPolicy()).
package com.tapjoy;

public class TJPrivacyPolicy {

    private String userConsent;

    TJPrivacyPolicy() {
    }

    public void setUserConsent(String userConsent) {
        this.userConsent = userConsent;
    }
}
