/*
 * Starts and stops Bluetooth LE scans through one static BluetoothAdapter, which is fetched from
 * the system BluetoothManager on the first start using the shared mContext.
 */
package jp.co.cyberagent.airtrack.logic.beacon;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;

/**
 * Beaconを取得するためのbluetoothを扱うクラスです。
 */
public class BeaconManagerBluetoothSupport extends BeaconManagerPropertySupport {

	private static BluetoothAdapter mBluetoothAdapter;

	/**
	 * BLE をスタートします。
	 * @param leScanCallback
	 */
	@SuppressLint("NewApi")
	public static void startBeaconScan(BluetoothAdapter.LeScanCallback leScanCallback) {

		// The adapter is looked up once and reused, so mContext must be set before the first
		// start.
		if (mBluetoothAdapter == null) {
			final BluetoothManager bluetoothManager =
					(BluetoothManager) mContext.getSystemService(Context.BLUETOOTH_SERVICE);
			mBluetoothAdapter = bluetoothManager.getAdapter();
		}
		mBluetoothAdapter.startLeScan(leScanCallback);
	}

	@SuppressLint("NewApi")
	public static void stopBeaconScan(BluetoothAdapter.LeScanCallback leScanCallback) {
		// Is Adapter alive?
		if (mBluetoothAdapter != null) {
			// Stopping before any start does nothing, because no adapter has been fetched yet.
			mBluetoothAdapter.stopLeScan(leScanCallback);
		}
	}
}
