/*
 * Opens the app's database as a fresh device would: it deletes any earlier database file, grants
 * READ_PHONE_STATE and sets a known device id on the shadow telephony service. enc encrypts with
 * that raw id, so the tests can store values the database key reads back.
 */
package in.norsalin.supporting;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.database.sqlite.SQLiteDatabase;
import android.telephony.TelephonyManager;

import java.io.File;

import org.robolectric.RuntimeEnvironment;

/** Opens the device database as the app does: READ_PHONE_STATE granted and a device id set. */
final class Device {
	static final String ID = "358240051111110";

	/** Starts from a new database file, as on a new device. */
	static DatabaseOperation open() {
		// Deleting first means every test starts from a file with only the created tables.
		SQLiteDatabase.deleteDatabase(new File(TableData.TableInfo.DATABASE_NAME));
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		shadowOf(app.getSystemService(TelephonyManager.class)).setDeviceId(ID);
		return new DatabaseOperation(app);
	}

	/**
	 * Encrypts with the raw id; reading back needs Rcrypt.getRkey(ID), which is what
	 * DatabaseOperation.key holds.
	 */
	static String enc(String value) {
		return Rcrypt.encode(ID, value);
	}
}
