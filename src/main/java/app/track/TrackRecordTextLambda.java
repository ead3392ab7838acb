/*
 * Function0 that, when invoked, puts the captured string into the title text view of the
 * activity's TrackRecordBinding and returns Unit.
 */
package app.track;

import com.valledex.speedmeter.ui.base.BaseActivity;
import com.valledex.speedmeter.ui.component.history.TrackRecordActivity;

import app.ui.binding.TrackRecordBinding;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class TrackRecordTextLambda implements Function0 {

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
		// Any mode value gives the same effect: both branches set the same title text. getBinding
		// must return a TrackRecordBinding, or the cast throws ClassCastException.
		switch (this.mode) {
			case 0: {
				((TrackRecordBinding) activity.getBinding()).titleText.setText(text);
				return unit;
				}
			default: {
				((TrackRecordBinding) activity.getBinding()).titleText.setText(text);
				return unit;
				}
			}
		}
	}
