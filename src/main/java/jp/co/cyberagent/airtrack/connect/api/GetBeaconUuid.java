/*
 * Returns the body of GET /beacon/uuid unparsed; any failure reaches the caller as IOException
 * from ApiConnection.
 */
package jp.co.cyberagent.airtrack.connect.api;

import android.content.Context;

import java.io.IOException;

/**
 * AirTrack用Beacon UUID取得API
 */
public class GetBeaconUuid {

	public static String getBeaconUuid(Context context) throws IOException {
		return ApiConnection.get("/beacon/uuid");
	}
}
