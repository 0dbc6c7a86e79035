// Stand-in for the AdColony SDK's AdColonyReward: a reward earned from an ad.
package com.adcolony.sdk;

public abstract class AdColonyReward {
}
