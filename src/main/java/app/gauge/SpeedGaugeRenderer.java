/*
 * Prepares the drawing state for a track-and-needle gauge, all resolved from the Context in the
 * KeyframeWrapper: stroke paints for the track and progress, fill paints for the needle, text
 * paints for the value, unit and labels, a tick paint, five paths, and dp-based lengths. Several
 * paints are copied from earlier ones and then recolored, so the order of setup decides which
 * settings each copy shares.
 */
package app.gauge;

import android.graphics.Color;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import com.google.android.material.color.MaterialColors;
import com.valledex.speedmeter.R;
import android.content.Context;
import android.graphics.Paint;
import android.graphics.Path;

import app.ui.ViewUtils;
import app.util2.AdUtils;
import units.SpeedUnit;

public final class SpeedGaugeRenderer {
    public final Context context;
    public final float arcRadius;
    public final float arcSweep;
    public final int tickCount;
    public final int labelCount;
    public final int segmentCount;
    public final Paint trackPaint;
    public final Paint progressPaint;
    public final Paint trackGlowPaint;
    public final Paint progressGlowPaint;
    public final Paint needlePaint;
    public final Paint needleGlowPaint;
    public final Paint valuePaint;
    public final Paint unitPaint;
    public final Paint labelPaint;
    public final Paint tickPaint;
    public final Path trackPath;
    public final Path progressPath;
    public final Path tickPath;
    public final Path needlePath;
    public final Path labelPath;
    public final int tickColor;
    public final int needleColor;
    public final float tickLength;
    public final float labelOffset;
    public final float tickInset;
    public float needleAngle;
    public float maxSpeed;
    public SpeedUnit unit;

    public SpeedGaugeRenderer(KeyframeWrapper wrapper) {
        // Throws ClassCastException if keyframe is not a Context.
        this.context = (Context) wrapper.keyframe;
        // arcRadius goes through AdUtils.normalizeDegrees, while arcSweep is stored as the literal
        // 162 without it.
        this.arcRadius = AdUtils.normalizeDegrees(216.0f);
        this.arcSweep = 162.0f;
        this.tickCount = 12;
        this.labelCount = 36;
        this.segmentCount = 48;
        Paint paint = new Paint(1);
        paint.setColor(ContextCompat.getColor(this.context, 2131100473));
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        this.trackPaint = paint;
        // The copy keeps the STROKE style, ROUND cap and anti-aliasing of trackPaint; only its
        // color is replaced, with the theme text color or white when that is unset.
        Paint paint2 = new Paint(this.trackPaint);
        paint2.setColor(MaterialColors.getColor(this.context, R.attr.text_color, Color.WHITE));
        this.progressPaint = paint2;
        // Both glow copies are taken after their sources are set, so each glow starts with its
        // source's color; progressGlowPaint therefore gets the theme text color, not the track
        // color.
        this.trackGlowPaint = new Paint(this.trackPaint);
        this.progressGlowPaint = new Paint(this.progressPaint);
        Paint paint3 = new Paint(1);
        paint3.setColor(MaterialColors.getColor(this.context, R.attr.text_color, Color.WHITE));
        paint3.setStyle(Paint.Style.FILL);
        this.needlePaint = paint3;
        this.needleGlowPaint = new Paint(this.needlePaint);
        Paint paint4 = new Paint(1);
        paint4.setTypeface(ResourcesCompat.getFont(this.context, 2131296280));
        paint4.setColor(ContextCompat.getColor(this.context, 2131100471));
        paint4.setTextAlign(Paint.Align.CENTER);
        this.valuePaint = paint4;
        // unitPaint and labelPaint inherit the typeface and center alignment of valuePaint but
        // switch to the theme accentColor, or white if it is missing.
        Paint paint5 = new Paint(this.valuePaint);
        paint5.setColor(MaterialColors.getColor(this.context, R.attr.accentColor, Color.WHITE));
        this.unitPaint = paint5;
        Paint paint6 = new Paint(this.valuePaint);
        paint6.setColor(MaterialColors.getColor(this.context, R.attr.accentColor, Color.WHITE));
        this.labelPaint = paint6;
        // tickPaint is built fresh rather than copied, so it has no cap set here, and it uses the
        // same color resource id as valuePaint.
        Paint paint7 = new Paint(1);
        paint7.setColor(ContextCompat.getColor(this.context, 2131100471));
        paint7.setStyle(Paint.Style.STROKE);
        this.tickPaint = paint7;
        this.trackPath = new Path();
        this.progressPath = new Path();
        this.tickPath = new Path();
        this.needlePath = new Path();
        this.labelPath = new Path();
        this.tickColor = ContextCompat.getColor(this.context, 2131100455);
        this.needleColor = ContextCompat.getColor(this.context, 2131099706);
        // Lengths are converted once through ViewUtils.dpToPx from 22, 60 and 20 and stay fixed
        // for this instance.
        this.tickLength = ViewUtils.dpToPx(this.context, 22.0f);
        this.labelOffset = ViewUtils.dpToPx(this.context, 60.0f);
        this.tickInset = ViewUtils.dpToPx(this.context, 20.0f);
        // needleAngle, maxSpeed and unit remain writable; maxSpeed starts from the wrapper's
        // progress and unit from KM.
        this.needleAngle = 180.0f;
        this.maxSpeed = wrapper.progress;
        this.unit = SpeedUnit.KM;
    }
}
