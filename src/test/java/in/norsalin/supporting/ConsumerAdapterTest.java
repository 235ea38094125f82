/*
 * Checks that ConsumerAdapter turns encrypted mdata rows into list rows. Two consumers are stored
 * encrypted, a cursor over the columns the adapter reads is passed in with the layout, the status
 * array and six view ids, and the views from getView are read back. Names show upper-cased, other
 * fields as stored, and the meter status code as text from R.array.meter_status.
 */
package in.norsalin.supporting;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ConsumerAdapterTest {

	/**
	 * Reads the text of one child view of a row built by the adapter.
	 */
	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void rowsShowTheDecryptedConsumerAndMeterStatus() {
		DatabaseOperation dop = Device.open();
		String[] cols = { "id", "consumer_name", "cid", "consumer_address", "meter_no", "oldcid", "premeterstatus" };
		dop.insertInformation(dop, "mdata", cols, new String[] { "1", Device.enc("Ramesh Das"), Device.enc("110234"),
				Device.enc("Ward 12, Guwahati"), Device.enc("M-7781"), Device.enc("OLD-55"), Device.enc("2") });
		dop.insertInformation(dop, "mdata", cols, new String[] { "2", Device.enc("Anil Roy"), Device.enc("110235"),
				Device.enc("Ward 3"), Device.enc("M-7782"), Device.enc("OLD-56"), Device.enc("9") });

		// aid and bid were never set, so they reach the adapter as NULL.
		ConsumerAdapter adapter = new ConsumerAdapter(RuntimeEnvironment.getApplication(),
				dop.selectsqlInformation(dop, "select id, aid, consumer_name, cid, consumer_address, meter_no, bid, oldcid,"
						+ " premeterstatus from mdata order by id"),
				R.layout.consumer_row, R.array.meter_status, R.id.consumer_name, R.id.consumer_cid, R.id.consumer_meterno,
				R.id.consumer_oldcid, R.id.consumer_address, R.id.consumer_meter_status);
		ListView list = new ListView(RuntimeEnvironment.getApplication());

		assertEquals(2, adapter.getCount());
		View row = adapter.getView(0, null, list);
		// The name is upper-cased after decoding; the address below keeps its case.
		assertEquals("RAMESH DAS", text(row, R.id.consumer_name));
		assertEquals("110234", text(row, R.id.consumer_cid));
		assertEquals("M-7781", text(row, R.id.consumer_meterno));
		assertEquals("OLD-55", text(row, R.id.consumer_oldcid));
		assertEquals("Ward 12, Guwahati", text(row, R.id.consumer_address));
		assertEquals("Door Locked", text(row, R.id.consumer_meter_status));
		// Status code 9 shows "Not found", while code 2 above maps to "Door Locked".
		assertEquals("Not found", text(adapter.getView(1, null, list), R.id.consumer_meter_status));
		dop.close();
	}
}
