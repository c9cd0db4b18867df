/*
 * Turns the ProductoComercio rows of one shop into entities, one per row, in the order the query
 * returns them. getListProductoComercio runs the query through MetodosDB and copies every column
 * into a new ProductoComercio. It closes the connection only after the last row has been copied,
 * so the returned list needs no open cursor.
 */
package zenlevo.kiosko.base_datos;

import android.content.Context;
import android.database.Cursor;

import zenlevo.kiosko.entidades.Comercio;
import zenlevo.kiosko.entidades.ProductoComercio;

import java.util.ArrayList;

/**
 * Reads the ProductoComercio rows of one shop through MetodosDB, closing the connection before
 * returning.
 */
public class ProductoComercioDB {
    private Context context;
    private MetodosDB metodosDB;
    private Cursor cursor;
    private ProductoComercio eProductoComercio;
    private ArrayList<ProductoComercio> listProductoComercio;

    public ProductoComercioDB(Context context) {
        this.context = context;
        metodosDB = new MetodosDB(context);
    }

    /**
     * Returns a new list on every call, empty when the shop has no products. Each product keeps
     * the given shop as its eComercio.
     */
    public ArrayList<ProductoComercio> getListProductoComercio(Comercio comercio) {
        // A fresh list on each call keeps the lists returned earlier unchanged by later calls.
        listProductoComercio = new ArrayList<ProductoComercio>();
        // comercio must be non-null; only its id is used, and it is passed as a bound string
        // argument.
        this.cursor = metodosDB.Consulta("select * from ProductoComercio where Id_comercio =? ", new String[]{String.valueOf(comercio.getId_comercio())});
        // A null cursor leaves the list empty.
        if (cursor != null) {
            cursor.moveToFirst();
            if (cursor.getCount() > 0) {
                // The countdown only counts rows while the cursor moves forward, so rows are added
                // in query order: a count of 3 runs i = 2, 1, 0 over rows 0, 1, 2.
                for (int i = cursor.getCount() - 1; i >= 0; i--) {
                    // A new entity per row is needed because the list holds references; reusing
                    // one object would make every entry the last row.
                    eProductoComercio = new ProductoComercio();
                    eProductoComercio.setId_producto_comercio(cursor.getInt(cursor.getColumnIndex("Id_producto_comercio")));
                    eProductoComercio.setNombre_imagen_producto_comercio(cursor.getString(cursor.getColumnIndex("nombre_imagen_producto_comercio")));
                    eProductoComercio.setNombre_producto_comercio(cursor.getString(cursor.getColumnIndex("nombre_producto_comercio")));
                    eProductoComercio.setDescripcion_producto_comercio(cursor.getString(cursor.getColumnIndex("descripcion_producto_comercio")));
                    eProductoComercio.setPrecio_producto_comercio(cursor.getDouble(cursor.getColumnIndex("precio_producto_comercio")));
                    // SQLite keeps the flag as an integer; any nonzero value, such as 1, becomes
                    // true.
                    eProductoComercio.setTiene_fecha_producto_comercio(cursor.getInt(cursor.getColumnIndex("tiene_fecha_producto_comercio")) != 0);
                    eProductoComercio.setFecha_inicio_producto_comercio(cursor.getString(cursor.getColumnIndex("fecha_inicio_producto_comercio")));
                    eProductoComercio.setFecha_fin_producto_comercio(cursor.getString(cursor.getColumnIndex("fecha_fin_producto_comercio")));
                    // Raw image bytes, decoded later by the product screen.
                    eProductoComercio.setImagen_producto_comercio(cursor.getBlob(cursor.getColumnIndex("imagen_producto_comercio")));
                    eProductoComercio.setId_comercio(cursor.getInt(cursor.getColumnIndex("Id_comercio")));
                    // Every product from one call shares this same shop object.
                    eProductoComercio.seteComercio(comercio);
                    listProductoComercio.add(eProductoComercio);
                    cursor.moveToNext();
                }
            }
        }
        // All columns were copied out above, so nothing reads the cursor after the connection
        // closes.
        metodosDB.CerrarConexion();
        return listProductoComercio;
    }
}
