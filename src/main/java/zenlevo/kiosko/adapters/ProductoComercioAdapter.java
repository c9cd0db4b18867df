/*
 * Lists a merchant's products in a RecyclerView with a photo, a name and a price shown to two
 * decimals, and lets the user narrow the list by typing. Two lists are held: the full list given
 * to the constructor and the filtered list that the rows are read from. Both start as the same
 * list, and the Filter's result replaces only the filtered one, after which every row is rebound.
 * Tapping a card stores the product in the shared static Variables field and opens
 * ProductoActivity, while the WhatsApp button opens a chat with the product's merchant, prefilled
 * with a message naming the product.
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

public class ProductoComercioAdapter extends RecyclerView.Adapter<ProductoComercioAdapter.ViewHolder> implements Filterable {

    /**
     * This is the full list from the constructor. Filtering always searches it, so an earlier
     * query never narrows a later one.
     */
    ArrayList<ProductoComercio> listProductoComercio;
    /**
     * This is what getItemCount and onBindViewHolder read. It is replaced as a whole in
     * publishResults and never edited in place.
     */
    private ArrayList<ProductoComercio> listProductoComercioFiltered;
    Activity activity;


    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                // Runs on a background thread, so the result goes in a local and the field the
                // rows are read from changes only in publishResults. An empty query gives back the
                // full list itself, not a copy, so both fields point at the same list again.
                String charString = constraint.toString();
                ArrayList<ProductoComercio> listResultado;
                if (charString.isEmpty()) {
                    listResultado = listProductoComercio;
                } else {
                    ArrayList<ProductoComercio> filteredList = new ArrayList<>();
                    for (ProductoComercio row : listProductoComercio) {

                        // A row matches when its lowercased name contains the lowercased query, or
                        // when the price's toString text contains the query as typed. For example,
                        // the query caf matches a product named Café. The price test uses
                        // toString, not the $ and two-decimal text shown in the row.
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
                // This runs on the UI thread. The whole list is swapped, and notifyDataSetChanged
                // rebinds every row because no item-by-item change is worked out.
                listProductoComercioFiltered = (ArrayList<ProductoComercio>) results.values;
                notifyDataSetChanged();
            }
        };
    }

    public ProductoComercioAdapter(ArrayList<ProductoComercio> listProductoComercio, Activity activity) {
        this.listProductoComercio = listProductoComercio;
        this.listProductoComercioFiltered = listProductoComercio;
        this.activity = activity;
    }

    public class ViewHolder extends RecyclerView.ViewHolder{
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

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_producto, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        // The position indexes the filtered list, the same list whose size getItemCount reports,
        // so the two stay in step after each filter.
        final ProductoComercio eProductoComercio = listProductoComercioFiltered.get(position);
        // The photo is decoded from its stored bytes on every bind, on the main thread, and those
        // bytes must not be null.
        Bitmap bitmaptemp = BitmapFactory.decodeByteArray(eProductoComercio.getImagen_producto_comercio(), 0, eProductoComercio.getImagen_producto_comercio().length);
        holder.ivFotoProducto.setImageBitmap(bitmaptemp);
        holder.tvNombreProducto.setText(eProductoComercio.getNombre_producto_comercio());
        // The pattern keeps at least one integer digit and exactly two decimals, so 7.5 shows as
        // $7.50. The decimal mark follows the device's default locale.
        DecimalFormat df = new DecimalFormat("0.00");
        holder.tvPrecio.setText("$" + df.format(eProductoComercio.getPrecio_producto_comercio()));

        holder.cvProducto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The product reaches the next screen through a shared static field, not through
                // Intent extras, and each tap overwrites it.
                Variables.eProductoComercio = eProductoComercio;
                Intent intent = new Intent(activity, ProductoActivity.class);
                activity.startActivity(intent);
            }
        });

        holder.ivbtnWhatsapp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // setPackage limits the handler to the WhatsApp package.
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setPackage("com.whatsapp");
                intent.setData(Uri.parse("https://api.whatsapp.com/send?phone=" + eProductoComercio.geteComercio().getTelefono_whatsapp_comercio() + "&text=Hola, me interesa tú producto " + eProductoComercio.getNombre_producto_comercio() ));
                // resolveActivity returns null when nothing in that package can open the URL. In
                // that case a Toast asks the user to install the app, and the Intent is not
                // started.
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
        // This counts the filtered list, so a query with no matches leaves zero rows.
        return listProductoComercioFiltered.size();
    }
}
