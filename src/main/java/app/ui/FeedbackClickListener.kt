package app.ui

import android.content.res.Configuration
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatEditText
import androidx.recyclerview.widget.RecyclerView
import app.adapter.MultiTypeAdapter
import app.ads.AppPreferences
import app.feedback.FeedbackOption
import app.ui.binding.DialogBinding
import app.ui.binding.FeedbackBinding
import app.util.logAnalytic
import com.valledex.speedmeter.R
import com.valledex.speedmeter.ui.component.newhome.map.MapActivity
import com.valledex.speedmeter.ui.component.newhome.setting.SettingsActivity
import com.valledex.speedmeter.ui.component.newhome.speedometer.SpeedometerActivity
import com.zenlavo.ads.customview.BorderImageView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.util.Locale

/**
 * Handles submit in the feedback dialog: sends the report, switches the dialog to its thank-you
 * state, then closes it.
 */
class FeedbackClickListener(
    private val first: Any?,
    private val second: Any?,
    private val third: Any?,
    private val fourth: Any?,
    private val kind: Int,
) : View.OnClickListener {

    constructor(
        dialog: AlertDialog,        // Dialog cần dismiss khi hoàn tất
        adapter: MultiTypeAdapter, // Adapter chứa danh sách vấn đề đã chọn
        binding: FeedbackBinding,  // Binding chứa view trong dialog
        context: AppCompatActivity // Activity để dùng context và resources
    ) : this(dialog, adapter, binding, context, 1)

    /**
     * Kind 0 confirms the text-input dialog, kind 2 picks or drops one feedback option row, and
     * any other kind submits the feedback dialog.
     */
    override fun onClick(v: View?) {
        when (kind) {
            0 -> {
                // The typed text goes to the callback, then the dialog closes.
                val dialogBinding = first as DialogBinding
                val onConfirm = third as ((String) -> Unit)?
                onConfirm?.invoke(dialogBinding.inputText.text.toString())
                (fourth as AlertDialog).dismiss()
            }
            2 -> {
                // Toggles the option in the adapter's picked set and tells the dialog.
                val adapter = second as MultiTypeAdapter
                val picked = adapter.items as LinkedHashSet<Any?>
                if (!picked.remove(third)) picked.add(third)
                (v ?: return).isSelected = picked.contains(third)
                (adapter.source as FeedbackHost).onSelectionChanged(adapter)
            }
            else -> submit(first as AlertDialog, second as MultiTypeAdapter, third as FeedbackBinding, fourth as AppCompatActivity)
        }
    }

    private fun submit(dialog: AlertDialog, adapter: MultiTypeAdapter, binding: FeedbackBinding, context: AppCompatActivity) {
        // --- Bước 1: Tạo tiêu đề phản hồi ---
        val subject = "Feedback " + dialog.context.getString(2131886121)

        // --- Bước 2: Xử lý các vấn đề đã chọn ---
        // Luôn lấy chuỗi tiếng Anh của từng vấn đề
        val mainFeedback = (adapter
            .items as Collection<FeedbackOption>)
            .map {
                // Each title is resolved through an English-locale copy of the configuration, so
                // the report text does not follow the device language.
                val configuration = Configuration(context.resources.configuration)
                configuration.setLocale(Locale("en"))
                context.createConfigurationContext(configuration).resources.getString(it.textRes)
            }
            .joinToString("\n- ", "Problems:\n- ")
        // Lấy nội dung từ ô nhập ý kiến khác.
        val editText = binding.edtOtherOpinion as AppCompatEditText
        // Whitespace-only input counts as no opinion, since the isBlank check rejects it.
        val rawMessage =
            editText.text.toString()
        // Nếu người dùng nhập ý kiến khác thì nối thêm vào sau danh sách vấn đề
        val otherOpinion = if (rawMessage.isNotEmpty() && !rawMessage.isBlank()) {
            // With items A and B and the opinion "x", the body is "Problems:\n- A\n- B\n\nOther
            // opinion:\nx". With no items, it still starts with "Problems:\n- ".
            buildString {
                append(mainFeedback)
                append("\n\n")
                append("Other opinion:\n")
                append(rawMessage)
            }
        } else {
            mainFeedback
        }

        // --- Bước 3: Gửi phản hồi ---
        CoroutineScope(Dispatchers.IO).launch {
            // Sending runs on the IO dispatcher and does not hold up the UI switch below.
            RatingDialogHelper.loadFromRepository(subject, otherOpinion)
        }

        // --- Bước 4: Hiển thị phần cảm ơn ---
        (binding.tvTitle as TextView).setGone()           // Ẩn tiêu đề phần vấn đề
        (binding.btnSubmit as TextView).setGone()         // Ẩn nút gửi
        (binding.rvProblems as RecyclerView).setGone()    // Ẩn RecyclerView
        editText.setGone()                                // Ẩn ô nhập ý kiến khác
        (binding.tvThanks as TextView).setVisible()          // Hiện lời cảm ơn
        (binding.imgThanks as ImageView).setVisible()        // Hiện ảnh cảm ơn
        (binding.imgIcon as BorderImageView).setImageResource(R.drawable.img_good)

        // --- Bước 5: Đóng dialog sau 2 giây ---
        Handler(Looper.getMainLooper()).postDelayed({ dialog.dismiss() }, 2000)

        // --- Bước 6: Log sự kiện tùy theo màn hình ---
        when (context) {
            is SpeedometerActivity -> context.logAnalytic(
                "Home_button_click",
                "Button_type",
                "Send/Submit Feedback option"
            )

            is MapActivity -> context.logAnalytic(
                "Map_button_click",
                "Button_type",
                "Send/Submit Feedback option"
            )

            is SettingsActivity -> context.logAnalytic(
                "Settings_button_click",
                "Button_type",
                "Send/Submit Feedback option"
            )
        }

        // --- Bước 7: Ghi nhận lượt "Rate us" ---
        val count = AppPreferences.getShowRateUsCount() + 1
        // The same counter is raised by the high-rating path in RateUsClickListener, so both
        // outcomes count as one rate-us completion.
        val editor = AppPreferences.preferences.edit()
        editor.putInt("show_rate_us_count", count)
        editor.apply()
    }
}
