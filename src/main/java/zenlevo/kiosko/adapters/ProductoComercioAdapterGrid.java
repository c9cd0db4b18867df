/*
 * Shows a merchant's products as grid cells built from grid_item_producto, with the same binding,
 * filtering and tap handling as the list adapter. The constructor's list is kept as the full list
 * and is also used as the first filtered list. The Filter searches the full list, and
 * publishResults swaps in its result before all cells are rebound. A card tap places the product
 * in the shared static Variables field and starts ProductoActivity. The WhatsApp button opens a
 * prefilled chat with the product's merchant when the WhatsApp package can handle the link.
 */
package zenlevo.kiosko.adapters;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import zenlevo.kiosko.R;
import zenlevo.kiosko.Variables;
import zenlevo.kiosko.activitys.ProductoActivity;
import zenlevo.kiosko.entidades.ProductoComercio;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class ProductoComercioAdapterGrid extends RecyclerView.Adapter<ProductoComercioAdapterGrid.ViewHolder> implements Filterable {

    /**
     * Every query is searched against this full list, so typing a new query starts from all
     * products again.
     */
    ArrayList<ProductoComercio> listProductoComercio;
    /**
     * The cells are read from this list, which only publishResults replaces.
     */
    private ArrayList<ProductoComercio> listProductoComercioFiltered;
    Activity activity;

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                // The result goes in a local, as this runs on a background thread; the filtered
                // field changes only in publishResults. An empty query gives back the full list
                // itself, not a copy.
                String charString = constraint.toString();
                ArrayList<ProductoComercio> listResultado;
                if (charString.isEmpty()) {
                    listResultado = listProductoComercio;
                } else {
                    ArrayList<ProductoComercio> filteredList = new ArrayList<>();
                    for (ProductoComercio row : listProductoComercio) {

                        // The name test ignores case on both sides, while the price test looks for
                        // the query inside the price's toString text. So the query 12 can match a
                        // price whose text contains 12, whatever decimals it shows.
                        if (row.getNombre_producto_comercio().toLowerCase().contains(charString.toLowerCase()) || row.getPrecio_producto_comercio().toString().contains(constraint)) {
                            filteredList.add(row);
                        }
                    }

                    listResultado = filteredList;
                }

                FilterResults filterResults = new FilterResults();
                filterResults.values = listResultado;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // This is the only place the filtered field changes, and it runs on the UI thread.
                // All cells are redrawn because the adapter does not know which ones changed.
                listProductoComercioFiltered = (ArrayList<ProductoComercio>) results.values;
                notifyDataSetChanged();
            }
        };
    }

    public ProductoComercioAdapterGrid(ArrayList<ProductoComercio> listProductoComercio, Activity activity) {
        this.listProductoComercio = listProductoComercio;
        this.listProductoComercioFiltered = listProductoComercio;
        this.activity = activity;
    }


    @Override
    public ProductoComercioAdapterGrid.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.grid_item_producto, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        // The position comes from the filtered list, matching the count given by getItemCount.
        final ProductoComercio eProductoComercio = listProductoComercioFiltered.get(position);
        // The image is rebuilt from its bytes each time a cell is bound, and a null byte array
        // would fail when its length is read.
        Bitmap bitmaptemp = BitmapFactory.decodeByteArray(eProductoComercio.getImagen_producto_comercio(), 0, eProductoComercio.getImagen_producto_comercio().length);
        holder.ivFotoProducto.setImageBitmap(bitmaptemp);
        holder.tvNombreProducto.setText(eProductoComercio.getNombre_producto_comercio());
        DecimalFormat df = new DecimalFormat("0.00");
        // The format always gives two decimals, so 3 appears as $3.00. The separator depends on
        // the default locale.
        holder.tvPrecio.setText("$" + df.format(eProductoComercio.getPrecio_producto_comercio()));

        holder.cvProducto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The shared static field carries the selected product to ProductoActivity, and a
                // later tap on another cell replaces it.
                Variables.eProductoComercio = eProductoComercio;
                Intent intent = new Intent(activity, ProductoActivity.class);
                activity.startActivity(intent);
            }
        });

        holder.ivbtnWhatsapp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                // setPackage restricts who may open the URL to the WhatsApp package.
                intent.setPackage("com.whatsapp");
                intent.setData(Uri.parse("https://api.whatsapp.com/send?phone=" + eProductoComercio.geteComercio().getTelefono_whatsapp_comercio() + "&text=Hola, me interesa tú producto " + eProductoComercio.getNombre_producto_comercio() ));
                // When the WhatsApp package has no activity for this URL, the user gets a Toast
                // instead of a started Intent.
                if (intent.resolveActivity(activity.getPackageManager()) != null) {
                    activity.startActivity(intent);
                } else {
                    Toast.makeText(activity, "No tiene instalado whatsapp, favor de instalarlo", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // The size follows the filtered list, so an empty filter result shows an empty grid.
        return listProductoComercioFiltered.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public CardView cvProducto;
        public ConstraintLayout clProducto;
        public TextView tvNombreProducto;
        public TextView tvPrecio;
        public ImageView ivFotoProducto;
        public ImageButton ivbtnWhatsapp;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            cvProducto = itemView.findViewById(R.id.cvProducto);
            clProducto = itemView.findViewById(R.id.clProducto);
            tvNombreProducto = itemView.findViewById(R.id.tvNombreProducto);
            tvPrecio = itemView.findViewById(R.id.tvPrecio);
            ivFotoProducto = itemView.findViewById(R.id.ivFotoProducto);
            ivbtnWhatsapp = itemView.findViewById(R.id.ivbtnWhatsapp);
        }
    }

}
