// Stand-in for the Adjust SDK's AdjustAdRevenue (adjust-android is not served here): an ad revenue
// record with its source, which Adjust.trackAdRevenue logs.
package com.adjust.sdk;

public class AdjustAdRevenue {
    private final String source;
    private Double revenue;
    private String currency;

    public AdjustAdRevenue(String source) {
        this.source = source;
    }

    public void setRevenue(Double revenue, String currency) {
        this.revenue = revenue;
        this.currency = currency;
    }

    @Override
    public String toString() {
        return "AdjustAdRevenue{source=" + source + ", revenue=" + revenue + " " + currency + "}";
    }
}
