/*
 * Holds the language choices for the language screen: a fixed list of fifteen languages, each
 * built with an icon, a localized name and matching key and country codes. When a language has
 * been saved before, the entry whose key and country match the saved pair is marked selected. The
 * list is published through LiveData, and loadState and pendingState both start as PENDING.
 */
package app.ui.language

import android.app.Application
import androidx.lifecycle.MutableLiveData
import app.ads.AppPreferences
import com.valledex.speedmeter.ui.base.AppViewModel
import com.valledex.speedmeter.R
import com.valledex.speedmeter.data.model.Language

class LanguageViewModel(application: Application) : AppViewModel(application) {

    val _languages: MutableLiveData<List<Language>>
    val languages: MutableLiveData<List<Language>>

    var loadState: LoadState
    var pendingState: LoadState

    init {
        val items = mutableListOf(
            Language(R.drawable.ic_english, getContext().getString(R.string.lang_en), "en", "en"),
            Language(R.drawable.ic_vietnamese, getContext().getString(R.string.lang_vi), "vi", "vi"),
            Language(R.drawable.ic_japanese, getContext().getString(R.string.lang_ja), "ja", "ja"),
            Language(R.drawable.ic_chinese, getContext().getString(R.string.lang_zh), "zh", "zh"),
            Language(R.drawable.ic_spanish, getContext().getString(R.string.lang_es), "es", "es"),
            Language(R.drawable.ic_portuguese, getContext().getString(R.string.lang_pt), "pt", "pt"),
            Language(R.drawable.ic_german, getContext().getString(R.string.lang_de), "de", "de"),
            Language(R.drawable.ic_indonesian, getContext().getString(R.string.lang_in), "in", "in"),
            Language(R.drawable.ic_russian, getContext().getString(R.string.lang_ru), "ru", "ru"),
            Language(R.drawable.ic_french, getContext().getString(R.string.lang_fr), "fr", "fr"),
            Language(R.drawable.ic_korean, getContext().getString(R.string.lang_ko), "ko", "ko"),
            Language(R.drawable.ic_thai, getContext().getString(R.string.lang_th), "th", "th"),
            Language(R.drawable.ic_arabic, getContext().getString(R.string.lang_ar), "ar", "ar"),
            Language(R.drawable.ic_hindi, getContext().getString(R.string.lang_hi), "hi", "hi"),
            Language(R.drawable.ic_polish, getContext().getString(R.string.lang_pl), "pl", "pl")
        )

        // Both reads default to "en", so a missing saved pair selects English. A pair matching no
        // entry leaves everything unselected, and find marks only the first match.
        if (AppPreferences.getData(false, "set_language")) {
            val savedLanguage = AppPreferences.getData("en", "language_key")
            val savedRegion = AppPreferences.getData("en", "region_key")
            items.find { it.key == savedLanguage && it.country == savedRegion }?.selected = true
        }

        _languages = MutableLiveData(items)
        // Both properties point to the same LiveData object, so a value set through either reaches
        // observers of both.
        languages = _languages
        loadState = LoadState.PENDING
        // Copies the starting value; later assignments to loadState do not change pendingState.
        pendingState = this.loadState
    }
}
