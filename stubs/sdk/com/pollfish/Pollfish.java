// Stand-in for the Pollfish SDK's Pollfish: a survey is offered once initialized, and its panel, having no questions to ask, closes as soon as it is shown; listeners are told on the main looper.
package com.pollfish;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.pollfish.builder.Params;
import com.pollfish.callback.SurveyInfo;

/**
 * Only the received and closed listeners are ever called; Pollfish also reports completed surveys
 * and ineligible users.
 */
public final class Pollfish {

    private static Params params;

    private Pollfish() {
    }

    public static void initWith(Activity activity, Params params) {
        Pollfish.params = params;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (params.surveyReceivedListener != null) {
                params.surveyReceivedListener.onSurvey(new SurveyInfo());
            }
        });
    }

    public static boolean isPollfishPresent() {
        return params != null;
    }

    /**
     * The panel is only on screen between show and its closing.
     */
    public static void hide() {
    }

    public static void show(Activity activity) {
        Params shown = params;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (shown.closedListener != null) {
                shown.closedListener.onEvent();
            }
        });
    }
}
