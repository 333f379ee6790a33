/*
 * Top layer of the scan pipeline: startAirTrackBeacon loads the UUIDs stored in Config and starts
 * the UUID-filtered scan. Each filtered result drops beacons whose toString is already in
 * sendBeaconList, is kept in mBeaconList and triggers a GPS and ad-ID lookup. When that lookup
 * reports back, biiListner builds one BeaconEntity per kept beacon and hands the list to the
 * caller's onAirTrackFinish. Callers must call stopAirTrackBeacon to end scanning.
 */
package jp.co.cyberagent.airtrack.logic.beacon;

import java.util.ArrayList;

import jp.co.cyberagent.airtrack.connect.entity.BeaconEntity;

/**
 * AirTrack独自の機能を補完するクラスです。
 */
public class BeaconManagerAirTrackSupport extends BeaconManagerContainsUuidSupport {


	// BeaconIncludedInfoリスナー
	protected static BeaconManegerAirTrackListener mlistener;

	/**
	 * The scan callback writes this list and biiListner reads it later, so a newer scan result
	 * replaces the list before an older location lookup finishes.
	 */
	private static ArrayList<BLEEntity> mBeaconList;

	// 送信済みBeaconの一覧
	public static ArrayList<String> sendBeaconList = new ArrayList<String>();

	/**
	 * 登録したBeaconをターゲットにBeaconの取得を開始します。
	 *
	 * このメソッドを呼び出す時は、stopAirTrackBeaconを必ず呼び出してください。
	 *
	 *
	 * @param listener      BeaconManegerAirTrackListenerを呼び出します。
	 */
	public static void startAirTrackBeacon(BeaconManegerAirTrackListener listener) {
		mlistener = listener;
		startContainsUuid(BeaconManagerAirTrackLogic.getTargetUuid(mContext), airTrackListener);
	}

	/**
	 * AirTrackBeaconを停止します。
	 */
	public static void stopAirTrackBeacon() {
		stopContainsUuid();
	}

	/**
	 * AirTrack専用リスナー
	 */
	static BeaconManegerContainsUuidListener airTrackListener = new BeaconManegerContainsUuidListener() {
		public void onContainsUuidFinish(ArrayList<BLEEntity> list) {

			// A null list means the UUID filter hit an exception; then nothing is built and no
			// location is requested.
			if ( list != null) {
				//送信済みのBeaconを除外
				ArrayList<BLEEntity> returnList = new ArrayList<BLEEntity>();
				for (BLEEntity beaconEntity : list) {
					if (sendBeaconList.indexOf(beaconEntity.toString()) == -1) {
						returnList.add(beaconEntity);
					}
				}
				mBeaconList = returnList;

				BeaconManagerAirTrackLogic.initialize(mContext);
				BeaconManagerAirTrackLogic.getBeaconLocation(biiListner);
			}
		}

	};


	// getBeaconLocation終了直後を通知する
	static BeaconManagerAirTrackLogic.BeaconIncludedInfoListener biiListner = new BeaconManagerAirTrackLogic.BeaconIncludedInfoListener() {

		public void onBeaconIncludeInfoSuccess(BeconIncludeInfoEntity includeInfo) {
			//AirTrackの値を詰め込む
			mlistener.onAirTrackFinish(setList(includeInfo));

		}
		private ArrayList<BeaconEntity> setList(BeconIncludeInfoEntity includeInfo) {
			ArrayList<BeaconEntity> beaconEntities = new ArrayList<BeaconEntity>();
			for (BLEEntity beaconEntity : mBeaconList) {
				beaconEntities.add(new BeaconEntity(mContext,beaconEntity,includeInfo));
			}
			return beaconEntities;
		}

	};


	/**
	 * AirTrackBeacon取得時用リスナー
	 */
	public interface BeaconManegerAirTrackListener {
		void onAirTrackFinish(ArrayList<BeaconEntity> list);
	}


}
