/*
 * Stand-in for the ad mediation SDK's JSON writer.
 */
package ads.json;

import stubs.kit.GsonMapper;

public class JsonEncoder extends GsonMapper {
}
