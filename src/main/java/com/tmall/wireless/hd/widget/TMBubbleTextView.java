/*
 * Draws a badge bitmap with short white text over the top centre of a TextView, after the normal
 * TextView drawing. The bitmap is taken from a styled attribute, and setTipText or clearTipText
 * changes the text and requests a redraw. The badge appears only when a bitmap exists and the text
 * is neither null nor "0". The canvas is shifted by the scroll offset while drawing, so the badge
 * keeps its place while the content scrolls.
 */
package com.tmall.wireless.hd.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.TextView;

import com.tmall.wireless.hd.R;
import com.tmall.wireless.hd.Styleable;

public class TMBubbleTextView extends TextView {

	private String tipText = null;
	Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	private Paint backgroundPaint;

	private Bitmap tipBitmap;
	private int tipWidth;
	private int tipHeight;

	final float density;

	private void initPaints() {
		setFocusable(true);
		backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		backgroundPaint.setColor(getContext().getResources().getColor(R.color.bubble_dark_background));
	}

	public TMBubbleTextView(Context context) {
		this(context, null);
	}

	public TMBubbleTextView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public TMBubbleTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		TypedArray a = context.obtainStyledAttributes(attrs, Styleable.BubbleTextView, 0, defStyle);

		// Resource id at styleable index 0, defaulting to R.drawable.trans; if decoding yields
		// null, tipWidth and tipHeight stay 0 and draw skips the badge.
		int textColor = a.getResourceId(0, R.drawable.trans);
		tipBitmap = BitmapFactory.decodeResource(getResources(), textColor);

		this.density = getContext().getResources().getDisplayMetrics().density;

		a.recycle();

		textPaint.setAntiAlias(true);
		textPaint.setColor(Color.WHITE);
		textPaint.setTextSize(getTextSize());

		if (tipBitmap != null) {
			tipWidth = tipBitmap.getWidth();
			tipHeight = tipBitmap.getHeight();
		}

		initPaints();
	}

	public void clearTipText() {
		tipText = null;
		invalidate();
	}

	public void setTipText(String text) {
		tipText = text;
		invalidate();
	}

	@Override
	public void draw(Canvas canvas) {
		super.draw(canvas);

		int topDrawableRightX = 0;

		Drawable[] drawables = getCompoundDrawables();
		if (drawables[1] != null)
			topDrawableRightX = drawables[1].getBounds().right;

		// Centres the bitmap horizontally in the view, then moves it right by half of the top
		// compound drawable's right bound, when such a drawable is set.
		int leftX = (getWidth() - tipWidth) / 2;
		int totalLeft = leftX + topDrawableRightX / 2;
		if (tipBitmap != null) {
			if (tipText != null && !"0".equals(tipText)) {
				int scroX = getScrollX();
				int scroY = getScrollY();
				int textLen = tipText.length();
				canvas.translate(scroX, scroY);
				System.out.println("getTextSize()="+getTextSize()+",tipWidth="+tipWidth+",tipHeight="+tipHeight+",tipLeft = " +totalLeft+", scroX="+scroX+", scroY="+scroY+",topDrawableRightX="+topDrawableRightX+",textLen="+textLen+",scale="+density);
				canvas.drawBitmap(tipBitmap, totalLeft, 0, textPaint);
				
				// tip's up-left corner is (0,0), textX is the left of the text, textY is the base line
				float textX = (tipWidth - textLen * ((int)(getTextSize()/1.8))) / 2
						+ totalLeft;
				// Text width is estimated as length × (int)(textSize/1.8) rather than measured. At
				// size 18 that is 10 px per character, so 2 characters in a 40 px badge start 10
				// px in, and the baseline sits at (height + 10)/2.
				float textY = (tipHeight + (int)(getTextSize()/1.8))/2;
				canvas.drawText(tipText, textX, textY, textPaint);
				// Undoes the scroll translation so later drawing on this canvas is not offset.
				canvas.translate(-scroX, -scroY);
			}
		}
	}

}
