/*
 * Checks CommonFunction's helpers: date text and Unix-second conversion, day shifts and weekdays,
 * money rounding and display, JSON and base64 round trips, number checks, random ranges and
 * great-circle distance. The last test registers MediaRows as a content provider, so the image
 * path and type are read through the content resolver the way a picked image would be. All dates
 * use the default time zone and the 12-hour "dd-MM-yyyy hh:mm:ss AM" form.
 */
package in.norsalin.supporting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.GregorianCalendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;

@RunWith(RobolectricTestRunner.class)
public class CommonFunctionTest {

	private final CommonFunction cf = new CommonFunction();

	@Test
	public void datesConvertMoveAndNameTheirWeekday() {
		// Seconds, not milliseconds, as every date helper here expects.
		long ts = new GregorianCalendar(2026, Calendar.JUNE, 5, 10, 30, 0).getTimeInMillis() / 1000;
		// Unpadded day and month and a lower-case "am" still parse.
		assertEquals(ts, cf.convert_to_timestamp("5-6-2026 10:30:00 am"));
		// Text with no time part gives 0 instead of throwing.
		assertEquals(0, cf.convert_to_timestamp("05-06-2026"));
		assertEquals("05-06-2026 10:30:00 AM", cf.convert_to_date(ts));
		assertEquals("14-06-2026 10:30:00 AM", cf.date_nxt("05-06-2026 10:30:00 AM", 9));
		assertEquals("27-05-2026 10:30:00 AM", cf.date_prev("05-06-2026 10:30:00 AM", 9));
		// The last day of the month keeps the time; February 2026 has 28 days.
		assertEquals("28-02-2026 12:00:00 AM", cf.mydate_last("01-02-2026 12:00:00 AM"));
		assertEquals("05-06-2026", cf.datetostr(cf.strtodate("2026/06/05", "yyyy/MM/dd")));
		// getDayofDate takes seconds as an int; the last second of a Sunday still counts as that
		// Sunday.
		assertEquals(Calendar.SUNDAY, cf.getDayofDate((int) cf.convert_to_timestamp("14-06-2026 11:59:59 pm")));
		assertEquals(Calendar.FRIDAY, cf.getDayofDate((int) ts));
		assertTrue(cf.CurrentDateTime().matches("\\d\\d-\\d\\d-\\d{4} \\d\\d:\\d\\d:\\d\\d [AP]M"));
	}

	@Test
	public void moneyRoundsHalfUpAndShowsTwoPlaces() {
		assertEquals(2.35f, cf.currency_round(2.345f, 2), 0f);
		// Halves round away from zero, so -2.5 goes to -3, not -2.
		assertEquals(-3f, cf.currency_round(-2.5f, 0), 0f);
		assertEquals("12.50", CommonFunction.currency_string(12.5f));
		assertEquals("12.05", CommonFunction.currency_string(12.05f));
		assertEquals("7.00", CommonFunction.currency_string(7f));
		// Display rounds to two places, so 3.999 shows as 4.00.
		assertEquals("4.00", CommonFunction.currency_string(3.999f));
		assertEquals("-0.50", CommonFunction.currency_string(-0.5f));
	}

	@Test
	public void jsonBase64NumbersRandomAndDistance() {
		ArrayList<String> in = new ArrayList<String>(Arrays.asList("a", "b\"c", "[1,2]"));
		// A quote and brackets inside an element survive encoding and decoding.
		assertEquals(in, cf.json_decode(cf.json_encode(in)));
		// Text that is not JSON gives an empty list, not an exception.
		assertTrue(cf.json_decode("not json").isEmpty());
		// Non-ASCII text round-trips, so the encoding keeps UTF-8 bytes.
		assertEquals("বিল ₹ 5", cf.base64_decode(cf.base64_encode("বিল ₹ 5")));
		// Twelve digits, too long for an int, still count as a number.
		assertTrue(cf.isNumber("123456789012"));
		assertFalse(cf.isNumber("12a"));
		// Both bounds are inclusive, so only 3, 4 or 5 may come back.
		for (int i = 0; i < 50; i++) {
			int r = cf.randomno(3, 5);
			assertTrue(r >= 3 && r <= 5);
		}
		// One degree of latitude on a sphere of radius 6372800 m.
		assertEquals(111226f, cf.coordinate_distance(0, 0, 1, 0), 1f);
		assertEquals(0f, cf.coordinate_distance(26.1f, 91.7f, 26.1f, 91.7f), 0f);
	}

	@Test
	public void pickedImagePathTypeAndScaledCopy() {
		Context ctx = RuntimeEnvironment.getApplication();
		// Registering under the "media.test" authority sends the resolver's queries for the uri
		// below to MediaRows.
		ShadowContentResolver.registerProviderInternal("media.test", new MediaRows());
		Uri uri = Uri.parse("content://media.test/images/7");

		// The path is the DATA column of the row the provider returns for the uri.
		assertEquals("/sdcard/DCIM/meter_7.jpg", cf.getPath(uri, ctx));
		assertEquals("image/jpeg", cf.getMimeType(uri, ctx));

		// Width 400 goes to 100 and the height keeps the 4:3 ratio: 300 x 100 / 400 = 75.
		Bitmap scaled = CommonFunction.scaleDownBitmap(Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888), 100, ctx);
		assertEquals(100, scaled.getWidth());
		assertEquals(75, scaled.getHeight());
	}

	/** The media row of one picked image. */
	public static class MediaRows extends ContentProvider {
		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			MatrixCursor rows = new MatrixCursor(new String[] { MediaStore.Images.Media.DATA });
			rows.addRow(new Object[] { "/sdcard/DCIM/meter_" + uri.getLastPathSegment() + ".jpg" });
			return rows;
		}

		@Override
		public String getType(Uri uri) {
			return "image/jpeg";
		}

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}
}
