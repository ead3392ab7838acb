/*
 * Builds, once per instance, the paints, paths, colors and sizes an arc-style gauge draws with,
 * taking colors from the theme and resources of the Context held by the KeyframeWrapper. Nothing
 * here draws; it fixes a starting state that other code reads through the public fields. Several
 * paints are cloned right after setup, so each clone starts identical to its source but changes
 * independently afterwards.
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

public final class ArcGaugeRenderer {
    public final Context context;
    public final float radius;
    public final float innerRadius;
    public final int tickCount;
    public final int labelStep;
    public final Paint fillPaint;
    public final Paint strokePaint;
    public final Paint ringPaint;
    public final Paint ringGlowPaint;
    public final Paint textPaint;
    public final Paint textGlowPaint;
    public final Paint accentPaint;
    public final Paint dimPaint;
    public final Path fillPath;
    public final Path strokePath;
    public final Path ringPath;
    public final Path glowPath;
    public final Path textPath;
    public final Path accentPath;
    public final int tickColor;
    public final int needleColor;
    public int ringColor;
    public int dimColor;
    public int glowColor;
    public int darkColor;
    public final float labelSize;
    public final float labelOffset;
    public float startAngle;
    public float maxSpeed;
    public SpeedUnit unit;

    public ArcGaugeRenderer(KeyframeWrapper wrapper) {
        // keyframe must be a Context, or construction fails with ClassCastException before any
        // paint is made.
        this.context = (Context) wrapper.keyframe;
        // Both values come from AdUtils.normalizeDegrees applied to 240 and 150, not from any view
        // size.
        this.radius = AdUtils.normalizeDegrees(240.0f);
        this.innerRadius = AdUtils.normalizeDegrees(150.0f);
        this.tickCount = 6;
        this.labelStep = 30;
        // Flag 1 is Paint.ANTI_ALIAS_FLAG; every paint built from scratch here uses it, and the
        // copies inherit it.
        Paint paint = new Paint(1);
        // MaterialColors falls back to Color.WHITE when the theme does not define text_color.
        paint.setColor(MaterialColors.getColor(this.context, R.attr.text_color, Color.WHITE));
        paint.setStyle(Paint.Style.FILL);
        this.fillPaint = paint;
        Paint paint2 = new Paint(1);
        paint2.setColor(MaterialColors.getColor(this.context, R.attr.text_color, Color.WHITE));
        paint2.setStyle(Paint.Style.STROKE);
        paint2.setStrokeCap(Paint.Cap.BUTT);
        this.strokePaint = paint2;
        Paint paint3 = new Paint(1);
        // ringPaint, textPaint and accentPaint read the same color resource id, so all three start
        // in one color.
        paint3.setColor(ContextCompat.getColor(this.context, 2131100471));
        paint3.setStyle(Paint.Style.FILL);
        this.ringPaint = paint3;
        // Copied after paint3 is fully set, so the glow starts with the same color and fill style;
        // later edits to either paint do not reach the other.
        this.ringGlowPaint = new Paint(this.ringPaint);
        Paint paint4 = new Paint(1);
        paint4.setTypeface(ResourcesCompat.getFont(this.context, 2131296280));
        paint4.setColor(ContextCompat.getColor(this.context, 2131100471));
        paint4.setTextAlign(Paint.Align.CENTER);
        this.textPaint = paint4;
        // Cloned after the typeface, color and center alignment are set; no text size is set on
        // either paint here.
        this.textGlowPaint = new Paint(this.textPaint);
        Paint paint5 = new Paint(1);
        paint5.setColor(ContextCompat.getColor(this.context, 2131100471));
        paint5.setStyle(Paint.Style.FILL);
        this.accentPaint = paint5;
        Paint paint6 = new Paint(1);
        paint6.setColor(AdUtils.withAlpha(MaterialColors.getColor(this.context, R.attr.text_color, Color.WHITE), 0.5f));
        paint6.setStyle(Paint.Style.FILL);
        this.dimPaint = paint6;
        this.fillPath = new Path();
        this.strokePath = new Path();
        this.ringPath = new Path();
        this.glowPath = new Path();
        this.textPath = new Path();
        this.accentPath = new Path();
        // tickColor and needleColor read the same resource ids that SpeedGaugeRenderer uses.
        this.tickColor = ContextCompat.getColor(this.context, 2131100455);
        this.needleColor = ContextCompat.getColor(this.context, 2131099706);
        this.ringColor = MaterialColors.getColor(this.context, R.attr.text_color, Color.WHITE);
        // dimColor, glowColor and darkColor are derived once from ringColor; reassigning ringColor
        // later leaves them unchanged unless they are recomputed too.
        this.dimColor = AdUtils.withAlpha(this.ringColor, 0.5f);
        this.glowColor = AdUtils.blendWithWhite(this.ringColor, 0.4f);
        this.darkColor = AdUtils.contrastingColor(this.ringColor);
        this.labelSize = ViewUtils.dpToPx(this.context, 22.0f);
        this.labelOffset = ViewUtils.dpToPx(this.context, 20.0f);
        this.startAngle = 180.0f;
        // maxSpeed starts at the wrapper's progress value; startAngle, maxSpeed and unit stay
        // writable after construction.
        this.maxSpeed = wrapper.progress;
        this.unit = SpeedUnit.KM;
    }
}
