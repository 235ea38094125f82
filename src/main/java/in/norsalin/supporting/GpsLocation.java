/*
 * Tracks the device position from the GPS provider and exposes the latest fix through public
 * fields that the owning screen reads, along with the distance from the previous fix. Updates are
 * requested every 3 s or 1 m only when fine location is granted, and they are removed when the
 * given activity is destroyed. When the provider is switched off, a non-cancelable dialog offers
 * the location settings or finishes the activity; the dialog is dismissed again when the provider
 * comes back.
 */
package in.norsalin.supporting;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;

public class GpsLocation implements LocationListener {

	/**
	 * Holds this listener for the anonymous lifecycle callback, where "this" refers to the
	 * callback itself.
	 */
	LocationListener ll = this;

	Context ctx;
	Activity act;

	public float curr_lat;
	public float curr_long;
	public float curr_alti;
	public float curr_accu;
	/**
	 * Metres between the last two fixes, computed by CommonFunction.coordinate_distance.
	 */
	public float distance;

	/**
	 * The previous fix; it starts at 0,0, so the first distance is measured from latitude 0,
	 * longitude 0 and is very large.
	 */
	float a_lat = 0;
	float a_long = 0;

	CommonFunction cf = new CommonFunction();

	/**
	 * Becomes true at the first fix and is never reset, even when the provider is later disabled.
	 */
	public boolean gps_actv = false;

	DatabaseOperation db;

	private boolean done = false;

	AlertDialog.Builder GPSdialog;
	AlertDialog GPSdialogAlert;

	public GpsLocation(Context context, Activity activity, int icon) {

		ctx = context;
		act = activity;

		LocationManager locationManager = (LocationManager) ctx.getSystemService(Context.LOCATION_SERVICE);

		if (ActivityCompat.checkSelfPermission(ctx,
				Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
			locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 3000, 1, this);
			// The updates end with the activity, so that neither it nor the GPS is kept on.
			act.getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
				public void onActivityDestroyed(Activity activity) {
					// The callback is registered on the whole application, so other activities'
					// destruction must be filtered out here.
					if (activity == act) {
						locationManager.removeUpdates(ll);
						act.getApplication().unregisterActivityLifecycleCallbacks(this);
					}
				}

				public void onActivityCreated(Activity activity, Bundle savedInstanceState) {}
				public void onActivityStarted(Activity activity) {}
				public void onActivityResumed(Activity activity) {}
				public void onActivityPaused(Activity activity) {}
				public void onActivityStopped(Activity activity) {}
				public void onActivitySaveInstanceState(Activity activity, Bundle outState) {}
			});
		}

		// Built once here and only shown or hidden by the provider callbacks, so repeated disable
		// events reuse the same dialog.
		GPSdialog = new AlertDialog.Builder(ctx).setIcon(icon).setTitle("GPS Notification")
				.setMessage("Your Location Setting is disabled or off. Please go to Settings -> Location and enable or on location.")
				.setPositiveButton("Go", new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int which) {
						Intent LocSettingIntent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
						act.startActivityForResult(LocSettingIntent, 0);
					}
				}).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
						dialog.dismiss();
						// Cancel finishes the activity, which then triggers onActivityDestroyed
						// and removes the updates.
						act.finish();
					}
				}).setCancelable(false);

		GPSdialogAlert = GPSdialog.create();

	}

	@Override
	public void onLocationChanged(Location location) {

		float n_lat = (float) location.getLatitude();
		float n_long = (float) location.getLongitude();
		float n_alti = (float) location.getAltitude();
		float n_accu = location.getAccuracy();

		// Distance is taken before a_lat and a_long are replaced, so it always compares the new
		// fix with the one before it.
		distance = cf.coordinate_distance(a_lat, a_long, n_lat, n_long);
		a_lat = n_lat;
		a_long = n_long;

		curr_lat = n_lat;
		curr_long = n_long;
		curr_alti = n_alti;
		curr_accu = n_accu;
		gps_actv = true;

	}

	@Override
	public void onProviderDisabled(String provider) {
		if (done == false) {
			GPSdialogAlert.show();
		}
	}

	@Override
	public void onProviderEnabled(String provider) {

		// isShowing keeps an enable event that arrives without a prior disable from touching a
		// hidden dialog.
		if (GPSdialogAlert.isShowing()) {
			GPSdialogAlert.dismiss();
			GPSdialogAlert.cancel();
		}

	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {

	}

}
