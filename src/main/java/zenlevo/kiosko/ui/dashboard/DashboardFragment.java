/*
 * Shows the businesses that have contracts as clustered markers on a styled map. onCreateView
 * loads the contract list from ContratoComercioDB, runs a chain of checks (Play services in
 * startStep1, then network in startStep2, then location permission) and asks for the map.
 * onMapReady places markers only when the style loaded and both location permissions are held.
 * When the permission request comes back empty or with the first permission granted,
 * onRequestPermissionsResult asks for the map again, so onMapReady runs a second time and can now
 * place them. The contract list, the map and the cluster manager are fields shared between these
 * callbacks.
 */
package zenlevo.kiosko.ui.dashboard;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MapStyleOptions;
import com.google.android.material.snackbar.Snackbar;
import com.google.maps.android.clustering.Cluster;
import com.google.maps.android.clustering.ClusterManager;

import zenlevo.kiosko.R;
import zenlevo.kiosko.activitys.ComercioActivity;
import zenlevo.kiosko.base_datos.ContratoComercioDB;
import zenlevo.kiosko.customs.MyClusterRenderer;
import zenlevo.kiosko.customs.TiendasTCDigital;
import zenlevo.kiosko.entidades.ContratoComercio;

import java.util.ArrayList;

public class DashboardFragment extends Fragment implements OnMapReadyCallback {

    GoogleMap map;
    SupportMapFragment fragment;
    /**
     * Tags the location permission request so onRequestPermissionsResult handles only its own
     * answer.
     */
    private static final int REQUEST_PERMISSIONS_REQUEST_CODE = 34;
    /**
     * Set to true by startStep3 the first time it runs and never reset for this fragment instance.
     */
    private boolean mAlreadyStartedService = false;
    /**
     * Created in onMapReady only when the contract list has at least one entry; otherwise it stays
     * null.
     */
    private ClusterManager<TiendasTCDigital> mClusterManager;
    /**
     * Loaded once in onCreateView and read later in onMapReady; it may be null, which onMapReady
     * checks before building markers.
     */
    ArrayList<ContratoComercio> listContratoComercio;
    Intent intent_Mapa;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_dashboard, container, false);
        // The map fragment comes from the inflated layout under R.id.map; if the layout had none
        // this would be null and the getMapAsync call below would throw.
        fragment = (SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.map);

        // The contracts are read before the map is requested, so they are in place by the time
        // onMapReady runs.
        listContratoComercio = new ContratoComercioDB(getActivity()).getListContratoComercio();

        // The checks start before getMapAsync, so the permission request may still be open when
        // onMapReady first runs; then no markers are placed until a later getMapAsync from the
        // permission answer.
        startStep1();

        fragment.getMapAsync(this);

        return root;
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        map = googleMap;

        if (map != null) {
            // setMapStyle returns false if the raw style can't be applied, and then no camera
            // move, location layer or markers follow.
            boolean success = map.setMapStyle(MapStyleOptions.loadRawResourceStyle(
                    this.getContext(), R.raw.style_json));

            // Markers are only placed once the style loaded and location permission is granted
            if (success && checkPermissions()) {
                // The camera is moved to this fixed point at zoom 14, not to the device's
                // position.
                LatLng ShoppingMall = new LatLng(20.9880542, -89.5390258);
                // Allowed here because checkPermissions just confirmed both location permissions;
                // without them this call throws a SecurityException.
                map.setMyLocationEnabled(true);
                map.moveCamera(CameraUpdateFactory.newLatLngZoom(ShoppingMall, 14));

                if(listContratoComercio != null){

                    //CLUSTER
                    if (listContratoComercio.size() > 0) {
                        // The manager is built only for a non-empty list, and addItem below is
                        // reached only inside a loop that runs for such a list, so it is never
                        // called on a null manager.
                        mClusterManager = new ClusterManager<>(getActivity(), map);
                        // The manager needs camera idle events to recluster as the user zooms or
                        // pans, and marker clicks to pass them to the item and cluster listeners
                        // set below.
                        map.setOnCameraIdleListener(mClusterManager);
                        map.setOnMarkerClickListener(mClusterManager);
                    }

                    // Walks the list from the last entry down to index 0; with three contracts the
                    // indices visited are 2, 1, 0.
                    for (int i = listContratoComercio.size()-1; i >= 0; i--) {
                        ContratoComercio eContratoComercio = listContratoComercio.get(i);
                        // A business with a blank coordinate is skipped, since " " trims to length
                        // 0. trim() is called on both values, so the Comercio and both coordinate
                        // strings must be non-null.
                        if (eContratoComercio.geteComercio().getLongitud_comercio().trim().length() > 0 && eContratoComercio.geteComercio().getLatitud_comercio().trim().length() > 0) {
                            // Latitude comes first here. Double.parseDouble throws
                            // NumberFormatException on text that is not a number, and nothing here
                            // catches it. The address and the business id each fill two argument
                            // positions.
                            TiendasTCDigital tienda = new TiendasTCDigital(
                                    Double.parseDouble(eContratoComercio.geteComercio().getLatitud_comercio()),
                                    Double.parseDouble(eContratoComercio.geteComercio().getLongitud_comercio()),
                                    eContratoComercio.geteComercio().getNombre_comercio(),
                                    eContratoComercio.geteComercio().getDireccion_comercio(),
                                    eContratoComercio.geteComercio().getTelefono_whatsapp_comercio(),
                                    eContratoComercio.geteComercio().getDireccion_comercio(),
                                    eContratoComercio.getComentario_contrato_comercio(),
                                    eContratoComercio.geteComercio().getId_comercio(),
                                    eContratoComercio.geteComercio().getId_comercio()
                            );
                            mClusterManager.addItem(tienda);
                        }
                    }

                    if (mClusterManager != null) {
                        // Replaces the manager's default renderer with MyClusterRenderer once all
                        // items are added.
                        mClusterManager.setRenderer(new MyClusterRenderer(getActivity(), map, mClusterManager));

                        mClusterManager.setOnClusterItemClickListener(new ClusterManager.OnClusterItemClickListener<TiendasTCDigital>() {
                            @Override
                            public boolean onClusterItemClick(TiendasTCDigital item) {
                                // Returning false leaves the click unhandled, so the map's default
                                // marker behaviour still runs.
                                return false;
                            }
                        });




                        mClusterManager.setOnClusterItemInfoWindowClickListener(new ClusterManager.OnClusterItemInfoWindowClickListener<TiendasTCDigital>() {
                            @Override
                            public void onClusterItemInfoWindowClick(TiendasTCDigital item) {

                            }
                        });

                        mClusterManager.setOnClusterInfoWindowClickListener(new ClusterManager.OnClusterInfoWindowClickListener<TiendasTCDigital>() {
                            @Override
                            public void onClusterInfoWindowClick(Cluster<TiendasTCDigital> cluster) {

                                // Opens ComercioActivity for any tapped cluster; the intent
                                // carries no data about which cluster or items were tapped.
                                intent_Mapa = new Intent(getActivity(), ComercioActivity.class);
                                getActivity().startActivity(intent_Mapa);
                            }
                        });
                    }
                }
            }
        }
    }

    /**
     * True only when both fine and coarse location are granted; if either is missing the result is
     * false.
     */
    private boolean checkPermissions() {
        return ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(getActivity(),Manifest.permission.ACCESS_COARSE_LOCATION) ==
                PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Returns true only for ConnectionResult.SUCCESS. For any other status it returns false, first
     * showing the Play services error dialog when the user can resolve the problem.
     */
    public boolean isGooglePlayServicesAvailable() {
        GoogleApiAvailability googleApiAvailability = GoogleApiAvailability.getInstance();
        int status = googleApiAvailability.isGooglePlayServicesAvailable(getActivity());
        if (status != ConnectionResult.SUCCESS) {
            if(googleApiAvailability.isUserResolvableError(status)) {
                googleApiAvailability.getErrorDialog(getActivity(), status, 2404).show();
            }
            return false;
        }
        return true;
    }

    /**
     * First step of the start-up chain: without Play services the network and permission steps
     * never run.
     */
    private void startStep1() {

        if (isGooglePlayServicesAvailable()) {
            startStep2(null);
        } else {
            Toast.makeText(getActivity(), "Play service no habilitado", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Each tap on the positive button runs startStep2 again with this dialog; if the device is
     * still offline, startStep2 opens another copy of this prompt and returns false.
     */
    private void promptInternetConnect() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("No tiene internet");
        builder.setMessage("Favor de conectarse");

        builder.setPositiveButton("Conectado", new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int id) {
                if (startStep2(dialog)) {
                    if (checkPermissions()) {
                        startStep3();

                    } else {
                        requestPermissions();
                    }
                }
            }
        });

        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Returns false when no network is connected, after showing the prompt. Otherwise it continues
     * to the permission step and returns true.
     */
    private Boolean startStep2(DialogInterface dialog) {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        boolean connected = false;

        // From M on, any connected network from getAllNetworks will do. The earlier path uses the
        // single active network.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Network[] networks = connectivityManager.getAllNetworks();
            for(Network network : networks) {
                NetworkInfo nInfo = connectivityManager.getNetworkInfo(network);
                // The |= keeps connected true once any network reports CONNECTED; for networks
                // [DISCONNECTED, CONNECTED] it goes false, then true.
                connected |= nInfo != null && nInfo.getState().equals(NetworkInfo.State.CONNECTED);
            }
        } else {
            NetworkInfo nInfo = connectivityManager.getActiveNetworkInfo();
            connected = nInfo != null && nInfo.isConnected();
        }
        if (!connected) {
            promptInternetConnect();
            return false;
        }

        if (dialog != null) {
            dialog.dismiss();
        }

        // Once connected, startStep3 runs at once when both location permissions are held;
        // otherwise the system permission request is made.
        if (checkPermissions()) {
            startStep3();
        }
        else {
            requestPermissions();
        }

        return true;
    }

    private void startStep3() {

        if (!mAlreadyStartedService) {
            mAlreadyStartedService = true;
        }
    }

    private void requestPermissions() {
        boolean shouldProvideRationale =
                ActivityCompat.shouldShowRequestPermissionRationale(getActivity(),
                        Manifest.permission.ACCESS_FINE_LOCATION);
        boolean shouldProvideRationale2 =
                ActivityCompat.shouldShowRequestPermissionRationale(getActivity(),
                        Manifest.permission.ACCESS_COARSE_LOCATION);

        // Provide an additional rationale to the user. This would happen if the user denied the
        // request previously, but didn't check the "Don't ask again" checkbox.
        if (shouldProvideRationale || shouldProvideRationale2) {

            // With a rationale, the request waits until the user taps OK on an indefinite
            // Snackbar.
            showSnackbar(R.string.permission_rationale,
                    android.R.string.ok, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Request permission
                            ActivityCompat.requestPermissions(getActivity(),
                                    new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION},
                                    REQUEST_PERMISSIONS_REQUEST_CODE);
                        }
                    });
        } else {

            ActivityCompat.requestPermissions(getActivity(),
                    new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION},
                    REQUEST_PERMISSIONS_REQUEST_CODE);
        }
    }

    private void showSnackbar(
            final int mainTextStringId, final int actionStringId,
            View.OnClickListener listener) {
        Snackbar.make(
                getActivity().findViewById(android.R.id.content),
                getString(mainTextStringId),
                Snackbar.LENGTH_INDEFINITE)
                .setAction(getString(actionStringId), listener).show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        if (requestCode == REQUEST_PERMISSIONS_REQUEST_CODE) {
            // An empty result means the request was interrupted; the map is requested again and
            // onMapReady repeats its own permission check.
            if (grantResults.length <= 0) {
                fragment.getMapAsync(this);
            }
            else if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                startStep3();

                // A second getMapAsync makes onMapReady run again now that permission is granted,
                // so it can place the markers.
                fragment.getMapAsync(this);

            } else {

                // Permission denied.
                showSnackbar(R.string.permission_denied_explanation,
                        R.string.settings, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Build intent that displays the App settings screen.
                                Intent intent = new Intent();
                                // Builds an intent for the system settings details page of the
                                // package named "zenlevo.kiosko"; the new-task flag lets it start
                                // as its own task.
                                intent.setAction(
                                        Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                Uri uri = Uri.fromParts("package",
                                        "zenlevo.kiosko", null);
                                intent.setData(uri);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intent);
                            }
                        });
            }
        }
    }
}
