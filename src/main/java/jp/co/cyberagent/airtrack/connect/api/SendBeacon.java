/*
 * Posts one beacon sighting to /beacon as a form built from the entity's fields, including its
 * location and advertising ID, and returns the HTTP status unchecked.
 */
package jp.co.cyberagent.airtrack.connect.api;

import java.io.IOException;

import jp.co.cyberagent.airtrack.connect.entity.BeaconEntity;

/**
 * AirTrack用Beacon送信API
 */
public class SendBeacon {

	public static int sendBeacon(BeaconEntity beacon) throws IOException {
		// seq is the only field turned into text here; every other getter already gives a String.
		return ApiConnection.post("/beacon",
				"latitude", beacon.getLatitude(),
				"longitude", beacon.getLongitude(),
				"deviceId", beacon.getDeviceId(),
				"beaconUuid", beacon.getBeaconUuid(),
				"beaconMajor", beacon.getBeaconMajor(),
				"beaconMinor", beacon.getBeaconMinor(),
				"beaconDistance", beacon.getBeaconDistance(),
				"seq", String.valueOf(beacon.getSeq()),
				"optOut", beacon.getOptOut());
	}
}
