package zenlevo.kiosko.stubs;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.dynamic.ObjectWrapper;
import com.google.android.gms.internal.maps.zzah;
import com.google.android.gms.internal.maps.zzi;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.internal.ICameraUpdateFactoryDelegate;
import com.google.android.gms.maps.internal.IGoogleMapDelegate;
import com.google.android.gms.maps.internal.IProjectionDelegate;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MapStyleOptions;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.VisibleRegion;

import org.json.JSONArray;
import org.json.JSONException;

import static org.robolectric.Shadows.shadowOf;

import java.lang.reflect.Array;
import java.time.Duration;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the map renderer of Google Play services, which SupportMapFragment loads on a phone
 * and Robolectric doesn't have. mapa() gives a GoogleMap over a proxy of IGoogleMapDelegate, to be
 * handed to onMapReady as SupportMapFragment does on a phone. It keeps the markers added and
 * removed, the camera that moveCamera sets, whether the my-location layer is on, the style (a
 * valid JSON style is taken, anything else refused) and the listeners set; after a camera move it
 * calls the camera-idle listener later on the main thread, as a renderer does once the move
 * settles; and tocarInfoWindow taps a marker's info window as a user would. It also answers
 * CameraUpdateFactory.newLatLngZoom and BitmapDescriptorFactory.fromBitmap, which ask the
 * renderer too.
 */
public class RenderizadorMapa implements InvocationHandler {
    public final List<Marcador> marcadores = new ArrayList<>();
    public CameraPosition camara = new CameraPosition(new LatLng(0, 0), 0, 0, 0);
    public boolean miUbicacion;
    public String estilo;
    private final Map<String, Object> listeners = new HashMap<>();
    private final Handler hiloPrincipal = new Handler(Looper.getMainLooper());

    public GoogleMap mapa() {
        CameraUpdateFactory.zza(proxy(ICameraUpdateFactoryDelegate.class, (p, metodo, args) ->
                ObjectWrapper.wrap(new CameraPosition((LatLng) args[0], (Float) args[1], 0, 0))));
        BitmapDescriptorFactory.zza(proxy(zzi.class, (p, metodo, args) -> ObjectWrapper.wrap(args[0])));
        return new GoogleMap(proxy(IGoogleMapDelegate.class, this));
    }

    /** Taps the info window of the marker, as a user does. */
    public void tocarInfoWindow(Marcador marcador) {
        avisar("setOnInfoWindowClickListener", marcador.delegado);
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Exception {
        switch (method.getName()) {
            case "getCameraPosition":
                return camara;
            case "moveCamera":
                camara = (CameraPosition) ObjectWrapper.unwrap((IObjectWrapper) args[0]);
                hiloPrincipal.post(() -> avisar("setOnCameraIdleListener"));
                return null;
            case "setMapStyle":
                String json = null;
                for (Field campo : MapStyleOptions.class.getDeclaredFields()) {
                    if (campo.getType() == String.class) {
                        campo.setAccessible(true);
                        json = (String) campo.get(args[0]);
                    }
                }
                try {
                    new JSONArray(json);
                } catch (JSONException e) {
                    return false;
                }
                estilo = json;
                return true;
            case "getProjection":
                return proxy(IProjectionDelegate.class, (p, metodo, a) -> regionVisible());
            case "setMyLocationEnabled":
                miUbicacion = (Boolean) args[0];
                return null;
            case "addMarker":
                Marcador marcador = new Marcador((MarkerOptions) args[0]);
                marcadores.add(marcador);
                return marcador.delegado;
            default:
                if (method.getName().startsWith("setOn")) {
                    listeners.put(method.getName(), args[0]);
                }
                return vacio(method.getReturnType());
        }
    }

    /**
     * Lets the main looper run, with its clock, until the markers stop changing, as clustering
     * and drawing go on in the background.
     */
    public void esperarMarcadores() throws InterruptedException {
        String antes = "";
        for (int iguales = 0, vueltas = 0; iguales < 5 && vueltas < 50; vueltas++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            String ahora = "";
            for (Marcador marcador : marcadores) {
                ahora += marcador.titulo + marcador.posicion;
            }
            iguales = ahora.equals(antes) ? iguales + 1 : 0;
            antes = ahora;
        }
    }

    /** What a map the size of the screen shows around the camera, in Web Mercator. */
    private VisibleRegion regionVisible() {
        Configuration pantalla = Resources.getSystem().getConfiguration();
        double gradosPorDp = 360 / (256 * Math.pow(2, camara.zoom));
        double ancho = pantalla.screenWidthDp * gradosPorDp / 2;
        double alto = pantalla.screenHeightDp * gradosPorDp * Math.cos(Math.toRadians(camara.target.latitude)) / 2;
        LatLng suroeste = new LatLng(camara.target.latitude - alto, camara.target.longitude - ancho);
        LatLng noreste = new LatLng(camara.target.latitude + alto, camara.target.longitude + ancho);
        return new VisibleRegion(suroeste, new LatLng(suroeste.latitude, noreste.longitude),
                new LatLng(noreste.latitude, suroeste.longitude), noreste, new LatLngBounds(suroeste, noreste));
    }

    /** Calls the listener set through the given setter, with the arguments of its one method. */
    private void avisar(String setter, Object... args) {
        Object listener = listeners.get(setter);
        if (listener == null) {
            return;
        }
        for (Method metodo : IGoogleMapDelegate.class.getMethods()) {
            if (metodo.getName().equals(setter)) {
                try {
                    metodo.getParameterTypes()[0].getDeclaredMethods()[0].invoke(listener, args);
                } catch (ReflectiveOperationException e) {
                    throw new RuntimeException(e);
                }
            }
        }
    }

    private static Object vacio(Class<?> tipo) {
        return tipo.isPrimitive() && tipo != void.class ? Array.get(Array.newInstance(tipo, 1), 0) : null;
    }

    @SuppressWarnings("unchecked")
    private static <T> T proxy(Class<T> tipo, InvocationHandler handler) {
        return (T) Proxy.newProxyInstance(tipo.getClassLoader(), new Class<?>[]{tipo}, handler);
    }

    /**
     * A marker on the map. Marker calls its delegate by obfuscated names; those it uses here are
     * answered, the rest do nothing.
     */
    public class Marcador implements InvocationHandler {
        public LatLng posicion;
        public String titulo;
        public String fragmento;
        final zzah delegado = proxy(zzah.class, this);

        Marcador(MarkerOptions opciones) {
            posicion = opciones.getPosition();
            titulo = opciones.getTitle();
            fragmento = opciones.getSnippet();
        }

        @Override
        public Object invoke(Object proxy, Method method, Object[] args) {
            switch (method.getName()) {
                case "zzj": // getPosition
                    return posicion;
                case "zzw": // setPosition
                    posicion = (LatLng) args[0];
                    return null;
                case "zzm": // getTitle
                    return titulo;
                case "zzA": // setTitle
                    titulo = (String) args[0];
                    return null;
                case "zzl": // getSnippet
                    return fragmento;
                case "zzy": // setSnippet
                    fragmento = (String) args[0];
                    return null;
                case "zzo": // remove
                    marcadores.remove(this);
                    return null;
                case "zzE": // equals
                case "equals":
                    return args[0] == delegado;
                case "zzg": // hashCode
                case "hashCode":
                    return System.identityHashCode(delegado);
                default:
                    return vacio(method.getReturnType());
            }
        }
    }
}
