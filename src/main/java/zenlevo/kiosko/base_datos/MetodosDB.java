/*
 * Wraps one ManejadorBd per instance and runs reads and writes against the local database. The
 * query methods return a live cursor and leave the connection open, so the caller must read every
 * row before calling CerrarConexion, as ComercioDB does. The write methods catch exceptions and
 * report the outcome as a boolean or row id, so a failure reads as no rows affected.
 */
package zenlevo.kiosko.base_datos;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.io.IOException;

/**
 * Every operation goes through AbrirConexion, which copies the bundled database if there is no
 * local one yet and then opens it. The write methods close the connection in finally.
 */
public class MetodosDB {
    SQLiteDatabase DB = null;
    ManejadorBd DBConexion = null;
    Context contexto = null;
    public MetodosDB(Context contexto) {
        DBConexion = new ManejadorBd(contexto);
        this.contexto=contexto;
    }

    /**
     * Open has already cached a writable connection, and getWritableDatabase returns that same
     * open database. DB keeps pointing to it until the next call.
     */
    private void AbrirConexion() throws SQLException {
        DBConexion.Open();
        DB=DBConexion.getWritableDatabase();
    }

    /**
     * Closing the helper also closes the database behind any cursor a query returned.
     */
    public void  CerrarConexion() {DBConexion.close();}

    public Cursor Consulta(String table, String[] columns, String selection,String[] selectionArgs,String groupBy,String having, String orderBy){
        AbrirConexion();
        return  DB.query(table, columns, selection, selectionArgs, groupBy, having, orderBy);
    }

    /**
     * Returns every row of the table with only the given columns, with no filter or order.
     */
    public Cursor Consulta_(String table, String[] columns){
        AbrirConexion();
        return  DB.query(table,columns,null, null, null, null, null);
    }
    public Cursor Consulta(String sql, String[] parametros){
        AbrirConexion();
        return  DB.rawQuery(sql, parametros);
    }

    public void EliminarTabla(String nombreTabla)
    {
        try {
            AbrirConexion();
            // Removes all rows but keeps the table. Any exception is ignored.
            DB.execSQL("delete from "+nombreTabla);}
        catch (Exception e){}
        finally {
            CerrarConexion();
        }
    }

    /**
     * The key value comes from contentValues under the same name. For example, {Id_comercio: 5}
     * with campo Id_comercio deletes where Id_comercio = '5'. Returns true when at least one row
     * was removed.
     */
    public boolean EliminarDato(ContentValues contentValues, String nombreTabla,String campo)
    {
        boolean ok=false;
        try {
            AbrirConexion();
            if (DB.delete(nombreTabla, campo + "=?", new String[]{String.valueOf(contentValues.getAsString(campo))}) > 0)
                ok = true;
        }
    catch (SQLException e){}
    finally{
        CerrarConexion();
    }
        return ok;
    }

    public boolean Insertar(ContentValues contentValues, String nombreTabla)
    {
        boolean ok=false;

        try {
            AbrirConexion();
            // insert returns -1 when the row could not be written, which counts as false here.
            if(DB.insert(nombreTabla, null, contentValues )>0)
                ok=true;
        }catch (SQLException e){
            Log.e("Insercion valores:",e.getMessage());
        }finally {
            CerrarConexion();
        }
        return ok;
    }

    public long Insertar_(ContentValues contentValues, String nombreTabla)
    {

        // Stays 0 if an SQLException is caught before insert returns. Otherwise it holds the new
        // row id, or -1 when the insert failed.
        long id = 0;
        try {
            AbrirConexion();
            id= DB.insert(nombreTabla, null, contentValues );
        }catch (SQLException e){
            Log.e("Insercion valores:",e.getMessage());
        }finally {
            CerrarConexion();
        }
        return id;
    }

    /**
     * sql must contain exactly one ? placeholder, which is bound to Id_. Returns true when at
     * least one row matches.
     */
    public boolean esGuardado(String sql, int Id_)
    {
        boolean guardado=false;
        try
        {
            AbrirConexion();
            Cursor cursor = DB.rawQuery(sql, new String[]{String.valueOf(Id_)});
            cursor.moveToFirst();
            if (cursor.getCount() > 0)
                guardado=true;
            cursor.close();
        }
        catch (SQLException e)
        {

        }finally {
            CerrarConexion();
        }
        return guardado;
    }

    public boolean Actualizar(ContentValues contentValues,String nombreTabla, String campo)
    {
        boolean ok=false;
        try {
            AbrirConexion();
            // The same value selects the rows to change and is also written back into them, so the
            // key column keeps its value.
            if(DB.update(nombreTabla,contentValues,campo + "=?", new String[]{String.valueOf(contentValues.getAsString(campo))})>0)
                ok=true;
        }
        catch (SQLException e)
        {

        }finally {
            CerrarConexion();

        }
        return ok;
    }
    /**
     * Recopies the bundled asset over the local file, replacing any rows written locally. A copy
     * failure arrives as an Error, which this catch does not stop.
     */
    public void ActualizarBaseDatos()
    {
        try {
            DBConexion.ActualizaBaseDatos();
        } catch (IOException e)
        {

        }
    }




}
