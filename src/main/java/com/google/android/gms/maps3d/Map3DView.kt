/*
 * Hosts a 3D map inside a FrameLayout. Each constructor builds a delegate from this view, the map
 * options and a ready callback. The host must forward its lifecycle calls to the matching methods
 * here, which pass them on to that delegate. onCreate shows a centred loading label, and the ready
 * callback later adds a full-size map view and removes that label. The label and an optional logo
 * are held in nullable fields, so each is added at most once and is cleared on detach.
 */
package com.google.android.gms.maps3d

import android.content.Context
import android.os.Bundle
import android.os.RemoteException
import android.util.AttributeSet
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

class Map3DView : FrameLayout {

  /**
   * Assigned in every constructor after readyCallback, because the callback is passed into it;
   * every lifecycle method below only forwards to it.
   */
  private val delegate: zzap
  private val readyCallback: () -> Unit

  private var loadingView: TextView? = null
  private var logoView: ImageView? = null

  constructor(context: Context) : super(context) {
    // Passed to the delegate. When run, it fills the frame with the view returned by zza, makes
    // that view visible, disables this view and removes the loading label. The same body is
    // repeated in each constructor.
    readyCallback = {
      val mapSurfaceView = zza(getContext(), null, 0)
      mapSurfaceView.setLayoutParams(
            FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT,
            )
        )
      addView(mapSurfaceView)
      mapSurfaceView.setVisibility(VISIBLE)
      setEnabled(false)
      removeLoadingView()
    }
    logger.zzf().zzp("[Map3DView] constructor 1")
    // With no attributes to read, the options are built directly with mapMode set to 1.
    delegate = zzap(this, context, Map3DOptions(mapMode = 1), readyCallback)
    setClickable(true)
  }

  constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
    readyCallback = {
      val mapSurfaceView = zza(getContext(), null, 0)
      mapSurfaceView.setLayoutParams(
            FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT,
            )
        )
      addView(mapSurfaceView)
      mapSurfaceView.setVisibility(VISIBLE)
      setEnabled(false)
      removeLoadingView()
    }
    logger.zzf().zzp("[Map3DView] constructor 2")
    delegate = zzap(this, context, Map3DOptions.fromAttributeSet(context, attrs), readyCallback)
    setClickable(true)
  }

  /**
   * defStyleAttr reaches only the FrameLayout super constructor; the map options are still read
   * from attrs alone.
   */
  constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) :
    super(context, attrs, defStyleAttr) {
    readyCallback = {
      val mapSurfaceView = zza(getContext(), null, 0)
      mapSurfaceView.setLayoutParams(
            FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT,
            )
        )
      addView(mapSurfaceView)
      mapSurfaceView.setVisibility(VISIBLE)
      setEnabled(false)
      removeLoadingView()
    }
    logger.zzf().zzp("[Map3DView] constructor 3")
    delegate = zzap(this, context, 
            Map3DOptions.fromAttributeSet(context, attrs),
            readyCallback
        )
    setClickable(true)
  }

  constructor(context: Context, options: Map3DOptions) : super(context) {
    readyCallback = {
      val mapSurfaceView = zza(getContext(), null, 0)
      mapSurfaceView.setLayoutParams(
            FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT,
            )
        )
      addView(mapSurfaceView)
      mapSurfaceView.setVisibility(VISIBLE)
      setEnabled(false)
      removeLoadingView()
    }
    logger.zzf().zzp("[Map3DView] constructor 4")
    delegate = zzap(this, context, options, readyCallback)
    setClickable(true)
  }

  /**
   * Wraps the caller's callback together with this view and hands the pair to the delegate.
   */
  @Throws(RemoteException::class)
  fun getMap3DViewAsync(callback: OnMap3DViewReadyCallback) {
    delegate.zza(
        zzai(
            callback,
            this,
        )
    )
  }

  /**
   * The delegate gets the saved state before the label is added. The null check stops a repeated
   * onCreate from stacking a second label while one is still shown.
   */
  fun onCreate(savedInstanceState: Bundle?) {
    logger.zzf().zzp("[Map3DView] onCreate")
    delegate.onCreate(savedInstanceState)
    if (loadingView == null) {
      val textView = TextView(getContext())
      textView.text = getContext().getString(R.string.maps3d_loading)
      val params = FrameLayout.LayoutParams(
          ViewGroup.LayoutParams.WRAP_CONTENT,
          ViewGroup.LayoutParams.WRAP_CONTENT,
          Gravity.CENTER
      )
      textView.layoutParams = params
      addView(textView)
      loadingView = textView
    }
  }

  fun onDestroy() {
    delegate.onDestroy()
  }

  /**
   * Both fields are cleared after their views are removed, so addLogo and onCreate can add fresh
   * views once the view is attached again.
   */
  override fun onDetachedFromWindow() {
    super.onDetachedFromWindow()
    logoView?.let { removeView(it) }
    logoView = null
    removeLoadingView()
  }

  fun onLowMemory() {
    delegate.onLowMemory()
  }

  fun onPause() {
    delegate.onPause()
  }

  fun onResume() {
    delegate.onResume()
  }

  fun onSaveInstanceState(outState: Bundle) {
    delegate.onSaveInstanceState(outState)
  }

  fun onStart() {
    delegate.onStart()
  }

  fun onStop() {
    delegate.onStop()
  }

  /**
   * Does nothing when no label is shown, so the ready callback, detach and hideLoadingView can
   * each call it in any order.
   */
  private fun removeLoadingView() {
    loadingView?.let { removeView(it) }
    loadingView = null
  }

  companion object {
    private val logger = com.google.android.gms.internal.maps3d.zze.zza("Map3DView")

    /**
     * The null check adds the logo at most once per attachment, and onDetachedFromWindow resets
     * the field.
     */
    @JvmStatic
    internal fun addLogo(map3DView: Map3DView) {
      if (map3DView.logoView == null) {
        val imageView = ImageView(map3DView.getContext())
        map3DView.logoView = imageView
        imageView.setImageResource(R.drawable.mapslogo_light_56x20_with_2_stroke_color_60x22)
        val params = FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT,
            Gravity.BOTTOM or Gravity.START
        )
        // setMargins takes pixels, so this 5 is not scaled for screen density.
        val margin = 5
        params.setMargins(margin, margin, margin, margin)
        imageView.layoutParams = params
        map3DView.addView(imageView)
      }
    }

    @JvmStatic
    internal fun hideLoadingView(map3DView: Map3DView) {
      map3DView.removeLoadingView()
    }
  }
}
