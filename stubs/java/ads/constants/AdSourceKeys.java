/*
 * Stand-in for the ad mediation SDK's source-key prefixes: a source key in the served ad config
 * starts with one of these, and the prefix picks the provider adapter.
 */
package ads.constants;

public final class AdSourceKeys {
    public static final String FIRST_SOURCE = "pa";
    public static final String SECOND_SOURCE = "pb";
    public static final String THIRD_SOURCE = "pc";
    public static final String FOURTH_SOURCE = "pd";
    public static final String FIFTH_SOURCE = "pe";
    public static final String SIXTH_SOURCE = "pf";
    public static final String SEVENTH_SOURCE = "pg";
    public static final String EIGHTH_SOURCE = "ph";
    public static final String NINTH_SOURCE = "pi";

    private AdSourceKeys() {
    }
}
