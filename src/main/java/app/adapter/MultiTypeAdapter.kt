/*
 * Drives one RecyclerView with one of four row kinds, fixed by the constructor used: feedback
 * options, languages, webcams, or alert types laid out six per row. The stored type code then
 * selects how rows are counted, which layout is inflated and how each holder is bound. source
 * keeps what the constructor received. items holds per-kind state: a set of selected feedback
 * options, the language callback, or a list of webcams or alert types that starts empty. Click
 * listeners are handed the adapter so they can reach that shared state.
 */
package app.adapter

import androidx.viewbinding.ViewBindings
import app.feedback.FeedbackOption
import app.ui.binding.NativeViewBindingTwo
import bindings.IncludedLayoutBinding
import app.ui.binding.SimpleBinding
import app.belneria.BelneRiaCallback
import app.ui.FeedbackClickListener
import app.ui.FeedbackHost
import app.ui.ItemClickHandler
import app.ui.ScreenCallback
import app.ui.setVisible
import app.ui.binding.MapDialogViews
import livecamera.LiveCameraCallback
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.valledex.speedmeter.data.model.Language
import com.valledex.speedmeter.data.model.LiveWebcam
import com.valledex.speedmeter.data.model.BelneRiaType
import com.zenlavo.ads.customview.HorizontalGradientTextView
import com.valledex.speedmeter.ui.customview.TransparentTextview
import com.zenlavo.ads.customview.BorderImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.request.RequestOptions
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import kotlin.math.ceil

class MultiTypeAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder> {
  /**
   * Selects the row kind: 0 is feedback, 1 is language and 2 is webcam; any other value, including
   * the 3 set by the alert constructor, falls to the else branches.
   */
  val type: Int
  val source: Any
  /**
   * Its meaning depends on type; the casts in the methods below assume the shape the matching
   * constructor stored, so replacing it with another shape makes them throw ClassCastException.
   */
  var items: Any

  /**
   * Starts with an empty insertion-ordered set; binding marks an option selected when this set
   * contains it.
   */
  constructor(source: FeedbackHost) : super() { //feedbackType
    type = 0
    this.source = source
    items = LinkedHashSet<Any>()
  }

  /**
   * The language list itself is the row data here, so items holds the callback instead.
   */
  constructor(source: List<*>, callback: ScreenCallback) : super() { //language
    type = 1
    this.source = source
    items = callback
  }

  constructor(source: BelneRiaCallback) : super() { //trafficType
    type = 3
    this.source = source
    items = ArrayList<Any>()
  }

  constructor(source: LiveCameraCallback) : super() { //webcam
    type = 2
    this.source = source
    items = ArrayList<Any>()
  }

  /**
   * Feedback rows come from the shared FeedbackOption.options list and language rows from source;
   * alert rows round up, so 13 alert types give ceil(13 / 6.0) = 3 rows and an empty list gives 0.
   */
  override fun getItemCount(): Int = when (type) {
    0 -> FeedbackOption.options.size
    1 -> (source as List<*>).size
    2 -> (items as ArrayList<*>).size
    // six alerts per row
    else -> ceil((items as List<*>).size/6.toDouble()).toInt()
  }

  /**
   * Each branch inflates its row layout without attaching it, then looks up the required children
   * one at a time; missingId always holds the id being looked up, so the thrown message names the
   * first child not found.
   */
  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
    val inflater = LayoutInflater.from(parent.context)
    return when (type) {
      0 -> {
        val holder = inflater.inflate(2131558525, parent, false)
        if (holder == null) {
          throw NullPointerException("rootView")
        }
        // The inflated root is itself the TextView, so no child lookup is needed.
        val label = holder as TextView
        FeedbackViewHolder(this, SimpleBinding(label, 7))
      }
      1 -> {
        val holder = inflater.inflate(2131558530, parent, false)
        var missingId = 2131362199
        val flagView = ViewBindings.findChildViewById(holder, 2131362199) as ImageView?
        if (flagView != null) {
          missingId = 2131362850
          val selectionView = ViewBindings.findChildViewById(holder, 2131362850) as TransparentTextview?
          if (selectionView != null) {
            missingId = 2131362925
            val nameView = ViewBindings.findChildViewById(holder, 2131362925) as HorizontalGradientTextView?
            if (nameView != null) {
              val layout = holder as ConstraintLayout
              return LanguageViewHolder(this, IncludedLayoutBinding(layout, flagView, selectionView, nameView, 10))
            }
          }
        }
        throw NullPointerException("Missing required view with ID: " + holder.resources.getResourceName(missingId))
      }
      2 -> {
          val holder = inflater.inflate(2131558532, parent, false)
          var missingId = 2131362223
          // This child is only checked for presence; the binding keeps just the thumbnail and
          // title.
          if (ViewBindings.findChildViewById(holder, 2131362223) as ImageView? != null) {
            missingId = 2131362259
            val thumbnailView = ViewBindings.findChildViewById(holder, 2131362259) as BorderImageView?
            if (thumbnailView != null) {
              missingId = 2131362995
              val titleView = ViewBindings.findChildViewById(holder, 2131362995) as TextView?
              if (titleView != null) {
                val layout = holder as ConstraintLayout
                return WebcamViewHolder(this, NativeViewBindingTwo(layout, thumbnailView, titleView, 9))
              }
            }
          }
          throw NullPointerException("Missing required view with ID: " + holder.resources.getResourceName(missingId))
        }
      else -> {
        // The alert layout must contain six image and six label children, and all twelve are
        // passed to MapDialogViews.
        val holder = inflater.inflate(2131558528, parent, false)
        var missingId = 2131362198
        val firstImage = ViewBindings.findChildViewById(holder, 2131362198) as ImageView?
        if (firstImage != null) {
          missingId = 2131362201
          val secondImage = ViewBindings.findChildViewById(holder, 2131362201) as ImageView?
          if (secondImage != null) {
            missingId = 2131362219
            val thirdImage = ViewBindings.findChildViewById(holder, 2131362219) as ImageView?
            if (thirdImage != null) {
              missingId = 2131362248
              val fourthImage = ViewBindings.findChildViewById(holder, 2131362248) as ImageView?
              if (fourthImage != null) {
                missingId = 2131362258
                val fifthImage = ViewBindings.findChildViewById(holder, 2131362258) as ImageView?
                if (fifthImage != null) {
                  missingId = 2131362262
                  val sixthImage = ViewBindings.findChildViewById(holder, 2131362262) as ImageView?
                  if (sixthImage != null) {
                    missingId = 2131362883
                    val firstLabel = ViewBindings.findChildViewById(holder, 2131362883) as TextView?
                    if (firstLabel != null) {
                      missingId = 2131362885
                      val secondLabel = ViewBindings.findChildViewById(holder, 2131362885) as TextView?
                      if (secondLabel != null) {
                        missingId = 2131362935
                        val thirdLabel = ViewBindings.findChildViewById(holder, 2131362935) as TextView?
                        if (thirdLabel != null) {
                          missingId = 2131362971
                          val fourthLabel = ViewBindings.findChildViewById(holder, 2131362971) as TextView?
                          if (fourthLabel != null) {
                            missingId = 2131362988
                            val fifthLabel = ViewBindings.findChildViewById(holder, 2131362988) as TextView?
                            if (fifthLabel != null) {
                              missingId = 2131363006
                              val sixthLabel = ViewBindings.findChildViewById(holder, 2131363006) as TextView?
                              if (sixthLabel != null) {
                                val layout = holder as ConstraintLayout
                                return BelneRiaViewHolder(
                                  this,
                                  MapDialogViews(
                                    layout, firstImage, secondImage, thirdImage, fourthImage,
                                    fifthImage, sixthImage, firstLabel, secondLabel, thirdLabel,
                                    fourthLabel, fifthLabel, sixthLabel
                                  )
                                )
                              }
                            }
                          }
                        }
                      }
                    }
                  }
                }
              }
            }
          }
        }
        throw NullPointerException("Missing required view with ID: " + holder.resources.getResourceName(missingId))
      }
    }
  }

  /**
   * position is a row index; for the alert kind it picks a group of up to six alert types, not a
   * single one.
   */
  override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
    when (type) {
      0 -> {
        val feedbackHolder = holder as FeedbackViewHolder
        val feedbackOption = FeedbackOption.options[position] as FeedbackOption
        val binding = feedbackHolder.binding
        val adapter = feedbackHolder.adapter
        val label = binding.root as TextView
        // Selection is recomputed from the shared set on every bind, so a recycled label never
        // keeps the state of the row it showed before.
        label.isSelected = (adapter.items as LinkedHashSet<*>).contains(feedbackOption)
        label.text = label.context.getString(feedbackOption.textRes)
        // The listener gets the binding, adapter, option and holder, which gives it access to the
        // shared selection set.
        label.setOnClickListener(FeedbackClickListener(binding, adapter, feedbackOption, feedbackHolder, 2))
      }
      1->{
        val languageHolder = holder as LanguageViewHolder
        val language = (source as List<*>)[position] as Language
        val binding = languageHolder.binding
        (binding.root as ConstraintLayout).setOnClickListener(ItemClickHandler(10, languageHolder.adapter, language))
        (Glide.with(binding.root as ConstraintLayout).load(language.flag).apply(RequestOptions.circleCropTransform()) as RequestBuilder<*>)
          .into(binding.firstView as ImageView)
        val name = language.name
        val nameView = binding.thirdView as HorizontalGradientTextView
        nameView.text = name
        (binding.secondView as TransparentTextview).isSelected = language.selected
        nameView.isSelected = language.selected
      }
      2->{
        val webcamHolder = holder as WebcamViewHolder
        val webcam = (items as ArrayList<*>)[position] as LiveWebcam
        val binding = webcamHolder.binding
        (binding.root as ConstraintLayout).setOnClickListener(ItemClickHandler(11, webcamHolder.adapter, webcam))
        (binding.secondaryView as TextView).text = webcam.title
        val requestManager = Glide.with(binding.root as ConstraintLayout)
        val thumbnail = webcam.thumbnail
        requestManager.`as`(Drawable::class.java).load(thumbnail).into(binding.primaryView as BorderImageView)
      }
      else-> {
        val alertHolder = holder as BelneRiaViewHolder
        // The whole list is chunked again on every bind; chunk number position holds alert types
        // 6*position to 6*position+5, and the last chunk can be shorter, e.g. 13 items give chunks
        // of 6, 6 and 1.
        val data = (items as List<BelneRiaType>).chunked(6)[position]
        val binding = alertHolder.binding
        // Slot order is third, sixth, fifth, second, first, fourth, so the first alert type of a
        // chunk goes to thirdImage and thirdLabel; images and labels must keep the same order so
        // each picture sits with its name.
        val images = listOf(
          binding.thirdImage as ImageView, binding.sixthImage as ImageView, binding.fifthImage as ImageView,
          binding.secondImage as ImageView, binding.firstImage as ImageView, binding.fourthImage as ImageView
        )
        val labels = listOf(
          binding.thirdLabel as TextView, binding.sixthLabel as TextView, binding.fifthLabel as TextView,
          binding.secondLabel as TextView, binding.firstLabel as TextView, binding.fourthLabel as TextView
        )
        data.forEachIndexed { index, alertType ->
          val view = images[index]
          // Shown again because the loop below may have hidden this slot while the holder
          // displayed a shorter row.
          view.setVisible()
          view.isSelected = alertType.isSelected
          Glide.with(binding.root as ConstraintLayout).load(alertType.image).into(view)
          view.setOnClickListener(ItemClickHandler(24, alertHolder.adapter, alertType))
          val label = labels[index].apply { text = alertType.name }
          label.setVisible()
        }
        // Hides the slots the chunk does not fill, e.g. indexes 1 to 5 for the one-item last row
        // of 13 items; clearing the Glide request keeps a pending load from a recycled row out of
        // the hidden view, and INVISIBLE keeps the slot's space so the filled slots stay in place.
        for (index in data.size until images.size) {
          Glide.with(binding.root as ConstraintLayout).clear(images[index])
          images[index].setOnClickListener(null)
          images[index].visibility = View.INVISIBLE
          labels[index].text = ""
          labels[index].visibility = View.INVISIBLE
        }
      }
    }
  }
}
