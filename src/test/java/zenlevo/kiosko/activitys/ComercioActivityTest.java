/*
 * Robolectric tests of the shop screen, reached as a user reaches it: MainActivity is built, a
 * banner is clicked, and the intent that click started is used to build ComercioActivity.
 * ComercioActivity reads its shop from the static Variables contract that the click set. The
 * helpers find rows by position after idling the main looper, and buscar drives the search box and
 * polls until the filter's results arrive. The last test clears the static field so the screen
 * opens with no shop.
 */
package zenlevo.kiosko.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.Filterable;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import zenlevo.kiosko.MainActivity;
import zenlevo.kiosko.R;
import zenlevo.kiosko.Variables;
import zenlevo.kiosko.adapters.ComercioAdapter;
import zenlevo.kiosko.adapters.ProductoComercioAdapterGrid;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The shop screen opened from a banner: its products, search, grid, product screen, WhatsApp. */
@RunWith(RobolectricTestRunner.class)
public class ComercioActivityTest {

    /** Taps the first banner (Papelería Luna) and opens the shop screen that it starts. */
    private ComercioActivity abrirDesdeBanner() {
        // setup lays out banner 0, so its ViewHolder exists without any scrolling.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView rvBanner = main.findViewById(R.id.rvBanner);
        ((ComercioAdapter.ViewHolder) rvBanner.findViewHolderForAdapterPosition(0)).clBanner.performClick();
        // The click must come first, because it sets the static contract that the new screen reads
        // in onCreate.
        return Robolectric.buildActivity(ComercioActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
    }

    private static View producto(ComercioActivity activity, int posicion) {
        // Idling delivers pending layout passes and filter results; findViewByPosition gives null
        // for a position that is not laid out.
        shadowOf(Looper.getMainLooper()).idle();
        return ((RecyclerView) activity.findViewById(R.id.rvProducto)).getLayoutManager().findViewByPosition(posicion);
    }

    private static String texto(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /**
     * Types the query and gives the filter's background thread two seconds to show the products.
     * Filtering itself, which a phone runs on that thread, leaves the shown rows as they were.
     */
    private static List<String> buscar(ComercioActivity activity, String query, String... esperados) throws InterruptedException {
        RecyclerView.Adapter<?> adapter = ((RecyclerView) activity.findViewById(R.id.rvProducto)).getAdapter();
        int antes = adapter.getItemCount();
        // Reflection reaches the protected performFiltering on the test thread; the item count is
        // read before this call and checked after it.
        ReflectionHelpers.callInstanceMethod(((Filterable) adapter).getFilter(), "performFiltering", ClassParameter.from(CharSequence.class, query));
        assertEquals(antes, adapter.getItemCount());
        ((SearchView) activity.findViewById(R.id.svProducto)).setQuery(query, false);
        List<String> nombres = new ArrayList<>();
        // Runs at most 40 passes of 50 ms each and stops as soon as the names equal the expected
        // ones; the last names read are returned, so a failed assertion shows what was on screen.
        for (int i = 0; i < 40 && !nombres.equals(Arrays.asList(esperados)); i++) {
            Thread.sleep(50);
            nombres.clear();
            // The count is read again on each pass, because it changes when the results are
            // published.
            for (int p = 0; p < ((RecyclerView) activity.findViewById(R.id.rvProducto)).getAdapter().getItemCount(); p++) {
                nombres.add(texto(producto(activity, p), R.id.tvNombreProducto));
            }
        }
        return nombres;
    }

    @Test
    public void muestraLosProductosDelComercio() {
        // The first banner's shop has three products in the bundled database.
        ComercioActivity activity = abrirDesdeBanner();
        assertEquals("Papelería Luna", ((TextView) activity.findViewById(R.id.tvNombreComercio)).getText().toString());
        assertEquals(3, ((RecyclerView) activity.findViewById(R.id.rvProducto)).getAdapter().getItemCount());
        View cuaderno = producto(activity, 0);
        assertEquals("Cuaderno profesional", texto(cuaderno, R.id.tvNombreProducto));
        // The price is written with "$" and two decimals.
        assertEquals("$35.50", texto(cuaderno, R.id.tvPrecio));
        // The stored image bytes were decoded into a drawable.
        assertNotNull(((android.widget.ImageView) cuaderno.findViewById(R.id.ivFotoProducto)).getDrawable());
    }

    @Test
    public void buscaPorNombreOPrecioEnListaYCuadricula() throws InterruptedException {
        ComercioActivity activity = abrirDesdeBanner();
        // Matching ignores case, since the upper-case query still finds the product.
        assertEquals(Arrays.asList("Cuaderno profesional"), buscar(activity, "CUADERNO", "Cuaderno profesional"));
        // A query can match the price text as well as the name.
        assertEquals(Arrays.asList("Lápiz HB"), buscar(activity, "8.7", "Lápiz HB"));
        String[] todos = {"Cuaderno profesional", "Lápiz HB", "Mochila escolar"};
        // An empty query brings back every product in its first order.
        assertEquals(Arrays.asList(todos), buscar(activity, "", todos));

        // The click toggles the switch, which swaps in the grid adapter, and the search keeps
        // working on that adapter.
        activity.findViewById(R.id.swVista).performClick();
        assertTrue(((RecyclerView) activity.findViewById(R.id.rvProducto)).getAdapter() instanceof ProductoComercioAdapterGrid);
        assertEquals(Arrays.asList("Mochila escolar"), buscar(activity, "mochila", "Mochila escolar"));
    }

    @Test
    public void tocarUnProductoMuestraSuPantalla() {
        ComercioActivity activity = abrirDesdeBanner();
        // The click stores the product in Variables and starts ProductoActivity, which is built
        // here from that intent.
        producto(activity, 2).performClick();
        ProductoActivity mochila = Robolectric.buildActivity(ProductoActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        View pantalla = mochila.findViewById(android.R.id.content);
        assertEquals("Mochila escolar", texto(pantalla, R.id.tvNombreProducto));
        assertEquals("Mochila con dos compartimentos", texto(pantalla, R.id.tvDescripcionProducto));
        assertEquals("$450.00", texto(pantalla, R.id.tvPrecio));
        // The date-range line is filled from the string resource and made visible.
        assertEquals("Vigencia: del 2026-08-01 al 2026-08-31", texto(pantalla, R.id.tvVigenciaProducto));
        assertEquals(View.VISIBLE, pantalla.findViewById(R.id.tvVigenciaProducto).getVisibility());

        // Clicking product 0 overwrites the static product, so the second screen shows that
        // product; it has no date range, so its line stays GONE.
        producto(activity, 0).performClick();
        ProductoActivity cuaderno = Robolectric.buildActivity(ProductoActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        assertEquals(View.GONE, cuaderno.findViewById(R.id.tvVigenciaProducto).getVisibility());
    }

    @Test
    public void elBotonDeWhatsappAbreElChatOAvisaQueFalta() {
        ComercioActivity activity = abrirDesdeBanner();
        // With no app registered for the chat link, a toast is shown and no activity starts.
        producto(activity, 0).findViewById(R.id.ivbtnWhatsapp).performClick();
        assertEquals("No tiene instalado whatsapp, favor de instalarlo", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(activity).getNextStartedActivity());

        // Registers an activity in the messaging app's package with a VIEW filter for https links,
        // so the same intent now resolves.
        ComponentName whatsapp = new ComponentName("com.whatsapp", "com.whatsapp.Main");
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(whatsapp);
        IntentFilter filtro = new IntentFilter(Intent.ACTION_VIEW);
        filtro.addCategory(Intent.CATEGORY_DEFAULT);
        filtro.addDataScheme("https");
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(whatsapp, filtro);
        producto(activity, 0).findViewById(R.id.ivbtnWhatsapp).performClick();
        Intent chat = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, chat.getAction());
        assertEquals("com.whatsapp", chat.getPackage());
        // The link carries the shop's phone number and a greeting with the product name.
        assertEquals(Uri.parse("https://api.whatsapp.com/send?phone=5219991110001&text=Hola, me interesa tú producto Cuaderno profesional"), chat.getData());
    }

    @Test
    public void abiertoDesdeElMapaSinContratoQuedaVacio() {
        // The static field can still hold a contract from an earlier test, so it is cleared; the
        // screen is then built with no intent and shows no products.
        Variables.eContratoComercio = null;
        ComercioActivity activity = Robolectric.buildActivity(ComercioActivity.class).setup().get();
        assertEquals(0, ((RecyclerView) activity.findViewById(R.id.rvProducto)).getAdapter().getItemCount());
    }
}
