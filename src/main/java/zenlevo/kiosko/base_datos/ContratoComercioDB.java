/*
 * Reads shop contracts from the V_ContratoComercio view and builds ContratoComercio objects with
 * both dates parsed and their plan and shop attached. For each row, the plan is fetched through
 * PlanServicioDB and the shop through ComercioDB.getComercio while this class's cursor is still
 * open, so one contract costs further queries. The three public methods share the same row
 * mapping: one contract by id, the contracts with plan id 2, and all contracts. A date that fails
 * to parse ends the loop, so only rows before it are kept. The connection is closed after the loop
 * either way.
 */
package zenlevo.kiosko.base_datos;

import android.content.Context;
import android.database.Cursor;

import zenlevo.kiosko.entidades.Comercio;
import zenlevo.kiosko.entidades.ContratoComercio;
import zenlevo.kiosko.entidades.PlanServicio;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class ContratoComercioDB {
    private Context context;
    private MetodosDB metodosDB;
    private Cursor cursor;
    /**
     * The last contract mapped. Since getContratoComercio returns this field, a lookup with no
     * matching row gives an earlier call's result, or null on a fresh instance.
     */
    private ContratoComercio eContratoComercio;
    private ArrayList<ContratoComercio> listContratoComercio;
    /**
     * Both date columns must fit this pattern exactly: four-digit year, two-digit month and day,
     * then 24-hour time with seconds. One formatter serves every method of this object.
     */
    SimpleDateFormat iso8601Format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    /**
     * Scratch value shared by every parse step of every method. It is reassigned just before each
     * setter reads it.
     */
    Date date;

    public ContratoComercioDB(Context context) {
        this.context = context;
        metodosDB = new MetodosDB(context);
    }

    /**
     * The argument supplies only the id and must not be null, since its getter runs before any
     * check. The local result variable keeps the parameter and the field apart, and only the field
     * is set and returned.
     */
    public ContratoComercio getContratoComercio( ContratoComercio eContratoComercio){
        this.cursor = metodosDB.Consulta("select * from V_ContratoComercio where Id_contrato_comercio=?",new String[]{ String.valueOf(eContratoComercio.getId_contrato_comercio()) });
        if (cursor != null) {
            cursor.moveToFirst();
            if (cursor.getCount() > 0) {
                // Counts down only to run getCount() passes; moveToNext reads the rows forward.
                for (int i = cursor.getCount() - 1; i >= 0; i--) {
                    ContratoComercio _eContratoComercio = new ContratoComercio();
                    _eContratoComercio.setId_contrato_comercio(cursor.getInt(cursor.getColumnIndex("Id_contrato_comercio")));
                    _eContratoComercio.setId_plan_servicio(cursor.getInt(cursor.getColumnIndex("Id_plan_servicio")));
                    _eContratoComercio.setComentario_contrato_comercio(cursor.getString(cursor.getColumnIndex("comentario_contrato_comercio")));
                    _eContratoComercio.setId_comercio(cursor.getInt(cursor.getColumnIndex("Id_comercio")));
                    // On a parse failure, the break leaves the loop before this row is stored in
                    // the field. The method then returns whatever the field already held.
                    try {
                        date = iso8601Format.parse(cursor.getString(cursor.getColumnIndex("fecha_inicial_contrato_comercio")));
                    } catch (ParseException e) {
                        date = null;
                        break;
                    }
                    _eContratoComercio.setFecha_inicial_contrato_comercio(date);
                    try {
                        date = iso8601Format.parse(cursor.getString(cursor.getColumnIndex("fecha_fin_contrato_comercio")));
                    } catch (ParseException e) {
                        date = null;
                        break;
                    }
                    _eContratoComercio.setFecha_fin_contrato_comercio(date);

                    // Only the id is set on these probe objects. The lookups return separate,
                    // fully read entities.
                    PlanServicio planServicio = new PlanServicio();
                    planServicio.setId_plan_servicio(_eContratoComercio.getId_plan_servicio());
                    PlanServicio ePlanServicio = (new PlanServicioDB(context)).getPlanServicio(planServicio);
                    Comercio comercio = new Comercio();
                    comercio.setId_comercio(_eContratoComercio.getId_comercio());
                    // ComercioDB builds its own MetodosDB, so its CerrarConexion closes that
                    // helper and not the one this loop's cursor depends on.
                    Comercio eComercio = (new ComercioDB(context)).getComercio(comercio);
                    _eContratoComercio.setePlanServicio(ePlanServicio);
                    _eContratoComercio.seteComercio(eComercio);
                    this.eContratoComercio = _eContratoComercio;
                    cursor.moveToNext();
                }
            }
        }
        // Runs once, whether the loop finished or broke out, and only after the cursor is no
        // longer needed.
        metodosDB.CerrarConexion();
        return this.eContratoComercio;
    }


    /**
     * Selects the contracts with plan id 2, passed as a bound string parameter. The mapping is the
     * same as in getContratoComercio, but each contract is also appended to the list.
     */
    public ArrayList<ContratoComercio> getListContratoComercioPreferencial() {
        listContratoComercio = new ArrayList<ContratoComercio>();
        this.cursor = metodosDB.Consulta("select * from v_ContratoComercio where Id_plan_servicio=?",new String[]{ "2" });
        if (cursor != null) {
            cursor.moveToFirst();
            if (cursor.getCount() > 0) {
                for (int i = cursor.getCount() - 1; i >= 0; i--) {
                    ContratoComercio _eContratoComercio = new ContratoComercio();
                    _eContratoComercio.setId_contrato_comercio(cursor.getInt(cursor.getColumnIndex("Id_contrato_comercio")));
                    _eContratoComercio.setId_plan_servicio(cursor.getInt(cursor.getColumnIndex("Id_plan_servicio")));
                    _eContratoComercio.setComentario_contrato_comercio(cursor.getString(cursor.getColumnIndex("comentario_contrato_comercio")));
                    _eContratoComercio.setId_comercio(cursor.getInt(cursor.getColumnIndex("Id_comercio")));
                    try {
                        date = iso8601Format.parse(cursor.getString(cursor.getColumnIndex("fecha_inicial_contrato_comercio")));
                    } catch (ParseException e) {
                        date = null;
                        // Breaking here drops this row and every later one, while contracts
                        // already appended stay in the list. With 5 rows and a bad start date on
                        // the third, the list holds 2 contracts.
                        break;
                    }
                    _eContratoComercio.setFecha_inicial_contrato_comercio(date);
                    try {
                        date = iso8601Format.parse(cursor.getString(cursor.getColumnIndex("fecha_fin_contrato_comercio")));
                    } catch (ParseException e) {
                        date = null;
                        break;
                    }
                    _eContratoComercio.setFecha_fin_contrato_comercio(date);
                    // The plan and the shop are looked up by this row's ids.
                    PlanServicio planServicio = new PlanServicio();
                    planServicio.setId_plan_servicio(_eContratoComercio.getId_plan_servicio());
                    PlanServicio ePlanServicio = (new PlanServicioDB(context)).getPlanServicio(planServicio);
                    Comercio comercio = new Comercio();
                    comercio.setId_comercio(_eContratoComercio.getId_comercio());
                    Comercio eComercio = (new ComercioDB(context)).getComercio(comercio);
                    _eContratoComercio.setePlanServicio(ePlanServicio);
                    _eContratoComercio.seteComercio(eComercio);
                    // The field is updated as well, so a later getContratoComercio with no match
                    // returns the last contract listed here.
                    eContratoComercio = _eContratoComercio;
                    listContratoComercio.add(eContratoComercio);
                    cursor.moveToNext();
                }
            }
        }
        metodosDB.CerrarConexion();
        return listContratoComercio;
    }

    /**
     * Same mapping over every row of the view, with no filter. The list is empty, not null, when
     * the cursor is null or has no rows.
     */
    public ArrayList<ContratoComercio> getListContratoComercio() {
        listContratoComercio = new ArrayList<ContratoComercio>();
        this.cursor = metodosDB.Consulta("select * from v_ContratoComercio ",null );
        if (cursor != null) {
            cursor.moveToFirst();
            if (cursor.getCount() > 0) {
                for (int i = cursor.getCount() - 1; i >= 0; i--) {
                    ContratoComercio _eContratoComercio = new ContratoComercio();
                    _eContratoComercio.setId_contrato_comercio(cursor.getInt(cursor.getColumnIndex("Id_contrato_comercio")));
                    _eContratoComercio.setId_plan_servicio(cursor.getInt(cursor.getColumnIndex("Id_plan_servicio")));
                    _eContratoComercio.setComentario_contrato_comercio(cursor.getString(cursor.getColumnIndex("comentario_contrato_comercio")));
                    _eContratoComercio.setId_comercio(cursor.getInt(cursor.getColumnIndex("Id_comercio")));
                    try {
                        date = iso8601Format.parse(cursor.getString(cursor.getColumnIndex("fecha_inicial_contrato_comercio")));
                    } catch (ParseException e) {
                        date = null;
                        break;
                    }
                    _eContratoComercio.setFecha_inicial_contrato_comercio(date);
                    try {
                        date = iso8601Format.parse(cursor.getString(cursor.getColumnIndex("fecha_fin_contrato_comercio")));
                    } catch (ParseException e) {
                        date = null;
                        break;
                    }
                    _eContratoComercio.setFecha_fin_contrato_comercio(date);
                    PlanServicio planServicio = new PlanServicio();
                    planServicio.setId_plan_servicio(_eContratoComercio.getId_plan_servicio());
                    PlanServicio ePlanServicio = (new PlanServicioDB(context)).getPlanServicio(planServicio);
                    Comercio comercio = new Comercio();
                    comercio.setId_comercio(_eContratoComercio.getId_comercio());
                    Comercio eComercio = (new ComercioDB(context)).getComercio(comercio);
                    _eContratoComercio.setePlanServicio(ePlanServicio);
                    _eContratoComercio.seteComercio(eComercio);
                    eContratoComercio = _eContratoComercio;
                    listContratoComercio.add(eContratoComercio);
                    cursor.moveToNext();
                }
            }
        }
        metodosDB.CerrarConexion();
        return listContratoComercio;
    }
}
