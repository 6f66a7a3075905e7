/*
 * Stand-in for the ad mediation SDK's served ad config: the ad sources (one per network account,
 * keyed by source key), the placements the app asks for, and the SDK settings.
 */
package ads.model;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class AdConfigData {
    public Map<String, SourceConfig> sources = new LinkedHashMap<>();
    public Map<String, Placement> placements = new LinkedHashMap<>();
    public Settings settings = new Settings();

    public static class SourceConfig {
        public String appId;
        public int weight;
        public String disabledReason;

        public Object getDisabledReason() {
            return disabledReason;
        }

        public int getWeight() {
            return weight;
        }
    }

    public static class Placement {
        public String adType;
        public List<AdSource> sources = new ArrayList<>();

        public String getAdType() {
            return adType;
        }
    }

    /** One network slot that can fill a placement. */
    public static class AdSource {
        public String sourceKey;
        public String slotId;
        public int weight = 1;

        public String getSourceKey() {
            return sourceKey;
        }

        public String getSlotId() {
            return slotId;
        }
    }

    public static class Settings {
        public boolean rewardVerify;

        public boolean isRewardVerifyEnabled() {
            return rewardVerify;
        }
    }
}
