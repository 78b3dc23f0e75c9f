package directions;

import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.PolyUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The body of a Map8 route request: the routes found, best first, each with its encoded path,
 * its length in metres and its duration in seconds.
 */
public class Route {
    public String code;
    public List<Path> routes;

    public static class Path {
        public String geometry;
        public double distance;
        public double duration;
    }

    private Path best() {
        return routes == null || routes.isEmpty() ? null : routes.get(0);
    }

    public List<LatLng> getPoints() {
        Path best = best();
        return best == null || best.geometry == null ? new ArrayList<>() : PolyUtil.decode(best.geometry);
    }

    public double getDistance() {
        Path best = best();
        return best == null ? 0 : best.distance;
    }

    public double getDuration() {
        Path best = best();
        return best == null ? 0 : best.duration;
    }
}
