package com.google.android.gms.maps3d.model;

import android.os.RemoteException;

import androidx.annotation.NonNull;

import com.google.android.gms.maps3d.model.internal.IModelDelegate;

/**
 * 3D model on the map.
 */
public class Model {
    /**
     * The final delegate carries all model state. Every getter and setter forwards to it, and
     * nothing is cached here.
     */
    @NonNull
    protected final IModelDelegate zza;

    public Model(@NonNull IModelDelegate delegate) {
        this.zza = delegate;
    }

    /**
     * Returns the model's altitude mode, as a number
     */
    public int getAltitudeMode() {
        // A RemoteException from the delegate becomes an IllegalStateException with the original
        // as cause. All methods here follow this pattern, so callers never catch a checked
        // exception.
        try {
            return this.zza.zzj();
        } catch (RemoteException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Returns the model's ID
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
     * Returns the orientation of the model
     */
    @NonNull
    public Orientation getOrientation() {
        try {
            return this.zza.zzn();
        } catch (RemoteException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Returns the position of the model, as a LatLngAltitude
     */
    @NonNull
    public LatLngAltitude getPosition() {
        try {
            return this.zza.zzf();
        } catch (RemoteException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Returns the scale of the model
     */
    @NonNull
    public Vector3D getScale() {
        try {
            return this.zza.zzl();
        } catch (RemoteException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Returns the URL of the model
     */
    @NonNull
    public String getUrl() {
        try {
            return this.zza.zzh();
        } catch (RemoteException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Removes the model from the map
     */
    public void remove() {
        try {
            // After removal this object keeps its delegate. Later calls still go to it.
            this.zza.zzd();
        } catch (RemoteException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Sets the altitude mode of the model.
     */
    public void setAltitudeMode(int altitudeMode) {
        try {
            this.zza.zzk(altitudeMode);
        } catch (RemoteException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Sets the orientation of the model.
     *
     * @see Model#getOrientation()
     * @see Orientation
     */
    public void setOrientation(@NonNull Orientation orientation) {
        try {
            // The orientation is handed over as passed. Whether later changes to that object reach
            // the map depends on the delegate.
            this.zza.zzo(orientation);
        } catch (RemoteException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Sets the position of the model.
     *
     * @see Model#getPosition()
     */
    public void setPosition(@NonNull LatLngAltitude position) {
        try {
            this.zza.zzg(position);
        } catch (RemoteException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Sets the scale of the model.
     * @see Model#getScale()
     */
    public void setScale(@NonNull Vector3D scale) {
        try {
            this.zza.zzm(scale);
        } catch (RemoteException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Sets the URL of the model.
     * @see Model#getUrl()
     */
    public void setUrl(@NonNull String url) {
        try {
            this.zza.zzi(url);
        } catch (RemoteException e) {
            throw new IllegalStateException(e);
        }
    }
}
