package zenlevo.kiosko.customs;

import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.clustering.ClusterItem;

/**
 * A contracted shop as a map marker: its point, its name as the title and its address as the
 * snippet.
 */
public class TiendasTCDigital implements ClusterItem {
    private final LatLng mPosition;
    private final String mTitle;
    private final String mSnippet;

    public TiendasTCDigital(double latitud, double longitud, String nombre, String direccion, String telefonoWhatsapp,
                            String direccion2, String comentario, int idComercio, int idComercio2) {
        mPosition = new LatLng(latitud, longitud);
        mTitle = nombre;
        mSnippet = direccion;
    }

    @Override
    public LatLng getPosition() {
        return mPosition;
    }

    @Override
    public String getTitle() {
        return mTitle;
    }

    @Override
    public String getSnippet() {
        return mSnippet;
    }

    @Override
    public Float getZIndex() {
        return null;
    }
}
