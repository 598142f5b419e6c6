package app.jalmenex.jobbkk;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Ships a prebuilt SQLite file from assets/databases and opens it at a fixed path. onCreate and
 * onUpgrade do nothing because the schema comes from that file.
 */
public class DataBaseHelper extends SQLiteOpenHelper{
    //The Android's default system path of your application database.
    private static String DB_PATH = "/data/data/app.jalmenex.jobbkk/databases/";

    private static String DB_NAME = "buddle_db.sqlite";

    private SQLiteDatabase myDataBase;

    private final Context myContext;

    private static String TABLE_NAME;


    /**
     * Constructor
     * Takes and keeps a reference of the passed context in order to access to the application assets and resources.
     * @param context
     */
    public DataBaseHelper(Context context) {

        super(context, DB_NAME, null, 1);
        this.myContext = context;
        DB_PATH = context.getDatabasePath(DB_NAME).getParent() + "/";
    }
    /**
     * Stored in a static field, so the value is shared by every instance.
     */
    public void setTableName(String table_name){

        TABLE_NAME = table_name;

    }

    /**
     * Copies the asset only when no file can be opened at DB_PATH+DB_NAME. An existing file is
     * kept as it is, whatever the asset holds.
     */
    public void createDataBase() throws IOException{
        Log.i("myApp","Start Check Database !");

        boolean dbExist = checkDataBase();
        if(dbExist){
            Log.i("myApp","Database already exist !");
        }else{
            Log.i("myApp","Not Have Database !");

            // By calling this method and empty database will be created into the default system path
            //// of your application so we are going to be able to overwrite that database with our database.
            this.getReadableDatabase();
            this.close();
            // The empty database created by getReadableDatabase gives the databases directory and
            // the target file, which the FileOutputStream below writes over.
            try {
                Log.i("myApp","Start Copy Database !");
                copyDataBase();
                Log.i("myApp","End Copy Database !");
            } catch (IOException e) {
                // Copy failures come out as an Error, not as the declared IOException.
                throw new Error("Error copying database"); }
        }

    }

    @Override
    public void onCreate(SQLiteDatabase db) {

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    /**
     * Check if the database already exist to avoid re-copying the file each time you open the application.
     * @return true if it exists, false if it doesn't
     */
    private boolean checkDataBase(){
        // Any SQLiteException counts as "missing", including a file that exists but cannot be
        // opened read-write.
        SQLiteDatabase checkDB = null;
        try{
            checkDB = SQLiteDatabase.openDatabase(DB_PATH+DB_NAME, null, SQLiteDatabase.OPEN_READWRITE);
        }catch(SQLiteException e){
            //database does't exist yet.
            Log.i("myApp","database does't exist yet.");
        }
        if(checkDB != null){
            checkDB.close();
        }
        return checkDB != null;
    }

    /**
     * Copies your database from your local assets-folder to the just created empty database in the
     * system folder, from where it can be accessed and handled.
     * This is done by transferring bytestream.
     * */
    private void copyDataBase() throws IOException{
        Log.i("myApp","Open your local db as the input stream");
        InputStream myInput = null;
        try {
            myInput = myContext.getAssets().open("databases/"+DB_NAME);
        } catch (IOException e) {
            Log.e("myApp","I got an error",e);
        }
        Log.i("myApp","Path to the just created empty db");
        String outFileName = DB_PATH + DB_NAME;

        Log.i("myApp","Open the empty db as the output stream");
        // FileOutputStream truncates the file first, so the asset replaces the empty database
        // completely.
        OutputStream myOutput = new FileOutputStream(outFileName);

        Log.i("myApp","transfer bytes from the inputfile to the outputfile");
        byte[] buffer = new byte[1024];
        int length;
        // read returns -1 at end of stream. The copy runs 1024 bytes at a time, with the last
        // chunk shorter.
        while ((length = myInput.read(buffer))>0){
            myOutput.write(buffer, 0, length);
        }

        Log.i("myApp","Close the streams");
        myOutput.flush();
        myOutput.close();
        myInput.close();

    }

    public void openDataBase() throws SQLException{
        Log.i("myApp","Open the database");
        //Open the database
        String myPath = DB_PATH + DB_NAME;
        // Read-only handle kept in myDataBase and released by close(). The query methods below use
        // getWritableDatabase and never touch this handle.
        myDataBase = SQLiteDatabase.openDatabase(myPath, null, SQLiteDatabase.OPEN_READONLY);

    }

    /**
     * Releases the read-only handle from openDataBase before the helper's own connection.
     */
    @Override
    public synchronized void close() {

        if(myDataBase != null)
            myDataBase.close();

        super.close();

    }
    /**
     * The caller owns the returned Cursor and must close it.
     */
    public Cursor getAllDataFromQuery(String sql) {
        SQLiteDatabase db = this.getWritableDatabase();
        return db.rawQuery(sql,null);
    }
    /**
     * Returns column 0 of the last row, or "" when there are no rows. The column argument is not
     * used. Any args fill the query's ? placeholders.
     */
    public  String getIDFormSQL(String column,String sql,String... args){
        String id = "";
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor myCursor = db.rawQuery(sql, args);
        if(myCursor.moveToFirst()) {
             do {
                 id = myCursor.getString(0);
             }while (myCursor.moveToNext());
        }
        myCursor.close();
        return id;
    }

    /**
     * Builds "SELECT <column> FROM <table_name>". For example ("PROVINCE_NAME", "provinces") gives
     * SELECT PROVINCE_NAME FROM provinces.
     */
    public Cursor getAllData(String column,String table_name) {
        String selectQuery = "SELECT " + column + " FROM " + table_name;
        SQLiteDatabase db = this.getWritableDatabase();
        return db.rawQuery(selectQuery,null);
    }

    public Cursor getAllProvince() {
        String selectQuery = "SELECT PROVINCE_ID,PROVINCE_NAME FROM provinces";
        SQLiteDatabase db = this.getWritableDatabase();
        return db.rawQuery(selectQuery,null);
    }

    public Cursor getAllOccupation() {
        String selectQuery = "SELECT occupation_id,occupation_name FROM occupation_main";
        SQLiteDatabase db = this.getWritableDatabase();
        return db.rawQuery(selectQuery,null);
    }

    public Cursor getAllBusiness() {
        String selectQuery = "SELECT business_id,business_name FROM business_type";
        SQLiteDatabase db = this.getWritableDatabase();
        return db.rawQuery(selectQuery,null);
    }

}
