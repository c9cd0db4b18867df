package zenlevo.kiosko.customs;

import android.content.Context;

import com.google.android.gms.maps.GoogleMap;
import com.google.maps.android.clustering.ClusterManager;
import com.google.maps.android.clustering.view.DefaultClusterRenderer;

/**
 * Draws the shops' markers and clusters as the library's default renderer does.
 */
public class MyClusterRenderer extends DefaultClusterRenderer<TiendasTCDigital> {

    public MyClusterRenderer(Context context, GoogleMap map, ClusterManager<TiendasTCDigital> clusterManager) {
        super(context, map, clusterManager);
    }
}
