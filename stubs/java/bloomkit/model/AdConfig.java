/*
 * Stand-in for the bloom SDK's served ad strategy for news pages.
 */
package bloomkit.model;

import java.util.List;

public class AdConfig {
    public List<Double> missProbabilities;
    public String script;
    public double interstitialProbability;
    public int adInterval;
    public String adUrl;
    public int hourlyLimit;
    public int dailyLimit;

    public List<Double> getMissProbabilities() {
        return missProbabilities;
    }

    public String getScript() {
        return script;
    }

    public double getInterstitialProbability() {
        return interstitialProbability;
    }

    public int getAdInterval() {
        return adInterval;
    }

    public String getAdUrl() {
        return adUrl;
    }

    public int getHourlyLimit() {
        return hourlyLimit;
    }

    public int getDailyLimit() {
        return dailyLimit;
    }
}
