/*
 * Robolectric tests of the map screen inside MainActivity. Without a shadow, Play services count
 * as unavailable. ShadowGoogleApiAvailability makes them available, so the fragment goes on to
 * check the network and to ask for location with request code 34. RenderizadorMapa is handed to
 * onMapReady and records the style, the my-location flag, the camera and the markers the fragment
 * sets. That lets the tests check the clustering and the markers without a real map.
 */
package zenlevo.kiosko.ui.dashboard;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetwork;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import zenlevo.kiosko.MainActivity;
import zenlevo.kiosko.R;
import zenlevo.kiosko.activitys.ComercioActivity;
import zenlevo.kiosko.stubs.RenderizadorMapa;
import zenlevo.kiosko.stubs.ShadowGoogleApiAvailability;

/** The map screen: Play services check, location permission, and the map once it is ready. */
@RunWith(RobolectricTestRunner.class)
public class DashboardFragmentTest {
    /**
     * Fine location first and coarse second; the assertion compares the requested array in this
     * order.
     */
    private static final String[] UBICACION = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void sinPlayServicesMuestraElErrorYElAviso() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // With Play services unavailable, an error dialog and a toast are shown and no permission
        // is requested.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("Play service no habilitado", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getLastRequestedPermission());
    }

    @Test
    @Config(shadows = ShadowGoogleApiAvailability.class)
    public void permisoNegadoLlevaALaConfiguracionYDadoNoAvisa() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowActivity.PermissionsRequest pedido = shadowOf(activity).getLastRequestedPermission();
        // Both location permissions are requested together under request code 34.
        assertEquals(34, pedido.requestCode);
        assertArrayEquals(UBICACION, pedido.requestedPermissions);

        // The result goes through MainActivity, which hands it on to the dashboard fragment.
        activity.onRequestPermissionsResult(34, UBICACION, new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        assertEquals(app.getString(R.string.permission_denied_explanation), snackbar(activity));
        // The snackbar's action opens this app's details page in the system settings.
        activity.findViewById(com.google.android.material.R.id.snackbar_action).performClick();
        Intent ajustes = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, ajustes.getAction());
        assertEquals(Uri.parse("package:zenlevo.kiosko"), ajustes.getData());

        MainActivity otra = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The permissions are granted in the shadow too, so the permission state agrees with the
        // granted result passed below; a granted result shows no snackbar.
        shadowOf(app).grantPermissions(UBICACION);
        otra.onRequestPermissionsResult(34, UBICACION, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        assertNull(snackbar(otra));
    }

    @Test
    @Config(shadows = ShadowGoogleApiAvailability.class)
    public void laRazonDelPermisoVaAntesDelPedido() {
        // When a rationale should be shown, the snackbar comes first and the request waits for its
        // action.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION, true);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(app.getString(R.string.permission_rationale), snackbar(activity));
        assertNull(shadowOf(activity).getLastRequestedPermission());
        activity.findViewById(com.google.android.material.R.id.snackbar_action).performClick();
        assertEquals(34, shadowOf(activity).getLastRequestedPermission().requestCode);
    }

    @Test
    @Config(shadows = ShadowGoogleApiAvailability.class)
    public void sinInternetPideConectarseYConRedSigue() {
        ShadowConnectivityManager redes = shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE));
        // With no network at all, the fragment shows an alert and stops before asking for
        // location.
        redes.clearAllNetworks();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        AlertDialog aviso = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("No tiene internet", shadowOf(aviso).getTitle());
        assertNull(shadowOf(activity).getLastRequestedPermission());

        // One connected mobile network is enough, even next to a disconnected Wi-Fi network;
        // pressing the positive button checks again, closes the alert and goes on to the request.
        redes.addNetwork(ShadowNetwork.newInstance(1), ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
        redes.addNetwork(ShadowNetwork.newInstance(2), ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        aviso.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The dismissal and the steps that follow it are posted to the main looper.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(aviso.isShowing());
        assertEquals(34, shadowOf(activity).getLastRequestedPermission().requestCode);
    }

    @Test
    @Config(shadows = ShadowGoogleApiAvailability.class)
    public void elMapaListoAgrupaLosComerciosYAbreElComercio() throws InterruptedException {
        // Granted before the activity starts, so the map gets my-location and the shop markers.
        shadowOf(app).grantPermissions(UBICACION);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        RenderizadorMapa renderizador = mapaListo(activity);

        assertNotNull(renderizador.estilo);
        assertTrue(renderizador.miUbicacion);
        // The camera starts at this point with zoom 14.
        assertEquals(new LatLng(20.9880542, -89.5390258), renderizador.camara.target);
        assertEquals(14, renderizador.camara.zoom, 0);
        // The shops are drawn as two markers: a cluster, which has no title, and one single shop.
        assertEquals(2, renderizador.marcadores.size());
        RenderizadorMapa.Marcador grupo = renderizador.marcadores.get(0);
        assertNull(grupo.titulo);
        assertEquals("Ferretería El Martillo", renderizador.marcadores.get(1).titulo);

        // Tapping the cluster's info window starts the shop screen.
        renderizador.tocarInfoWindow(grupo);
        assertEquals(ComercioActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    @Config(shadows = ShadowGoogleApiAvailability.class)
    public void elMapaSinPermisoNoPoneMarcadores() throws InterruptedException {
        // With no permission granted, the style is still set, but my-location stays off and no
        // shop markers are added.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        RenderizadorMapa renderizador = mapaListo(activity);
        assertNotNull(renderizador.estilo);
        assertFalse(renderizador.miUbicacion);
        assertTrue(renderizador.marcadores.isEmpty());
    }

    @Test
    public void elViewModelDaSuTexto() {
        // The view model's LiveData starts with this text.
        assertEquals("This is dashboard fragment", new DashboardViewModel().getText().getValue());
    }

    /** Hands the map screen its map, as SupportMapFragment does on a phone, and lets it settle. */
    private static RenderizadorMapa mapaListo(MainActivity activity) throws InterruptedException {
        RenderizadorMapa renderizador = new RenderizadorMapa();
        ((DashboardFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fDashboard)).onMapReady(renderizador.mapa());
        // The stub waits here until the markers have been added before the assertions read them.
        renderizador.esperarMarcadores();
        return renderizador;
    }

    private static String snackbar(MainActivity activity) {
        // Idling lets a posted snackbar appear; a null result means no snackbar is on screen.
        shadowOf(Looper.getMainLooper()).idle();
        TextView texto = activity.findViewById(com.google.android.material.R.id.snackbar_text);
        return texto == null ? null : texto.getText().toString();
    }
}
