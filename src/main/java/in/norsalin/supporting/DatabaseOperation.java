/*
 * Owns the app's SQLite database through SQLiteOpenHelper: it creates the system and mdata tables
 * on first open and offers generic insert, select, update and delete helpers built from parallel
 * column and value arrays. Construction also fills the static imeino and key when READ_PHONE_STATE
 * is granted; key comes from Rcrypt.getRkey and is what readers such as ConsumerAdapter pass to
 * Rcrypt.decode, so an instance must be constructed before anything decrypts. Most helpers open
 * the database of the DatabaseOperation they are given rather than this one's. Empty or mismatched
 * arrays are logged and skipped rather than thrown.
 */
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

import in.norsalin.supporting.TableData.TableInfo;

public class DatabaseOperation extends SQLiteOpenHelper {

	/**
	 * Static and shared by every instance; it stays null until a constructor runs with the
	 * phone-state permission granted.
	 */
	public static String imeino;
	/**
	 * Set together with imeino; Rcrypt.decode calls isEmpty on it, so it must be set before any
	 * decryption.
	 */
	public static String key;
	Context ctx;

	public DatabaseOperation(Context context) {
		super(context, TableData.TableInfo.DATABASE_NAME, null, TableData.DatabaseInfo.DATABASE_VERSION);
		Log.d("Database Operation", "Database Created");
		ctx = context;
		// Without the permission, both statics keep their earlier values, which are null on a
		// first run.
		if (ActivityCompat.checkSelfPermission(ctx, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
			imeino = ((TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId().toString();
			key = Rcrypt.getRkey(imeino);
		}
	}

	/**
	 * Joins the column names with commas and cuts the last comma, so {"a","b"} gives "CREATE TABLE
	 * IF NOT EXISTS T(a,b)". No types are declared, so SQLite keeps each value in the type it was
	 * inserted with.
	 */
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
		// Columns in TableData's order: BillProcess and ConsumerAdapter read them by position.
		db.execSQL(TableCreateQuery(TableInfo.TABLE_SYSTEM_NAME, new String[] {
				TableInfo.TABLE_SYSTEM_aid, TableInfo.TABLE_SYSTEM_pin, TableInfo.TABLE_SYSTEM_user_detail,
				TableInfo.TABLE_SYSTEM_user_contact, TableInfo.TABLE_SYSTEM_bcode, TableInfo.TABLE_SYSTEM_imei,
				TableInfo.TABLE_SYSTEM_mydate, TableInfo.TABLE_SYSTEM_subdiv, TableInfo.TABLE_SYSTEM_due_date,
				TableInfo.TABLE_SYSTEM_backup_max, TableInfo.TABLE_SYSTEM_upload_max, TableInfo.TABLE_SYSTEM_system,
				TableInfo.TABLE_SYSTEM_accessurl, TableInfo.TABLE_SYSTEM_holidays }));
		db.execSQL(TableCreateQuery(TableInfo.TABLE_MDATA_NAME, new String[] {
				TableInfo.TABLE_MDATA_id, TableInfo.TABLE_MDATA_bid, TableInfo.TABLE_MDATA_aid,
				TableInfo.TABLE_MDATA_mydate, TableInfo.TABLE_MDATA_equation_category, TableInfo.TABLE_MDATA_ocr,
				TableInfo.TABLE_MDATA_survey, TableInfo.TABLE_MDATA_subdivision, TableInfo.TABLE_MDATA_dtrno,
				TableInfo.TABLE_MDATA_cid, TableInfo.TABLE_MDATA_oldcid, TableInfo.TABLE_MDATA_qrcode,
				TableInfo.TABLE_MDATA_gps_lati, TableInfo.TABLE_MDATA_gps_longi, TableInfo.TABLE_MDATA_gps_alti,
				TableInfo.TABLE_MDATA_consumer_name, TableInfo.TABLE_MDATA_consumer_address,
				TableInfo.TABLE_MDATA_consumer_category, TableInfo.TABLE_MDATA_connection_type,
				TableInfo.TABLE_MDATA_mfactor, TableInfo.TABLE_MDATA_connection_load, TableInfo.TABLE_MDATA_meter_no,
				TableInfo.TABLE_MDATA_reserve_unit, TableInfo.TABLE_MDATA_premeter_read_date,
				TableInfo.TABLE_MDATA_premeter_read, TableInfo.TABLE_MDATA_slab, TableInfo.TABLE_MDATA_meter_rent,
				TableInfo.TABLE_MDATA_principal_arrear, TableInfo.TABLE_MDATA_arrear_surcharge,
				TableInfo.TABLE_MDATA_current_surcharge, TableInfo.TABLE_MDATA_adjustment,
				TableInfo.TABLE_MDATA_rate_eduty, TableInfo.TABLE_MDATA_rate_surcharge, TableInfo.TABLE_MDATA_rate_fppa,
				TableInfo.TABLE_MDATA_multibill, TableInfo.TABLE_MDATA_prevbillduedate,
				TableInfo.TABLE_MDATA_premeterstatus, TableInfo.TABLE_MDATA_cs_pa, TableInfo.TABLE_MDATA_blnk_3,
				TableInfo.TABLE_MDATA_blnk_4, TableInfo.TABLE_MDATA_blnk_5, TableInfo.TABLE_MDATA_blnk_6,
				TableInfo.TABLE_MDATA_blnk_7, TableInfo.TABLE_MDATA_blnk_8, TableInfo.TABLE_MDATA_blnk_9,
				TableInfo.TABLE_MDATA_n_billno, TableInfo.TABLE_MDATA_n_status, TableInfo.TABLE_MDATA_n_reading_date,
				TableInfo.TABLE_MDATA_n_postmeter_read, TableInfo.TABLE_MDATA_n_meterpic,
				TableInfo.TABLE_MDATA_n_meterpic_binary, TableInfo.TABLE_MDATA_n_unit_consumed,
				TableInfo.TABLE_MDATA_n_unit_billed, TableInfo.TABLE_MDATA_n_consumption_day,
				TableInfo.TABLE_MDATA_n_due_date, TableInfo.TABLE_MDATA_n_energy_brkup,
				TableInfo.TABLE_MDATA_n_energy_amount, TableInfo.TABLE_MDATA_n_subsidy,
				TableInfo.TABLE_MDATA_n_total_energy_charge, TableInfo.TABLE_MDATA_n_fixed_charge,
				TableInfo.TABLE_MDATA_n_electricity_duty, TableInfo.TABLE_MDATA_n_fppa_charge,
				TableInfo.TABLE_MDATA_n_current_demand, TableInfo.TABLE_MDATA_n_total_arrear,
				TableInfo.TABLE_MDATA_n_net_bill_amount, TableInfo.TABLE_MDATA_n_net_bill_amount_after_duedate,
				TableInfo.TABLE_MDATA_n_gps_verification, TableInfo.TABLE_MDATA_n_ocr_analysis,
				TableInfo.TABLE_MDATA_n_pf, TableInfo.TABLE_MDATA_n_current_surcharge,
				TableInfo.TABLE_MDATA_n_meter_rent, TableInfo.TABLE_MDATA_n_unit_pf,
				TableInfo.TABLE_MDATA_n_apdcl_billno, TableInfo.TABLE_MDATA_n_curr_reading,
				TableInfo.TABLE_MDATA_n_blnk_5, TableInfo.TABLE_MDATA_n_blnk_6, TableInfo.TABLE_MDATA_n_blnk_7,
				TableInfo.TABLE_MDATA_n_blnk_8, TableInfo.TABLE_MDATA_n_blnk_9, TableInfo.TABLE_MDATA_survey_gps_lati,
				TableInfo.TABLE_MDATA_survey_gps_longi, TableInfo.TABLE_MDATA_survey_gps_alti,
				TableInfo.TABLE_MDATA_survey_meterheight, TableInfo.TABLE_MDATA_survey_mobno,
				TableInfo.TABLE_MDATA_survey_meterslno, TableInfo.TABLE_MDATA_survey_metertype,
				TableInfo.TABLE_MDATA_survey_consumertype, TableInfo.TABLE_MDATA_survey_nwsignal,
				TableInfo.TABLE_MDATA_search_name, TableInfo.TABLE_MDATA_search_cid,
				TableInfo.TABLE_MDATA_search_meterno, TableInfo.TABLE_MDATA_search_address,
				TableInfo.TABLE_MDATA_search_reject }));
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		Log.d("DB Table Operation", "Database updated from version " + oldVersion + " to version " + newVersion);
	}

	/**
	 * Matches column names case-insensitively; an unknown table gives no table_info rows and
	 * therefore false.
	 */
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

	/**
	 * Runs one SQL statement that returns no rows, such as ALTER or DROP, on dop's writable
	 * database.
	 */
	public void query(DatabaseOperation dop, String cmd) {
		SQLiteDatabase sq = dop.getWritableDatabase();
		sq.execSQL(cmd);
	}

	/**
	 * Every value is stored as a string; insert returns the new row id, or -1 when it fails, and
	 * that result is only logged.
	 */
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

	/**
	 * Returns null only when the database cannot be opened; otherwise the caller owns the cursor
	 * and must close it.
	 */
	public Cursor selectsqlInformation(DatabaseOperation dop, String cmd) {

		try {
			SQLiteDatabase sq = dop.getReadableDatabase();
			Cursor CR = sq.rawQuery(cmd, null);
			return CR;
		} catch (SQLiteCantOpenDatabaseException e) {
			return null;
		}

	}

	/**
	 * Returns every row of the table, unfiltered and unsorted, or null when columns is empty.
	 */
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

	/**
	 * where is used as raw SQL with no bound arguments, so any literal values in it must already
	 * be quoted; orderby may be null for no sorting.
	 */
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

	/**
	 * Only rows matching every scolumn/sdata pair are updated; scolumn {"cid","bid"} builds "cid=?
	 * and bid=?", with sdata bound to the placeholders in order. The number of rows changed is
	 * only logged.
	 */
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
				// The separator goes only between terms, so the clause never ends with a dangling
				// "and".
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

	/**
	 * Builds the same "col=? and col=?" clause as updateInformation; with empty or mismatched
	 * arrays nothing is deleted, rather than the whole table.
	 */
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
