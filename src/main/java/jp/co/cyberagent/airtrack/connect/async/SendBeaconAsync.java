/*
 * Posts one BeaconEntity in the background and logs the outcome on the main thread. doInBackground
 * tries SendBeacon.sendBeacon up to five times and hands its status code to onPostExecute. Only
 * for HTTP 201 does onPostExecute store the current time under "sendTime" in Config, the same key
 * that SendLocationAsync reads to hold back location sends.
 */
package jp.co.cyberagent.airtrack.connect.async;

import android.os.AsyncTask;

import java.net.HttpURLConnection;

import jp.co.cyberagent.adtech.net.Config;
import jp.co.cyberagent.airtrack.connect.api.SendBeacon;
import jp.co.cyberagent.airtrack.connect.entity.BeaconEntity;
import jp.co.cyberagent.airtrack.utility.LogUtility;

/**
 * AirTrack用Beacon送信処理API同期処理
 *
 */
public class SendBeaconAsync extends AsyncTask<Object, Integer, Integer> {

	// BeaconEntity
	private BeaconEntity mBeacon;

	/**
	 * インスタンス化
	 *
	 * @param beaconParam
	 */
	public SendBeaconAsync(BeaconEntity beaconParam) {
		mBeacon = beaconParam;
	}

	/**
	 * 非同期処理の実行前の処理を行います
	 */
	@Override
	protected void onPreExecute() {
		LogUtility.debug("★送信開始 " + mBeacon.toString());
	}

	/**
	 * 非同期処理を行います
	 */
	@Override
	protected Integer doInBackground(Object... arg) {
		LogUtility.debug("★送信中 " + mBeacon.toString());
		// Stays 0 when all five attempts throw, which falls into the default branch and is logged
		// as a failure.
		Integer responseCode = 0;
		for (int i = 0; i < 5; i++) {
			try {
				responseCode = SendBeacon.sendBeacon(mBeacon);
				break;
			} catch (Exception e) {
			} //5回通信確立しなかったら0返す

		}
		return responseCode;
	}


	/**
	 * 非同期処理の完了時の処理を行います
	 *
	 * @param responseCode
	 */
	@Override
	protected void onPostExecute(Integer responseCode) {
		LogUtility.debug("★送信完了 " + mBeacon.toString());
		switch (responseCode) {
			case HttpURLConnection.HTTP_CREATED:
				Config.set("sendTime", System.currentTimeMillis());
				LogUtility.debug("Success To send #" + " SendBeaconAsync" + " " + mBeacon.toString());
				break;
			case 100 : // 一定時間内接続回数制限
				LogUtility.debug("connect Limit #" + " SendBeaconAsync ");
				break;
			default:
				LogUtility.error("Failed To send #" + " SendBeaconAsync" + " " + mBeacon.toString());
				break;
		}
	}

}
