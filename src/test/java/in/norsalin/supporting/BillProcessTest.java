/*
 * Runs BillProcess.ReadingProcess end to end on an encrypted database prepared as on a device. The
 * account row in appdata supplies the subdivision, a due period of 15 days and one holiday. Each
 * test inserts consumer 42 with a chosen power factor slab and reads back the bill list. The list
 * holds the pf used, days, units, due date, band rows and money fields, in that order. The tariff
 * and pf strings come from BillingEquationTest, so these figures follow its bands and rates.
 */
package in.norsalin.supporting;

import static org.junit.Assert.assertEquals;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.GregorianCalendar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BillProcessTest {

	/**
	 * Timestamps are Unix seconds, so one day is 86400.
	 */
	static final int DAY = 86400;
	/** Friday 05-06-2026 10:00 AM; 15 days on is Saturday 20-06, a holiday, then Sunday 21-06. */
	static final long BILL_DATE = new GregorianCalendar(2026, Calendar.JUNE, 5, 10, 0, 0).getTimeInMillis() / 1000;
	/**
	 * Midnight at the start of 20 June in the default time zone, in seconds, as the holidays list
	 * stores it.
	 */
	static final long HOLIDAY = new GregorianCalendar(2026, Calendar.JUNE, 20).getTimeInMillis() / 1000;
	/**
	 * The expected due date is midnight, so the time of day of the bill date is dropped once the
	 * holiday and the Sunday are passed.
	 */
	static final long MONDAY = new GregorianCalendar(2026, Calendar.JUNE, 22).getTimeInMillis() / 1000;

	private DatabaseOperation dop;
	private Cursor account;

	@Before
	public void open() {
		dop = Device.open();
		// Every appdata value is stored encrypted with the device id, the holidays as base64 JSON
		// of timestamp strings.
		dop.insertInformation(dop, "appdata", new String[] { "aid", "subdiv", "due_date", "holidays" },
				new String[] { Device.enc("1"), Device.enc("5"), Device.enc("15"),
						Device.enc(BillingEquationTest.b64("[\"" + HOLIDAY + "\"]")) });
		// ReadingProcess reads the account from this cursor, so it must already sit on the row.
		account = dop.selectsqlInformation(dop, "select * from appdata");
		account.moveToFirst();
	}

	@After
	public void close() {
		dop.close();
	}

	/** Consumer 42: last read 1000 thirty days ago, load 2.4 kW, reserve 5.5 units a day. */
	private Cursor consumer(String pfSlab) {
		String[] cols = { "id", "mydate", "mfactor", "connection_load", "reserve_unit", "premeter_read_date",
				"premeter_read", "slab", "meter_rent", "principal_arrear", "arrear_surcharge", "current_surcharge",
				"adjustment", "rate_eduty", "rate_surcharge", "rate_fppa", "multibill", "prevbillduedate", "cs_pa" };
		// Last read and the previous due date are 30 and 45 days back, which gives the 30 billed
		// days and the surcharge months in the expected figures.
		String[] data = { "42", "" + (BILL_DATE - 30 * DAY), "1", "2.4 KW", "5.5", "" + (BILL_DATE - 30 * DAY),
				"1000", BillingEquationTest.b64("[\"" + BillingEquationTest.TARIFF + "\",\"" + pfSlab + "\"]"), "30",
				"100", "10", "0", "5", "0.1", "2", "0.5", "0", "" + (BILL_DATE - 45 * DAY), "1000" };
		for (int i = 0; i < data.length; i++) {
			data[i] = Device.enc(data[i]);
		}
		dop.insertInformation(dop, "mdata", cols, data);
		// The row is found by the encrypted id, so the lookup matches only if encrypting the same
		// value with the same id gives the same text.
		Cursor c = dop.selectsqlInformation(dop, "select * from mdata where id='" + data[0] + "'");
		c.moveToFirst();
		return c;
	}

	@Test
	public void readingBillsTheUnitsAcrossBandsWithArrearsAndDueDate() {
		// Present reading 1100 against 1000 gives 100 units; with an empty pf slab and no pf input
		// the pf entry comes back as "0".
		ArrayList<String> bill = BillProcess.ReadingProcess(consumer(""), 0, account, "" + BILL_DATE, "1100", "0", "");

		// 100 units on slab A: 30 at 3.00, 60 at 4.00 and 10 at 5.00 = 380, less 45 subsidy = 335.
		// Fixed 25 x 2 kW and rent 30 are prorated by 30 x 12 / 365.25: 49.28 and 29.57.
		// Duty 0.1 and FPPA 0.5 a unit: 10 and 50. Current demand 473.85.
		// Arrears 100 + 10 + current surcharge 1000 x 2% x ceil(44 / 30) = 40. Net 473.85 + 150 - 5 = 619,
		// after the due date 619 + (473.85 + 100) x 2% = 630.
		assertEquals(Arrays.asList("100510000042", "0", "30", "100", "100", "100", "" + MONDAY,
				"[[\"1\",\"30\",\"3.00\",\"90.00\"],[\"2\",\"60\",\"4.00\",\"240.00\"],[\"3\",\"10\",\"5.00\",\"50.00\"]]",
				"380.0", "45.0", "335.0", "49.28", "29.57", "10.0", "50.0", "473.85", "100.0", "10.0", "40.0", "150.0",
				"619.0", "630.0"), bill);
	}

	@Test
	public void powerFactorInputAdjustsTheBilledUnits() {
		// Only the pf entry, days and unit fields are compared; the money fields follow from the
		// larger units.
		ArrayList<String> bill = BillProcess.ReadingProcess(consumer(BillingEquationTest.PF), 0, account,
				"" + BILL_DATE, "1100", "0", "80");

		// pf 80 adds 15%: 115 units, so the open band takes 25.
		assertEquals(Arrays.asList("80", "30", "100", "115", "115"), bill.subList(1, 6));
		assertEquals("[[\"1\",\"30\",\"3.00\",\"90.00\"],[\"2\",\"60\",\"4.00\",\"240.00\"],[\"3\",\"25\",\"5.00\",\"125.00\"]]",
				bill.get(7));
	}

	@Test
	public void estimateTakesTheReserveUnitPerDay() {
		// The present reading equals the previous one, yet 165 units are billed, so in mode 1 the
		// units come from reserve_unit times days and not from the meters.
		ArrayList<String> bill = BillProcess.ReadingProcess(consumer(BillingEquationTest.PF), 1, account,
				"" + BILL_DATE, "1000", "2", "");

		// 5.5 x 30 = 165 units, past the threshold onto slab B; no pf input takes the reference 90.
		assertEquals(Arrays.asList("90", "30", "165", "165", "165"), bill.subList(1, 6));
		// All 165 units fall in slab B's single open band: 165 x 6.00 = 990.00.
		assertEquals("[[\"1\",\"165\",\"6.00\",\"990.00\"]]", bill.get(7));
	}
}
