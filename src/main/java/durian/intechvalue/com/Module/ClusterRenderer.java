/*
 * Draws the MarkerItem map markers for the Maps utility clustering library. A single, unclustered
 * item uses its own icon when it has one.
 */
package durian.intechvalue.com.Module;

import android.content.Context;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.maps.android.clustering.ClusterManager;
import com.google.maps.android.clustering.view.DefaultClusterRenderer;

public class ClusterRenderer extends DefaultClusterRenderer<MarkerItem> {

    public ClusterRenderer(Context context,
                           GoogleMap map, ClusterManager<MarkerItem> clusterManager) {
        super(context, map, clusterManager);
        // Registers itself with the manager right away, so constructing the renderer is enough to
        // make it active.
        clusterManager.setRenderer(this);
    }
    /**
     * Runs before each single item's marker is added. With no icon set, the library's default
     * marker image stays, and the marker is always made visible.
     */
    @Override
    protected void onBeforeClusterItemRendered(MarkerItem item, MarkerOptions markerOptions) {

        if (item.getIcon() != null) {
            markerOptions.icon(item.getIcon());
        }
        markerOptions.visible(true);
    }
}
