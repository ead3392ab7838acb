/*
 * Coroutine body that reverse-geocodes a track record's start and end coordinates into place
 * names, asking for at most one address per point. On API 33 and above it uses the listener form
 * of Geocoder with one PlaceNameListener per point and returns at once. Below that it blocks on
 * both lookups, formats the first address of each through the view model, stores both names on the
 * record and then asks the view model to update the record. Any failure, checked or not, is
 * rethrown unchanged.
 */
package app.track;

import android.location.Address;
import android.location.Geocoder;
import android.os.Build;


import com.valledex.speedmeter.data.model.TrackRecord;

import java.util.List;
import java.util.Locale;

import kotlin.collections.CollectionsKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.Unit;
import kotlinx.coroutines.CoroutineScope;

public final class PlaceNameLookup extends SuspendLambda implements Function2<Object, Object, Object> {

	public final TrackRecordViewModel owner;

	public final TrackRecord record;

	public PlaceNameLookup (TrackRecordViewModel owner, TrackRecord record, Continuation continuation) {
		super(2, continuation);
		this.owner = owner;
		this.record = record;
		}

	// Launches UpdateTrackCoroutine for the record on the background dispatcher
	public static final void launchUpdate (TrackRecordViewModel owner, TrackRecord record) {
		// Only the blocking branch of invokeSuspend calls this.
		owner.updateTrack(record);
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
			// Placed inside the try, so a failed resume result is rethrown through the same path
			// as geocoder errors.
			kotlin.ResultKt.throwOnFailure(value);
			TrackRecordViewModel owner = this.owner;
			Geocoder geocoder2 = new Geocoder(owner.getContext(), Locale.getDefault());
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
				// Listener tag 0 goes with the start point and tag 1 with the end point.
				geocoder2.getFromLocation(this.record.getStartLat(), this.record.getStartLon(), 1, new PlaceNameListener(owner, this.record, 0));
				geocoder2.getFromLocation(this.record.getEndLat(), this.record.getEndLon(), 1, new PlaceNameListener(owner, this.record, 1));
				return Unit.INSTANCE;
				}
			else {
				List<Address> geoCodeStart = geocoder2.getFromLocation(this.record.getStartLat(), this.record.getStartLon(), 1);
				List<Address> geoResultEnd = geocoder2.getFromLocation(this.record.getEndLat(), this.record.getEndLon(), 1);
				// If formatting throws IllegalArgumentException, that point keeps this empty
				// default and the other point is still formatted.
				String place_startPoint = "";
				String place_endPoint = "";
				try {
					// A null or empty result list passes a null Address to formatAddress.
					place_startPoint = TrackRecordViewModel.formatAddress(owner, geoCodeStart != null ? (Address) CollectionsKt.firstOrNull(geoCodeStart) : null);
					}
				catch (IllegalArgumentException ignored) {
					}
				try {
					place_endPoint = TrackRecordViewModel.formatAddress(owner, geoResultEnd != null ? (Address) CollectionsKt.firstOrNull(geoResultEnd) : null);
					}
				catch (IllegalArgumentException ignored) {
					}
				this.record.setStartPlaceName(place_startPoint);
				this.record.setEndPlaceName(place_endPoint);
				launchUpdate(owner, this.record);
				return Unit.INSTANCE;
				}
			}
		catch (Throwable thrown) {
			// Lets the blocking getFromLocation's IOException leave invokeSuspend unwrapped.
			throw sneakyThrow(thrown);
			}
		}

	// Rethrows checked exceptions (such as the geocoder's IOException) unchanged
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// Generics are erased, so the cast to T is unchecked and never fails. The RuntimeException
		// return type only lets callers write "throw sneakyThrow(x)".
		throw (T) thrown;
		}
	}
