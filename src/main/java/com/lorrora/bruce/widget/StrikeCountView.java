/*
 * Draws three circles in a row, filling the first strikeCount and outlining the rest. onMeasure
 * derives strokeWidth and radius from the height. onSizeChanged uses them to apply the stroke
 * width and pick a solid or dashed outline, and onDraw spaces the circles across the full width.
 */
package com.lorrora.bruce.widget;

import app.util.UiUtils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class StrikeCountView extends View {
   private int strikeCount;
   private final Paint strokePaint = new Paint(1);
   private final Paint fillPaint = new Paint(1);
   private float strokeWidth;
   private float radius;

   public StrikeCountView(Context context, AttributeSet attrs) {
      this(context, attrs, 0);
   }

   public StrikeCountView(Context context, AttributeSet attrs, int defStyleAttr) {
      this(context, attrs, defStyleAttr, 0);
   }

   public StrikeCountView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
      super(context, attrs, defStyleAttr, defStyleRes);
      int color = context.getResources().getColor(2131099845);
      this.strokePaint.setStyle(Paint.Style.STROKE);
      this.strokePaint.setColor(color);
      this.fillPaint.setStyle(Paint.Style.FILL);
      this.fillPaint.setColor(color);
      if(this.isInEditMode()) {
         this.setStrikeCount(2);
      }

   }

   private int getSpecSize(int ms) {
      return MeasureSpec.getSize(ms);
   }

   private int measureWidth(int ms) {
      int mode = MeasureSpec.getMode(ms);
      int size = MeasureSpec.getSize(ms);
      if(mode != 1073741824) {
         // Without an exact width the view asks for 9.6 radii plus two stroke widths; under the
         // -2147483648 mode that is capped by the given size.
         int fixedSize = (int)(this.radius * 2.0F * 1.8F + this.radius * 3.0F * 2.0F + this.strokeWidth * 2.0F);
         if(mode == -2147483648) {
            size = Math.min(fixedSize, size);
         } else {
            size = fixedSize;
         }
      }

      return size;
   }

   @Override
   protected void onDraw(Canvas canvas) {
      super.onDraw(canvas);
      int totalWidth = this.getWidth();
      float xStart = this.radius + this.strokeWidth;
      float yCenter = this.radius + this.strokeWidth;
      // Spacing puts the first and third centers radius plus stroke width in from each edge. For
      // example, with width 300, radius 20 and stroke 2, separationRoom is 88, the step is 128 and
      // the centers fall at 22, 150 and 278.
      float separationRoom = (totalWidth - this.radius * 2.0F * 3.0F) / 2.0F - this.strokeWidth;
      float found = this.radius * 2.0F + separationRoom;

      for(int strike = 0; strike < 3; ++strike) {
         boolean isStartingState = strike < this.strikeCount;
         // Filled circles grow by half a stroke so their edge matches the outer edge of an
         // outline, whose stroke straddles the radius. A count of 3 or more fills every circle.
         float sizeAdj = isStartingState ? this.strokeWidth / 2.0F : 0.0F;
         Paint paint = isStartingState?this.fillPaint:this.strokePaint;
         canvas.drawCircle(xStart + found * (float)strike, yCenter, this.radius + sizeAdj, paint);
      }

   }

   @Override
   protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
      int width = this.measureWidth(widthMeasureSpec);
      int height = this.getSpecSize(heightMeasureSpec);
      // Half the height, floored, is the outer radius. A height of 48 gives 24, which becomes a
      // stroke of 2 (when 1 dp is under 2 px) and a circle radius of 22.
      float totalHeight = (float)Math.floor((double)((float)height * 0.5F));
      this.strokeWidth = Math.max(totalHeight / 12.0F, UiUtils.dpToPx(this.getContext(), 1.0F));
      this.radius = totalHeight - this.strokeWidth;
      this.setMeasuredDimension(width, height);
   }

   @Override
   protected void onSizeChanged(int w, int h, int oldw, int oldh) {
      super.onSizeChanged(w, h, oldw, oldh);
      this.strokePaint.setStrokeWidth(this.strokeWidth);
      if(h <= UiUtils.dpToPx(this.getContext(), 30.0F)) {
         this.strokePaint.setPathEffect(null);
      } else {
         // Above 30 dp the outline is dashed, with dash and gap each 1/38 of the circumference
         // (6.283 approximating 2π), giving 19 dashes.
         float effectSize = this.radius * 6.283F / 38.0F;
         this.strokePaint.setPathEffect(new DashPathEffect(new float[]{effectSize, effectSize}, 0.0F));
      }

   }

   public void setStrikeCount(int strikeCount) {
      this.strikeCount = strikeCount;
      this.invalidate();
   }
}
