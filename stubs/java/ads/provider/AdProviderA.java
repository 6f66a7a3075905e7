/*
 * Stand-in for the adapter of one ad network; every network here is the same plain stand-in.
 */
package ads.provider;

public class AdProviderA extends StandInProvider {
}
