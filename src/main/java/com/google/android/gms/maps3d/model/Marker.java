package com.google.android.gms.maps3d.model;

import android.os.RemoteException;

import androidx.annotation.NonNull;

import com.google.android.gms.maps3d.model.internal.IMarkerDelegate;

/**
 * A marker with a position and a label, in 3D
 */
public class Marker {
    /**
     * All marker state lives behind this delegate. Getters ask it on every call instead of
     * caching, so each result reflects the delegate's current state.
     */
    @NonNull
    protected final IMarkerDelegate zza;

    /**
     * The field is final, so a Marker stays bound to the delegate it was built with for its whole
     * life.
     */
    public Marker(@NonNull IMarkerDelegate delegate) {
        this.zza = delegate;
    }

    /**
     * Returns the altitude mode of the marker, in numeric format
     */
    public int getAltitudeMode() {
        // Each delegate call may throw the checked RemoteException. It is rethrown as the
        // unchecked IllegalStateException with the original as cause, so callers need no try
        // block. Every method in this class follows the same pattern.
        try {
            return this.zza.zzh();
        } catch (RemoteException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Returns how the marker behaves when colliding with other elements.
     */
    public int getCollisionBehavior() {
        try {
            return this.zza.zzj();
        } catch (RemoteException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Indicates whether the marker is drawn even when it is occluded.
     */
    public boolean getDrawsWhenOccluded() {
        try {
            return this.zza.zzn();
        } catch (RemoteException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Returns the marker's ID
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
     * Returns the marker's label.
     */
    @NonNull
    public String getLabel() {
        try {
            return this.zza.zzt();
        } catch (RemoteException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Returns the marker's position, as a {@link LatLngAltitude}
     */
    @NonNull
    public LatLngAltitude getPosition() {
        try {
            return this.zza.zzv();
        } catch (RemoteException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Indicates whether the marker's size is preserved.
     */
    public boolean getSizePreserved() {
        try {
            return this.zza.zzp();
        } catch (RemoteException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Returns the marker's URL.
     */
    @NonNull
    public String getUrl() {
        try {
            return this.zza.zzf();
        } catch (RemoteException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Returns the zIndex of the marker.
     */
    public int getZIndex() {
        try {
            return this.zza.zzr();
        } catch (RemoteException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Indicates whether the marker is extruded.
     */
    public boolean isExtruded() {
        try {
            return this.zza.zzl();
        } catch (RemoteException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Removes the Marker from the map.
     */
    public void remove() {
        try {
            // After removal this object still holds its delegate. What later calls do is up to the
            // delegate, not this class.
            this.zza.zzd();
        } catch (RemoteException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Sets the altitude mode of the marker.
     */
    public void setAltitudeMode(int altitudeMode) {
        try {
            // Altitude mode and collision behavior are plain ints, passed through without any
            // range check.
            this.zza.zzi(altitudeMode);
        } catch (RemoteException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Sets the marker's collision behavior.
     */
    public void setCollisionBehavior(int collisionBehavior) {
        try {
            this.zza.zzk(collisionBehavior);
        } catch (RemoteException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Sets whether the marker is drawn even when it is occluded.
     */
    public void setDrawsWhenOccluded(boolean drawsWhenOccluded) {
        try {
            this.zza.zzo(drawsWhenOccluded);
        } catch (RemoteException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Sets whether the marker is extruded.
     */
    public void setExtruded(boolean extruded) {
        try {
            this.zza.zzm(extruded);
        } catch (RemoteException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Sets the marker's label.
     */
    public void setLabel(@NonNull String label) {
        try {
            // The label goes to the delegate unchanged. This class checks neither null nor empty
            // text.
            this.zza.zzu(label);
        } catch (RemoteException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Sets the marker's position.
     */
    public void setPosition(@NonNull LatLngAltitude latLngAltitude) {
        try {
            // The position object is handed over as passed. Whether later changes to it reach the
            // map depends on the delegate.
            this.zza.zzw(latLngAltitude);
        } catch (RemoteException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Sets whether the marker's size is preserved.
     */
    public void setSizePreserved(boolean sizePreserved) {
        try {
            this.zza.zzq(sizePreserved);
        } catch (RemoteException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Sets the marker's URL.
     */
    public void setUrl(@NonNull String url) {
        try {
            this.zza.zzg(url);
        } catch (RemoteException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Sets the zIndex of the marker
     *
     * @see Marker#getZIndex()
     */
    public void setZIndex(int zIndex) {
        try {
            this.zza.zzs(zIndex);
        } catch (RemoteException e) {
            throw new IllegalStateException(e);
        }
    }
}
