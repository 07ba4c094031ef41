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
 * Wraps a prebuilt SQLite file named DB_NAME that is copied from assets into the app's databases
 * folder. Reads and writes go through myDataBase, which openDataBase opens, not through the
 * helper's own connection.
 */
public class DBHelper extends SQLiteOpenHelper {

    private static String DB_PATH = "";

    private static final String DB_NAME = "galvelio159";
	private static final String DB_NAMEm = "membresia";

	public static final String KEY_ID = "id";
	public static final String KEY_NAME = "name";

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
	
	/**
	 * Constructor Takes and keeps a reference of the passed context in order to
	 * access to the application assets and resources.
	 *
	 * @param context
	 */
	
	public DBHelper(Context context) {

		// This is version 1. If the file on disk has a lower non-zero version, opening it through
		// the helper runs onUpgrade, which deletes it so that createDataBase copies the asset
		// again.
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

		// Opening an existing file writable gives onUpgrade its chance to run. checkDataBase is
		// called again because that may have removed the file.
		if (dbExist) {
			this.getWritableDatabase();
			
		}

		if (!checkDataBase()) {
			// Creates the databases directory and an empty file so FileOutputStream can open the
			// path. The copy then overwrites that file.
			this.getReadableDatabase();
			try	{
				this.copyDataBase();
			} catch (IOException e) {
				throw new Error("Error copying database");
			}
		}
		// Closes the helper connection. Callers must still call openDataBase before querying.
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
			// A missing or unreadable file makes openDatabase throw SQLiteException, which leaves
			// checkDB null and returns false.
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
		// Copies in 1024-byte chunks until read returns -1.
		while ((length = myInput.read(buffer)) > 0) {
			myOutput.write(buffer, 0, length);
        			}
		myOutput.flush();
	    myOutput.close();
		myInput.close();
	}

	public void openDataBase() throws SQLException {
		String myPath = DB_PATH + DB_NAME;
		// NO_LOCALIZED_COLLATORS lets a file without an android_metadata table open. Without
		// OPEN_READONLY it opens read-write, so the update methods work.
		myDataBase = SQLiteDatabase.openDatabase(myPath, null,
				SQLiteDatabase.NO_LOCALIZED_COLLATORS);
	     }

	/**
	 * Closes the handle from openDataBase as well as the helper's own.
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
     * Returns one list per row, each holding id, nombre and estatus as strings.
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
	 * Only row id 1 changes: the name is stored and estatus is set to "1". The return value is
	 * always 0.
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
	 * Sets estatus of row id 1 to "2" and leaves the name as it is. The return value is always 0.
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
	 * Categories: 0 id, 1 name, 2 drawable name.
	 */
	public ArrayList<ArrayList<Object>> getCategoryData() {
		return consulta("SELECT id, nombre, imagen FROM categoria ORDER BY id", null);
	}

	private static final String LUGARES = "SELECT id, nombre, imagen, calle, telefono, imagen FROM empresa ";

	/**
	 * Places of one category: 0 id, 1 name, 2 drawable name, 3 street, 4 phone, 5 drawable name.
	 */
	public ArrayList<ArrayList<Object>> getPlaceDataByCategory(int categoria) {
		return consulta(LUGARES + "WHERE categoria_id = ? ORDER BY nombre", new String[] { categoria + "" });
	}

	/**
	 * Places whose name contains the text, in the columns of getPlaceDataByCategory.
	 */
	public ArrayList<ArrayList<Object>> getPlaceDataByBusqueda(String busqueda) {
		return consulta(LUGARES + "WHERE nombre LIKE '%' || ? || '%' ORDER BY nombre", new String[] { busqueda });
	}

	/**
	 * The place's row: 0 name, 1 drawable, 2-4 address parts, 5 phone, 6 website, 7 latitude,
	 * 8 longitude, 9-14 six values, 15-20 their labels, 21 restrictions, 22 stored score.
	 */
	public ArrayList<ArrayList<Object>> getDetailDataByID(int id) {
		return consulta("SELECT nombre, imagen, calle, colonia, ciudad, telefono, web, latitud, longitud,"
				+ " dato1, dato2, dato3, dato4, dato5, dato6,"
				+ " etiqueta1, etiqueta2, etiqueta3, etiqueta4, etiqueta5, etiqueta6, restricciones, califica"
				+ " FROM empresa WHERE id = ?", new String[] { id + "" });
	}

	/**
	 * Every row of the query as a list of its columns, read as strings.
	 */
	private ArrayList<ArrayList<Object>> consulta(String sql, String[] args) {
		ArrayList<ArrayList<Object>> dataArrays = new ArrayList<ArrayList<Object>>();
		Cursor cursor = myDataBase.rawQuery(sql, args);
		while (cursor.moveToNext()) {
			ArrayList<Object> dataList = new ArrayList<Object>();
			for (int i = 0; i < cursor.getColumnCount(); i++) {
				dataList.add(cursor.getString(i));
			}
			dataArrays.add(dataList);
		}
		cursor.close();
		return dataArrays;
	}

	/**
	 * Stores the score and the current Unix time in seconds in the empresa row with this id. When
	 * no row matches, nothing changes.
	 */
	public void setCalificacion(float calificacion,int id) {

		final ContentValues args = new ContentValues();
		String fecha=(System.currentTimeMillis() / 1000L)+"";

	    args.put(CALIFICACION, calificacion);
		args.put(FECHA, fecha);

	    myDataBase.update(TABLA_EMPRESA, args, EMPRESA_ID+" ="+id, null);
    }
		
}
