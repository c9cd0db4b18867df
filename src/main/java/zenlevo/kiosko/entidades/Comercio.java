/*
 * Holds one business's details as a mutable record: name, address, phone numbers, social page, map
 * coordinates, contact person and two images, each read and written through a plain getter and
 * setter with no checks. Coordinates are kept as text and the images as raw bytes.
 */
package zenlevo.kiosko.entidades;

public class Comercio {

    /**
     * Starts at 0 until a caller sets it; the dashboard passes it, in two argument positions, into
     * each TiendasTCDigital marker item.
     */
    private int Id_comercio = 0;
    private String nombre_comercio = null;
    private String direccion_comercio = null;
    private String telefono_whatsapp_comercio = null;
    private String pagina_facebook_comercio = null;
    /**
     * Longitude and latitude are text, not numbers. The dashboard trims both, skips the business
     * when either is blank, and otherwise parses them with Double.parseDouble, so a value it reads
     * must be non-null and, when not blank, numeric text such as "-89.5390258".
     */
    private String longitud_comercio = null;
    private String latitud_comercio = null;
    /**
     * Unlike the fields above, these two have no initializer, yet as reference fields they still
     * start out null.
     */
    private String nombre_contacto_comercio;
    private String telefono_contacto_comercio;
    /**
     * The setters store the caller's array itself and the getters return it, so writing into a
     * returned array changes this object's image too.
     */
    private byte[] logo_comercio = null;
    private  byte[] banner_comercio = null;

    public int getId_comercio() {
        return Id_comercio;
    }

    public void setId_comercio(int id_comercio) {
        Id_comercio = id_comercio;
    }

    public String getNombre_comercio() {
        return nombre_comercio;
    }

    public void setNombre_comercio(String nombre_comercio) {
        this.nombre_comercio = nombre_comercio;
    }

    public String getDireccion_comercio() {
        return direccion_comercio;
    }

    public void setDireccion_comercio(String direccion_comercio) {
        this.direccion_comercio = direccion_comercio;
    }

    public String getTelefono_whatsapp_comercio() {
        return telefono_whatsapp_comercio;
    }

    public void setTelefono_whatsapp_comercio(String telefono_whatsapp_comercio) {
        this.telefono_whatsapp_comercio = telefono_whatsapp_comercio;
    }

    public String getPagina_facebook_comercio() {
        return pagina_facebook_comercio;
    }

    public void setPagina_facebook_comercio(String pagina_facebook_comercio) {
        this.pagina_facebook_comercio = pagina_facebook_comercio;
    }

    public String getLongitud_comercio() {
        return longitud_comercio;
    }

    public void setLongitud_comercio(String longitud_comercio) {
        this.longitud_comercio = longitud_comercio;
    }

    public String getLatitud_comercio() {
        return latitud_comercio;
    }

    public void setLatitud_comercio(String latitud_comercio) {
        this.latitud_comercio = latitud_comercio;
    }

    public String getNombre_contacto_comercio() {
        return nombre_contacto_comercio;
    }

    public void setNombre_contacto_comercio(String nombre_contacto_comercio) {
        this.nombre_contacto_comercio = nombre_contacto_comercio;
    }

    public String getTelefono_contacto_comercio() {
        return telefono_contacto_comercio;
    }

    public void setTelefono_contacto_comercio(String telefono_contacto_comercio) {
        this.telefono_contacto_comercio = telefono_contacto_comercio;
    }

    public byte[] getLogo_comercio() {
        return logo_comercio;
    }

    public void setLogo_comercio(byte[] logo_comercio) {
        this.logo_comercio = logo_comercio;
    }

    public byte[] getBanner_comercio() {
        return banner_comercio;
    }

    public void setBanner_comercio(byte[] banner_comercio) {
        this.banner_comercio = banner_comercio;
    }
}
