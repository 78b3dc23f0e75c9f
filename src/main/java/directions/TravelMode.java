package directions;

/**
 * The Map8 route profile; its name is the {mode} segment of the route path.
 */
public enum TravelMode {
    car,
    foot
}
