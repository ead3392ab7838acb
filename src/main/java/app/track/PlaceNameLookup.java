package app.track;

import android.location.Address;
import android.location.Geocoder;
import android.os.Build;

import androidx.lifecycle.Q_2;

import com.valledex.speedmeter.data.model.TrackRecord;

import java.util.List;
import java.util.Locale;

import collections.ListUtils;
import continuation.Continuation;
import coroutine.SuspendLambda;
import functions.Function2;
import geo.DensityUtil;
import runtime.Unit;
import scheduler.BackgroundDispatcher;
import scheduler.DefaultDispatcher;
import scope.BuildersKt;
import scope.CoroutineScope;
import scope.Dispatchers;
import app.coroutine.CoroutineScopeHolder;

/**
 * Looks up place names for a track record's start and end points and stores them on the record.
 */
public final class PlaceNameLookup extends SuspendLambda implements Function2 {

	public final TrackFragment owner;

	public final TrackRecord record;

	public PlaceNameLookup (TrackFragment owner, TrackRecord record, Continuation continuation) {
		super(2, continuation);
		this.owner = owner;
		this.record = record;
		}

	// Launches UpdateTrackCoroutine for the record on the background dispatcher
	public static final void launchUpdate (TrackFragment owner, TrackRecord record) {
		CoroutineScopeHolder scope = Q_2.h(owner);
		DefaultDispatcher dispatcher = Dispatchers.DEFAULT;
		BuildersKt.launch(scope, BackgroundDispatcher.INSTANCE, null, new UpdateTrackCoroutine(owner, record, null), 2);
		}

	@Override
	public final Continuation create(Object value, Continuation completion) {
		return new PlaceNameLookup(owner, record, completion);
		}

	@Override
	public final Object invoke(Object scope, Object continuation) {
		return ((PlaceNameLookup) create((CoroutineScope) scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
		}

	@Override
	public final Object invokeSuspend(Object value) {
		try {
			com.bumptech.glide.c_2.F(value);
			TrackFragment owner = this.owner;
			Geocoder geocoder2 = new Geocoder(owner.getContext2(), Locale.getDefault());
			// On API 33 and above, each point goes to a listener, 0 for the start and 1 for the
			// end. This branch writes nothing to the record itself.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
				DensityUtil.geocodeStart(geocoder2, this.record.getStartLat(), this.record.getStartLon(), new PlaceNameListener(owner, this.record, 0));
				DensityUtil.geocodeEnd(geocoder2, this.record.getEndLat(), this.record.getEndLon(), new PlaceNameListener(owner, this.record, 1));
				return Unit.INSTANCE;
				}
			else {
				// Blocking lookups asking for at most one result each. An IOException from them
				// reaches sneakyThrow and is rethrown unchanged.
				List<Address> geoCodeStart = geocoder2.getFromLocation(this.record.getStartLat(), this.record.getStartLon(), 1);
				List<Address> geoResultEnd = geocoder2.getFromLocation(this.record.getEndLat(), this.record.getEndLon(), 1);
				// These empty names remain if formatAddress throws IllegalArgumentException.
				String place_startPoint = "";
				String place_endPoint = "";
				// Each point has its own try, so a failed start address still lets the end address
				// be set.
				try {
					place_startPoint = TrackFragment.formatAddress(owner, geoCodeStart != null ? (Address) ListUtils.firstOrNull(geoCodeStart) : null);
					}
				catch (IllegalArgumentException ignored) {
					}
				try {
					place_endPoint = TrackFragment.formatAddress(owner, geoResultEnd != null ? (Address) ListUtils.firstOrNull(geoResultEnd) : null);
					}
				catch (IllegalArgumentException ignored) {
					}
				this.record.setStartPlaceName(place_startPoint);
				this.record.setEndPlaceName(place_endPoint);
				// Both names are written before the update is launched, so the update sees them.
				launchUpdate(owner, this.record);
				return Unit.INSTANCE;
				}
			}
		catch (Throwable thrown) {
			throw sneakyThrow(thrown);
			}
		}

	// Rethrows checked exceptions (such as the geocoder's IOException) unchanged
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
		}
	}
