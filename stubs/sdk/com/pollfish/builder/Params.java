// Stand-in for the Pollfish SDK's Params and its Builder: the API key, request settings and the app's listeners.
package com.pollfish.builder;

import com.pollfish.callback.SurveyInfo;

public class Params {

    public interface SurveyListener {
        void onSurvey(SurveyInfo surveyInfo);
    }

    public interface EventListener {
        void onEvent();
    }

    public final String apiKey;
    public final SurveyListener surveyCompletedListener;
    public final SurveyListener surveyReceivedListener;
    public final EventListener closedListener;
    public final EventListener userNotEligibleListener;
    public final boolean rewardMode;
    public final String requestUUID;
    public final boolean releaseMode;

    private Params(Builder builder) {
        apiKey = builder.apiKey;
        surveyCompletedListener = builder.surveyCompletedListener;
        surveyReceivedListener = builder.surveyReceivedListener;
        closedListener = builder.closedListener;
        userNotEligibleListener = builder.userNotEligibleListener;
        rewardMode = builder.rewardMode;
        requestUUID = builder.requestUUID;
        releaseMode = builder.releaseMode;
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

        public Params build() {
            return new Params(this);
        }
    }
}
