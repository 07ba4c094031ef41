package com.galvelio.app;

import android.content.ContentValues;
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
import java.util.ArrayList;

/**
 * Wraps the prebuilt "membresia" SQLite file that is copied from assets into the app's databases
 * folder. Queries use myDataBase from openDataBase, not the helper's own connection.
 */
public class DBHelper3 extends SQLiteOpenHelper {

    private static String DB_PATH = "";

    private static final String DB_NAME = "membresia";

    private SQLiteDatabase myDataBase;
    private final Context myContext;
	//Tabla en donde se almacena membresia
    private final String TABLE_MEMBRESIA = "membresia";
 	//Estatus de membresia
    private final String ESTATUS_MEMBRESIA = "estatus";
	//Campo ID de la tabla donde se almacenan las membresias
	private final String MEMBRESIA_ID = "id";
	//Campo Nombre de membresia
	private final String MEMBRESIATXT = "nombre";
	
	 //Tabla en donde se almacena los valores y calificaciones de empresa
    private final String TABLA_EMPRESA = "empresa";
 	//Campo ID de empresa
 	private final String EMPRESA_ID = "id";
	//Campo calificacion de empresa
	private final String CALIFICACION = "califica";
	//Campo fecha actual
	private final String FECHA = "timeunix";

	public static final String KEY_ID = "id";
	
	//field name
	public static final String KEY_NAME = "name";
	 
	
	/**
	 * Constructor Takes and keeps a reference of the passed context in order to
	 * access to the application assets and resources.
	 *
	 * @param context
	 */
	
	public DBHelper3(Context context) {

		// This is version 1. A file with a lower non-zero version makes the helper call onUpgrade,
		// which deletes it so createDataBase copies the asset again.
		super(context, DB_NAME, null, 1);
		DB_PATH = context.getDatabasePath(DB_NAME).getParent() + "/";
		this.myContext = context;
	}

    public SQLiteDatabase getdatabase() {
		return this.myDataBase;
	}
	/**
	 * Creates an empty database on the system and rewrites it with the
	 * new one.
	 * */
	public void createDataBase() throws IOException {

		boolean dbExist = checkDataBase();

		// A writable open of an existing file lets onUpgrade run. The existence check is repeated
		// because the upgrade may have deleted the file.
		if (dbExist) {
			this.getWritableDatabase();
			
		}

		if (!checkDataBase()) {
			// Makes the databases directory and an empty file exist before FileOutputStream writes
			// the asset over it.
			this.getReadableDatabase();
			try	{
				this.copyDataBase();
			} catch (IOException e) {
				throw new Error("Error copying database");
			}
		}
		// Only the helper connection is closed here. openDataBase must still run before any query.
		this.close();
	}

    /**
	 * Check if the database already exist to avoid re-copying the file each
	 * time you open the application.
	 * 
	 * @return true if it exists, false if it doesn't
	 */
	private boolean checkDataBase() {
		SQLiteDatabase checkDB = null;
		try {
			String myPath = DB_PATH + DB_NAME;
			// A missing or unreadable file throws SQLiteException, so checkDB stays null and the
			// result is false.
			checkDB = SQLiteDatabase.openDatabase(myPath, null,SQLiteDatabase.OPEN_READWRITE);
			checkDB.getVersion();
		} catch (SQLiteException e) {

		}
		if (checkDB != null) {
			checkDB.close();
		}
		return checkDB != null;
	}

	/**
	 * Copies the database from the local assets-folder to the just created
	 * empty database in the system folder, from where it can be accessed and
	 * handled. This is done by transferring byte stream.
	 * */
	private void copyDataBase() throws IOException {

		InputStream myInput = myContext.getAssets().open(DB_NAME);
		String outFileName = DB_PATH + DB_NAME;
		OutputStream myOutput = new FileOutputStream(outFileName);
		byte[] buffer = new byte[1024];
		int length;
		// Copies 1024 bytes at a time until read returns -1.
		while ((length = myInput.read(buffer)) > 0) {
			myOutput.write(buffer, 0, length);
        			}
		myOutput.flush();
	    myOutput.close();
		myInput.close();
	}

	public void openDataBase() throws SQLException {
		String myPath = DB_PATH + DB_NAME;
		// NO_LOCALIZED_COLLATORS allows a file without an android_metadata table. The open mode is
		// read-write, which the update methods need.
		myDataBase = SQLiteDatabase.openDatabase(myPath, null,
				SQLiteDatabase.NO_LOCALIZED_COLLATORS);
	     }

	/**
	 * Closes the openDataBase handle together with the helper's own.
	 */
	@Override
	public synchronized void close() {
		if (myDataBase != null)
			myDataBase.close();
		super.close();
	}

	@Override
	public void onCreate(SQLiteDatabase db) {}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		myContext.deleteDatabase(DB_NAME);
	}

    public Cursor fetchByEID()
	{
        return myDataBase.query("additifs", new String[] {KEY_ID, KEY_NAME },null, null, null, null, "_id");
	}
	
    /**
     * Each returned inner list holds id, nombre and estatus as strings, in that order.
     */
    public ArrayList<ArrayList<Object>> getMembresia(){ //id,nombre,estatus
		
		ArrayList<ArrayList<Object>> dataArrays = new ArrayList<ArrayList<Object>>();
        Cursor cursor = null;
		
		try{
            cursor = myDataBase.query(TABLE_MEMBRESIA, new String[] {
            		MEMBRESIA_ID,
            		MEMBRESIATXT,
             		ESTATUS_MEMBRESIA
                    }, 
                            null, null, null, null, null);
            
            cursor.moveToFirst();
            do{
                ArrayList<Object> dataList = new ArrayList<Object>();
                
                dataList.add(cursor.getString(0));
                dataList.add(cursor.getString(1));
				dataList.add(cursor.getString(2));
                dataArrays.add(dataList);
            } while (cursor.moveToNext());
            cursor.close();
            
        }catch (SQLException sqle){
            Log.e("DB Error", sqle.toString());
            sqle.printStackTrace();
            
        }

		
		return dataArrays;
	}
			
	/**
	 * Writes the name and estatus "1" into row id 1 only. The return value is always 0.
	 */
	public int setMembresia(String membresia) {
		int valor=0;
	    String id="1";
		final ContentValues args = new ContentValues();
	    args.put(MEMBRESIATXT, membresia);
	    args.put(ESTATUS_MEMBRESIA, "1");

	    myDataBase.update(TABLE_MEMBRESIA, args, MEMBRESIA_ID+" ="+id, null);
	    return valor;
    }

	/**
	 * Sets estatus of row id 1 to "2" and keeps the stored name. The return value is always 0.
	 */
	public int setMembresia2() {
		int valor=0;
	    String id="1";
		final ContentValues args = new ContentValues();
	    args.put(ESTATUS_MEMBRESIA, "2");

	    myDataBase.update(TABLE_MEMBRESIA, args, MEMBRESIA_ID+" ="+id, null);
	    return valor;
    
	}
		
		
	
	/**
	 * Saves the score and the current Unix time in seconds to the empresa row with this id. If no
	 * row matches, nothing changes.
	 */
	public void setCalificacion(float calificacion,int id) {

		final ContentValues args = new ContentValues();
		String fecha=(System.currentTimeMillis() / 1000L)+"";

	    args.put(CALIFICACION, calificacion);
		args.put(FECHA, fecha);

	    myDataBase.update(TABLA_EMPRESA, args, EMPRESA_ID+" ="+id, null);
    }
		
}
