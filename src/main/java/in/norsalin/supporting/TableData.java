/*
 * Defines the SQLite file locations, the two table names and their column names as string
 * constants, so that other code can build queries from shared names instead of repeated literals.
 * Nested TableInfo holds the paths and names, and DatabaseInfo holds the schema version that
 * TableInfo splices into the backup file name. Both paths are put together from ManageDir folders.
 * Nothing here keeps state beyond these constants.
 */
package in.norsalin.supporting;

import android.provider.BaseColumns;

import com.directory.directory.ManageDir;

public class TableData {

    /**
     * Does nothing. Every member is a static constant reached through the nested classes, so no
     * instance is needed to use them.
     */
    public TableData(){
    }

    /**
     * Being abstract, it cannot be created directly. Implementing BaseColumns makes the inherited
     * _ID ("_id") and _COUNT ("_count") constants reachable through TableInfo alongside the names
     * below.
     */
    public static abstract class TableInfo implements BaseColumns {
        /**
         * This is a full path, not a bare file name: the ManageDir database folder followed by
         * "/norsalin". It is not a compile-time constant, so its value is fixed when TableInfo is
         * first initialized, and later changes to ManageDir.DatabasePath do not reach it.
         */
        public static final String DATABASE_NAME = ManageDir.DatabasePath + "/norsalin";
        /**
         * The schema version is part of the backup file name. With DATABASE_VERSION at 1 this ends
         * in "/norsalin_backup_v1.db". Raising the version makes this constant point at a new file,
         * so a backup written under an older version is no longer found through it.
         */
        public static final String BACKUP_DB = ManageDir.BackupPath + "/norsalin_backup_v"+DatabaseInfo.DATABASE_VERSION+".db";
        /**
         * The table is named "appdata", although its column constants use the TABLE_SYSTEM_
         * prefix. The names from here to the blank lines belong to this table.
         */
        public static final String TABLE_SYSTEM_NAME = "appdata";
        /**
         * The string "aid" is also used for a column in mdata. A SQL join across both tables must
         * qualify it with a table name, or the column reference is ambiguous.
         */
        public static final String TABLE_SYSTEM_aid = "aid";
        public static final String TABLE_SYSTEM_pin = "pin";
        public static final String TABLE_SYSTEM_user_detail = "user_detail";
        public static final String TABLE_SYSTEM_user_contact = "user_contact";
        public static final String TABLE_SYSTEM_bcode = "bcode";
        public static final String TABLE_SYSTEM_imei = "imei";
        /**
         * Like "aid", "mydate" names a column in both tables, so the same qualification rule
         * applies.
         */
        public static final String TABLE_SYSTEM_mydate = "mydate";
        public static final String TABLE_SYSTEM_subdiv = "subdiv";
        public static final String TABLE_SYSTEM_due_date = "due_date";
        public static final String TABLE_SYSTEM_backup_max = "backup_max";
        public static final String TABLE_SYSTEM_upload_max = "upload_max";
        public static final String TABLE_SYSTEM_system = "system";
        public static final String TABLE_SYSTEM_accessurl = "accessurl";
        public static final String TABLE_SYSTEM_holidays = "holidays";
        
        
        /**
         * The names from here to the end of TableInfo are all columns of this one table, split by
         * string prefix into plain, "n_", "n_survey_" and "s_" groups.
         */
        public static final String TABLE_MDATA_NAME = "mdata";
        /**
         * "id" is a separate column from the "_id" that BaseColumns supplies, so the two constants
         * cannot be swapped in queries.
         */
        public static final String TABLE_MDATA_id  = "id";
        /**
         * From the id column through n_blnk_9, each string equals the constant name with
         * TABLE_MDATA_ removed. For example, TABLE_MDATA_bid gives "bid". The survey and search
         * groups further down do not follow this rule.
         */
        public static final String TABLE_MDATA_bid = "bid";
        public static final String TABLE_MDATA_aid = "aid";
        public static final String TABLE_MDATA_mydate = "mydate";
        public static final String TABLE_MDATA_equation_category = "equation_category";
        public static final String TABLE_MDATA_ocr = "ocr";
        public static final String TABLE_MDATA_survey = "survey";
        public static final String TABLE_MDATA_subdivision = "subdivision";
        public static final String TABLE_MDATA_dtrno = "dtrno";
        public static final String TABLE_MDATA_cid = "cid";
        public static final String TABLE_MDATA_oldcid = "oldcid";
        public static final String TABLE_MDATA_qrcode = "qrcode";
        public static final String TABLE_MDATA_gps_lati = "gps_lati";
        public static final String TABLE_MDATA_gps_longi = "gps_longi";
        public static final String TABLE_MDATA_gps_alti = "gps_alti";
        public static final String TABLE_MDATA_consumer_name = "consumer_name";
        public static final String TABLE_MDATA_consumer_address = "consumer_address";
        public static final String TABLE_MDATA_consumer_category = "consumer_category";
        public static final String TABLE_MDATA_connection_type = "connection_type";
        public static final String TABLE_MDATA_mfactor = "mfactor";
        public static final String TABLE_MDATA_connection_load = "connection_load";
        public static final String TABLE_MDATA_meter_no = "meter_no";
        public static final String TABLE_MDATA_reserve_unit = "reserve_unit";
        public static final String TABLE_MDATA_premeter_read_date = "premeter_read_date";
        public static final String TABLE_MDATA_premeter_read = "premeter_read";
        public static final String TABLE_MDATA_slab = "slab";
        public static final String TABLE_MDATA_meter_rent = "meter_rent";
        public static final String TABLE_MDATA_principal_arrear = "principal_arrear";
        public static final String TABLE_MDATA_arrear_surcharge = "arrear_surcharge";
        public static final String TABLE_MDATA_current_surcharge = "current_surcharge";
        public static final String TABLE_MDATA_adjustment = "adjustment";
        public static final String TABLE_MDATA_rate_eduty = "rate_eduty";
        public static final String TABLE_MDATA_rate_surcharge = "rate_surcharge";
        public static final String TABLE_MDATA_rate_fppa = "rate_fppa";
        public static final String TABLE_MDATA_multibill = "multibill";
        public static final String TABLE_MDATA_prevbillduedate = "prevbillduedate";
        public static final String TABLE_MDATA_premeterstatus = "premeterstatus";
        public static final String TABLE_MDATA_cs_pa = "cs_pa";
        /**
         * The plain blnk series here runs from 3 to 9, and the n_blnk series further down runs
         * from 5 to 9. Those numbers are part of the column names, so code has to use these exact
         * constants.
         */
        public static final String TABLE_MDATA_blnk_3 = "blnk_3";
        public static final String TABLE_MDATA_blnk_4 = "blnk_4";
        public static final String TABLE_MDATA_blnk_5 = "blnk_5";
        public static final String TABLE_MDATA_blnk_6 = "blnk_6";
        public static final String TABLE_MDATA_blnk_7 = "blnk_7";
        public static final String TABLE_MDATA_blnk_8 = "blnk_8";
        public static final String TABLE_MDATA_blnk_9 = "blnk_9";
        /**
         * Every string from here through n_blnk_9 starts with "n_", and so does every constant
         * name, which keeps these the one run whose names line up one to one.
         */
        public static final String TABLE_MDATA_n_billno = "n_billno";
        public static final String TABLE_MDATA_n_status = "n_status";
        public static final String TABLE_MDATA_n_reading_date = "n_reading_date";
        public static final String TABLE_MDATA_n_postmeter_read = "n_postmeter_read";
        public static final String TABLE_MDATA_n_meterpic = "n_meterpic";
        public static final String TABLE_MDATA_n_meterpic_binary = "n_meterpic_binary";
        public static final String TABLE_MDATA_n_unit_consumed = "n_unit_consumed";
        public static final String TABLE_MDATA_n_unit_billed = "n_unit_billed";
        public static final String TABLE_MDATA_n_consumption_day = "n_consumption_day";
        public static final String TABLE_MDATA_n_due_date = "n_due_date";
        public static final String TABLE_MDATA_n_energy_brkup = "n_energy_brkup";
        public static final String TABLE_MDATA_n_energy_amount = "n_energy_amount";
        public static final String TABLE_MDATA_n_subsidy = "n_subsidy";
        public static final String TABLE_MDATA_n_total_energy_charge = "n_total_energy_charge";
        public static final String TABLE_MDATA_n_fixed_charge = "n_fixed_charge";
        public static final String TABLE_MDATA_n_electricity_duty = "n_electricity_duty";
        public static final String TABLE_MDATA_n_fppa_charge = "n_fppa_charge";
        public static final String TABLE_MDATA_n_current_demand = "n_current_demand";
        public static final String TABLE_MDATA_n_total_arrear = "n_total_arrear";
        public static final String TABLE_MDATA_n_net_bill_amount = "n_net_bill_amount";
        public static final String TABLE_MDATA_n_net_bill_amount_after_duedate = "n_net_bill_amount_after_duedate";
        public static final String TABLE_MDATA_n_gps_verification = "n_gps_verification";
        public static final String TABLE_MDATA_n_ocr_analysis = "n_ocr_analysis";
        public static final String TABLE_MDATA_n_pf = "n_pf";
        public static final String TABLE_MDATA_n_current_surcharge = "n_current_surcharge";
        public static final String TABLE_MDATA_n_meter_rent = "n_meter_rent";
        public static final String TABLE_MDATA_n_unit_pf = "n_unit_pf";
        public static final String TABLE_MDATA_n_apdcl_billno = "n_apdcl_billno";
        public static final String TABLE_MDATA_n_curr_reading = "n_curr_reading";
        public static final String TABLE_MDATA_n_blnk_5 = "n_blnk_5";
        public static final String TABLE_MDATA_n_blnk_6 = "n_blnk_6";
        public static final String TABLE_MDATA_n_blnk_7 = "n_blnk_7";
        public static final String TABLE_MDATA_n_blnk_8 = "n_blnk_8";
        public static final String TABLE_MDATA_n_blnk_9 = "n_blnk_9";
        /**
         * The Java names in this group leave out the "n_" that the strings keep.
         * TABLE_MDATA_survey_gps_lati maps to "n_survey_gps_lati", so building a column name from
         * the constant's name would miss the real column.
         */
        public static final String TABLE_MDATA_survey_gps_lati = "n_survey_gps_lati";
        public static final String TABLE_MDATA_survey_gps_longi = "n_survey_gps_longi";
        public static final String TABLE_MDATA_survey_gps_alti = "n_survey_gps_alti";
        public static final String TABLE_MDATA_survey_meterheight = "n_survey_meterheight";
        public static final String TABLE_MDATA_survey_mobno = "n_survey_mobno";
        public static final String TABLE_MDATA_survey_meterslno = "n_survey_meterslno";
        public static final String TABLE_MDATA_survey_metertype = "n_survey_metertype";
        public static final String TABLE_MDATA_survey_consumertype = "n_survey_consumertype";
        public static final String TABLE_MDATA_survey_nwsignal = "n_survey_nwsignal";
        /**
         * These strings are shortened to an "s_" prefix. TABLE_MDATA_search_name, for example, is
         * the column "s_name", and only the constant carries the longer word.
         */
        public static final String TABLE_MDATA_search_name = "s_name";
        public static final String TABLE_MDATA_search_cid = "s_cid";
        public static final String TABLE_MDATA_search_meterno = "s_meterno";
        public static final String TABLE_MDATA_search_address = "s_address";
        public static final String TABLE_MDATA_search_reject = "s_reject";
    }

    /**
     * Abstract and holding only a static constant, so it is used through the class name and never
     * created.
     */
    public static abstract class DatabaseInfo {
        /**
         * As a static final int set to a literal, this is a compile-time constant. The compiler
         * copies its value into the BACKUP_DB concatenation, and any code that uses it has to be
         * recompiled when it changes.
         */
        public static final int DATABASE_VERSION = 1;
    }

}
