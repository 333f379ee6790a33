/*
 * Collects iBeacons from BLE scans into periods of SCAN_PERIOD and hands each period's list to one
 * listener. The scan callback parses each advertisement with toIBeacon and stores each hit in
 * mScannedBeacons under BLEEntity.toString, so a repeat sighting within a period overwrites the
 * earlier one. mPeriodEnd runs on the main looper: it copies and clears the map, schedules itself
 * again and then calls the listener. startBeaconSummary must run before any period ends, because
 * mPeriodEnd uses mHandler and mSummaryListener.
 */
package jp.co.cyberagent.airtrack.logic.beacon;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * 表示可能な全てのiBeaconを一定周期ごとに一覧で通知します。
 */
public class BeaconManagerSummarySupport extends BeaconManagerBluetoothSupport {

	// 1周期の長さ（ミリ秒）
	public static final int SCAN_PERIOD = 1000 * 10;

	// BeaconManegerSummarySupportListenerリスナー
	private static BeaconManegerSummarySupportListener mSummaryListener;

	// 周期内に検出したBeacon（uuid major minorごとに最新のRSSI）
	private static final LinkedHashMap<String, BLEEntity> mScannedBeacons = new LinkedHashMap<String, BLEEntity>();

	private static Handler mHandler;

	private static final BluetoothAdapter.LeScanCallback mLeScanCallback = new BluetoothAdapter.LeScanCallback() {
		public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
			BLEEntity beacon = toIBeacon(scanRecord, rssi);
			if (beacon != null) {
				// Scan results come in through this callback while mPeriodEnd reads and clears the
				// map on the main looper, so every access to the map holds its lock.
				synchronized (mScannedBeacons) {
					// Distance is still 0 here, so sightings of the same uuid, major and minor
					// share a key. The later RSSI wins, and the entry keeps the place of its first
					// sighting in the LinkedHashMap order.
					mScannedBeacons.put(beacon.toString(), beacon);
				}
			}
		}
	};

	// 周期の終わりに一覧を渡し、次の周期を始める
	private static final Runnable mPeriodEnd = new Runnable() {
		public void run() {
			ArrayList<BLEEntity> list;
			synchronized (mScannedBeacons) {
				// The copy is taken under the lock, so no later scan can change the list the
				// listener gets.
				list = new ArrayList<BLEEntity>(mScannedBeacons.values());
				mScannedBeacons.clear();
			}
			// The next period is queued before the listener is called, so it is already posted
			// even if the listener throws.
			mHandler.postDelayed(this, SCAN_PERIOD);
			mSummaryListener.onScanFinish(list);
		}
	};

	/**
	 * 全てのiBeaconの取得を開始します。stopBeaconSummaryを必ず呼び出してください。
	 */
	public static void startBeaconSummary(BeaconManegerSummarySupportListener listener) {
		mSummaryListener = listener;
		// One main-looper handler is made once and reused, so stopBeaconSummary can remove the
		// same posted Runnable.
		if (mHandler == null) {
			mHandler = new Handler(Looper.getMainLooper());
		}
		synchronized (mScannedBeacons) {
			// Drops sightings left from before a restart, so the first list covers only this
			// period.
			mScannedBeacons.clear();
		}
		startBeaconScan(mLeScanCallback);
		mHandler.postDelayed(mPeriodEnd, SCAN_PERIOD);
	}

	/**
	 * iBeaconの取得と周期を停止します。
	 */
	public static void stopBeaconSummary(BeaconManegerSummarySupportListener listener) {
		stopBeaconScan(mLeScanCallback);
		if (mHandler != null) {
			// Removes the pending period end, so no list is delivered after the stop.
			mHandler.removeCallbacks(mPeriodEnd);
		}
	}

	/**
	 * 広告データがiBeacon（Appleのメーカー固有データ 0x4C 0x00, 0x02 0x15）ならBLEEntityを返します。
	 * それ以外はnullです。
	 */
	private static BLEEntity toIBeacon(byte[] scanRecord, int rssi) {
		// AD構造（長さ, 種別, データ）を順にたどる
		for (int i = 0; i < scanRecord.length && scanRecord[i] != 0; i += (scanRecord[i] & 0xFF) + 1) {
			// AD structures are length-prefixed: the loop jumps length+1 bytes and stops at a zero
			// length or at the end of the array. For example, the flags structure {2,1,6} moves i
			// from 0 to 3.
			int length = scanRecord[i] & 0xFF;
			// A 25-byte body covers type 0xFF, the four prefix bytes, 16 UUID bytes, and the major
			// and minor. The check i+25 < length keeps the last minor byte inside the array.
			if (length >= 25 && i + 25 < scanRecord.length && (scanRecord[i + 1] & 0xFF) == 0xFF
					&& scanRecord[i + 2] == 0x4C && scanRecord[i + 3] == 0x00
					&& scanRecord[i + 4] == 0x02 && scanRecord[i + 5] == 0x15) {
				StringBuilder uuid = new StringBuilder();
				for (int j = 0; j < 16; j++) {
					if (j == 4 || j == 6 || j == 8 || j == 10) {
						uuid.append('-');
					}
					// A dash goes before bytes 4, 6, 8 and 10, which gives the 8-4-4-4-12 form.
					// %02X prints a negative byte as two unsigned hex digits, so -1 prints as FF.
					uuid.append(String.format("%02X", scanRecord[i + 6 + j]));
				}
				// Read big-endian, with masks against sign extension: the bytes 0x01 0x2C give
				// 300, and 0xFF 0xFF give 65535 rather than -1.
				int major = ((scanRecord[i + 22] & 0xFF) << 8) | (scanRecord[i + 23] & 0xFF);
				int minor = ((scanRecord[i + 24] & 0xFF) << 8) | (scanRecord[i + 25] & 0xFF);
				return new BLEEntity(uuid.toString(), String.valueOf(major), String.valueOf(minor), rssi);
			}
		}
		// Also reached for records that carry only other AD types, such as Apple data of another
		// type.
		return null;
	}

	/**
	 * 周期ごとのiBeacon一覧を通知するリスナー
	 */
	public interface BeaconManegerSummarySupportListener {
		void onScanFinish(ArrayList<BLEEntity> listOfBLEEntity);
	}
}
