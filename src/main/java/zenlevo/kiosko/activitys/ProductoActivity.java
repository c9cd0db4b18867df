/*
 * Fills the product screen from the static Variables product, which the shop screen sets before
 * starting it; onCreate reads nothing from its intent. That product must be non-null and must have
 * image bytes, because both are used without checks.
 */
package zenlevo.kiosko.activitys;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import zenlevo.kiosko.R;
import zenlevo.kiosko.Variables;
import zenlevo.kiosko.entidades.ProductoComercio;

import java.text.DecimalFormat;

/**
 * The product chosen in the shop's list (Variables.eProductoComercio): image, name, description,
 * price and, when it has one, its date range.
 */
public class ProductoActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_producto);
        ProductoComercio eProductoComercio = Variables.eProductoComercio;
        ImageView ivFotoProducto = findViewById(R.id.ivFotoProducto);
        TextView tvNombreProducto = findViewById(R.id.tvNombreProducto);
        TextView tvDescripcionProducto = findViewById(R.id.tvDescripcionProducto);
        TextView tvPrecio = findViewById(R.id.tvPrecio);
        TextView tvVigenciaProducto = findViewById(R.id.tvVigenciaProducto);

        // Decodes the whole stored byte array; decodeByteArray returns null for bytes it cannot
        // read, which leaves the image empty.
        ivFotoProducto.setImageBitmap(BitmapFactory.decodeByteArray(eProductoComercio.getImagen_producto_comercio(), 0, eProductoComercio.getImagen_producto_comercio().length));
        tvNombreProducto.setText(eProductoComercio.getNombre_producto_comercio());
        tvDescripcionProducto.setText(eProductoComercio.getDescripcion_producto_comercio());
        // Written as the product lists write it, "$" and two decimals.
        DecimalFormat df = new DecimalFormat("0.00");
        // For example, 450.0 gives "$450.00" and 35.5 gives "$35.50"; DecimalFormat rounds a half
        // cent with its default half-even mode.
        tvPrecio.setText("$" + df.format(eProductoComercio.getPrecio_producto_comercio()));
        // Without a date range the line keeps the visibility the layout gives it.
        if (eProductoComercio.isTiene_fecha_producto_comercio()) {
            // The resource's format takes the start date first and then the end date, both as the
            // stored strings.
            tvVigenciaProducto.setText(getString(R.string.vigencia_producto, eProductoComercio.getFecha_inicio_producto_comercio(), eProductoComercio.getFecha_fin_producto_comercio()));
            tvVigenciaProducto.setVisibility(View.VISIBLE);
        }
    }
}
