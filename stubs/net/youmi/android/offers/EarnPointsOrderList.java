// Stand-in for the Youmi offers SDK's list of earned-points orders
// (net.youmi.android.offers.EarnPointsOrderList): the app reads nothing from it, and the stand-in
// earns no points, so it has no members.
package net.youmi.android.offers;

public class EarnPointsOrderList {
}
