/*
 * Posts only the device ID and the opt-out flag to /ping and returns the HTTP status unchecked.
 */
package jp.co.cyberagent.airtrack.connect.api;

import java.io.IOException;

import jp.co.cyberagent.airtrack.connect.entity.PingEntity;

/**
 * AirTrack用Ping送信API
 */
public class SendPing {

	public static int sendPing(PingEntity ping) throws IOException {
		return ApiConnection.post("/ping",
				"deviceId", ping.getDeviceId(),
				"optOut", ping.getOptOut());
	}
}
