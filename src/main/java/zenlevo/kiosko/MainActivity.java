package zenlevo.kiosko;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import zenlevo.kiosko.adapters.ComercioAdapter;
import zenlevo.kiosko.base_datos.ContratoComercioDB;

/**
 * The launcher screen: the banners of the preferential contracts above the map of the shops
 * (DashboardFragment, placed by the layout).
 */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        RecyclerView rvBanner = findViewById(R.id.rvBanner);
        rvBanner.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        rvBanner.setAdapter(new ComercioAdapter(new ContratoComercioDB(this).getListContratoComercioPreferencial(), this));
    }

    /**
     * The map screen asks for the location permission through this activity, so the answer is
     * handed on to it.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        getSupportFragmentManager().findFragmentById(R.id.fDashboard).onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
