/*
 * Full-screen bottom sheet that shows one alert's details from the map view model shared with the
 * hosting activity. On view creation it observes the selected item stream and the update event
 * stream, both bound through a single AlertBindAction. It also wires the vote, delete and cancel
 * buttons to click handlers that share the same binding. The binding is inflated lazily and
 * returned as the view, so it is held by the fragment for as long as the fragment exists.
 */
package app.alertdetail

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelLazy
import app.map.MapViewModel
import app.track.FunctionObserver
import app.ui.binding.AlertDetailBinding
import com.valledex.speedmeter.R
import com.valledex.speedmeter.data.model.ItemAction
import com.valledex.speedmeter.data.model.TrafficClusterItem
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

class AlertDetailFragment : BottomSheetDialogFragment() {

    val binding: AlertDetailBinding by lazy { AlertDetailBinding.inflate(layoutInflater) }

    // Activity-scoped view model.
    private val mapViewModel: MapViewModel by ViewModelLazy(
        MapViewModel::class,
        { requireActivity().viewModelStore },
        ActivityViewModelSupplier(this),
        { requireActivity().defaultViewModelCreationExtras }
    )
    /**
     * Lets helper classes such as AlertBindAction read the current selection from the shared
     * model.
     */
    fun getViewModel(): MapViewModel = mapViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run before the dialog is built, which is why it is in onCreate rather than a later
        // callback.
        setStyle(STYLE_NORMAL, R.style.fullScreenBottomSheet)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // Back first closes an open delete confirmation, and only then the sheet.
        dialog.setOnKeyListener(DialogBackKeyListener(this))

        return dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val alertBindAction = AlertBindAction(this)

        // Each new selection rebinds the whole sheet from its alert.
        mapViewModel.liveCamLiveDataView.observe(
            viewLifecycleOwner,
            FunctionObserver(0) { item ->
                alertBindAction.bindAlert((item as TrafficClusterItem).alert)
            }
        )

        // Update events rebind only when they target the alert already on screen.
        mapViewModel.routeLiveDataView.observe(viewLifecycleOwner, FunctionObserver(0) {
            alertBindAction(it as Pair<ItemAction, TrafficClusterItem>?)
        })

        binding.apply {
            buttonLike.setOnClickListener(
                SpeedClickListener(1, this, this@AlertDetailFragment)
            )
            buttonDislike.setOnClickListener(
                SpeedClickListener(2, this, this@AlertDetailFragment)
            )

            // Show and cancel share one listener that branches on which view was clicked.
            buttonShowDelete.setOnClickListener(ButtonClickListener(this))
            buttonConfirmDelete.setOnClickListener(
                SpeedClickListener(0, this, this@AlertDetailFragment)
            )
            buttonCancel.setOnClickListener(ButtonClickListener(this))
        }

    }

}
