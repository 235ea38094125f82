/*
 * Checks DatabaseOperation on a fresh device database from Device.open. It covers the key taken
 * from the device id and the column order of appdata and mdata. It also covers insert, select,
 * update and delete by parallel column and value arrays, and mismatched arrays, which write
 * nothing. Last come column lookups and raw SQL. Each test opens a new database file before it
 * runs and closes it after.
 */
package in.norsalin.supporting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.database.Cursor;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DatabaseOperationTest {

	private DatabaseOperation dop;

	@Before
	public void open() {
		dop = Device.open();
	}

	@After
	public void close() {
		dop.close();
	}

	private String columns(String table) {
		Cursor c = dop.selectsqlInformation(dop, "PRAGMA table_info(" + table + ")");
		StringBuilder names = new StringBuilder();
		while (c.moveToNext()) {
			names.append(c.getPosition()).append('=').append(c.getString(1)).append(' ');
		}
		return names.toString();
	}

	@Test
	public void opensTheDeviceDatabaseWithBothTablesInTableDataOrder() {
		// The static key is the device id passed through getRkey, the same key Device.enc's values
		// decode with.
		assertEquals(Rcrypt.getRkey(Device.ID), DatabaseOperation.key);
		// Opening the database creates the file at DATABASE_NAME.
		dop.getReadableDatabase();
		assertTrue(new File(TableData.TableInfo.DATABASE_NAME).isFile());

		String appdata = columns("appdata");
		assertTrue(appdata, appdata.startsWith("0=aid 1=pin ") && appdata.contains(" 7=subdiv 8=due_date ")
				&& appdata.endsWith(" 13=holidays "));
		String mdata = columns("mdata");
		assertTrue(mdata, mdata.startsWith("0=id 1=bid 2=aid 3=mydate ") && mdata.contains(" 19=mfactor 20=connection_load ")
				&& mdata.contains(" 35=prevbillduedate 36=premeterstatus 37=cs_pa ") && mdata.endsWith(" 92=s_reject "));
	}

	@Test
	public void opensWithNoKeyWhenThePhoneStateIsNotGranted() {
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app).denyPermissions(Manifest.permission.READ_PHONE_STATE);
		// Both fields are static and the earlier open already set them, so they are cleared to see
		// what this open sets.
		DatabaseOperation.imeino = null;
		DatabaseOperation.key = null;
		DatabaseOperation without = new DatabaseOperation(app);
		assertNull(DatabaseOperation.key);
		// Without the permission the schema is still created; only the key stays null.
		assertTrue(without.isFieldExist("mdata", "n_status"));
		without.close();
	}

	@Test
	public void rowsAreInsertedSelectedUpdatedAndDeleted() {
		String[] cols = { "id", "consumer_name", "s_name" };
		dop.insertInformation(dop, "mdata", cols, new String[] { "1", Device.enc("Ramesh Das"), "ramesh" });
		dop.insertInformation(dop, "mdata", cols, new String[] { "2", Device.enc("Anil Roy"), "anil" });

		Cursor all = dop.selectsqlInformation(dop, "select consumer_name from mdata order by id");
		assertEquals(2, all.getCount());
		all.moveToFirst();
		assertEquals("Ramesh Das", Rcrypt.decode(DatabaseOperation.key, all.getString(0)));

		// Only the two asked columns come back.
		Cursor some = dop.selectInformation(dop, "mdata", new String[] { "s_name", "id" });
		assertEquals(2, some.getColumnCount());
		assertEquals(2, some.getCount());

		// Both names match the filter, and "id desc" puts id 2 first.
		Cursor found = dop.selectSearchInformation(dop, "mdata", cols, "s_name like 'a%' or s_name like 'r%'", "id desc");
		found.moveToFirst();
		assertEquals("2", found.getString(0));

		// The where columns are ANDed, so only the row with id 1 and s_name "ramesh" changes.
		dop.updateInformation(dop, "mdata", new String[] { "n_status", "s_name" }, new String[] { "1", "billed" },
				new String[] { "id", "s_name" }, new String[] { "1", "ramesh" });
		assertEquals(1, dop.selectsqlInformation(dop, "select * from mdata where n_status='1' and s_name='billed'").getCount());

		dop.deleteInformation(dop, "mdata", new String[] { "id" }, new String[] { "2" });
		assertEquals(1, dop.selectsqlInformation(dop, "select * from mdata").getCount());
	}

	@Test
	public void mismatchedColumnAndDataArraysWriteNothing() {
		dop.insertInformation(dop, "mdata", new String[] { "id", "s_name" }, new String[] { "1", "ramesh" });
		dop.insertInformation(dop, "mdata", new String[] { "id", "s_name" }, new String[] { "2" });
		dop.updateInformation(dop, "mdata", new String[] { "s_name" }, new String[] { "x", "y" }, new String[] { "id" },
				new String[] { "1" });
		dop.updateInformation(dop, "mdata", new String[] { "s_name" }, new String[] { "x" }, new String[] { "id" },
				new String[] {});
		dop.deleteInformation(dop, "mdata", new String[] { "id", "s_name" }, new String[] { "1" });

		Cursor c = dop.selectsqlInformation(dop, "select id, s_name from mdata");
		assertEquals(1, c.getCount());
		c.moveToFirst();
		assertEquals("ramesh", c.getString(1));
	}

	@Test
	public void queryRunsItsCommandAndFieldsAreFound() {
		assertTrue(dop.isFieldExist("mdata", "n_status"));
		assertFalse(dop.isFieldExist("mdata", "n_reader"));
		// A missing table gives false rather than an error.
		assertFalse(dop.isFieldExist("t", "a"));

		// TableCreateQuery builds the create statement and query runs any SQL given to it.
		dop.query(dop, dop.TableCreateQuery("t", new String[] { "a", "b" }));
		assertTrue(dop.isFieldExist("t", "b"));
		dop.query(dop, "alter table mdata add column n_reader");
		assertTrue(dop.isFieldExist("mdata", "n_reader"));
	}
}
