/*
 * Stand-in for the ad mediation SDK's reward report, sent for server-side reward verification.
 */
package ads.model;

public class RewardReport {
    public String channel;
    public String requestId;
    public String adType;
    public String placementId;
    public String sourceKey;
    public String slotId;
    public int eventType;

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public void setAdType(String adType) {
        this.adType = adType;
    }

    public void setPlacementId(String placementId) {
        this.placementId = placementId;
    }

    public void setSourceKey(String sourceKey) {
        this.sourceKey = sourceKey;
    }

    public void setSlotId(String slotId) {
        this.slotId = slotId;
    }

    public void setEventType(int eventType) {
        this.eventType = eventType;
    }
}
