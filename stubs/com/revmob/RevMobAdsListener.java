// Stand-in for RevMob's ad listener type, which can't be had here.
package com.revmob;

public interface RevMobAdsListener {
	void onRevMobAdReceived();

	void onRevMobAdNotReceived(String message);

	void onRevMobAdDisplayed();

	void onRevMobAdClicked();

	void onRevMobAdDismiss();
}
