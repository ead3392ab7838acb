package app.track;

import com.valledex.speedmeter.ui.base.BaseActivity;
import com.valledex.speedmeter.ui.component.history.TrackRecordActivity;

import databinding.ActivityTrackRecordBinding;
import functions.Action;
import runtime.Unit;

/**
 * Action that writes the captured text into the track record screen's title; it always returns
 * Unit.
 */
public final class TrackRecordTextLambda implements Action {

	public final /* synthetic */ int mode;

	public final /* synthetic */ TrackRecordActivity activity;

	public final /* synthetic */ String text;

	public /* synthetic */ TrackRecordTextLambda (TrackRecordActivity activity, String text, int mode) {
		this.mode = mode;
		this.activity = activity;
		this.text = text;
		}

	@Override
	public final Object invoke () {
		Unit unit = Unit.INSTANCE;
		String text = this.text;
		BaseActivity activity = this.activity;
		// Every mode value sets titleText the same way, so mode only picks a branch.
		switch (this.mode) {
			case 0: {
				((ActivityTrackRecordBinding) activity.getBinding()).titleText.setText(text);
				return unit;
				}
			default: {
				((ActivityTrackRecordBinding) activity.getBinding()).titleText.setText(text);
				return unit;
				}
			}
		}
	}
