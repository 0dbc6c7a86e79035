// Stand-in for the Meson ads SDK's MesonAdData: details of a shown ad.
package ai.meson.ads;

public abstract class MesonAdData {
}
