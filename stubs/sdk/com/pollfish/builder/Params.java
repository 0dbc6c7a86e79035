// Stand-in for the Pollfish SDK's Params and its Builder: the Builder takes the API key, request settings and the app's listeners; Params keeps the listeners Pollfish calls.
package com.pollfish.builder;

import com.pollfish.callback.SurveyInfo;

public class Params {

    public interface SurveyListener {
        void onSurvey(SurveyInfo surveyInfo);
    }

    public interface EventListener {
        void onEvent();
    }

    public final SurveyListener surveyReceivedListener;
    public final EventListener closedListener;

    private Params(Builder builder) {
        surveyReceivedListener = builder.surveyReceivedListener;
        closedListener = builder.closedListener;
    }

    public static class Builder {

        private final String apiKey;
        private SurveyListener surveyCompletedListener;
        private SurveyListener surveyReceivedListener;
        private EventListener closedListener;
        private EventListener userNotEligibleListener;
        private boolean rewardMode;
        private String requestUUID;
        private boolean releaseMode;

        public Builder(String apiKey) {
            this.apiKey = apiKey;
        }

        public Builder pollfishSurveyCompletedListener(SurveyListener listener) {
            surveyCompletedListener = listener;
            return this;
        }

        public Builder pollfishSurveyReceivedListener(SurveyListener listener) {
            surveyReceivedListener = listener;
            return this;
        }

        public Builder pollfishClosedListener(EventListener listener) {
            closedListener = listener;
            return this;
        }

        public Builder pollfishUserNotEligibleListener(EventListener listener) {
            userNotEligibleListener = listener;
            return this;
        }

        public Builder rewardMode(boolean rewardMode) {
            this.rewardMode = rewardMode;
            return this;
        }

        public Builder requestUUID(String requestUUID) {
            this.requestUUID = requestUUID;
            return this;
        }

        public Builder releaseMode(boolean releaseMode) {
            this.releaseMode = releaseMode;
            return this;
        }

        /**
         * Only the received and closed listeners reach Params; the API key, the other two
         * listeners and the three settings are dropped, though Pollfish acts on all of them.
         */
        public Params build() {
            return new Params(this);
        }
    }
}
