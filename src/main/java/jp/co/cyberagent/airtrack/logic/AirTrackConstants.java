package jp.co.cyberagent.airtrack.logic;

// 取得間隔の設定を行う
public class AirTrackConstants {
	// 位置情報を取得する間隔（ミリ秒）
	public static final int LOCATION_INTERVAL = (1000 * 60 * 30);

	// 最低移動距離の値
	public static final int LOCATION_SMALLES_DISPLACEMENT = 300;

	// 位置情報を入手する間隔（ミリ秒）
	public static final int LOCATION_FASTEST_INTERVAL = (1000 * 10);
}
