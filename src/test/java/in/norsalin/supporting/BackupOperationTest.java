/*
 * Checks the backup copy made by BackupOperation against the main device database. It fills
 * appdata and three mdata rows with different bill states, builds and closes a BackupOperation,
 * then opens the copy at BACKUP_DB read-only. The copy must drop appdata, keep only the billed
 * consumer with its name still encrypted, and blank the search columns. Last, it checks that the
 * main database still holds every row and its search text.
 */
package in.norsalin.supporting;

import static org.junit.Assert.assertEquals;

import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BackupOperationTest {

	@Test
	public void copyKeepsBilledRowsWithoutSearchColumnsAndLeavesTheMainDatabase() {
		DatabaseOperation dop = Device.open();
		dop.insertInformation(dop, "appdata", new String[] { "aid" }, new String[] { Device.enc("1") });
		String[] cols = { "id", "n_status", "consumer_name", "s_name", "s_cid", "s_meterno", "s_address" };
		dop.insertInformation(dop, "mdata", cols, new String[] { "1", "1", Device.enc("Ramesh Das"), "ramesh", "c1", "m1", "ward 1" });
		// An empty n_status, and no n_status at all in the next row, both mark a row the copy must
		// leave out.
		dop.insertInformation(dop, "mdata", cols, new String[] { "2", "", Device.enc("Anil Roy"), "anil", "c2", "m2", "ward 2" });
		dop.insertInformation(dop, "mdata", new String[] { "id", "s_name" }, new String[] { "3", "bina" });

		// Building the operation writes the copy; it is closed at once because only the file it
		// leaves behind is read.
		new BackupOperation(RuntimeEnvironment.getApplication()).close();

		SQLiteDatabase copy = SQLiteDatabase.openDatabase(TableData.TableInfo.BACKUP_DB, null, SQLiteDatabase.OPEN_READONLY);
		assertEquals(0, DatabaseUtils.queryNumEntries(copy, "sqlite_master", "name='appdata'"));
		// SQLite's || gives NULL if any part is NULL, so reading "" back shows that all four
		// search columns hold empty strings rather than NULL.
		Cursor kept = copy.rawQuery("select id, consumer_name, s_name || s_cid || s_meterno || s_address from mdata", null);
		assertEquals(1, kept.getCount());
		kept.moveToFirst();
		assertEquals("1", kept.getString(0));
		// The key used here must be DatabaseOperation.key, which Device.open set from the device
		// id.
		assertEquals("Ramesh Das", Rcrypt.decode(DatabaseOperation.key, kept.getString(1)));
		assertEquals("", kept.getString(2));
		copy.close();

		assertEquals(1, dop.selectsqlInformation(dop, "select * from appdata").getCount());
		assertEquals(3, dop.selectsqlInformation(dop, "select * from mdata").getCount());
		assertEquals(1, dop.selectsqlInformation(dop, "select * from mdata where s_name='ramesh' and s_address='ward 1'").getCount());
		dop.close();
	}
}
