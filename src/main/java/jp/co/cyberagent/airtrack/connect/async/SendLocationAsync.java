/*
 * Posts a UserLocationEntity in the background unless Config's "sendTime" shows a successful send
 * within the last 60 seconds. A recent send short-circuits to code 100 with no network call;
 * otherwise SendLocation.sendLocation is tried up to five times. onPostExecute refreshes
 * "sendTime" on HTTP 201, so each successful send opens a new 60-second hold.
 */
package jp.co.cyberagent.airtrack.connect.async;

import android.content.Context;
import android.os.AsyncTask;

import java.net.HttpURLConnection;

import jp.co.cyberagent.adtech.net.Config;
import jp.co.cyberagent.airtrack.connect.api.SendLocation;
import jp.co.cyberagent.airtrack.connect.entity.UserLocationEntity;
import jp.co.cyberagent.airtrack.utility.LogUtility;

/**
 * AirTrack用ロケーション送信処理API同期処理
 *
 */
public class SendLocationAsync extends AsyncTask<Object, Integer, Integer> {

	// Context
	private Context mContext;

	// UserLocationEntity
	private UserLocationEntity mLocation;

	/**
	 * インスタンス化
	 *
	 * @param locationParam
	 */
	public SendLocationAsync(Context context, UserLocationEntity locationParam) {
		mContext =  context;
		mLocation = locationParam;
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
	protected Integer doInBackground(Object... arg) {
		Integer responseCode = 0;
		if (!isLocationSend()) {
			for (int i = 0; i < 5; i++) {
				try {
					responseCode = SendLocation.sendLocation(mLocation);
					break;
				} catch (Exception e) {
				} //リトライは5回まで  都度インターネットに接続できない時
			}
		} else {
			// 100 is a local marker, not a server reply, and onPostExecute logs it as the
			// connection limit.
			responseCode = 100;
		}
		return responseCode;
	}

	/**
	 * 直近1分以内に送信済みか(1分以上たったらfalseを返す）
	 *
	 * @return
	 */
	public boolean isLocationSend() {
		boolean ret = false;
		Config.initialize(mContext);
		// Both times are cut to whole seconds before comparing. Example: sent at 1,000,000 ms and
		// now 1,060,999 ms gives 1060 - 1000 = 60, still counted as recent. A stored sendTime of 0
		// never counts.
		long nowTime = System.currentTimeMillis() / 1000;
		long sendTime = Config.getLong("sendTime") / 1000;
		if (sendTime != 0 && nowTime - sendTime <= 60) { //1分（60秒）未満の処理
			ret = true;
		}
		return ret;
	}

	/**
	 * 非同期処理の完了時の処理を行います
	 *
	 * @param responseCode
	 */
	@Override
	protected void onPostExecute(Integer responseCode) {
		switch (responseCode) {
			case HttpURLConnection.HTTP_CREATED:
				Config.set("sendTime", System.currentTimeMillis());
				LogUtility.debug("Success To send #" + " SendLocationAsync" + " " + mLocation.toString());
				break;
			case 100 : // 一定時間内接続回数制限
				LogUtility.debug("connect Limit #" + " SendLocationAsync ");
				break;
			default:
				LogUtility.error("Failed To send #" + " SendLocationAsync" + " " + mLocation.toString());
				break;
		}
	}

}
