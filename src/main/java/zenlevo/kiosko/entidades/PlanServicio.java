/*
 * Mutable record of a service plan with an id, a name and a description; the id starts at 0 and
 * the text fields at null until set. ContratoComercio can refer to one both by id and by object.
 */
package zenlevo.kiosko.entidades;

public class PlanServicio {

    private int Id_plan_servicio = 0;
    private String nombre_plan_servicio = null;
    private String descripcion_plan_servicio = null;


    public int getId_plan_servicio() {
        return Id_plan_servicio;
    }

    public void setId_plan_servicio(int id_plan_servicio) {
        Id_plan_servicio = id_plan_servicio;
    }

    public String getNombre_plan_servicio() {
        return nombre_plan_servicio;
    }

    public void setNombre_plan_servicio(String nombre_plan_servicio) {
        this.nombre_plan_servicio = nombre_plan_servicio;
    }

    public String getDescripcion_plan_servicio() {
        return descripcion_plan_servicio;
    }

    public void setDescripcion_plan_servicio(String descripcion_plan_servicio) {
        this.descripcion_plan_servicio = descripcion_plan_servicio;
    }
}
