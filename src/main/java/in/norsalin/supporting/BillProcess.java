/*
 * Computes one bill from a consumer row and an account row, whose cursor fields each pass through
 * Rcrypt.decode with DatabaseOperation.key before parsing. Units come from the reading difference
 * or a per-day reserve. BillingEquation.pf_calcuate adjusts them by the power-factor slab, and
 * they are then scaled by the multiplying factor. BillingEquation.tariff_calculate prices the
 * result in slabs. Prorated fixed charge and meter rent, duty, FPPA, arrears and the adjustment
 * are combined into two net amounts, and every result is returned as strings in a fixed-position
 * list.
 */
package in.norsalin.supporting;

import android.database.Cursor;
import android.util.Log;

import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONArray;

public class BillProcess {
    public static ArrayList<String> ReadingProcess(Cursor mainCursor, int mode, Cursor accountCursor, String billdate, String curmeterreading, String meterstatus, String pfinput) {
        CommonFunction cf = new CommonFunction();
        String rsrvunit_r = Rcrypt.decode(DatabaseOperation.key, mainCursor.getString(22)); // Reserve Unit
        String slab_r = Rcrypt.decode(DatabaseOperation.key, mainCursor.getString(25)); // Tariff Slab
        String cload_r = Rcrypt.decode(DatabaseOperation.key, mainCursor.getString(20)); // Contracted Load
        String predate_r = Rcrypt.decode(DatabaseOperation.key, mainCursor.getString(23)); // Previous BillDate
        String prread_r = Rcrypt.decode(DatabaseOperation.key, mainCursor.getString(24)); // Previous Reading
        String mfactor_r = Rcrypt.decode(DatabaseOperation.key, mainCursor.getString(19)); // multiplying factor
        String pa_r = Rcrypt.decode(DatabaseOperation.key, mainCursor.getString(27)); // Prev Arrear
        String as_r = Rcrypt.decode(DatabaseOperation.key, mainCursor.getString(28)); // Arrear Surcharge
        Rcrypt.decode(DatabaseOperation.key, mainCursor.getString(29));
        String due_date_r = Rcrypt.decode(DatabaseOperation.key, accountCursor.getString(8));
        String mrent_r = Rcrypt.decode(DatabaseOperation.key, mainCursor.getString(26));
        String eduty_rate_r = Rcrypt.decode(DatabaseOperation.key, mainCursor.getString(31));
        String fppa_rate_r = Rcrypt.decode(DatabaseOperation.key, mainCursor.getString(33));
        String adjustment_r = Rcrypt.decode(DatabaseOperation.key, mainCursor.getString(30));
        String srchrg_rt_r = Rcrypt.decode(DatabaseOperation.key, mainCursor.getString(32));
        Rcrypt.decode(DatabaseOperation.key, mainCursor.getString(34));
        String prevbilldue = Rcrypt.decode(DatabaseOperation.key, mainCursor.getString(35));
        String cs_pa_r = Rcrypt.decode(DatabaseOperation.key, mainCursor.getString(37));

        // After base64_decode and json_decode, element 0 is the tariff slab and element 1 the
        // power-factor slab; an empty element 1 skips the power-factor step below.
        ArrayList<String> slabs = cf.json_decode(cf.base64_decode(slab_r));
        String tariff_slab = slabs.get(0).toString();
        String pf_slab = slabs.get(1).toString();
        int subdiv = 1000 + Integer.valueOf(Rcrypt.decode(DatabaseOperation.key, accountCursor.getString(7)));
        int m_dataid = 10000000 + Integer.valueOf(Rcrypt.decode(DatabaseOperation.key, mainCursor.getString(0)));
        // The bill number is the text concatenation of both offset values, e.g. subdivision 5 and
        // data id 42 give 1005 and 10000042, so apdcl_billno is "100510000042".
        String apdcl_billno = subdiv + "" + m_dataid;
        String amounts = "";

        // Only the first space-separated token of the contracted load is parsed; loads under 0.5
        // are raised to 0.5, and others go through currency_round with 0 digits.
        String cloadm = cload_r.split(" ")[0];
        float cload = Float.valueOf(cloadm);
        if (cload < 0.5f) {
            cload = 0.5f;
        } else {
            cload = cf.currency_round(cload, 0);
        }

        long predate = Integer.valueOf(predate_r);
        long posdate = Integer.valueOf(billdate);
        int prread = Integer.valueOf(prread_r);
        int psread = Integer.valueOf(curmeterreading);
        int mfactor = Integer.valueOf(mfactor_r);
        // Both dates are in seconds, so the difference divided by 60*60*24 gives whole days,
        // truncated by long division.
        int consumption_day = (int) ((posdate - predate) / (60 * 60 * 24)); //Consumption Day
        Integer.valueOf(meterstatus);
        float cs_pa = Float.valueOf(cs_pa_r);
        float pa = Float.valueOf(pa_r);
        float as = Float.valueOf(as_r);

        //CS start
        int csdiff_1 = (int) (posdate - Integer.valueOf(prevbilldue));
        // csdiff_1 / 86400 is integer division, so partial days are dropped before the float
        // conversion. Example: 40 days past prevbilldue gives 40, minus 1 is 39, /30 is 1.3, and
        // ceil gives 2 periods; with cs_pa 500 and rate 2 the surcharge is 500*2*2/100 = 20.
        float csdiff_2 = csdiff_1 / (86400);
        float csdiff_3 = csdiff_2 - 1;
        float csdiff_4 = csdiff_3 / 30;
        float csdiff_5 = (float) Math.ceil(csdiff_4);
        float csdiff_6 = cs_pa * Float.valueOf(srchrg_rt_r) * csdiff_5;
        float csdiff_7 = csdiff_6 / 100;
        float csdiff_8 = cf.currency_round(csdiff_7, 0);

        float cs = csdiff_8;
        Log.d("CSDIFF", csdiff_1 + " -> " + csdiff_2 + " -> " + csdiff_3 + " -> " + csdiff_4 + " -> " + csdiff_5 + " -> " + csdiff_6 + " -> " + csdiff_7 + " -> " + csdiff_8 + " (" + cs_pa + " , " + cs + ")");
        //CS End


        int unit_consumed = 0;
        // Mode 0 bills the meter advance psread - prread; any other mode estimates units as the
        // absolute value of reserve units per day times consumption days, e.g. 3.2 * 30 = 96.
        if (mode == 0) {
            unit_consumed = (psread - prread);
        } else {
            unit_consumed = (int) (cf.currency_round(Math.abs(Float.valueOf(rsrvunit_r) * consumption_day), 0));
        }
        int unit_pf = 0;
        int pf = 0;
        // With a power-factor slab, a non-empty pfinput overrides the default pf stored as element
        // 0 of that slab, and the slab then adjusts the units. Without one, unit_pf equals
        // unit_consumed and pf stays 0 in the output.
        if (!pf_slab.isEmpty()) {
            if (pfinput.isEmpty()) {
                ArrayList<String> pfd = cf.json_decode(cf.base64_decode(pf_slab));
                pf = Integer.valueOf(pfd.get(0).toString());
            } else {
                pf = Integer.valueOf(pfinput);
            }
            BillingEquation bepf = new BillingEquation();
            unit_pf = bepf.pf_calcuate(unit_consumed, pf, pf_slab);
        } else {
            unit_pf = unit_consumed;
        }

        // Billed units are the power-factor units times the multiplying factor, e.g. 96 * 2 = 192,
        // before currency_round.
        int unit_billed = (int) (cf.currency_round(unit_pf * mfactor, 0));
        amounts += unit_billed + " units\n";
        amounts += consumption_day + " days " + "\n";

        String mydate = Rcrypt.decode(DatabaseOperation.key, mainCursor.getString(3));
        String holidaysen = Rcrypt.decode(DatabaseOperation.key, accountCursor.getString(13));
        ArrayList<String> holidays = cf.json_decode(cf.base64_decode(holidaysen));
        Log.d("Holidays", cf.base64_decode(holidaysen));


        //Due Date Calculation
        String due_calc_date_1 = cf.convert_to_date(posdate);
        due_calc_date_1 = due_calc_date_1.substring(0, 10);
        long due_calc_date_2 = cf.convert_to_timestamp(due_calc_date_1 + " 00:00:00 am");
        int due_date = (int) cf.convert_to_timestamp(cf.date_nxt(cf.convert_to_date(due_calc_date_2), Integer.valueOf(due_date_r)));
        // The due date moves forward one day at a time while it falls on a Sunday or its
        // timestamp, as text, is in the decoded holiday list.
        while (cf.getDayofDate(due_date) == Calendar.SUNDAY || holidays.contains(due_date + "")) {
            due_date = (int) cf.convert_to_timestamp(cf.date_nxt(cf.convert_to_date(due_date), 1));
        }
        //Due Date Calculation End

        Integer.valueOf(cf.convert_to_date(Integer.valueOf(mydate)).substring(3, 5));
        Integer.valueOf(cf.convert_to_date(Integer.valueOf(due_date)).substring(3, 5));

        ArrayList<ArrayList<String>> eng_brk = new ArrayList<ArrayList<String>>();
        BillingEquation be = new BillingEquation();
        ArrayList<ArrayList<String>> charges_arr = be.tariff_calculate(unit_billed, tariff_slab, cload, consumption_day);
        // tariff_calculate returns one row per slab used, followed by three trailer rows (energy
        // charge, fixed charge, subsidy), so slab_len counts only slab rows. An empty result makes
        // slab_len negative, and the get after the loop then throws IndexOutOfBoundsException.
        int slab_len = (int) Math.floor(charges_arr.size() - 3);
        int i = 0;
        for (i = 0; i < slab_len; i++) {
            int j = i + 1;
            eng_brk.add(new ArrayList<String>());
            int s = eng_brk.size() - 1;
            // Each breakup row is [slab number from 1, units, rate, amount], and the rows are
            // serialised as JSON into eng_brkup.
            eng_brk.get(s).add("" + j + "");
            eng_brk.get(s).add(charges_arr.get(i).get(0).toString());
            eng_brk.get(s).add(CommonFunction.currency_string(Float.parseFloat(charges_arr.get(i).get(1).toString())));
            eng_brk.get(s).add(CommonFunction.currency_string(Float.parseFloat(charges_arr.get(i).get(2).toString())));
            amounts += charges_arr.get(i).get(0).toString();
            amounts += " * " + CommonFunction.currency_string(Float.parseFloat(charges_arr.get(i).get(1).toString()));
            amounts += " = " + CommonFunction.currency_string(Float.parseFloat(charges_arr.get(i).get(2).toString()));
            amounts += " -> " + Float.parseFloat(charges_arr.get(i).get(2).toString()) + " = " + CommonFunction.currency_string(Float.parseFloat(charges_arr.get(i).get(2).toString())) + "\n";
        }
        JSONArray eng_brk_json = new JSONArray(eng_brk);
        String eng_brkup = eng_brk_json.toString();

        // After the loop i equals slab_len, so the next three indexes read the trailer rows in
        // order.
        Float energy_chrg = cf.currency_round(Float.parseFloat(charges_arr.get(i).get(2).toString()), 2);
        i = i + 1;
        Float fixed_chrg = cf.currency_round(Float.parseFloat(charges_arr.get(i).get(2).toString()), 2);
        i = i + 1;
        Float subsidy = cf.currency_round(Float.parseFloat(charges_arr.get(i).get(2).toString()), 2);
        i = i + 1;
        // Subsidy is subtracted from the energy charge and the absolute value is kept, so the
        // total is never negative.
        Float total_energy_chrg = Math.abs(energy_chrg - subsidy);
        Log.d("calcu", total_energy_chrg + "");

        // Fixed charge and meter rent are monthly values prorated by days: 100 over 30 days
        // becomes 100 * 30 * 12 / 365.25, about 98.56, before currency_round.
        fixed_chrg = cf.currency_round((float) (fixed_chrg * consumption_day * 12.00f / 365.25), 2);
        Float meter_rent = cf.currency_round((float) ((Float.parseFloat(mrent_r)) * consumption_day * 12.00f / 365.25), 2);
        Float eduty = cf.currency_round((unit_billed) * Float.valueOf(eduty_rate_r), 2);
        Float fppa = cf.currency_round((unit_billed) * Float.valueOf(fppa_rate_r), 2);
        Float current_demand = cf.currency_round((total_energy_chrg + fixed_chrg + meter_rent + eduty + fppa), 2);
        Float total_arrear = cf.currency_round((pa + as + cs), 2);
        Float adjustment = cf.currency_round(Float.valueOf(adjustment_r), 2);
        // Net amount is current demand plus arrears minus the adjustment, then passed through
        // currency_round again with 0 digits.
        Float net_bill_amount = cf.currency_round((current_demand + total_arrear - adjustment), 2);
        net_bill_amount = cf.currency_round(net_bill_amount, 0);
        // The after-due-date amount adds the surcharge rate on current demand plus previous arrear
        // only, e.g. CD 500, PA 100 and rate 2 add 12.
        Float net_bill_amount_dd = cf.currency_round((net_bill_amount + (current_demand + pa) * Float.valueOf(srchrg_rt_r) / 100), 2);
        net_bill_amount_dd = cf.currency_round(net_bill_amount_dd, 0);
        amounts += " -> " + energy_chrg + "(Energy charge) - " + subsidy + "(subsidy)\n";
        amounts += " -> " + total_energy_chrg + "(Total Enrg Chrg) + " + fixed_chrg + "(Fixed Chrg) + " + meter_rent + "(Meter Rnt) + " + eduty + "(ED) + " + fppa + "(FPPA)\n";
        amounts += " -> " + current_demand + "(CD) + [" + pa + "(PA) + " + as + "(AS) + " + cs + "(CS) = " + total_arrear + "(Arr)] - " + adjustment + "(adj)\n";
        amounts += " -> " + net_bill_amount + "(NBA)\n";
        Log.d("Calculation", amounts);

        // Positions are fixed: 0 bill number, 1 pf, 2 days, 3 consumed, 4 pf-adjusted, 5 billed
        // units, 6 due date, 7 breakup JSON, 8 to 15 charges through current demand, 16 to 19
        // arrears, 20 net amount and 21 after-due amount.
        ArrayList<String> outdata = new ArrayList<String>();
        outdata.add(0, apdcl_billno + "");
        outdata.add(1, pf + "");
        outdata.add(2, consumption_day + "");
        outdata.add(3, unit_consumed + "");
        outdata.add(4, unit_pf + "");
        outdata.add(5, unit_billed + "");
        outdata.add(6, due_date + "");
        outdata.add(7, eng_brkup + "");
        outdata.add(8, energy_chrg + "");
        outdata.add(9, subsidy + "");
        outdata.add(10, total_energy_chrg + "");
        outdata.add(11, fixed_chrg + "");
        outdata.add(12, meter_rent + "");
        outdata.add(13, eduty + "");
        outdata.add(14, fppa + "");
        outdata.add(15, current_demand + "");
        outdata.add(16, pa + "");
        outdata.add(17, as + "");
        outdata.add(18, cs + "");
        outdata.add(19, total_arrear + "");
        outdata.add(20, net_bill_amount + "");
        outdata.add(21, net_bill_amount_dd + "");
        return outdata;
    }
}
