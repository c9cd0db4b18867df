/*
 * Describes a contract between a business and a service plan: start and end dates, a comment, the
 * numeric ids of both sides, and optionally the loaded PlanServicio and Comercio objects. The ids
 * and the objects are separate fields and nothing here keeps them in agreement, so setting one
 * does not update the other.
 */
package zenlevo.kiosko.entidades;

import java.util.Date;

public class ContratoComercio {

    private int Id_contrato_comercio = 0;
    private int Id_plan_servicio = 0;
    private int Id_comercio = 0;
    /**
     * Date objects are stored and returned by reference, so changing a returned Date changes this
     * contract's dates.
     */
    private Date fecha_inicial_contrato_comercio = null;
    private Date fecha_fin_contrato_comercio = null;
    private String comentario_contrato_comercio = null;
    private PlanServicio ePlanServicio = null;
    /**
     * The dashboard reads this object rather than Id_comercio and calls its coordinate getters
     * directly, so a contract it receives must carry a non-null Comercio.
     */
    private Comercio eComercio = null;

    public int getId_contrato_comercio() {
        return Id_contrato_comercio;
    }

    public void setId_contrato_comercio(int id_contrato_comercio) {
        Id_contrato_comercio = id_contrato_comercio;
    }

    public int getId_plan_servicio() {
        return Id_plan_servicio;
    }

    public void setId_plan_servicio(int id_plan_servicio) {
        Id_plan_servicio = id_plan_servicio;
    }

    public int getId_comercio() {
        return Id_comercio;
    }

    public void setId_comercio(int id_comercio) {
        Id_comercio = id_comercio;
    }

    public Date getFecha_inicial_contrato_comercio() {
        return fecha_inicial_contrato_comercio;
    }

    public void setFecha_inicial_contrato_comercio(Date fecha_inicial_contrato_comercio) {
        this.fecha_inicial_contrato_comercio = fecha_inicial_contrato_comercio;
    }

    public Date getFecha_fin_contrato_comercio() {
        return fecha_fin_contrato_comercio;
    }

    public void setFecha_fin_contrato_comercio(Date fecha_fin_contrato_comercio) {
        this.fecha_fin_contrato_comercio = fecha_fin_contrato_comercio;
    }

    public String getComentario_contrato_comercio() {
        return comentario_contrato_comercio;
    }

    public void setComentario_contrato_comercio(String comentario_contrato_comercio) {
        this.comentario_contrato_comercio = comentario_contrato_comercio;
    }

    public PlanServicio getePlanServicio() {
        return ePlanServicio;
    }

    public void setePlanServicio(PlanServicio ePlanServicio) {
        this.ePlanServicio = ePlanServicio;
    }

    public Comercio geteComercio() {return eComercio;}

    public void seteComercio(Comercio eComercio) {this.eComercio = eComercio;}
}
