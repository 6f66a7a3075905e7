/*
 * Stand-in for the game SDK's JSON converter.
 */
package gamekit.json;

import stubs.kit.GsonMapper;

public class JsonConverter extends GsonMapper {
}
