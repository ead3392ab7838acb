package app.map

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.directions.adapter.DirectionStepAdapter
import com.valledex.speedmeter.R
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.model.LatLng

/**
 * The directions panel of the map tab (in its fragment container): the steps of the current
 * route, the current step highlighted. Tapping a step moves the camera to where it starts.
 */
class MapPanelFragment : Fragment() {

    private val viewModel: MapViewModel by activityViewModels()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_map_panel, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val list = view.findViewById<RecyclerView>(R.id.rvSteps).apply {
            layoutManager = LinearLayoutManager(requireContext())
        }
        // Each route that arrives (FetchRouteTask) lists its own steps.
        viewModel.trafficLiveDataView.observe(viewLifecycleOwner) {
            list.adapter = DirectionStepAdapter(viewModel.currentDirection?.steps ?: emptyList()) { step ->
                step.geometry.firstOrNull()?.let { point ->
                    viewModel.googleMap?.animateCamera(CameraUpdateFactory.newLatLngZoom(LatLng(point[0], point[1]), 17f))
                }
            }
        }
        // The current step follows the navigation updates.
        viewModel.alertLiveDataView.observe(viewLifecycleOwner) { stepId ->
            (list.adapter as DirectionStepAdapter?)?.apply {
                selectedStepId = stepId
                notifyItemRangeChanged(0, steps.size, true)
            }
        }
    }
}
