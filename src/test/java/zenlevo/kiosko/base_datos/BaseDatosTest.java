/*
 * Robolectric tests against the database the app ships with, reading through the DB classes and
 * writing through MetodosDB. The write test must run its steps in this order, because each result
 * depends on the rows the earlier steps left behind. The id the database assigns after the inserts
 * follows from that same order.
 */
package zenlevo.kiosko.base_datos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import zenlevo.kiosko.entidades.Comercio;
import zenlevo.kiosko.entidades.ContratoComercio;
import zenlevo.kiosko.entidades.PlanServicio;

import java.util.ArrayList;

/** Reads and writes on the bundled Kiosko.db3. */
@RunWith(RobolectricTestRunner.class)
public class BaseDatosTest {
    /**
     * The application context, so every DB class opens the same database file.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void lecturasDevuelvenLasFilasDelAsset() {
        ArrayList<Comercio> listComercio = new ComercioDB(context).getListComercio();
        assertEquals(6, listComercio.size());
        assertEquals("Papelería Luna", listComercio.get(0).getNombre_comercio());
        // Latitude is stored and returned as text.
        assertEquals("20.9885", listComercio.get(0).getLatitud_comercio());

        // Only the id of the argument is set, which is all the lookup reads.
        Comercio comercio = new Comercio();
        comercio.setId_comercio(5);
        assertEquals("Ferretería El Martillo", new ComercioDB(context).getComercio(comercio).getNombre_comercio());

        PlanServicio plan = new PlanServicio();
        plan.setId_plan_servicio(2);
        assertEquals("Preferencial", new PlanServicioDB(context).getPlanServicio(plan).getNombre_plan_servicio());

        ContratoComercio contrato = new ContratoComercio();
        contrato.setId_contrato_comercio(3);
        // The returned contract carries its plan and its shop as nested entities.
        contrato = new ContratoComercioDB(context).getContratoComercio(contrato);
        assertEquals("Básico", contrato.getePlanServicio().getNombre_plan_servicio());
        assertEquals("Farmacia Centro", contrato.geteComercio().getNombre_comercio());
        // Date.getYear counts from 1900, so the end date's year is compared after subtracting
        // 1900.
        assertEquals(2026 - 1900, contrato.getFecha_fin_contrato_comercio().getYear());

        ArrayList<ContratoComercio> todos = new ContratoComercioDB(context).getListContratoComercio();
        // Every contract is returned, not only the preferential ones.
        assertEquals(6, todos.size());
        assertEquals("Boutique Aurora", todos.get(5).geteComercio().getNombre_comercio());
        ArrayList<ContratoComercio> preferenciales = new ContratoComercioDB(context).getListContratoComercioPreferencial();
        // Three preferential contracts, matching the three banners on the main screen.
        assertEquals(3, preferenciales.size());
        for (ContratoComercio preferencial : preferenciales) {
            assertEquals("Preferencial", preferencial.getePlanServicio().getNombre_plan_servicio());
        }
    }

    @Test
    public void escriturasDevuelvenLoQueHicieron() {
        MetodosDB metodosDB = new MetodosDB(context);
        ContentValues plan = new ContentValues();
        plan.put("Id_plan_servicio", 1);
        plan.put("nombre_plan_servicio", "Básico plus");
        // Actualizar and EliminarDato return true when a row with that key exists, so plan 1 is
        // renamed and then deleted.
        assertTrue(metodosDB.Actualizar(plan, "PlanServicio", "Id_plan_servicio"));
        assertTrue(metodosDB.EliminarDato(plan, "PlanServicio", "Id_plan_servicio"));
        plan.put("Id_plan_servicio", 9);
        // No plan 9 exists yet, so both the update and the delete return false.
        assertFalse(metodosDB.Actualizar(plan, "PlanServicio", "Id_plan_servicio"));
        assertFalse(metodosDB.EliminarDato(plan, "PlanServicio", "Id_plan_servicio"));
        // Inserts with the given id 9, which is then read back through PlanServicioDB.
        assertTrue(metodosDB.Insertar(plan, "PlanServicio"));
        PlanServicio guardado = new PlanServicio();
        guardado.setId_plan_servicio(9);
        assertEquals("Básico plus", new PlanServicioDB(context).getPlanServicio(guardado).getNombre_plan_servicio());
        // This Consulta overload takes a table, a selection and its arguments; the connection is
        // closed after the count is read.
        assertEquals(1, metodosDB.Consulta("PlanServicio", null, "Id_plan_servicio=?", new String[]{"9"}, null, null, null).getCount());
        metodosDB.CerrarConexion();
        // With no id given, SQLite assigns one past the largest id, so after plan 9 the new row
        // gets 10, which Insertar_ returns.
        plan.remove("Id_plan_servicio");
        assertEquals(10, metodosDB.Insertar_(plan, "PlanServicio"));
        assertFalse(metodosDB.Insertar(plan, "NoExiste"));
        // An unknown table gives false from Insertar and -1 from Insertar_ rather than an
        // exception.
        assertEquals(-1, metodosDB.Insertar_(plan, "NoExiste"));
        assertTrue(metodosDB.esGuardado("select * from PlanServicio where Id_plan_servicio=?", 9));
        // Plan 1 was deleted above, so no row matches; a query on a missing table also gives
        // false.
        assertFalse(metodosDB.esGuardado("select * from PlanServicio where Id_plan_servicio=?", 1));
        assertFalse(metodosDB.esGuardado("select * from NoExiste where Id=?", 1));

        // Emptying the product table and then rebuilding it from the bundled copy brings back all
        // 14 rows.
        metodosDB.EliminarTabla("ProductoComercio");
        // The path of the database file, which contarProductos opens on its own.
        String path = context.getDatabasePath(ManejadorBd.DBPrincipal).getPath();
        assertEquals(0, contarProductos(path));
        metodosDB.ActualizarBaseDatos();
        assertEquals(14, contarProductos(path));
    }

    private long contarProductos(String path) {
        // A separate read-only connection, closed in finally, so the count does not depend on the
        // state of MetodosDB's connection.
        SQLiteDatabase db = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READONLY);
        try {
            return android.database.DatabaseUtils.queryNumEntries(db, "ProductoComercio");
        } finally {
            db.close();
        }
    }
}
