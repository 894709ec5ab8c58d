/*
 * Floating view that draws a bitmap over a translucent fill, sized to the bitmap, and is moved or
 * removed through its WindowManager layout params while a drag runs.
 */
package com.tmall.wireless.hd.widget.imagedrag;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;
import android.view.WindowManager;

public class DragView extends View {
    private Bitmap bitmap;
    private Paint paint;
    private WindowManager windowManager;
    private WindowManager.LayoutParams layoutParams;
    private int offsetX;
    private int offsetY;
    private float scale;

    public DragView(Context context) {
        super(context);
    }

    void removeFromWindow() {
        windowManager.removeView(this);
    }

    void moveTo(int x, int y) {
        WindowManager.LayoutParams lp = layoutParams;
        // The offsets keep the grab point under the finger: touch x 500 with offsetX 40 puts the
        // window at x 460.
        lp.x = x - offsetX;
        lp.y = y - offsetY;
        windowManager.updateViewLayout(this, lp);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The bitmap is recycled once the view leaves its window, so it cannot be drawn again
        // after that.
        bitmap.recycle();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Paint cPaint = new Paint();
        cPaint.setStyle(Paint.Style.FILL);
        cPaint.setColor(0x8800DD11);
        // Setting alpha after the colour replaces the colour's own alpha with 80.
        cPaint.setAlpha(80);
        canvas.drawRect(0, 0, getWidth(), getHeight(), cPaint);
        if (scale < 0.999f) {
            float sHeight = bitmap.getHeight();
            float sWidth = bitmap.getWidth();
            // Shrinks the bitmap about its centre: width 200 at scale 0.5 gives dx (200 - 100) / 2
            // = 50.
            float dx = (sWidth - sWidth * scale) / 2;
            float dy = (sHeight - sHeight * scale) / 2;
            canvas.translate(dx, dy);
            canvas.scale(scale, scale);
        }
        Paint bPaint = new Paint();
        bPaint.setAlpha(100);
        // A paint set through setPaint overrides the default 100-alpha paint.
        canvas.drawBitmap(bitmap, 0.0f, 0.0f, paint != null ? paint : bPaint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(bitmap.getWidth(), bitmap.getHeight());
    }

    public void setPaint(Paint paint) {
        this.paint = paint;
        invalidate();
    }

    public void setScale(float scale) {
        // Scales above 1 are clamped to 1; smaller values, including zero or negative ones, are
        // stored unchanged.
        if (scale > 1.0f) {
            this.scale = 1.0f;
        } else {
            this.scale = scale;
        }
        invalidate();
    }
}
