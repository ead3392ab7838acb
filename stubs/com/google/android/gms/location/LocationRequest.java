// Stand-in for com.google.android.gms.location.LocationRequest of Google Play services' fused location
// provider (play-services-location, whose runtime these machines lack): how often and how precisely to ask.
package com.google.android.gms.location;

public final class LocationRequest {
    private final int priority;
    private final long intervalMillis;
    private final long minUpdateIntervalMillis;
    private final long maxUpdateDelayMillis;

    private LocationRequest(Builder builder) {
        priority = builder.priority;
        intervalMillis = builder.intervalMillis;
        minUpdateIntervalMillis = builder.minUpdateIntervalMillis < 0 ? builder.intervalMillis : builder.minUpdateIntervalMillis;
        maxUpdateDelayMillis = builder.maxUpdateDelayMillis;
    }

    public int getPriority() {
        return priority;
    }

    public long getIntervalMillis() {
        return intervalMillis;
    }

    public long getMinUpdateIntervalMillis() {
        return minUpdateIntervalMillis;
    }

    public long getMaxUpdateDelayMillis() {
        return maxUpdateDelayMillis;
    }

    public static final class Builder {
        private int priority = 102;
        private final long intervalMillis;
        private long minUpdateIntervalMillis = -1;
        private long maxUpdateDelayMillis;

        public Builder(int priority, long intervalMillis) {
            this(intervalMillis);
            setPriority(priority);
        }

        public Builder(long intervalMillis) {
            if (intervalMillis < 0) throw new IllegalArgumentException("intervalMillis must be greater than or equal to 0");
            this.intervalMillis = intervalMillis;
        }

        public Builder setPriority(int priority) {
            // Any int is kept; the library throws IllegalArgumentException for values that are not
            // Priority constants.
            this.priority = priority;
            return this;
        }

        public Builder setMinUpdateIntervalMillis(long minUpdateIntervalMillis) {
            // Any negative is kept and later read as the interval; the library throws for
            // negatives other than -1.
            this.minUpdateIntervalMillis = minUpdateIntervalMillis;
            return this;
        }

        public Builder setMaxUpdateDelayMillis(long maxUpdateDelayMillis) {
            this.maxUpdateDelayMillis = maxUpdateDelayMillis;
            return this;
        }

        public LocationRequest build() {
            return new LocationRequest(this);
        }
    }
}
