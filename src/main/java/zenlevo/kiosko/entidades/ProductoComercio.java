/*
 * Holds one product offered by a business: name, description, price, an optional date range, an
 * image given both as a file name and as raw bytes, and the owning business as an id and as an
 * object. Every field has a plain getter and setter with no checks, so any combination of values
 * can be stored.
 */
package zenlevo.kiosko.entidades;

public class ProductoComercio {

    private int Id_producto_comercio = 0;
    private String nombre_imagen_producto_comercio = null;
    private String nombre_producto_comercio = null;
    private String descripcion_producto_comercio = null;
    /**
     * Boxed Double, so a price can be absent (null) as well as 0.0; unboxing a null price into a
     * double throws a NullPointerException.
     */
    private Double precio_producto_comercio = null;
    /**
     * Defaults to false; the setters do not tie it to the two date fields below, which keep
     * whatever text they were given whichever way the flag is set.
     */
    private boolean tiene_fecha_producto_comercio = false;
    /**
     * Dates are plain strings with no parsing or format check here, unlike the java.util.Date
     * fields of ContratoComercio.
     */
    private String fecha_inicio_producto_comercio = null;
    private String fecha_fin_producto_comercio = null;
    /**
     * The array is stored and returned by reference, so changes made to a returned array show up
     * in this object.
     */
    private byte[] imagen_producto_comercio = null;
    /**
     * Id_comercio and eComercio are set separately; setting the object does not update the id, or
     * the reverse.
     */
    private int Id_comercio = 0;
    private Comercio eComercio = null;

    public int getId_producto_comercio() {
        return Id_producto_comercio;
    }

    public void setId_producto_comercio(int id_producto_comercio) {
        Id_producto_comercio = id_producto_comercio;
    }

    public String getNombre_imagen_producto_comercio() {
        return nombre_imagen_producto_comercio;
    }

    public void setNombre_imagen_producto_comercio(String nombre_imagen_producto_comercio) {
        this.nombre_imagen_producto_comercio = nombre_imagen_producto_comercio;
    }

    public String getNombre_producto_comercio() {
        return nombre_producto_comercio;
    }

    public void setNombre_producto_comercio(String nombre_producto_comercio) {
        this.nombre_producto_comercio = nombre_producto_comercio;
    }

    public String getDescripcion_producto_comercio() {
        return descripcion_producto_comercio;
    }

    public void setDescripcion_producto_comercio(String descripcion_producto_comercio) {
        this.descripcion_producto_comercio = descripcion_producto_comercio;
    }

    public Double getPrecio_producto_comercio() {
        return precio_producto_comercio;
    }

    public void setPrecio_producto_comercio(Double precio_producto_comercio) {
        this.precio_producto_comercio = precio_producto_comercio;
    }

    public boolean isTiene_fecha_producto_comercio() {
        return tiene_fecha_producto_comercio;
    }

    public void setTiene_fecha_producto_comercio(boolean tiene_fecha_producto_comercio) {
        this.tiene_fecha_producto_comercio = tiene_fecha_producto_comercio;
    }

    public String getFecha_inicio_producto_comercio() {
        return fecha_inicio_producto_comercio;
    }

    public void setFecha_inicio_producto_comercio(String fecha_inicio_producto_comercio) {
        this.fecha_inicio_producto_comercio = fecha_inicio_producto_comercio;
    }

    public String getFecha_fin_producto_comercio() {
        return fecha_fin_producto_comercio;
    }

    public void setFecha_fin_producto_comercio(String fecha_fin_producto_comercio) {
        this.fecha_fin_producto_comercio = fecha_fin_producto_comercio;
    }

    public byte[] getImagen_producto_comercio() {
        return imagen_producto_comercio;
    }

    public void setImagen_producto_comercio(byte[] imagen_producto_comercio) {
        this.imagen_producto_comercio = imagen_producto_comercio;
    }

    public int getId_comercio() {
        return Id_comercio;
    }

    public void setId_comercio(int id_comercio) {
        Id_comercio = id_comercio;
    }

    public Comercio geteComercio() {
        return eComercio;
    }

    public void seteComercio(Comercio eComercio) {
        this.eComercio = eComercio;
    }
}
