// Stand-in for the Google Maps SDK's AdvancedMarkerOptions (Play services' maps are not on the class
// path here): android-maps-utils' MarkerManager names it beside MarkerOptions; the app adds only
// plain markers.
package com.google.android.gms.maps.model;

public class AdvancedMarkerOptions extends MarkerOptions {
}
