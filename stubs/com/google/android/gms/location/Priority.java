// Stand-in for com.google.android.gms.location.Priority of Google Play services' fused location provider
// (play-services-location, whose runtime these machines lack): the request priorities.
package com.google.android.gms.location;

public final class Priority {
    public static final int PRIORITY_HIGH_ACCURACY = 100;

    private Priority() {
    }
}
