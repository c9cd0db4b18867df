/*
 * Builds the shop screen from the static Variables contract, loads its products once into
 * listProductoComercio, and shows them through one of two adapters chosen by the switch. Both
 * adapters are built over that same list, and whichever one is current is kept in adapterProducto,
 * which the search box filters. mostrarProductos must run before any query event can arrive,
 * because the search listener calls adapterProducto with no null check.
 */
package zenlevo.kiosko.activitys;

import android.os.Bundle;
import android.widget.Filterable;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import zenlevo.kiosko.R;
import zenlevo.kiosko.Variables;
import zenlevo.kiosko.adapters.ProductoComercioAdapter;
import zenlevo.kiosko.adapters.ProductoComercioAdapterGrid;
import zenlevo.kiosko.base_datos.ProductoComercioDB;
import zenlevo.kiosko.entidades.ProductoComercio;

import java.util.ArrayList;

/**
 * The chosen shop (the comercio of Variables.eContratoComercio) with its products, as a list or
 * as a grid, filtered by the search text. With no chosen contract the list is empty.
 */
public class ComercioActivity extends AppCompatActivity {

    /**
     * Starts empty so that, with no chosen contract, both adapters still get a list and show no
     * rows.
     */
    ArrayList<ProductoComercio> listProductoComercio = new ArrayList<ProductoComercio>();
    RecyclerView rvProducto;
    SearchView svProducto;
    Filterable adapterProducto;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comercio);
        TextView tvNombreComercio = findViewById(R.id.tvNombreComercio);
        rvProducto = findViewById(R.id.rvProducto);
        svProducto = findViewById(R.id.svProducto);
        SwitchCompat swVista = findViewById(R.id.swVista);

        // Without a contract the shop name keeps its layout text and the product list stays empty.
        if (Variables.eContratoComercio != null) {
            tvNombreComercio.setText(Variables.eContratoComercio.geteComercio().getNombre_comercio());
            listProductoComercio = new ProductoComercioDB(this).getListProductoComercio(Variables.eContratoComercio.geteComercio());
        }
        // Starts in list view; this call also sets adapterProducto before the search listener
        // below can use it.
        mostrarProductos(false);

        // Each toggle builds a fresh adapter over the same product list: checked gives the grid,
        // unchecked the list.
        swVista.setOnCheckedChangeListener((boton, enCuadricula) -> mostrarProductos(enCuadricula));
        svProducto.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // The text was already filtered as it was typed.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Filter.filter does its work off the main thread, so the rows change a moment
                // after the text does.
                adapterProducto.getFilter().filter(newText);
                return false;
            }
        });
    }

    /**
     * Shows the products with the grid or the list adapter, filtered by the text already typed.
     */
    private void mostrarProductos(boolean enCuadricula) {
        if (enCuadricula) {
            ProductoComercioAdapterGrid adapterGrid = new ProductoComercioAdapterGrid(listProductoComercio, this);
            rvProducto.setLayoutManager(new GridLayoutManager(this, 2));
            rvProducto.setAdapter(adapterGrid);
            adapterProducto = adapterGrid;
        } else {
            ProductoComercioAdapter adapterLista = new ProductoComercioAdapter(listProductoComercio, this);
            rvProducto.setLayoutManager(new LinearLayoutManager(this));
            rvProducto.setAdapter(adapterLista);
            adapterProducto = adapterLista;
        }
        // Reapplies the text already in the search box to the adapter just set, so switching views
        // while a query is typed keeps showing only the products that match it.
        adapterProducto.getFilter().filter(svProducto.getQuery());
    }
}
