/*
 * Holds the advertising ID and its limit-ad-tracking setting, the latter under the name optOut
 * that the send entities use.
 */
package jp.co.cyberagent.airtrack.utility.adid;

/**
 * 広告IDとOpt outの情報
 */
public class AndroidAdvertisingInfoEntity {

	private String androidAdvertisingId; // Advertising ID
	private boolean optOut;              // Limit ad tracking

	public AndroidAdvertisingInfoEntity(String androidAdvertisingId, boolean optOut) {
		this.androidAdvertisingId = androidAdvertisingId;
		this.optOut = optOut;
	}

	public String getAndroidAdvertisingId() {
		return androidAdvertisingId;
	}

	public boolean isOptOut() {
		return optOut;
	}
}
