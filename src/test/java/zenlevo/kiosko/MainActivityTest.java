/*
 * Robolectric tests that start MainActivity from the launcher intent against the bundled database.
 * They check the banner row and the nested map fragment, and that tapping a banner stores its
 * contract and starts the shop screen.
 */
package zenlevo.kiosko;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import zenlevo.kiosko.activitys.ComercioActivity;
import zenlevo.kiosko.adapters.ComercioAdapter;
import zenlevo.kiosko.ui.dashboard.DashboardFragment;

/** The start from the launcher, and the banners of the preferential contracts. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void elLauncherMuestraLosBannersYElMapa() {
        // Resolved from the manifest; the assertion pins the launcher entry to MainActivity.
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("zenlevo.kiosko");
        assertEquals(MainActivity.class.getName(), launcher.getComponent().getClassName());
        // setup runs the lifecycle through resume, so the adapter and the fragments exist.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, launcher).setup().get();

        RecyclerView rvBanner = activity.findViewById(R.id.rvBanner);
        // There is one banner per preferential contract, and the database holds three.
        assertEquals(3, rvBanner.getAdapter().getItemCount());
        DashboardFragment mapa = (DashboardFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fDashboard);
        // The map fragment nested in the dashboard fragment has built its view.
        assertNotNull(mapa.getChildFragmentManager().findFragmentById(R.id.map).getView());
    }

    @Test
    public void tocarUnBannerAbreSuComercio() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView rvBanner = activity.findViewById(R.id.rvBanner);
        // Position 2 must be laid out before its ViewHolder can be found; idling the main looper
        // runs the pending layout.
        rvBanner.scrollToPosition(2);
        shadowOf(Looper.getMainLooper()).idle();
        ((ComercioAdapter.ViewHolder) rvBanner.findViewHolderForAdapterPosition(2)).clBanner.performClick();

        // The click stores the contract in the static Variables field; plan id 2 is the
        // preferential plan.
        assertEquals("Ferretería El Martillo", Variables.eContratoComercio.geteComercio().getNombre_comercio());
        assertEquals(2, Variables.eContratoComercio.getId_plan_servicio());
        assertEquals(ComercioActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
