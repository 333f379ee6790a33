/*
 * Narrows summarized scan results to registered UUIDs. startContainsUuid stores the UUID list and
 * listener in static fields and starts the summary scan with bMsslistener. Each scan summary is
 * filtered by BeaconManagerContainsUuidLogic.containsUuid and passed on to the listener. Because
 * the fields are static, a second start replaces the first caller's list and listener.
 */
package jp.co.cyberagent.airtrack.logic.beacon;

import java.util.ArrayList;

/**
 * BeaconManagerSummarySupportクラスを利用して、サービス機能をサポートします。<br>
 * BeaconManegerContainsUuidListenerを呼び出します。
 *
 *機能詳細
 *登録したUuidが存在している場合のみBleの収集をおこないます。<br>
 *
 */
public class BeaconManagerContainsUuidSupport extends BeaconManagerSummarySupport {

	protected static BeaconManegerContainsUuidListener mlistener;
	protected static ArrayList<String> mMonitoredUuidList;
	// 表示可能ビーコンのリストEntity
	protected static ArrayList<BLEEntity> beacons = null;

	// 表示可能BeaconのリストEntityの設定
	public static BeaconManegerSummarySupportListener bMsslistener = new BeaconManegerSummarySupportListener() {
		public void onScanFinish(ArrayList<BLEEntity> listOfBLEEntity) {

			// Summaries that arrive before any listener is set are dropped. A null UUID list, as
			// getTargetUuid returns on a read error, makes containsUuid return null, and the
			// listener receives that null unchanged.
			if (mlistener != null) {
				//ここにリストの加工を行う
				ArrayList<BLEEntity> targetListOfBLEEntity = BeaconManagerContainsUuidLogic.containsUuid(listOfBLEEntity, mMonitoredUuidList);
				//Picupのリスナーを呼び出す
				mlistener.onContainsUuidFinish(targetListOfBLEEntity);
			}
		}
	};

	/**
	 * Uuid検索開始させるメソッドです。(リストを渡して開始させることもできる)
	 * @param monitoredUuidList リスト型でString型のUUIDを入力してください。
	 * @param listener Uuid検索開始リスナーをセットします。
	 */
	public static void startContainsUuid(final ArrayList<String> monitoredUuidList, BeaconManegerContainsUuidListener listener) {
		mlistener = listener;
		mMonitoredUuidList = monitoredUuidList;
		startBeaconSummary(bMsslistener);
	}

	/**
	 * Uuid検索を停止させるメソッドです。
	 */
	public static void stopContainsUuid() {
		stopBeaconSummary(bMsslistener);
	}

	/**
	 * Picupの取得結果を通知します
	 */
	public interface BeaconManegerContainsUuidListener {
		void onContainsUuidFinish(ArrayList<BLEEntity> beaconsList);
	}


}
