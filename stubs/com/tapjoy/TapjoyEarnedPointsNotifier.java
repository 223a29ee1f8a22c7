// Stand-in for Tapjoy's earned-points callback type, which can't be had here.
package com.tapjoy;

public interface TapjoyEarnedPointsNotifier {
	void earnedTapPoints(int amount);
}
