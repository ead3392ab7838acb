package com.google.android.gms.maps3d.model;

import android.os.RemoteException;

import androidx.annotation.NonNull;

import com.google.android.gms.maps3d.model.internal.IPolygonDelegate;

import java.util.List;

/**
 * A polygon on the 3D map, with an outer ring, optional holes, stroke and fill. Like Marker and
 * Model it holds no state itself: each method forwards to the delegate.
 */
public class Polygon {
    /**
     * Final, and set once by the constructor at the end of this class.
     */
    @NonNull
    protected final IPolygonDelegate zza;

    /**
     * Returns the altitude mode of the polygon, as a number
     */
    public int getAltitudeMode() {
        // A RemoteException becomes an IllegalStateException with the original as cause. All
        // methods share this pattern, so callers never see a checked exception from here.
        try {
            return this.zza.zzk();
        } catch (RemoteException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * True if the polygon draws occluded segments
     */
    public boolean getDrawsOccludedSegments() {
        try {
            return this.zza.zzv();
        } catch (RemoteException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * True if the polygon is extruded, false otherwise.
     */
    public boolean getExtruded() {
        try {
            return this.zza.zzt();
        } catch (RemoteException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Returns the fill color of the polygon
     */
    public int getFillColor() {
        // Colors are plain ints, passed through unchanged in both directions.
        try {
            return this.zza.zzl();
        } catch (RemoteException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Indicates whether this polygon's segments are geodesic.
     */
    public boolean getGeodesic() {
        try {
            return this.zza.zzr();
        } catch (RemoteException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Returns the id of the polygon.
     */
    @NonNull
    public String getId() {
        try {
            return this.zza.zze();
        } catch (RemoteException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Returns a list of the holes of the polygon
     */
    @NonNull
    public List<Hole> getInnerCoordinates() {
        try {
            // The list comes straight from the delegate. This class neither copies nor wraps it,
            // so any copying happens in the delegate.
            return this.zza.zzi();
        } catch (RemoteException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Returns the exterior ring of the polygon, as a {@link List} of {@link LatLngAltitude}
     */
    @NonNull
    public List<LatLngAltitude> getOuterCoordinates() {
        try {
            return this.zza.zzg();
        } catch (RemoteException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Returns the stroke (outline) color of the polygon.
     */
    public int getStrokeColor() {
        try {
            return this.zza.zzn();
        } catch (RemoteException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Returns the stroke (outline) width of the polygon
     */
    public double getStrokeWidth() {
        // Width is a double, returned without any range check.
        try {
            return this.zza.zzp();
        } catch (RemoteException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Returns the zIndex of the polygon
     */
    public int getZIndex() {
        try {
            return this.zza.zzx();
        } catch (RemoteException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Removes the polygon from the map
     */
    public void remove() {
        try {
            this.zza.zzd();
        } catch (RemoteException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Sets the altitude mode of the polygon
     */
    public void setAltitudeMode(int altitudeMode) {
        try {
            this.zza.zzj(altitudeMode);
        } catch (RemoteException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Sets whether this polygon draws occluded segments
     */
    public void setDrawsOccludedSegments(boolean drawsOccludedSegments) {
        try {
            this.zza.zzw(drawsOccludedSegments);
        } catch (RemoteException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Sets whether this polygon is extruded
     */
    public void setExtruded(boolean extruded) {
        try {
            this.zza.zzu(extruded);
        } catch (RemoteException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Sets the fill color of the polygon
     */
    public void setFillColor(int color) {
        try {
            this.zza.zzm(color);
        } catch (RemoteException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Sets whether this polygon's segments are geodesic.
     */
    public void setGeodesic(boolean geodesic) {
        try {
            this.zza.zzs(geodesic);
        } catch (RemoteException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Sets the holes of the polygon.
     */
    public void setInnerCoordinates(@NonNull List<Hole> list) {
        try {
            // The list of holes is passed on as given, with no copying or validation here.
            this.zza.zzh(list);
        } catch (RemoteException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Sets the exterior ring of the polygon, as a {@link List} of {@link LatLngAltitude}
     */
    public void setOuterCoordinates(@NonNull List<LatLngAltitude> list) {
        try {
            // The outer ring is passed on as given. This class checks neither its size nor its
            // contents.
            this.zza.zzf(list);
        } catch (RemoteException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Sets the stroke (outline) color of the polygon.
     */
    public void setStrokeColor(int color) {
        try {
            this.zza.zzo(color);
        } catch (RemoteException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Sets the stroke (outline) width of the polygon
     */
    public void setStrokeWidth(double width) {
        try {
            this.zza.zzq(width);
        } catch (RemoteException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Sets the zIndex of the polygon
     */
    public void setZIndex(int zIndex) {
        try {
            this.zza.zzy(zIndex);
        } catch (RemoteException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The constructor sits last, and that placement has no effect on behavior.
     */
    public Polygon(@NonNull IPolygonDelegate delegate) {
        this.zza = delegate;
    }
}
