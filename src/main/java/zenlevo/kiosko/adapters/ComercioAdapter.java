/*
 * Shows each merchant contract as a clickable banner in a RecyclerView, using the banner bytes of
 * the contract's merchant, decoded into a bitmap, as the row background. The adapter keeps the
 * list it is given, not a copy, and add and remove change that list and then send the matching
 * insert or remove notice, so only the changed row is redrawn. Tapping a banner stores the
 * contract in the shared static Variables field and starts ComercioActivity.
 */
package zenlevo.kiosko.adapters;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import zenlevo.kiosko.R;
import zenlevo.kiosko.Variables;
import zenlevo.kiosko.activitys.ComercioActivity;
import zenlevo.kiosko.entidades.ContratoComercio;

import java.util.ArrayList;

public class ComercioAdapter extends RecyclerView.Adapter<ComercioAdapter.ViewHolder> {

    ArrayList<ContratoComercio> listContratoComercio;
    Activity activity;

    /**
     * Position must lie from 0 to the current size, because ArrayList.add throws outside that
     * range before any notice is sent.
     */
    public void add(int position, ContratoComercio eContratoComercio) {
        listContratoComercio.add(position, eContratoComercio);
        notifyItemInserted(position);
    }

    public void remove(ContratoComercio eContratoComercio) {
        // The contract is found with indexOf, so by equals. When it is absent, indexOf gives -1
        // and remove(-1) throws, so only contracts already in the list may be passed.
        int position = listContratoComercio.indexOf(eContratoComercio);
        listContratoComercio.remove(position);
        notifyItemRemoved(position);
    }

    public ComercioAdapter(ArrayList<ContratoComercio> listContratoComercio, Activity activity) {
        this.listContratoComercio = listContratoComercio;
        this.activity = activity;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_banner, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        final ContratoComercio eContratoComercio = listContratoComercio.get(position);
        // The banner is decoded again on every bind. The merchant's banner bytes must not be null,
        // since their length is read here.
        Bitmap bitmaptemp = BitmapFactory.decodeByteArray(eContratoComercio.geteComercio().getBanner_comercio(), 0, eContratoComercio.geteComercio().getBanner_comercio().length);
        holder.clBanner.setBackground(new BitmapDrawable(activity.getResources(), bitmaptemp));

        holder.clBanner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each tap overwrites the shared static field with this row's contract, which was
                // captured as final when the row was bound.
                Variables.eContratoComercio = eContratoComercio;
                Intent intent = new Intent(activity, ComercioActivity.class);
                activity.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return listContratoComercio.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder{
        public CardView cvBanner;
        public ConstraintLayout clBanner;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            cvBanner = itemView.findViewById(R.id.cvBanner);
            clBanner = itemView.findViewById(R.id.clBanner);
        }
    }
}
