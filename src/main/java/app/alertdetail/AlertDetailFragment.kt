package app.alertdetail

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModelLazy
import app.map.MapViewModel
import app.track.FunctionObserver
import app.ui.binding.AlertDetailBinding
import com.valledex.speedmeter.R
import com.valledex.speedmeter.data.model.TrafficClusterItem
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

class AlertDetailFragment : BottomSheetDialogFragment() {

    /**
     * Inflated once per fragment instance and returned from onCreateView; the click and result
     * handlers also reach views through it.
     */
    val binding: AlertDetailBinding by lazy { AlertDetailBinding.inflate(layoutInflater) }

    // Activity-scoped view model.
    private val viewModel: MapViewModel by ViewModelLazy(
        MapViewModel::class,
        { requireActivity().viewModelStore },
        ActivityViewModelSupplier(this),
        { requireActivity().defaultViewModelCreationExtras }
    )
    /**
     * Exposed so AlertBindAction can read the currently selected alert.
     */
    fun getViewModel(): MapViewModel = viewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style must be set before onCreateDialog runs, so it cannot be moved later.
        setStyle(STYLE_NORMAL, R.style.fullScreenBottomSheet)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        dialog.setOnKeyListener(object : DialogInterface.OnKeyListener {
            override fun onKey(
                dialog: DialogInterface?,
                keyCode: Int,
                event: KeyEvent?
            ): Boolean {
                // Other keys return false and keep the dialog's default handling.
                if (keyCode != KeyEvent.KEYCODE_BACK) {
                    return false
                }
                // Back pops everything up to and including the ROUTE_FRAGMENT_TAG entry instead of
                // only dismissing this sheet. Returning true stops the dialog from also cancelling
                // itself.
                parentFragmentManager
                    .popBackStack(Global.ROUTE_FRAGMENT_TAG, FragmentManager.POP_BACK_STACK_INCLUSIVE)
                return true
            }
        })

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

        // Every new selected item is rebound in full, with no docId check.
        viewModel.liveCamLiveDataView.observe(
            viewLifecycleOwner,
            FunctionObserver { item: TrafficClusterItem ->
                alertBindAction.bindAlert(item.alert)
            }
        )

        // Route events go through AlertBindAction, which rebinds only on an UPDATE for the shown
        // alert.
        viewModel.routeLiveDataView.observe(viewLifecycleOwner, FunctionObserver(alertBindAction))

        binding.apply {
            // Like, dislike and confirm-delete share one listener class, told apart by modes 1, 2
            // and 0.
            buttonLike.setOnClickListener(
                SpeedClickListener(1, this, this@AlertDetailFragment)
            )
            buttonDislike.setOnClickListener(
                SpeedClickListener(2, this, this@AlertDetailFragment)
            )

            // Show-delete and cancel share one listener that dispatches on the clicked view.
            buttonShowDelete.setOnClickListener(ButtonClickListener(this))
            buttonConfirmDelete.setOnClickListener(
                SpeedClickListener(0, this, this@AlertDetailFragment)
            )
            buttonCancel.setOnClickListener(ButtonClickListener(this))
        }

    }

}
