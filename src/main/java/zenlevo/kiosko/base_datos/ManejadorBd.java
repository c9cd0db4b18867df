/*
 * Keeps a local copy of the bundled Kiosko.db3 asset in the app's database directory and hands out
 * a writable connection to it. The constructor records that directory and copies the asset when no
 * readable local file exists; Open repeats the same check before opening. The connection is cached
 * in ConnSqlite, which close releases before the helper's own close. The schema comes from the
 * asset, which is why onCreate and onUpgrade do nothing at version 1.
 */
package zenlevo.kiosko.base_datos;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class ManejadorBd extends SQLiteOpenHelper {


    /**
     * Set by every constructor call. ExisteBaseDeDatos and CopiarBaseDeDatos build the file path
     * from it, so it must be set before CrearBaseDeDatos runs.
     */
    private static String DB_PATH = "";
    private static String NOMBRE_BD = "Kiosko.db3";
    private final Context myContext;
    private SQLiteDatabase ConnSqlite = null;
    public static String DBPrincipal = "Kiosko.db3";

    /**
     * Opens on first use and returns the same connection until close clears it.
     */
    public SQLiteDatabase getConnSqlite() {

        if(ConnSqlite == null)
        {
            ConnSqlite=this.getWritableDatabase();
        }
        return ConnSqlite;
    }

    public String getNOMBRE_BD()
    {
        return NOMBRE_BD;
    }

    /**
     * Copies the asset when there is no local database yet; a local one, with the rows written to
     * it, is kept.
     */
    public ManejadorBd(Context context){
        super(context,DBPrincipal,null,1);
        DB_PATH = context.getDatabasePath(DBPrincipal).getParent() + "/";
        this.myContext = context;
        // A failed copy arrives as an Error, not an IOException, so this catch does not stop it
        // and it escapes the constructor.
        try {
            CrearBaseDeDatos();
        } catch (IOException e) {
           Log.e("ManejadorDB:  ", e.getMessage());
        }
    }

    public void CrearBaseDeDatos() throws IOException {
        if (ExisteBaseDeDatos()) return;
        // Opening through the helper creates the file and its directory. The close right after
        // releases it so the copy is not written under an open connection.
        String path=this.getWritableDatabase().getPath();
        this.close();
        Log.i("ManejadorBD", path);
        // The bundled asset then overwrites the empty file that opening made
        try{
                CopiarBaseDeDatos();
        }catch(IOException e){
                throw new Error("Error copiando Base de Datos\ufffd: " + e.getMessage());
            }
    }

    public void ActualizaBaseDatos() throws IOException
    {
        try{
            CopiarBaseDeDatos();
        }catch(IOException e){
            throw new Error("Error copiando Base de Datos\ufffd: " + e.getMessage());
        }
    }



    /**
     * True only when the file exists and opens read-only. Any exception leaves checkDB null, so an
     * unreadable file counts as missing and gets overwritten.
     */
    private boolean ExisteBaseDeDatos(){
        SQLiteDatabase checkDB = null;
        try {
            String BDDestino = DB_PATH + getNOMBRE_BD();
            File file=new File(BDDestino);
            if(file.exists())
                checkDB =  SQLiteDatabase.openDatabase(BDDestino, null, SQLiteDatabase.OPEN_READONLY);
        }catch(Exception e){
        }
        if (checkDB != null) {
            checkDB.close();
        }
        return checkDB != null;
    }

    private void CopiarBaseDeDatos() throws IOException{
        InputStream mInput = myContext.getAssets().open(getNOMBRE_BD());
        String BDDestino = DB_PATH + getNOMBRE_BD();
        OutputStream mOutput = null;
        try{
            mOutput = new FileOutputStream(BDDestino);
        }catch (Exception exc) {
            Log.i("LogAndroid",exc.getMessage());
        }
        // If the output file could not be opened, the failure was only logged and nothing is
        // copied, though the input is still closed.
        if(mOutput!=null){
            byte[] mBuffer = new byte[1024];
            int mLongitud;
            // read returns -1 at the end of the stream, which stops the loop. A 2500-byte asset is
            // written as 1024, 1024 and 452 bytes.
            while ((mLongitud = mInput.read(mBuffer)) > 0){
                mOutput.write(mBuffer, 0, mLongitud);
            }
            mOutput.flush();
            mOutput.close();
        }
        mInput.close();
    }

    /**
     * Copies the asset first only when there is no local database yet; ActualizaBaseDatos recopies
     * it.
     */
    public void Open() throws SQLException {
        try{
            CrearBaseDeDatos();
        }catch(IOException e){
            throw new Error("Ha sido imposible crear la Base de Datos");
        }
        ConnSqlite=this.getWritableDatabase();
    }

    @Override
    public synchronized void close() {
        if(ConnSqlite != null)
        {
            ConnSqlite.close();
            ConnSqlite=null;
        }
        super.close();
    }

    @Deprecated
    @Override
    public void onCreate(SQLiteDatabase db) {

    }

    @Deprecated
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
