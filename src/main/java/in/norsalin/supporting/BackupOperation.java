/*
 * Builds a trimmed copy of the app database: the constructor copies the DATABASE_NAME file byte
 * for byte to the BACKUP_DB path, then opens that copy through this SQLiteOpenHelper and strips it
 * in process_data. The copy has to be complete before getWritableDatabase opens the file, so
 * database_transfer must run ahead of process_data.
 */
package in.norsalin.supporting;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class BackupOperation extends SQLiteOpenHelper{
    Context ctx;
    public BackupOperation(Context context){
        super(context, TableData.TableInfo.BACKUP_DB,null,TableData.DatabaseInfo.DATABASE_VERSION);
        Log.d("Backup Operation","Backup Database Created");
        ctx=context;

        // Any earlier file at the backup path is removed first, so the copy starts from an empty
        // target.
        File bcf = new File(TableData.TableInfo.BACKUP_DB);
        if(bcf.exists()){
            bcf.delete();
        }
        database_transfer(TableData.TableInfo.DATABASE_NAME,TableData.TableInfo.BACKUP_DB);
        process_data(this);
    }

    public void process_data(BackupOperation dbo){
        SQLiteDatabase dbd = dbo.getWritableDatabase();
        String query_1 = "drop table appdata";
        dbd.execSQL(query_1);
        String query_2 = "delete from mdata where n_status='' or n_status is NULL";
        dbd.execSQL(query_2);
        String query_3 = "update mdata set s_address='',s_cid='',s_meterno='',s_name=''";
        dbd.execSQL(query_3);
        // SQLite cannot VACUUM inside an open transaction, so any pending one is committed and
        // ended first; VACUUM then rebuilds the file without the space freed by the drop, delete
        // and update.
        if(dbd.inTransaction()){
            dbd.setTransactionSuccessful();
            dbd.endTransaction();
        }
        dbd.execSQL("VACUUM");
        Log.d("Backup Operation","vucuum done");
        Log.d("Backup Operation","Backup Process Done");
    }

    /**
     * Both callbacks are empty: the tables come from the copied file, so the helper creates no
     * schema and runs no migration.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    private void database_transfer(String from,String to){
        File dbFile = new File(from);
        FileInputStream fis = null;
        OutputStream output = null;
        byte[] buffer = new byte[1024];
        try{
            fis=new FileInputStream(dbFile);
            output = new FileOutputStream(to);
            int length;
            // Copies in 1024-byte chunks until read returns -1; a missing source or an I/O error
            // only prints a stack trace.
            while((length=fis.read(buffer))>0){
                output.write(buffer,0,length);
            }
            output.flush();
            output.close();
            fis.close();
        }catch (FileNotFoundException e){
            e.printStackTrace();
        }catch (IOException e){
            e.printStackTrace();
        }
    }
}
