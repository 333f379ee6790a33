/*
 * Fetches the advertising ID off the main thread and passes it to the callback on the main thread.
 * doInBackground turns any exception into a logged null, and onPostExecute then skips the
 * callback, so a failure shows only in the log.
 */
package jp.co.cyberagent.airtrack.utility.adid;

import android.content.Context;
import android.os.AsyncTask;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

import jp.co.cyberagent.airtrack.utility.LogUtility;

/**
 * 広告ID取得非同期処理
 */
public class AndroidAdvertisingID extends AsyncTask<Object, Integer, AndroidAdvertisingInfoEntity> {

	// Context
	private Context mContext;

	// コールバックオブジェクト
	private AndroidAdvertisingInfoCallback mCallBack;

	public AndroidAdvertisingID(Context context, AndroidAdvertisingInfoCallback callBack) {
		mContext = context;
		mCallBack = callBack;
	}

	/**
	 * 広告IDとOpt outを取得します（失敗時はnull）
	 */
	@Override
	protected AndroidAdvertisingInfoEntity doInBackground(Object... arg) {
		try {
			AdvertisingIdClient.Info info = AdvertisingIdClient.getAdvertisingIdInfo(mContext);
			// The limit-ad-tracking setting becomes the optOut flag.
			return new AndroidAdvertisingInfoEntity(info.getId(), info.isLimitAdTrackingEnabled());
		} catch (Exception e) {
			LogUtility.error("AndroidAdvertisingID#" + e);
			return null;
		}
	}

	/**
	 * 取得できた時のみコールバックを呼び出します
	 */
	@Override
	protected void onPostExecute(AndroidAdvertisingInfoEntity result) {
		if (result != null) {
			mCallBack.onSuccessAndroidAdvertisingInfo(result);
		}
	}
}
