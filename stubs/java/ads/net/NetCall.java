/*
 * Stand-in for the ad mediation SDK's HTTP call handle.
 */
package ads.net;

public interface NetCall {
    boolean isCanceled();
}
