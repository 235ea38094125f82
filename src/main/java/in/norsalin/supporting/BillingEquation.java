/*
 * Turns unit counts into billed units and slab charges from base64-encoded JSON slab tables.
 * pf_calcuate scales units up or down by a percentage looked up from the power factor.
 * tariff_calculate scales a monthly threshold to the billing days to choose one of two slab
 * tables. bill_make walks that table's rows, scaling each monthly band to the days, and appends
 * energy charge, fixed charge and subsidy as three trailing rows. In tariff_calculate and
 * bill_make, a JSONException or an unmet precondition yields an empty list.
 */
package in.norsalin.supporting;

import android.util.Log;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

public class BillingEquation {
    CommonFunction cf = new CommonFunction();

    public ArrayList<ArrayList<String>> tariff_calculate(int unit, String slab, float cload, int consumption_day) {
        ArrayList<ArrayList<String>> out = new ArrayList<ArrayList<String>>();

        // Negative units, an empty slab or a JSONException all return the empty list.
        if (unit >= 0 && !slab.isEmpty()) {
            try {
                String slab_m_json = cf.base64_decode(slab);
                JSONArray slab_m_arr = new JSONArray(slab_m_json);
                int unitto = Integer.valueOf(slab_m_arr.get(0).toString());
                // The threshold is monthly: it is divided by 30, reduced to whole units per day,
                // then multiplied by the days, e.g. 100 over 45 days gives 3 * 45 = 135.
                unitto = (int) cf.currency_round(((int) cf.currency_round(unitto / (30f), 0)) * consumption_day, 0);

                if (cload < 0.5f) {
                    cload = 0.5f;
                } else {
                    cload = cf.currency_round(cload, 0);
                }

                // Units at or under the scaled threshold use table 1; all others, including every
                // case with a threshold of 0, use table 2.
                if (unit <= unitto && unitto > 0) {
                    out = bill_make(slab_m_arr.get(1).toString(), unit, cload, consumption_day);
                } else {
                    out = bill_make(slab_m_arr.get(2).toString(), unit, cload, consumption_day);
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return out;
    }

    /**
     * sdata holds [reference pf, table below, table above], and each table row is [from, to, sign,
     * percent per point]. A pf equal to the reference leaves chpcen at 0, so only the final
     * currency_round touches the units.
     */
    public int pf_calcuate(int unit, int pf, String slab) {
        ArrayList<String> sdata = cf.json_decode(cf.base64_decode(slab));
        String cslab = "";
        String sbrkup = "";
        int chpcen = 0;

        // Below the reference, full bands add (from - to) * percent * sign, and the band holding
        // pf adds only (from - pf) before stopping. Example: rows [85,80,+,1] and [80,70,+,2] with
        // pf 75 give 5 + 10 = 15, so 200 units become 230.
        if (pf < Integer.valueOf(sdata.get(0).toString())) {
            cslab = sdata.get(1).toString();

            ArrayList<String> slabd = cf.json_decode(cf.base64_decode(cslab));
            for (int i = 0; i < slabd.size(); i++) {
                ArrayList<String> slabdata = cf.json_decode(slabd.get(i).toString());
                int fd = Integer.valueOf(slabdata.get(0).toString());
                int td = 0;
                // An empty lower bound counts as 0, so the last band reaches down to pf 0.
                if (!slabdata.get(1).toString().isEmpty()) {
                    td = Integer.valueOf(slabdata.get(1).toString());
                }

                String ch = slabdata.get(2).toString();
                int am = Integer.valueOf(slabdata.get(3).toString());
                int chh = 1;
                if (ch.equals("-")) {
                    chh = -1;
                }

                if (pf < fd && pf >= td) {
                    chpcen += (int) Math.floor((fd - pf) * am * chh);
                    break;
                } else {
                    chpcen += (int) Math.floor((fd - td) * am * chh);
                }
            }
        } else if (pf > Integer.valueOf(sdata.get(0).toString())) {
            cslab = sdata.get(2).toString();
            ArrayList<String> slabd = cf.json_decode(cf.base64_decode(cslab));
            for (int i = 0; i < slabd.size(); i++) {

                ArrayList<String> slabdata = cf.json_decode(slabd.get(i).toString());
                int fd = Integer.valueOf(slabdata.get(0).toString());
                int td = 200;
                if (!slabdata.get(1).toString().isEmpty()) {
                    td = Integer.valueOf(slabdata.get(1).toString());
                }

                String ch = slabdata.get(2).toString();
                int am = Integer.valueOf(slabdata.get(3).toString());
                int chh = 1;

                if (ch.equals("-")) {
                    chh = -1;
                }

                if (pf > fd && pf <= td) {
                    chpcen = (int) Math.floor(am * chh);
                }
            }
        }
        // The percentage is applied to the units and the absolute value is taken, so a reduction
        // past 100% still yields a non-negative count.
        float outunit = Math.abs(Float.valueOf(unit) + Float.valueOf(unit) * Float.valueOf(chpcen) / 100);
        return (int) cf.currency_round(outunit, 0);
    }

    /**
     * Rows are [from, to, rate, fixed rate per load, subsidy rate]. The table is processed only
     * when row 0 has five entries; otherwise the result is empty.
     */
    private ArrayList<ArrayList<String>> bill_make(String sarr, int unit, float cload, int consumption_day) {
        ArrayList<ArrayList<String>> out = new ArrayList<ArrayList<String>>();
        int unitr = unit;
        float fixed_charge = 0.00f;
        boolean brk = false;
        int unit_take = 0;
        float amount = 0f;
        float eng_chrg = 0f;
        float subsidy = 0f;
        int unit_perday = 0;
        try {
            String slab_json = cf.base64_decode(sarr);
            JSONArray slab_arr = new JSONArray(slab_json);

            JSONArray stemp = slab_arr.getJSONArray(0);
            if (stemp.length() == 5) {
                long new_slab_unit_f = 0;
                long new_slab_unit_t = 0;

                for (int i = 0; i < slab_arr.length(); i++) {
                    JSONArray slab_data = slab_arr.getJSONArray(i);
                    int slab_unit_f_int = 0;
                    int slab_unit_t_int = 0;
                    // A row with an empty upper bound has per-day width 0 and diff 0, so it always
                    // takes all remaining units.
                    if (!slab_data.getString(1).isEmpty()) {
                        slab_unit_f_int = Integer.valueOf(slab_data.getString(0));
                        slab_unit_t_int = Integer.valueOf(slab_data.getString(1));
                    }
                    // Each band's monthly width becomes whole units per day through integer
                    // division by 30, and the bands are laid end to end for consumption_day days.
                    // Example at 30 days with rows [1,60] and [61,120]: both give 2 per day, for
                    // bands 1..60 and 61..120, and 100 units take 60 and then the remaining 40.
                    unit_perday = (int) cf.currency_round((int) Math.floor((slab_unit_t_int + 1) - slab_unit_f_int) / 30, 0);
                    new_slab_unit_f = (int) Math.floor(new_slab_unit_t + 1);
                    new_slab_unit_t = (int) Math.floor((new_slab_unit_f + (consumption_day * unit_perday)) - 1);
                    Log.d("slab", i + " -> " + unit_perday + " -> " + slab_unit_f_int + " " + slab_unit_t_int + " -> " + new_slab_unit_f + " " + new_slab_unit_t);
                    int diff = 0;
                    if (!slab_data.getString(1).isEmpty()) {
                        diff = (int) Math.floor((new_slab_unit_t + 1) - new_slab_unit_f);
                    }

                    // unitr keeps the original total and is compared with the cumulative band end.
                    // When it does not pass that end, the remaining units go to this row, its
                    // fixed rate times cload sets the fixed charge, and the loop stops. If every
                    // band fills without stopping, fixed_charge stays 0.
                    if (diff > 0 && unitr > new_slab_unit_t) {
                        unit_take = diff;
                    } else {
                        unit_take = unit;
                        fixed_charge = Float.valueOf(slab_data.getString(3)) * cload;
                        fixed_charge = cf.currency_round(fixed_charge, 2);
                        brk = true;
                    }
                    unit = (int) Math.floor(unit - unit_take);
                    amount = Math.abs(unit_take * Float.valueOf(slab_data.getString(2)));
                    amount = cf.currency_round(amount, 2);
                    // The energy charge is summed in hundredths, so each addition works on
                    // whole-cent values.
                    eng_chrg = cf.currency_round(Math.abs((cf.currency_round(eng_chrg * 100, 0) + cf.currency_round(amount * 100, 0)) / 100), 2);
                    subsidy += Math.abs(unit_take * Float.valueOf(slab_data.getString(4)));
                    out.add(new ArrayList<String>());
                    int s = out.size() - 1;
                    out.get(s).add(unit_take + "");
                    out.get(s).add(slab_data.getString(2));
                    out.get(s).add(amount + "");
                    if (brk) {
                        break;
                    }
                }

                // The three trailer rows keep the order energy charge, fixed charge, subsidy,
                // which BillProcess reads by position after the slab rows.
                out.add(new ArrayList<String>());
                int s = out.size() - 1;
                out.get(s).add("0");
                out.get(s).add("0");
                out.get(s).add(eng_chrg + "");

                out.add(new ArrayList<String>());
                s = out.size() - 1;
                out.get(s).add("0");
                out.get(s).add("0");
                out.get(s).add(fixed_charge + "");

                out.add(new ArrayList<String>());
                s = out.size() - 1;
                out.get(s).add("0");
                out.get(s).add("0");
                out.get(s).add(subsidy + "");

                return out;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return out;
    }
}
