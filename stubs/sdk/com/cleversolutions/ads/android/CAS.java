// Stand-in for the mediation SDK's entry point (com.cleversolutions.ads.android.CAS): builds the MediationManager and keeps the SDK settings.
package com.cleversolutions.ads.android;

import android.app.Activity;

import com.cleversolutions.ads.MediationManager;
import com.cleversolutions.ads.AdType;
import com.cleversolutions.ads.InitialConfiguration;

import java.util.HashSet;
import java.util.Set;

public final class CAS {

    public static final Settings settings = new Settings();

    private CAS() {
    }

    public static ManagerBuilder buildManager() {
        return new ManagerBuilder();
    }

    public static class Settings {

        private Set<String> testDeviceIds = new HashSet<>();

        public void setTestDeviceIds(Set<String> testDeviceIds) {
            this.testDeviceIds = testDeviceIds;
        }
    }

    public interface InitListener {
        void onInit(InitialConfiguration config);
    }

    /**
     * The manager never finishes initializing (there is no ad network), so the init listener is
     * kept but never told.
     */
    public static class ManagerBuilder {

        private String managerId;
        private InitListener initListener;
        private AdType[] adTypes = new AdType[0];
        private boolean testAdMode;

        public ManagerBuilder withManagerId(String managerId) {
            this.managerId = managerId;
            return this;
        }

        public ManagerBuilder withInitListener(InitListener initListener) {
            this.initListener = initListener;
            return this;
        }

        public ManagerBuilder withAdTypes(AdType... adTypes) {
            this.adTypes = adTypes;
            return this;
        }

        public ManagerBuilder withTestAdMode(boolean testAdMode) {
            this.testAdMode = testAdMode;
            return this;
        }

        /**
         * Ignores the manager ID, ad types and test mode; the CAS SDK uses them to set up
         * mediation.
         */
        public MediationManager initialize(Activity activity) {
            return new MediationManager();
        }
    }
}
