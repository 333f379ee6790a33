/*
 * Robolectric tests that run the SDK against a BeaconApiServer on a free loopback port, whose
 * address goes into beacon.api.url before each test. Async work is awaited with execute().get(),
 * and then the main looper is idled so that results posted back to it run before the asserts. BLE
 * scans are faked by calling the callback registered on the shadow Bluetooth adapter, and
 * endPeriod advances the looper by one SCAN_PERIOD so that a summary period closes.
 */
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.location.Location;
import android.location.LocationManager;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import jp.co.cyberagent.adtech.net.Config;
import jp.co.cyberagent.airtrack.connect.async.GetBeaconUuidAsync;
import jp.co.cyberagent.airtrack.connect.async.SendBeaconAsync;
import jp.co.cyberagent.airtrack.connect.async.SendLocationAsync;
import jp.co.cyberagent.airtrack.connect.async.SendPingAsync;
import jp.co.cyberagent.airtrack.connect.entity.BeaconEntity;
import jp.co.cyberagent.airtrack.connect.entity.PingEntity;
import jp.co.cyberagent.airtrack.connect.entity.UserLocationEntity;
import jp.co.cyberagent.airtrack.logic.beacon.BLEEntity;
import jp.co.cyberagent.airtrack.logic.beacon.BeaconLogic;
import jp.co.cyberagent.airtrack.logic.beacon.BeaconManager;
import jp.co.cyberagent.airtrack.logic.beacon.BeaconManagerAirTrackLogic;
import jp.co.cyberagent.airtrack.logic.beacon.BeaconManagerBluetoothSupport;
import jp.co.cyberagent.airtrack.logic.beacon.BeaconManagerSummarySupport;
import jp.co.cyberagent.airtrack.logic.beacon.BeconIncludeInfoEntity;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BeaconSdkTest {

	private static final String UUID_A = "E2C56DB5-DFFB-48D2-B060-D0F5A71096E0";
	private static final String UUID_B = "B9407F30-F5F8-466E-AFF9-25556B57FE6D";
	private static final String UUID_C = "74278BDA-B644-4520-8F0C-720EAF059935";
	/**
	 * Sends built from this object post "35.68", "139.76", "ad-id" and, because opt-out is false,
	 * "0".
	 */
	private static final BeconIncludeInfoEntity INFO = new BeconIncludeInfoEntity(35.68, 139.76, "ad-id", false);

	private Application context;
	private BeaconApiServer server;

	@Before
	public void setUp() throws Exception {
		context = RuntimeEnvironment.getApplication();
		// Port 0 lets the system choose a free port, which getPort reads back; the server serves
		// UUID_A and UUID_B as targets.
		server = new BeaconApiServer(0, List.of(UUID_A, UUID_B));
		// ApiConnection reads this property on every request, so each test reaches its own server.
		System.setProperty("beacon.api.url", "http://localhost:" + server.getPort());
		BeaconManager.initialize(context);
	}

	@After
	public void tearDown() {
		server.stop();
	}

	@Test
	public void fetchesAndKeepsTargetUuids() throws Exception {
		boolean[] called = {false};
		// get() waits for the background fetch, and the idle that follows runs the work it posted
		// to the main thread, where the callback is called.
		new GetBeaconUuidAsync(context, () -> called[0] = true).execute().get();
		shadowOf(getMainLooper()).idle();

		assertTrue(called[0]);
		assertEquals(List.of(UUID_A, UUID_B), BeaconManagerAirTrackLogic.getTargetUuid(context));
		// The fetch time is stored only on success; the next test expects 0, which the stub Config
		// gives for a key that was never set.
		assertTrue(Config.getLong("AT_GetBeaconTime") > 0);
	}

	@Test
	public void serverDownSavesNoUuidsAndCallsNothing() throws Exception {
		// With the server stopped the connection is refused, so ApiConnection throws IOException.
		server.stop();
		boolean[] called = {false};
		new GetBeaconUuidAsync(context, () -> called[0] = true).execute().get();
		shadowOf(getMainLooper()).idle();

		assertFalse(called[0]);
		assertNull(BeaconManagerAirTrackLogic.getTargetUuid(context));
		assertEquals(0, Config.getLong("AT_GetBeaconTime"));
	}

	@Test
	public void sendsBeaconAndSavesSendTime() throws Exception {
		BLEEntity ble = new BLEEntity(UUID_A, "1", "2", -70);
		// Set by hand; an RSSI of -70 would also give code 2 through BeaconUtility, because -70 >=
		// -80.
		ble.setDistance(2);
		new SendBeaconAsync(new BeaconEntity(context, ble, INFO)).execute().get();
		shadowOf(getMainLooper()).idle();

		Map<String, String> beacon = server.received("/beacon").get(0);
		assertEquals(UUID_A, beacon.get("beaconUuid"));
		assertEquals("1", beacon.get("beaconMajor"));
		assertEquals("2", beacon.get("beaconMinor"));
		assertEquals("2", beacon.get("beaconDistance"));
		assertEquals("35.68", beacon.get("latitude"));
		assertEquals("139.76", beacon.get("longitude"));
		assertEquals("ad-id", beacon.get("deviceId"));
		assertEquals("0", beacon.get("optOut"));
		Config.initialize(context);
		// sendTime is written only after a successful send.
		assertTrue(Config.getLong("sendTime") > 0);
	}

	@Test
	public void sendsLocationThenHoldsBackForAMinute() throws Exception {
		UserLocationEntity location = new UserLocationEntity(context, INFO);
		new SendLocationAsync(context, location).execute().get();
		shadowOf(getMainLooper()).idle();
		// This second send follows the first at once, well within the minute, so the test expects
		// it not to reach the server.
		new SendLocationAsync(context, location).execute().get();
		shadowOf(getMainLooper()).idle();

		assertEquals(1, server.received("/location").size());
		Map<String, String> sent = server.received("/location").get(0);
		assertEquals("35.68", sent.get("latitude"));
		assertEquals("139.76", sent.get("longitude"));
		assertEquals("ad-id", sent.get("deviceId"));
		// The held-back send is visible only through this log line.
		assertTrue(ShadowLog.getLogsForTag("AirTrack").stream().anyMatch(log -> log.msg.startsWith("connect Limit")));
	}

	@Test
	public void sendsPingAndSavesSendTime() throws Exception {
		// An opt-out of true must arrive as "1", and comparing the whole map also shows that no
		// field other than deviceId and optOut was posted.
		new SendPingAsync(new PingEntity(context, new BeconIncludeInfoEntity(0, 0, "ad-id", true))).execute().get();
		shadowOf(getMainLooper()).idle();

		assertEquals(Map.of("deviceId", "ad-id", "optOut", "1"), server.received("/ping").get(0));
		Config.initialize(context);
		assertTrue(Config.getLong("sendTime") > 0);
	}

	@Test
	public void failedSendLogsAndSavesNoSendTime() throws Exception {
		server.stop();
		// A refused connection must leave sendTime unset, which reads as 0, and must log a line
		// starting with "Failed To send".
		new SendPingAsync(new PingEntity(context, INFO)).execute().get();
		shadowOf(getMainLooper()).idle();

		Config.initialize(context);
		assertEquals(0, Config.getLong("sendTime"));
		assertTrue(ShadowLog.getLogsForTag("AirTrack").stream().anyMatch(log -> log.msg.startsWith("Failed To send")));
	}

	@Test
	public void tellsTargetBeacons() {
		ArrayList<String> targets = new ArrayList<>(List.of(UUID_A, UUID_B));
		// Targets are matched as whole UUID strings: UUID_B is in the list and UUID_C is not.
		assertTrue(new BeaconLogic().isTargetBeacon(targets, UUID_B));
		assertFalse(new BeaconLogic().isTargetBeacon(targets, UUID_C));
	}

	@Test
	public void summaryListsEachIBeaconOncePerPeriod() throws Exception {
		List<ArrayList<BLEEntity>> periods = new ArrayList<>();
		BeaconManagerSummarySupport.BeaconManegerSummarySupportListener listener = periods::add;
		BeaconManager.startBeaconSummary(listener);
		BluetoothAdapter.LeScanCallback callback = scanCallback();
		// Two sightings of the same beacon in one period: the summary keeps one entry, with the
		// later RSSI of -75, in the place of the first sighting.
		callback.onLeScan(null, -50, iBeacon(UUID_A, 1, 2));
		callback.onLeScan(null, -75, iBeacon(UUID_A, 1, 2));
		callback.onLeScan(null, -60, iBeacon(UUID_B, 300, 65535));
		// Apple manufacturer data of another type (0x10 0x05), not an iBeacon
		callback.onLeScan(null, -60, new byte[] {2, 1, 6, 7, (byte) 0xFF, 0x4C, 0x00, 0x10, 0x05, 0x01, 0x18});
		// One period passes, so mPeriodEnd delivers one list of two beacons; toIBeacon drops the
		// non-iBeacon record.
		endPeriod();

		assertEquals(1, periods.size());
		assertEquals(2, periods.get(0).size());
		BLEEntity first = periods.get(0).get(0);
		assertEquals(List.of(UUID_A, "1", "2", -75), List.of(first.getUuid(), first.getMajor(), first.getMinor(), first.getRssi()));
		BLEEntity second = periods.get(0).get(1);
		// The values 300 and 65535 check that the major and minor are read as unsigned big-endian
		// 16-bit numbers.
		assertEquals(List.of(UUID_B, "300", "65535"), List.of(second.getUuid(), second.getMajor(), second.getMinor()));

		BeaconManager.stopBeaconSummary(listener);
		// The stop removed the pending period end, so letting another period pass adds no list.
		endPeriod();
		assertEquals(1, periods.size());
	}

	@Test
	public void containsUuidKeepsOneTargetBeaconPerMajorMinorWithDistance() throws Exception {
		List<ArrayList<BLEEntity>> results = new ArrayList<>();
		// UUID_A and UUID_C are the targets; UUID_B is not.
		BeaconManager.startContainsUuid(new ArrayList<>(List.of(UUID_A, UUID_C)), results::add);
		BluetoothAdapter.LeScanCallback callback = scanCallback();
		// Distance codes come from the RSSI thresholds: -60 gives 1, -80 gives 2 and -81 gives 3,
		// which are the last fields of the expected strings.
		callback.onLeScan(null, -60, iBeacon(UUID_A, 1, 1));
		callback.onLeScan(null, -80, iBeacon(UUID_A, 1, 2));
		callback.onLeScan(null, -81, iBeacon(UUID_A, 2, 2));
		callback.onLeScan(null, -50, iBeacon(UUID_B, 1, 3));
		// The expected list has no entry for this beacon: UUID_A 1 1 came first with the same
		// major and minor, and the test expects one beacon for each major and minor pair.
		callback.onLeScan(null, -50, iBeacon(UUID_C, 1, 1));
		endPeriod();
		BeaconManager.stopContainsUuid();

		List<String> found = new ArrayList<>();
		for (BLEEntity beacon : results.get(0)) {
			found.add(beacon.toString());
		}
		assertEquals(List.of(UUID_A + " 1 1 1 ", UUID_A + " 1 2 2 ", UUID_A + " 2 2 3 "), found);
	}

	@Test
	public void airTrackRunReportsUnsentTargetBeaconsWithLocationAndAdId() throws Exception {
		// Loads the targets UUID_A and UUID_B from the server, so the UUID_C scanned below is not
		// a target.
		new GetBeaconUuidAsync(context, () -> { }).execute().get();
		shadowOf(getMainLooper()).idle();
		BLEEntity sent = new BLEEntity(UUID_A, "1", "2", -70);
		sent.setDistance(2);
		BeaconManager.sendBeaconList.clear();
		// Marks UUID_A 1 2 at distance 2 as already sent, using the BeaconEntity string that
		// BLEEntity.toString matches.
		BeaconManager.sendBeaconList.add(new BeaconEntity(context, sent, INFO).toString());

		List<ArrayList<BeaconEntity>> results = new ArrayList<>();
		BeaconManager.startAirTrackBeacon(results::add);
		BluetoothAdapter.LeScanCallback callback = scanCallback();
		callback.onLeScan(null, -50, iBeacon(UUID_A, 1, 1));
		// An RSSI of -70 gives distance 2, so this sighting matches the entry marked as sent, and
		// the test expects it to be left out.
		callback.onLeScan(null, -70, iBeacon(UUID_A, 1, 2));
		callback.onLeScan(null, -50, iBeacon(UUID_C, 1, 3));
		endPeriod();
		Location location = new Location(LocationManager.GPS_PROVIDER);
		location.setLatitude(35.1);
		location.setLongitude(136.9);
		// The reported beacon must carry this GPS position, not the one in INFO.
		shadowOf(context.getSystemService(LocationManager.class)).simulateLocation(location);
		// The result needs the location and the advertising ID to arrive first, so the looper is
		// idled until a list comes.
		idleUntil(() -> !results.isEmpty());
		BeaconManager.stopAirTrackBeacon();

		assertEquals(1, results.get(0).size());
		BeaconEntity beacon = results.get(0).get(0);
		assertEquals(UUID_A + " 1 1 1 ", beacon.toString());
		assertEquals("35.1", beacon.getLatitude());
		assertEquals("136.9", beacon.getLongitude());
		// The stub keeps one ID for the app, so a second call returns the same value for this
		// comparison.
		assertEquals(AdvertisingIdClient.getAdvertisingIdInfo(context).getId(), beacon.getDeviceId());
		assertEquals("0", beacon.getOptOut());
	}

	// The adapter the SDK scans with, which it keeps in a private field.
	private static BluetoothAdapter.LeScanCallback scanCallback() throws Exception {
		// The adapter is a static field, hence get(null).
		Field adapter = BeaconManagerBluetoothSupport.class.getDeclaredField("mBluetoothAdapter");
		adapter.setAccessible(true);
		// Takes the first registered callback; each test starts one scan, so this callback is the
		// SDK's.
		return shadowOf((BluetoothAdapter) adapter.get(null)).getLeScanCallbacks().iterator().next();
	}

	private static void endPeriod() {
		// Advancing by exactly one SCAN_PERIOD makes the pending period end run once.
		shadowOf(getMainLooper()).idleFor(Duration.ofMillis(BeaconManagerSummarySupport.SCAN_PERIOD));
	}

	private static void idleUntil(BooleanSupplier done) throws InterruptedException {
		// Runs at most 500 rounds of 10 ms, about 5 seconds, and returns without failing, which
		// leaves any timeout for the asserts to report.
		for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
			shadowOf(getMainLooper()).idle();
			Thread.sleep(10);
		}
	}

	// Flags, then Apple manufacturer data of type iBeacon: UUID, major, minor, TX power.
	private static byte[] iBeacon(String uuid, int major, int minor) {
		// Starts with the flags structure {2,1,6}, then a length byte of 26 that covers type 0xFF,
		// the prefix 0x4C 0x00 0x02 0x15, 16 UUID bytes at indexes 9 to 24, the major and minor in
		// big-endian order, and TX power. For example, a major of 300 becomes 0x01 0x2C.
		byte[] record = {2, 1, 6, 26, (byte) 0xFF, 0x4C, 0x00, 0x02, 0x15, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
				(byte) (major >> 8), (byte) major, (byte) (minor >> 8), (byte) minor, (byte) 0xC5};
		String hex = uuid.replace("-", "");
		for (int i = 0; i < 16; i++) {
			// Fills indexes 9 to 24, left as zeros above, from the UUID's 32 hex digits.
			record[9 + i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
		}
		return record;
	}
}
