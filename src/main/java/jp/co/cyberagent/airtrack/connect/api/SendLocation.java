/*
 * Posts a location, the device ID and the opt-out flag to /location and returns the HTTP status as
 * it came; an IOException means no answer arrived.
 */
package jp.co.cyberagent.airtrack.connect.api;

import java.io.IOException;

import jp.co.cyberagent.airtrack.connect.entity.UserLocationEntity;

/**
 * AirTrack用ロケーション送信API
 */
public class SendLocation {

	public static int sendLocation(UserLocationEntity location) throws IOException {
		return ApiConnection.post("/location",
				"latitude", location.getLatitude(),
				"longitude", location.getLongitude(),
				"deviceId", location.getDeviceId(),
				"optOut", location.getOptOut());
	}
}
