/*
 * Paints a TextView's text with a linear gradient from startColor to endColor across the rectangle
 * its laid-out lines cover. As a Runnable it can be posted to run after layout. Before layout the
 * view has no Layout, and nothing happens.
 */
package app.ui;

import android.graphics.LinearGradient;
import android.graphics.Rect;
import android.graphics.Shader;
import android.text.Layout;
import android.widget.TextView;

public final class GradientTextRunnable implements Runnable {
   public final TextView textView;
   public final int startColor;
   public final int endColor;

   public GradientTextRunnable(TextView textView, int startColor, int endColor) {
      this.textView = textView;
      this.startColor = startColor;
      this.endColor = endColor;
   }

   // Applies a gradient spanning the bounds of the laid-out text
   @Override
   public final void run() {
      TextView view = this.textView;
      Layout layout = view.getLayout();
      // Without a layout there are no line metrics, so no shader is set.
      if (layout != null) {
         Rect bounds = new Rect();
         int lineCount = layout.getLineCount();
         int top = layout.getLineTop(0);
         int bottom = layout.getLineBottom(lineCount - 1);
         // The extremes make the first line set both edges. For example, lines spanning 10..200
         // and 0..150 give left 0 and right 200.
         int left = Integer.MAX_VALUE;
         int right = Integer.MIN_VALUE;

         for(int line = 0; line < lineCount; ++line) {
            int lineLeft = (int)layout.getLineLeft(line);
            int lineRight = (int)layout.getLineRight(line);
            left = Math.min(left, lineLeft);
            right = Math.max(right, lineRight);
         }

         bounds.set(left, top, right, bottom);
         // The gradient runs diagonally from top-left to bottom-right, and CLAMP keeps the end
         // colors beyond those corners.
         LinearGradient gradient = new LinearGradient((float)bounds.left, (float)bounds.top, (float)bounds.right, (float)bounds.bottom, this.startColor, this.endColor, Shader.TileMode.CLAMP);
         view.getPaint().setShader(gradient);
         // Redraws so the new shader shows.
         view.invalidate();
      }

   }
}
