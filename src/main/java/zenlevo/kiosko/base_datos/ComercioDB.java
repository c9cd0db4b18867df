/*
 * Reads shop rows from the Comercio table through MetodosDB and maps each row into a Comercio
 * object. getListComercio returns every row of the table, and getComercio looks up the rows
 * matching the id of the object it is given. Both methods call CerrarConexion only after all rows
 * have been copied out, because closing the helper also closes the database the cursor reads from.
 * The last mapped object stays in the eComercio field, and getComercio returns that field.
 */
package zenlevo.kiosko.base_datos;

import android.content.Context;
import android.database.Cursor;

import zenlevo.kiosko.entidades.Comercio;

import java.util.ArrayList;

public class ComercioDB {
    private Context context;
    private MetodosDB metodosDB;
    private Cursor cursor;
    /**
     * Holds the most recently mapped row. Because getComercio returns it, a lookup with no
     * matching row returns what an earlier call on this instance left, or null on a fresh
     * instance.
     */
    private Comercio eComercio;
    private ArrayList<Comercio> listComercio;


    public ComercioDB(Context context) {
        this.context = context;
        metodosDB = new MetodosDB(context);
    }

    /**
     * Queries the whole table and maps rows in cursor order. The column array limits what is
     * fetched, but only the fields set below are copied into each object. A null or empty cursor
     * gives an empty list, never null.
     */
    public ArrayList<Comercio> getListComercio() {
        listComercio = new ArrayList<Comercio>();
        this.cursor = metodosDB.Consulta_("Comercio",new String[] {"id_comercio","nombre_comercio","direccion_comercio","telefono_whatsapp_comercio","telefono_contacto_comercio","pagina_facebook_comercio","longitud_comercio","latitud_comercio","logo_comercio","banner_comercio","nombre_contacto_comercio","nombre_imagen_comercio","nombre_banner_comercio"});
        if (cursor != null) {
            cursor.moveToFirst();
            if (cursor.getCount() > 0) {
                // The counter only sets how many passes run, and moveToNext walks the rows
                // forward. With 3 rows, i goes 2, 1, 0 while rows 0, 1 and 2 are read in that
                // order.
                for (int i = cursor.getCount() - 1; i >= 0; i--) {
                    eComercio = new Comercio();
                    eComercio.setId_comercio(cursor.getInt(cursor.getColumnIndex("Id_comercio")));
                    eComercio.setNombre_comercio(cursor.getString(cursor.getColumnIndex("nombre_comercio")));
                    eComercio.setDireccion_comercio(cursor.getString(cursor.getColumnIndex("direccion_comercio")));
                    eComercio.setTelefono_whatsapp_comercio(cursor.getString(cursor.getColumnIndex("telefono_whatsapp_comercio")));
                    eComercio.setLatitud_comercio(cursor.getString(cursor.getColumnIndex("latitud_comercio")));
                    eComercio.setLongitud_comercio(cursor.getString(cursor.getColumnIndex("longitud_comercio")));
                    eComercio.setNombre_contacto_comercio(cursor.getString(cursor.getColumnIndex("nombre_contacto_comercio")));
                    eComercio.setTelefono_contacto_comercio(cursor.getString(cursor.getColumnIndex("telefono_contacto_comercio")));
                    eComercio.setBanner_comercio(cursor.getBlob(cursor.getColumnIndex("banner_comercio")));
                    eComercio.setLogo_comercio(cursor.getBlob(cursor.getColumnIndex("logo_comercio")));
                    eComercio.setPagina_facebook_comercio(cursor.getString(cursor.getColumnIndex("pagina_facebook_comercio")));
                    listComercio.add(eComercio);
                    cursor.moveToNext();
                }
            }
        }
        // Runs after the loop so that every row is read before the connection behind the cursor
        // goes away.
        metodosDB.CerrarConexion();
        return listComercio;
    }

    /**
     * A null argument skips the query and returns the eComercio field unchanged. Otherwise the id
     * is bound as a string parameter. If several rows match, each one overwrites eComercio and the
     * last is returned.
     */
    public Comercio getComercio(Comercio comercio) {
        if (comercio != null) {
            this.cursor = metodosDB.Consulta("select * from Comercio where Id_comercio =? ", new String[]{String.valueOf(comercio.getId_comercio())});
            if (cursor != null) {
                cursor.moveToFirst();
                if (cursor.getCount() > 0) {
                    for (int i = cursor.getCount() - 1; i >= 0; i--) {
                        eComercio = new Comercio();
                        eComercio.setId_comercio(cursor.getInt(cursor.getColumnIndex("Id_comercio")));
                        eComercio.setNombre_comercio(cursor.getString(cursor.getColumnIndex("nombre_comercio")));
                        eComercio.setDireccion_comercio(cursor.getString(cursor.getColumnIndex("direccion_comercio")));
                        eComercio.setTelefono_whatsapp_comercio(cursor.getString(cursor.getColumnIndex("telefono_whatsapp_comercio")));
                        eComercio.setLatitud_comercio(cursor.getString(cursor.getColumnIndex("latitud_comercio")));
                        eComercio.setLongitud_comercio(cursor.getString(cursor.getColumnIndex("longitud_comercio")));
                        eComercio.setNombre_contacto_comercio(cursor.getString(cursor.getColumnIndex("nombre_contacto_comercio")));
                        eComercio.setTelefono_contacto_comercio(cursor.getString(cursor.getColumnIndex("telefono_contacto_comercio")));
                        eComercio.setBanner_comercio(cursor.getBlob(cursor.getColumnIndex("banner_comercio")));
                        eComercio.setLogo_comercio(cursor.getBlob(cursor.getColumnIndex("logo_comercio")));
                        eComercio.setPagina_facebook_comercio(cursor.getString(cursor.getColumnIndex("pagina_facebook_comercio")));
                        cursor.moveToNext();
                    }
                }
            }
            metodosDB.CerrarConexion();
        }
        return eComercio;
    }

}
