/*
 * Shared helpers used across the package: random codes drawn through SecureRandom, JSON array and
 * Base64 string conversions, rounding and two-decimal money text, and date handling built on one
 * "dd-MM-yyyy hh:mm:ss a" pattern with timestamps in seconds. The date helpers chain together:
 * convert_to_timestamp turns a date string into seconds, Calendar shifts it, and convert_to_date
 * formats it back, so every date string passed in must match that pattern. The remaining methods
 * wrap Android services for toasts, content URIs and bitmap scaling, plus a haversine distance in
 * metres. Instances hold no state, so callers create their own freely.
 */
package in.norsalin.supporting;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.security.SecureRandom;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;

public class CommonFunction {

	/**
	 * Builds a string of l characters, each picked uniformly from the 62 letters and digits by
	 * randomno over indices 0..61; l of zero or less gives an empty string.
	 */
	public String getCode(int l) {
		String out = "";
		String data = "ABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789abcdefghijklmnopqrstuvwxyz";
		for (int i = 0; i < l; i++) {
			int r = randomno(0, data.length() - 1);
			out += data.substring(r, r + 1);
		}
		return out;
	}

	public String json_encode(ArrayList<String> in) {

		JSONArray darr = new JSONArray(in);
		String out = darr.toString();
		return out;
	}

	/**
	 * Each element is stored as its toString(), so numbers and nested arrays come back as text;
	 * malformed JSON fails in the JSONArray constructor before anything is added, so the list is
	 * returned empty.
	 */
	public ArrayList<String> json_decode(String in) {
		ArrayList<String> out = new ArrayList<String>();
		try {
			JSONArray darr = new JSONArray(in);
			for (int i = 0; i < darr.length(); i++) {
				out.add(i, darr.get(i).toString());
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return out;
	}

	/**
	 * The decoded bytes are read as UTF-8, so this reverses base64_encode for any string.
	 */
	public String base64_decode(String in) {
		String out = null;
		byte[] bdata = Base64.decode(in, Base64.DEFAULT);
		try {
			out = new String(bdata, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return out;
	}

	/**
	 * Base64.DEFAULT wraps long output and ends it with a newline, which callers such as
	 * Rcrypt.encode trim off.
	 */
	public String base64_encode(String in) {
		byte[] bdata = new byte[0];
		try {
			bdata = in.getBytes("UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		String out = Base64.encodeToString(bdata, Base64.DEFAULT);
		return out;
	}

	/**
	 * BigDecimal.valueOf widens the float to double first, so 2.675f becomes 2.6749999523162842
	 * and rounds HALF_UP to 2.67, not 2.68.
	 */
	public float currency_round(float d, int decimalPlace) {
		return BigDecimal.valueOf(d).setScale(decimalPlace, RoundingMode.HALF_UP).floatValue();
	}

	/**
	 * Always gives exactly two decimals after rounding: 12.25 stays "12.25", 12.5 has check 1250
	 * with check % 10 == 0 and becomes "12.5" + "0" = "12.50", and 12.0 has check % 100 == 0 and
	 * becomes "12.00".
	 */
	public static String currency_string(float currency) {

		CommonFunction cf = new CommonFunction();
		currency = cf.currency_round(currency, 2);
		String out = "";
		// Absolute cents are used so that negative amounts are tested on the same digits as
		// positive ones.
		long check = (long) Math.abs(currency * 100);
		if ((check % 100) > 0) {
			if ((check % 10) > 0) {
				out = currency + "";
			} else {
				out = currency + "0";
			}

		} else {
			// The int cast drops the ".0" that Java would print for a whole float before ".00" is
			// appended.
			out = (int) currency + ".00";
		}

		return out;
	}

	public String CurrentDateTime() {
		Calendar c = Calendar.getInstance();
		SimpleDateFormat df = new SimpleDateFormat("dd-MM-yyyy hh:mm:ss a");
		String formattedDate = df.format(c.getTime());
		return formattedDate;

	}

	/**
	 * Returns seconds since the epoch in the default time zone, or 0 when the text does not match
	 * the pattern; the input must contain at least two dashes, since chdate[2] is read outside the
	 * try.
	 */
	public long convert_to_timestamp(String pdate) {

		String[] chdate = pdate.split("\\-");

		// Only day and month are padded, so a day field "5" becomes "05" to match the two-digit
		// "dd" and "MM" fields.
		for (int i = 0; i <= 1; i++) {
			if (chdate[i].length() < 2) {
				chdate[i] = "0" + chdate[i];
			}
		}

		pdate = chdate[0] + "-" + chdate[1] + "-" + chdate[2];

		long timestamp = 0;

		try {

			SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy hh:mm:ss a");
			Date parsedDate = dateFormat.parse(pdate);
			timestamp = parsedDate.getTime() / 1000;
		} catch (Exception e) {
		}

		return timestamp;
	}

	public String convert_to_date(long timestamp) {

		SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy hh:mm:ss a");

		// Timestamps here are in seconds while Date wants milliseconds.
		timestamp = timestamp * 1000;
		Date d = new Date(timestamp);
		String pdate = dateFormat.format(d);
		return pdate;
	}

	/**
	 * Calendar.add works in calendar days, so month and year boundaries roll over and the time of
	 * day is kept; a negative day moves forward.
	 */
	public String date_prev(String curr, int day) {
		long d = (convert_to_timestamp(curr)) * 1000;
		Date od = new Date(d);
		Calendar c = Calendar.getInstance();
		c.setTime(od);
		c.add(Calendar.DATE, day * -1);
		Date nd = c.getTime();
		return convert_to_date(nd.getTime() / 1000);
	}

	public String date_nxt(String curr, int day) {
		long d = (convert_to_timestamp(curr)) * 1000;
		Date od = new Date(d);
		Calendar c = Calendar.getInstance();
		c.setTime(od);
		c.add(Calendar.DATE, day);
		Date nd = c.getTime();
		return convert_to_date(nd.getTime() / 1000);
	}

	/**
	 * Adding one month and then subtracting one day gives the day before the same date next month,
	 * which for a date on the 1st is the last day of its month.
	 */
	public String mydate_last(String curr) {
		long d = (convert_to_timestamp(curr)) * 1000;
		Date od = new Date(d);
		Calendar c = Calendar.getInstance();
		c.setTime(od);
		c.add(Calendar.MONTH, 1);
		c.add(Calendar.DATE, -1);
		Date nd = c.getTime();
		return convert_to_date(nd.getTime() / 1000);
	}

	/**
	 * On a parse failure the current date and time are returned rather than null.
	 */
	public Date strtodate(String dateString, String formatestr) {
		SimpleDateFormat dateFormat = new SimpleDateFormat(formatestr);
		Date convertedDate = new Date();
		try {
			convertedDate = dateFormat.parse(dateString);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return convertedDate;
	}

	public String datetostr(Date ddate) {
		SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy");
		String pdate = dateFormat.format(ddate);
		return pdate;
	}

	/**
	 * Reads year, month and day from fixed offsets of convert_to_date's output (dd at 0-2, MM at
	 * 3-5, yyyy at 6-10); the month is lowered by one because GregorianCalendar counts months from
	 * 0. The result runs from 1 for Sunday to 7 for Saturday.
	 */
	public int getDayofDate(int timestamp) {

		String d = convert_to_date(timestamp);
		GregorianCalendar c = new GregorianCalendar(Integer.valueOf(d.substring(6, 10)),
				Integer.valueOf(d.substring(3, 5)) - 1, Integer.valueOf(d.substring(0, 2)));

		return c.get(Calendar.DAY_OF_WEEK);

	}

	/**
	 * True only for text Long.parseLong accepts: an optional sign and digits within long range;
	 * decimals, blanks and null give false.
	 */
	public boolean isNumber(String string) {
		try {
			Long.parseLong(string);
		} catch (Exception e) {
			return false;
		}
		return true;
	}

	/**
	 * Both ends are inclusive: min 0 and max 61 call nextInt(62), giving 0..61; max below min
	 * makes nextInt throw.
	 */
	public int randomno(int min, int max) {
		Random r = new SecureRandom();
		// Here nextInt() range will be from 0 to (max-min)
		int o = r.nextInt(max - min + 1) + min;
		return o;
	}

	/**
	 * Centres the text inside the toast's message view when it is found and stretches the toast
	 * across the screen; the caller still has to call show().
	 */
	@SuppressWarnings("deprecation")
	public static Toast makeToast(Context ctx, String message) {
		Toast toast = Toast.makeText(ctx, message, Toast.LENGTH_SHORT);
		TextView v = (TextView) toast.getView().findViewById(android.R.id.message);
		if (v != null)
			v.setGravity(Gravity.CENTER);
		toast.setGravity(Gravity.FILL_HORIZONTAL | Gravity.FILL_VERTICAL, 0, 0);

		return toast;
	}

	/**
	 * Inputs are in degrees and the result is in metres on a sphere of radius 6372800 m; one
	 * degree of latitude gives about 111226 m. All steps are stored as float, which limits
	 * precision to about seven significant digits.
	 */
	public float coordinate_distance(float lat1, float long1, float lat2, float long2) {
		// Converting into radian
		lat1 = (float) (lat1 * (Math.PI / 180));
		lat2 = (float) (lat2 * (Math.PI / 180));
		long1 = (float) (long1 * (Math.PI / 180));
		long2 = (float) (long2 * (Math.PI / 180));

		// calculating difference in coordinated
		float dlong = Math.abs(long2 - long1);
		float dlat = Math.abs(lat2 - lat1);

		// Earth radius in meter
		float R = 6372800;

		// Haversine formula:
		float a = (float) (Math.pow(Math.sin(dlat / 2), 2)
				+ Math.cos(lat1) * Math.cos(lat2) * Math.pow(Math.sin(dlong / 2), 2));

		float c = (float) (2 * Math.asin(Math.sqrt(a)));

		float d = R * c;

		return d;

	}

	/**
	 * Reads the MediaStore DATA column for the URI; it returns "" when the query gives no cursor
	 * or no row, and the cursor is closed before returning.
	 */
	public String getPath(Uri uri, Context ctx) {
		String[] projection = { MediaStore.Images.Media.DATA };
		Cursor cursor = ctx.getContentResolver().query(uri, projection, null, null, null);
		if (cursor != null) {
			int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
			String path = cursor.moveToFirst() ? cursor.getString(column_index) : "";
			cursor.close();
			return path;
		}
		return "";
	}

	/**
	 * Returns whatever ContentResolver.getType reports, which can be null despite the "" starting
	 * value.
	 */
	public String getMimeType(Uri uri, Context ctx) {
		String type = "";

		ContentResolver cR = ctx.getContentResolver();
		type = cR.getType(uri);

		return type;
	}

	/**
	 * newWidth is taken in dp and multiplied by screen density; the height keeps the aspect ratio.
	 * Width 100 at density 2 gives w 200, so a 400x300 photo becomes 200x150.
	 */
	public static Bitmap scaleDownBitmap(Bitmap photo, int newWidth, Context context) {

		final float densityMultiplier = context.getResources().getDisplayMetrics().density;

		int w = (int) (newWidth * densityMultiplier);
		int h = w * photo.getHeight() / photo.getWidth();

		photo = Bitmap.createScaledBitmap(photo, w, h, true);

		return photo;
	}

}
