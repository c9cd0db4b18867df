package zenlevo.kiosko.stubs;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import zenlevo.kiosko.R;
import zenlevo.kiosko.Variables;
import zenlevo.kiosko.adapters.ComercioAdapter;
import zenlevo.kiosko.ui.dashboard.DashboardFragment;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start under Robolectric, its host here (mvn -q test -Dtest=Arranque): launches the
 * launcher activity of the manifest as on a phone that has Google Play services and where the
 * location permission was given, hands the map renderer's stand-in to the map screen as
 * SupportMapFragment does on a phone, and prints the banners and the markers that show.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowGoogleApiAvailability.class)
public class Arranque {

    @Test
    public void iniciar() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity activity = Robolectric.buildActivity(Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class), launcher).setup().get();

        RecyclerView rvBanner = activity.findViewById(R.id.rvBanner);
        for (int i = 0; i < rvBanner.getAdapter().getItemCount(); i++) {
            rvBanner.scrollToPosition(i);
            shadowOf(Looper.getMainLooper()).idle();
            ((ComercioAdapter.ViewHolder) rvBanner.findViewHolderForAdapterPosition(i)).clBanner.performClick();
            System.out.println("Banner que abre: " + Variables.eContratoComercio.geteComercio().getNombre_comercio());
        }
        RenderizadorMapa renderizador = new RenderizadorMapa();
        ((DashboardFragment) ((FragmentActivity) activity).getSupportFragmentManager().findFragmentById(R.id.fDashboard)).onMapReady(renderizador.mapa());
        renderizador.esperarMarcadores();
        for (RenderizadorMapa.Marcador marcador : renderizador.marcadores) {
            System.out.println("Marcador: " + (marcador.titulo == null ? "grupo de comercios" : marcador.titulo) + " en " + marcador.posicion);
        }
    }
}
