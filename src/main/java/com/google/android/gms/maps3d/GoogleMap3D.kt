/*
 * Wraps an IMap3DViewDelegate and forwards every call to it, keeping no state of its own besides
 * the delegate and a logger shared by all instances. The add methods pass their options to
 * validate, hand them to a delegate method and wrap the returned value in a Marker, Model, Polygon
 * or Polyline. Listener setters log the call, then either pass null straight through or wrap the
 * listener with zzc, zzd, zze, zzf or zzg before giving it to the delegate. Every method declares
 * RemoteException, which reaches the caller from the delegate calls.
 */
package com.google.android.gms.maps3d

import android.os.RemoteException

import com.google.android.gms.internal.maps3d.zzbb
import com.google.android.gms.maps3d.model.Camera
import com.google.android.gms.maps3d.model.CameraRestriction
import com.google.android.gms.maps3d.model.FlyAroundOptions
import com.google.android.gms.maps3d.model.FlyToOptions
import com.google.android.gms.maps3d.model.Marker
import com.google.android.gms.maps3d.model.MarkerOptions
import com.google.android.gms.maps3d.model.Model
import com.google.android.gms.maps3d.model.ModelOptions
import com.google.android.gms.maps3d.model.Polygon
import com.google.android.gms.maps3d.model.PolygonOptions
import com.google.android.gms.maps3d.model.Polyline
import com.google.android.gms.maps3d.model.PolylineOptions
import com.google.android.gms.maps3d.model.cameraRestriction

class GoogleMap3D(private val delegate: IMap3DViewDelegate) {
    companion object {
        /**
         * Created once in the companion with the tag "GoogleMap3D", so all instances log under the
         * same name.
         */
        private val logger: com.google.android.gms.internal.maps3d.zze =
            com.google.android.gms.internal.maps3d.zze.zza("GoogleMap3D")
    }

    @Throws(RemoteException::class)
    fun addMarker(options: MarkerOptions): Marker? {
        // The options reach the delegate only after validate has returned; the value from zzn is
        // wrapped in a new Marker on every call.
        validate(options)
        return Marker(delegate.zzn(options))
    }

    @Throws(RemoteException::class)
    fun addModel(options: ModelOptions): Model {
        validate(options)
        return Model(delegate.zzr(options))
    }

    @Throws(RemoteException::class)
    fun addPolygon(polygonOptions: PolygonOptions): Polygon {
        validate(polygonOptions)
        return Polygon(delegate.zzu(polygonOptions))
    }

    @Throws(RemoteException::class)
    fun addPolyline(polylineOptions: PolylineOptions): Polyline {
        validate(polylineOptions)
        return Polyline(delegate.zzs(polylineOptions))
    }

    @Throws(RemoteException::class)
    fun flyCameraAround(options: FlyAroundOptions) {
        // The call returns as soon as the delegate has taken the options, with no result handed
        // back.
        validate(options)
        delegate.zzq(options)
    }

    @Throws(RemoteException::class)
    fun flyCameraTo(options: FlyToOptions) {
        validate(options)
        delegate.zzp(options)
    }

    @Throws(RemoteException::class)
    fun getCamera(): Camera? {
        // The delegate's value is returned unchanged, so a null from zzv reaches the caller as
        // null.
        return delegate.zzv()
    }

    @Throws(RemoteException::class)
    fun getCameraRestriction(): CameraRestriction? {
        return delegate.zzw()
    }

    @Throws(RemoteException::class)
    fun getMapMode(): Int {
        return delegate.zzz()
    }

    @Throws(RemoteException::class)
    fun setCamera(camera: Camera) {
        validate(camera)
        delegate.zzo(camera)
    }

    @Throws(RemoteException::class)
    fun setCameraAnimationEndListener(listener: OnCameraAnimationEndListener?) {
        (GoogleMap3D.logger.zzf() as zzbb).zzp("[GoogleMap3D] setCameraAnimationEndListener")
        // A null listener is passed as null rather than wrapped, so zzc is only ever given a real
        // listener.
        if (listener == null) {
            delegate.zzC(null)
            return
        }
        delegate.zzC(zzc(listener))
    }

    @Throws(RemoteException::class)
    fun setCameraChangedListener(listener: OnCameraChangedListener?) {
        (GoogleMap3D.logger.zzf() as zzbb).zzp("[GoogleMap3D] setCameraChangedListener")
        if (listener == null) {
            delegate.zzt(null)
            return
        }
        delegate.zzt(zzd(listener))
    }

    @Throws(RemoteException::class)
    fun setCameraRestriction(restriction: CameraRestriction?) {
        // Only a non-null restriction is validated; a null one skips validate and goes straight to
        // the default below, so zzx never receives null.
        if (restriction != null) {
            validate(restriction)
        }
        // A null restriction is replaced by a default one
        delegate.zzx(restriction ?: cameraRestriction(zzb.zza))
    }

    @Throws(RemoteException::class)
    fun setMap3DClickListener(listener: OnMap3DClickListener?) {
        (GoogleMap3D.logger.zzf() as zzbb).zzp("[GoogleMap3D] setMap3DClickListener")
        if (listener == null) {
            delegate.zzB(null)
            return
        }
        delegate.zzB(zze(listener))
    }

    @Throws(RemoteException::class)
    fun setMapMode(mode: Int) {
        // The mode is forwarded with no check here, unlike fromAttributeSet in Map3DOptions, which
        // narrows an XML value to 1, 2 or 3.
        delegate.zzy(mode)
    }

    @Throws(RemoteException::class)
    fun setOnMapReadyListener(listener: OnMapReadyListener?) {
        (GoogleMap3D.logger.zzf() as zzbb).zzp("[GoogleMap3D] setOnMapReadyListener")
        if (listener == null) {
            delegate.zzD(null)
            return
        }
        delegate.zzD(zzf(listener))
    }

    @Throws(RemoteException::class)
    fun setOnMapSteadyListener(listener: OnMapSteadyListener?) {
        (GoogleMap3D.logger.zzf() as zzbb).zzp("[GoogleMap3D] setOnMapSteadyListener")
        if (listener == null) {
            delegate.zzE(null)
            return
        }
        delegate.zzE(zzg(listener))
    }

    @Throws(RemoteException::class)
    fun stopCameraAnimation() {
        delegate.zzA()
    }
}
