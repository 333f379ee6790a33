/*
 * AndroidAdvertisingID calls this only with a non-null result.
 */
package jp.co.cyberagent.airtrack.utility.adid;

/**
 * 広告ID取得時用コールバック
 */
public interface AndroidAdvertisingInfoCallback {
	void onSuccessAndroidAdvertisingInfo(AndroidAdvertisingInfoEntity result);
}
