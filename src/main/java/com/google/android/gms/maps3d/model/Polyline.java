package com.google.android.gms.maps3d.model;

import android.os.RemoteException;

import androidx.annotation.NonNull;

import com.google.android.gms.maps3d.model.internal.IPolylineDelegate;

import java.util.List;

/**
 * A polyline drawn on the map. Every call is forwarded to the delegate; remote failures are
 * rethrown as {@link IllegalStateException}.
 */
public class Polyline {

  /** An interface object for the implementation class. */
  @NonNull protected final IPolylineDelegate delegate;

  /**
   * Gets how to interpret the altitude of the coordinates that define the polyline.
   */
  public int getAltitudeMode() {
    // Every method in this class calls the delegate, which can throw RemoteException. It is
    // rethrown as an unchecked IllegalStateException with the original kept as the cause, so
    // callers have no checked exception to handle.
    try {
      return delegate.zzh();
    } catch (RemoteException e) {
      throw new IllegalStateException(e);
    }
  }

  /**
   * Gets the coordinates (longitude/latitude/altitude) of the vertices defined for the polyline.
   */
  @NonNull
  public List<LatLngAltitude> getCoordinates() {
    try {
      // Nothing is cached in this class. Every getter queries the delegate, so the result reflects
      // the delegate's state at the time of the call.
      return delegate.zzf();
    } catch (RemoteException e) {
      throw new IllegalStateException(e);
    }
  }

  /**
   * Gets whether occluded segments of the polyline are drawn.
   */
  public boolean getDrawsOccludedSegments() {
    try {
      return delegate.zzt();
    } catch (RemoteException e) {
      throw new IllegalStateException(e);
    }
  }

  /** Gets whether the edges of the polyline are treated in a geodesic manner. */
  public boolean getGeodesic() {
    try {
      return delegate.zzr();
    } catch (RemoteException e) {
      throw new IllegalStateException(e);
    }
  }

  /** Gets the identifier for the polyline. */
  @NonNull
  public String getId() {
    try {
      return delegate.zze();
    } catch (RemoteException e) {
      throw new IllegalStateException(e);
    }
  }

  /**
   * Gets the outer color of the polyline.
   */
  public int getOuterColor() {
    try {
      return delegate.zzn();
    } catch (RemoteException e) {
      throw new IllegalStateException(e);
    }
  }

  /**
   * Gets the outer width of the polyline.
   */
  public double getOuterWidth() {
    try {
      return delegate.zzp();
    } catch (RemoteException e) {
      throw new IllegalStateException(e);
    }
  }

  /**
   * Gets the stroke color of the polyline.
   */
  public int getStrokeColor() {
    try {
      return delegate.zzj();
    } catch (RemoteException e) {
      throw new IllegalStateException(e);
    }
  }

  /** Gets the stroke width of the polyline. */
  public double getStrokeWidth() {
    try {
      return delegate.zzl();
    } catch (RemoteException e) {
      throw new IllegalStateException(e);
    }
  }

  /**
   * Gets the z-index of the polyline.
   */
  public int getZIndex() {
    try {
      return delegate.zzv();
    } catch (RemoteException e) {
      throw new IllegalStateException(e);
    }
  }

  /** Removes the polyline. */
  public void remove() {
    try {
      // This class keeps no removed flag of its own. Calls made after remove are still forwarded
      // to the delegate.
      delegate.zzd();
    } catch (RemoteException e) {
      throw new IllegalStateException(e);
    }
  }

  /**
   * Sets the altitude mode of the polyline.
   */
  public void setAltitudeMode(int altitudeMode) {
    try {
      delegate.zzi(altitudeMode);
    } catch (RemoteException e) {
      throw new IllegalStateException(e);
    }
  }

  /**
   * Sets the coordinates of the polyline, in longitude/latitude/altitude coordinates.
   */
  public void setCoordinates(@NonNull List<LatLngAltitude> coordinates) {
    try {
      // The list is handed straight to the delegate. Nothing here checks it or keeps a reference
      // to it.
      delegate.zzg(coordinates);
    } catch (RemoteException e) {
      throw new IllegalStateException(e);
    }
  }

  /**
   * Sets whether occluded segments of the polyline are drawn.
   */
  public void setDrawsOccludedSegments(boolean drawsOccludedSegments) {
    try {
      delegate.zzu(drawsOccludedSegments);
    } catch (RemoteException e) {
      throw new IllegalStateException(e);
    }
  }

  /**
   * Sets whether the edges of the polyline are treated in a geodesic manner.
   */
  public void setGeodesic(boolean geodesic) {
    try {
      delegate.zzs(geodesic);
    } catch (RemoteException e) {
      throw new IllegalStateException(e);
    }
  }

  /**
   * Sets the outer color of the polyline.
   */
  public void setOuterColor(int outerColor) {
    try {
      delegate.zzo(outerColor);
    } catch (RemoteException e) {
      throw new IllegalStateException(e);
    }
  }

  /**
   * Sets the outer width of the polyline.
   */
  public void setOuterWidth(double outerWidth) {
    try {
      delegate.zzq(outerWidth);
    } catch (RemoteException e) {
      throw new IllegalStateException(e);
    }
  }

  /**
   * Sets the stroke color of the polyline.
   */
  public void setStrokeColor(int strokeColor) {
    try {
      delegate.zzk(strokeColor);
    } catch (RemoteException e) {
      throw new IllegalStateException(e);
    }
  }

  /** Sets the stroke width of the polyline. */
  public void setStrokeWidth(double strokeWidth) {
    try {
      delegate.zzm(strokeWidth);
    } catch (RemoteException e) {
      throw new IllegalStateException(e);
    }
  }

  /**
   * Sets the z-index of the polyline.
   */
  public void setZIndex(int zIndex) {
    try {
      delegate.zzw(zIndex);
    } catch (RemoteException e) {
      throw new IllegalStateException(e);
    }
  }

  /**
   * The delegate is the only state this class holds. It is final, so one Polyline always forwards
   * to the same delegate.
   */
  public Polyline(@NonNull IPolylineDelegate delegate) {
    this.delegate = delegate;
  }
}
