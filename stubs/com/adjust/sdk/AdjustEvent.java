// Stand-in for the Adjust SDK's AdjustEvent (adjust-android is not served here): an event token
// with its revenue, which Adjust.trackEvent logs.
package com.adjust.sdk;

public class AdjustEvent {
    private final String eventToken;
    private Double revenue;
    private String currency;

    public AdjustEvent(String eventToken) {
        this.eventToken = eventToken;
    }

    public void setRevenue(double revenue, String currency) {
        this.revenue = revenue;
        this.currency = currency;
    }

    @Override
    public String toString() {
        return "AdjustEvent{eventToken=" + eventToken + ", revenue=" + revenue + " " + currency + "}";
    }
}
