/*
 * Posts one PingEntity in the background with up to five attempts and logs the result on the main
 * thread. If every attempt throws, the code stays 0 and is logged as a failure. HTTP 201 stores
 * the current time under "sendTime" in Config, the key SendLocationAsync reads to hold back
 * location sends for 60 seconds.
 */
package jp.co.cyberagent.airtrack.connect.async;

import android.os.AsyncTask;

import java.net.HttpURLConnection;

import jp.co.cyberagent.adtech.net.Config;
import jp.co.cyberagent.airtrack.connect.api.SendPing;
import jp.co.cyberagent.airtrack.connect.entity.PingEntity;
import jp.co.cyberagent.airtrack.utility.LogUtility;

/**
 * AirTrack用Ping送信処理API同期処理
 *
 */
public class SendPingAsync extends AsyncTask<Object, Integer, Integer> {

	// PingEntity
	private PingEntity mPing;

	/**
	 * インスタンス化
	 *
	 * @param pingParam
	 */
	public SendPingAsync(PingEntity pingParam) {
		mPing = pingParam;
	}

	/**
	 * 非同期処理の実行前の処理を行います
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
		// The loop breaks on the first call that returns, whatever code it returned, so only
		// exceptions cause a retry.
		for (int i = 0; i < 5; i++) {
			try {
				responseCode = SendPing.sendPing(mPing);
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
		switch (responseCode) {
			case HttpURLConnection.HTTP_CREATED:
				Config.set("sendTime", System.currentTimeMillis());
				LogUtility.debug("Success To send #" + " SendPingAsync" + " " + mPing.toString());
				break;
			case 100 : // 一定時間内接続回数制限
				LogUtility.debug("connect Limit #" + " SendPingAsync ");
				break;
			default:
				LogUtility.error("Failed To send #" + " SendPingAsync" + " " + mPing.toString());
				break;
		}
	}

}
