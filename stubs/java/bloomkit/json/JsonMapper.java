/*
 * Stand-in for the bloom SDK's JSON mapper.
 */
package bloomkit.json;

import stubs.kit.GsonMapper;

public class JsonMapper extends GsonMapper {
}
