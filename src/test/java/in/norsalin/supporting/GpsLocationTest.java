/*
 * Checks GpsLocation in a started activity with fine location granted. Fixes and provider changes
 * go through the shadow LocationManager, and the main looper is run so the callbacks reach
 * GpsLocation. A fix sets its public position fields and distance, and destroying the activity
 * removes its listener. Turning GPS off shows a dialog that either opens the location settings or
 * finishes the activity.
 */
package in.norsalin.supporting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLocationManager;

@RunWith(RobolectricTestRunner.class)
public class GpsLocationTest {

	private ActivityController<Activity> controller;
	private Activity activity;
	private ShadowLocationManager locations;
	private GpsLocation gps;

	@Before
	public void start() {
		// setup takes the activity through to resumed, so GpsLocation is built on a running
		// activity.
		controller = Robolectric.buildActivity(Activity.class).setup();
		activity = controller.get();
		shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
		locations = shadowOf(activity.getSystemService(LocationManager.class));
		// Built after the permission is granted, since the position fields are only set from
		// location updates it receives.
		gps = new GpsLocation(activity, activity, android.R.drawable.ic_dialog_alert);
	}

	private void setGps(boolean enabled) {
		locations.setProviderEnabled(LocationManager.GPS_PROVIDER, enabled);
		// Provider changes and fixes are delivered on the main looper, so it must run before the
		// fields are read.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private AlertDialog disableGps() {
		// Turning it on first makes the switch to off a change, so the disabled callback fires and
		// shows the dialog.
		setGps(true);
		setGps(false);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		return (AlertDialog) dialog;
	}

	@Test
	public void aFixSetsThePosition() {
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(1);
		fix.setLongitude(0);
		fix.setAltitude(55);
		fix.setAccuracy(4);
		locations.simulateLocation(fix);
		shadowOf(Looper.getMainLooper()).idle();

		assertTrue(gps.gps_actv);
		assertEquals(1f, gps.curr_lat, 0f);
		assertEquals(0f, gps.curr_long, 0f);
		assertEquals(55f, gps.curr_alti, 0f);
		assertEquals(4f, gps.curr_accu, 0f);
		// The distance equals one degree of latitude, coordinate_distance(0, 0, 1, 0), so the
		// first fix is measured from latitude 0.
		assertEquals(111226f, gps.distance, 1f);

		// The next fix, 3 s later, is measured from this one.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		fix.setLatitude(2);
		// The repeated fix gets the advanced clock time so it is delivered as a new fix.
		fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
		locations.simulateLocation(fix);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(2f, gps.curr_lat, 0f);
		assertEquals(111226f, gps.distance, 1f);

		controller.destroy();
		// Destroying the activity leaves no location listener registered.
		assertTrue(locations.getLocationUpdateListeners().isEmpty());
	}

	@Test
	public void disabledGpsAsksToOpenTheLocationSettings() {
		AlertDialog dialog = disableGps();
		assertEquals("GPS Notification", ((TextView) dialog.findViewById(android.support.v7.appcompat.R.id.alertTitle)).getText());
		setGps(true);
		// Turning GPS back on dismisses the dialog.
		assertFalse(dialog.isShowing());

		disableGps().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// The positive button starts the location settings screen and keeps the activity running.
		assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
		assertFalse(activity.isFinishing());

		disableGps().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// The negative button finishes the activity.
		assertTrue(activity.isFinishing());
	}
}
