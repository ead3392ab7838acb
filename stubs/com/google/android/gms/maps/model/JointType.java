// Stand-in for com.google.android.gms.maps.model.JointType of Google Play services' Maps SDK
// (play-services-maps, whose runtime these machines lack): how polyline segments are joined.
package com.google.android.gms.maps.model;

public final class JointType {
    public static final int DEFAULT = 0;
    public static final int BEVEL = 1;
    public static final int ROUND = 2;

    private JointType() {
    }
}
