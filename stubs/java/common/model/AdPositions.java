/*
 * Stand-in for the news SDK's ad positions: the offsets (dp) a news page's script gives for its
 * native ads.
 */
package common.model;

import java.util.List;

public class AdPositions {
    public List<Integer> positions;

    public List<Integer> getPositions() {
        return positions;
    }
}
