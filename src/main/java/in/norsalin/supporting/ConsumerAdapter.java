/*
 * Shows consumer rows from a cursor in a list: for each position it moves the shared cursor,
 * decrypts the stored columns with Rcrypt.decode under DatabaseOperation.key, and writes them into
 * the caller-given TextView ids of the given layout. The status column holds a number that indexes
 * a string-array resource, and "Not found" is shown when that index is out of range. The cursor is
 * moved on every getView call, so it must stay open and unchanged while the list is on screen.
 */
package in.norsalin.supporting;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

/**
 * All view ids, the layout and the string-array resource come from the constructor, so one adapter
 * serves any layout that has these six TextViews.
 */
public class ConsumerAdapter extends BaseAdapter {

	Context ctx;
	int layout;
	int id_n, id_cid, id_meterno, id_oldcid, id_address, id_pmstate;
	int arr;
	Cursor CR;

	public ConsumerAdapter(Context context, Cursor cur, int l, int a, int i_n, int i_cid, int i_meterno, int i_oldcid,
			int i_address, int i_pmstate) {
		ctx = context;
		layout = l;
		CR = cur;
		arr = a;
		id_n = i_n;
		id_cid = i_cid;
		id_meterno = i_meterno;
		id_oldcid = i_oldcid;
		id_address = i_address;
		id_pmstate = i_pmstate;

	}

	@Override
	public int getCount() {
		return CR.getCount();
	}

	/**
	 * Only the position is returned; callers needing row data move the cursor themselves.
	 */
	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int i, View view, ViewGroup viewGroup) {

		// Columns are read by index (2 name, 3 consumer id, 4 address, 5 meter number, 7 old id, 8
		// status), so the query that built the cursor must select columns in this order.
		CR.moveToPosition(i);
		String[] statusdata = ctx.getResources().getStringArray(arr);

		String nm = Rcrypt.decode(DatabaseOperation.key, CR.getString(2)).toUpperCase();
		String id = Rcrypt.decode(DatabaseOperation.key, CR.getString(3));
		String ad = Rcrypt.decode(DatabaseOperation.key, CR.getString(4));
		String mr = Rcrypt.decode(DatabaseOperation.key, CR.getString(5));
		String od = Rcrypt.decode(DatabaseOperation.key, CR.getString(7));
		int pms = Integer.valueOf(Rcrypt.decode(DatabaseOperation.key, CR.getString(8)));

		LayoutInflater inf = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// A new row view is inflated on every call; the recycled view passed in is not reused.
		view = inf.inflate(layout, null);

		((TextView) view.findViewById(id_n)).setText(nm);
		((TextView) view.findViewById(id_cid)).setText(id);
		((TextView) view.findViewById(id_meterno)).setText(mr);
		((TextView) view.findViewById(id_oldcid)).setText(od);
		((TextView) view.findViewById(id_address)).setText(ad);

		if (pms < statusdata.length) {
			((TextView) view.findViewById(id_pmstate)).setText(statusdata[pms]);
		} else {
			((TextView) view.findViewById(id_pmstate)).setText("Not found");
		}

		return view;
	}

}
