package in.norsalin.supporting;

import android.Manifest;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteCantOpenDatabaseException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.support.v4.app.ActivityCompat;
import android.telephony.TelephonyManager;
import android.util.Log;

public class DatabaseOperation extends SQLiteOpenHelper {

	public static String imeino;
	public static String key;
	Context ctx;

	public DatabaseOperation(Context context) {
		super(context, TableData.TableInfo.DATABASE_NAME, null, 1);
		Log.d("Database Operation", "Database Created");
		ctx = context;
		if (ActivityCompat.checkSelfPermission(ctx, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
			imeino = ((TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId().toString();
		}
		key = Rcrypt.getRkey(imeino);
	}

	public String TableCreateQuery(String TableName, String[] ColumnName) {

		String columnq = "";
		for (int i = 0; i < ColumnName.length; i++) {
			columnq += ColumnName[i] + ",";
		}
		if (columnq != "") {
			columnq = columnq.substring(0, (int) Math.floor(columnq.length() - 1));
		}

		String query = "CREATE TABLE IF NOT EXISTS " + TableName + "(" + columnq + ")";
		return query;
	}

	public void spl_Query(DatabaseOperation dop) {
		SQLiteDatabase sq = dop.getWritableDatabase();
		String TABLE_QUERY = "";
		Log.d("Database", "Special Query effected");
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		Log.d("Database Check", "data called");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		Log.d("DB Table Operation", "Database updated from version " + oldVersion + " to version " + newVersion);
	}

	public boolean isFieldExist(String tableName, String fieldName) {
		boolean isExist = false;
		SQLiteDatabase db = this.getWritableDatabase();
		// Each row of table_info describes one column; its "name" holds the column name
		Cursor res = db.rawQuery("PRAGMA table_info(" + tableName + ")", null);
		int nameIndex = res.getColumnIndex("name");
		while (res.moveToNext()) {
			if (res.getString(nameIndex).equalsIgnoreCase(fieldName)) {
				isExist = true;
				break;
			}
		}
		res.close();
		return isExist;
	}

	public void query(DatabaseOperation dop, String cmd) {
		SQLiteDatabase sq = dop.getWritableDatabase();
		Cursor CR = sq.rawQuery(cmd, null);
	}

	public void insertInformation(DatabaseOperation dop, String TableName, String[] columns, String[] cdata) {
		SQLiteDatabase SQ = dop.getWritableDatabase();
		ContentValues cv = new ContentValues();

		if ((columns.length > 0) && (cdata.length > 0) && (columns.length == cdata.length)) {
			for (int i = 0; i < columns.length; i++) {
				cv.put(columns[i], cdata[i]);
			}
			long k = SQ.insert(TableName, null, cv);
			Log.d("DB Table insert", "Data inserted in Table - " + TableName + " (" + k + ")");

		} else {

			Log.d("DB Table insert",
					"Column array null or data array null or Column and data array length must be same");

		}

	}

	public Cursor selectsqlInformation(DatabaseOperation dop, String cmd) {

		try {
			SQLiteDatabase sq = dop.getReadableDatabase();
			Cursor CR = sq.rawQuery(cmd, null);
			return CR;
		} catch (SQLiteCantOpenDatabaseException e) {
			return null;
		}

	}

	public Cursor selectInformation(DatabaseOperation dop, String TableName, String[] columns) {
		SQLiteDatabase sq = dop.getReadableDatabase();
		Cursor CR = null;

		if ((columns.length > 0)) {
			CR = sq.query(
					TableName, // The table to
								// query
					columns, // The columns to
								// return
					null, // The columns for
							// the WHERE
							// clause
					null, // The values for
							// the WHERE
							// clause
					null, // don't group the
							// rows
					null, // don't filter by
							// row groups
					null // The sort order
			);
		}

		Log.d("Database check", "data selected");
		return CR;
	}

	public Cursor selectSearchInformation(DatabaseOperation dop, String TableName, String[] columns, String where,
			String orderby) {
		SQLiteDatabase sq = dop.getReadableDatabase();
		Cursor CR = null;

		if ((columns.length > 0)) {
			CR = sq.query(
					TableName, // The table to
								// query
					columns, // The columns to
								// return
					where, // The columns for
							// the WHERE
							// clause
					null, // The values for
							// the WHERE
							// clause
					null, // don't group the
							// rows
					null, // don't filter by
							// row groups
					orderby // The sort order
			);
		}

		Log.d("Database check", "data selected");
		return CR;
	}

	public void updateInformation(DatabaseOperation dop, String TableName, String[] columns, String[] cdata,
			String[] scolumn, String[] sdata) {
		SQLiteDatabase SQ = dop.getWritableDatabase();

		ContentValues cv = new ContentValues();

		if ((columns.length > 0) && (cdata.length > 0) && (columns.length == cdata.length) && (scolumn.length > 0)
				&& (sdata.length > 0) && (scolumn.length == sdata.length)) {
			for (int i = 0; i < columns.length; i++) {
				cv.put(columns[i], cdata[i]);
			}

			String clauses = "";
			for (int i = 0; i < scolumn.length; i++) {
				clauses += scolumn[i] + "=?";
				if (i < (int) Math.floor(scolumn.length - 1)) {
					clauses += " and ";
				}
			}

			long k = SQ.update(
					TableName, // The table to update
					cv, // The new column values
					clauses, sdata);

			Log.d("DB Table update", "Data updated in Table " + TableName + " (" + k + ")");

		} else {

			Log.d("DB Table Update",
					"Column array null or data array null or Column and data array length must be same");

		}

	}

	public void deleteInformation(DatabaseOperation dop, String TableName, String[] scolumn, String[] sdata) {
		SQLiteDatabase SQ = dop.getWritableDatabase();

		if ((scolumn.length > 0) && (sdata.length > 0) && (scolumn.length == sdata.length)) {

			String clauses = "";
			for (int i = 0; i < scolumn.length; i++) {
				clauses += scolumn[i] + "=?";
				if (i < (int) Math.floor(scolumn.length - 1)) {
					clauses += " and ";
				}
			}

			long k = SQ.delete(TableName, clauses, sdata);

			Log.d("DB Table delete", "Data deleted in Table " + TableName + " (" + k + ")");

		} else {

			Log.d("DB Table Delete",
					"Column array null or data array null or Column and data array length must be same");

		}

	}

}
