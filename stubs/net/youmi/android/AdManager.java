/*
 * Stand-in for the ad SDK's AdManager, which can't be had here. It serves no ads and keeps
 * nothing.
 */
package net.youmi.android;

public class AdManager {

	public static void init(String appId, String appSecret, int requestInterval, boolean testMode) {
	}
}
