// Stand-in for the Meson ads SDK's MesonInterstitial: there is no ad network here, so a load fails with no fill (told on the main looper).
package ai.meson.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import ai.meson.ads.listeners.MesonInterstitialAdListener;

public class MesonInterstitial {

    private MesonInterstitialAdListener listener;

    public MesonInterstitial(Context context, String adUnitId) {
    }

    public void setAdListener(MesonInterstitialAdListener listener) {
        this.listener = listener;
    }

    public void load() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) {
                listener.onAdLoadFailed(this, new MesonAdRequestStatus("No fill"));
            }
        });
    }

    /**
     * A destroyed ad tells nobody anything more.
     */
    public void destroy() {
        listener = null;
    }
}
