// Stand-in for the Meson ads SDK's MesonAdRequestStatus: why an ad request failed.
package ai.meson.ads;

public class MesonAdRequestStatus {

    private final String message;

    MesonAdRequestStatus(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
