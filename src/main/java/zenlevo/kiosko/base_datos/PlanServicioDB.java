package zenlevo.kiosko.base_datos;

import android.content.Context;
import android.database.Cursor;

import zenlevo.kiosko.entidades.PlanServicio;

/**
 * Reads PlanServicio rows through MetodosDB, closing the connection before returning.
 */
public class PlanServicioDB {
    private Context context;
    private MetodosDB metodosDB;
    private Cursor cursor;
    private PlanServicio ePlanServicio;

    public PlanServicioDB(Context context) {
        this.context = context;
        metodosDB = new MetodosDB(context);
    }

    /**
     * Only the id of the argument is used. When planServicio is null or no row matches, the
     * method returns whatever ePlanServicio held from an earlier call on this instance, or null on
     * a fresh one.
     */
    public PlanServicio getPlanServicio(PlanServicio planServicio) {
        if (planServicio != null) {
            this.cursor = metodosDB.Consulta("select * from PlanServicio where Id_plan_servicio =? ", new String[]{String.valueOf(planServicio.getId_plan_servicio())});
            if (cursor != null) {
                cursor.moveToFirst();
                if (cursor.getCount() > 0) {
                    for (int i = cursor.getCount() - 1; i >= 0; i--) {
                        ePlanServicio = new PlanServicio();
                        ePlanServicio.setId_plan_servicio(cursor.getInt(cursor.getColumnIndex("Id_plan_servicio")));
                        ePlanServicio.setNombre_plan_servicio(cursor.getString(cursor.getColumnIndex("nombre_plan_servicio")));
                        ePlanServicio.setDescripcion_plan_servicio(cursor.getString(cursor.getColumnIndex("descripcion_plan_servicio")));
                        cursor.moveToNext();
                    }
                }
            }
            metodosDB.CerrarConexion();
        }
        return ePlanServicio;
    }
}
