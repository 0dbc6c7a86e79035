// Stand-in for the AdColony SDK's AdColonyRewardListener: told when an ad's reward is earned.
package com.adcolony.sdk;

public interface AdColonyRewardListener {
    void onReward(AdColonyReward reward);
}
