/*
 * Fetches the beacon UUID list off the main thread and, when a value comes back, records the fetch
 * time, stores the result in Config under "AT_TargetBeacon" and then calls the supplied callback's
 * onSuccess. doInBackground returns null when every attempt throws, and onPostExecute then skips
 * all three steps, so the callback is never told about a failure.
 */
package jp.co.cyberagent.airtrack.connect.async;

import android.content.Context;
import android.os.AsyncTask;

import jp.co.cyberagent.adtech.HashMapEX;
import jp.co.cyberagent.adtech.net.Config;
import jp.co.cyberagent.airtrack.connect.api.GetBeaconUuid;
import jp.co.cyberagent.airtrack.utility.DateUtility;

/**
 * AirTrack用Beacon UUID取得API同期処理
 */
public class GetBeaconUuidAsync extends AsyncTask<Object, String, String> {

	// Context
	private Context mContext;

	// コールバックハンドラ
	public interface GetBeaconUuidAsyncCallback {
		void onSuccess();
	}

	// コールバックオブジェクト
	private GetBeaconUuidAsyncCallback mCallBack;

	/**
	 * インスタンス化
	 *
	 * @param context
	 */
	public GetBeaconUuidAsync(Context context, GetBeaconUuidAsyncCallback callBack) {
		mContext =  context;
		mCallBack = callBack;
	}

	/**
	 * 非同期処理の実行ぜんの処理を行います
	 */
	@Override
	protected void onPreExecute() {
	}

	/**
	 * 非同期処理を行います
	 */
	@Override
	protected String doInBackground(Object... arg) {
		String uuid = null;
		// Up to five attempts are made, and the first call that returns without throwing ends the
		// loop even if it returned null, so only exceptions cause a retry.
		for (int i = 0; i < 5; i++) {
			try {
				uuid = GetBeaconUuid.getBeaconUuid(mContext);
				break;
			} catch (Exception e) {
			} //5回通信確立しなかったらnullを返す

		}
		return uuid;
	}



	/**
	 * 非同期処理の完了時の処理を行います
	 *
	 * @param uuid
	 */
	@Override
	protected void onPostExecute(String uuid) {

		if (uuid != null) {
			// 時間の取得
			new DateUtility(mContext).setGetBeaconTime();

			//file にuuidを保存
			HashMapEX targetBeacon = new HashMapEX(uuid);

			Config.initialize(mContext);
			Config.set("AT_TargetBeacon", targetBeacon);

			mCallBack.onSuccess();
		}

	}

}
