/*
 * Dialog with its own title bar, content area and a row of up to three buttons, all inflated from
 * a base layout in the constructor. The platform's setTitle and setContentView overloads throw, so
 * callers must use setTitleText and setContentView2. Button clicks reach buttonListener through
 * ButtonClickListener, with the button index as which. The showing flag follows show() and
 * dismiss(). If enabled, a touch outside the base layout dismisses the dialog.
 */
package com.tmall.wireless.hd.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tmall.wireless.hd.R;
import com.tmall.wireless.hd.widget.toast.ToastIconMapper;

/**
 * 模态交互框
 */
public class TMDialog extends Dialog {
	protected boolean showing = false;
	
	private TextView titleText;

	private ImageView titleIcon;

	private Button titleButton;

	private LinearLayout titleBar;

	private View divider;

	private LinearLayout contentView;

	private LinearLayout baseLayout;

	private LinearLayout buttonArea = null;

	private LayoutInflater inflater;

	private Resources resources;	

	private Object tag = null;

	DialogInterface.OnClickListener buttonListener = null;

	/**
	 * Assigned in setSingleButton as the listener, so a one-button dialog closes on click.
	 */
	private DismissListener dismissListener = new DismissListener(this);
	
	/**
	 * Filled in show(), refreshed and read by onTouchEvent for the outside-touch check.
	 */
	private Rect contentBounds = new Rect();
	
	private boolean dismissOnOutsideTouch = false;
	
	public TMDialog setDismissOnOutsideTouch(boolean dismiss) {
		this.dismissOnOutsideTouch = dismiss;
		return this;
	}
	
	protected TMDialog(Context context) {
		super(context, R.style.TmallDialogStyle);
		inflater = LayoutInflater.from(context);
		resources = context.getResources();
		baseLayout = (LinearLayout) inflater.inflate(R.layout.tm_dialog_base, null);
		titleIcon = (ImageView)baseLayout.findViewById(R.id.tmDialog_titleIcon);
		titleText = (TextView)baseLayout.findViewById(R.id.tmDialog_titleText);
		titleButton = (Button)baseLayout.findViewById(R.id.tmDialog_titleBtn);
		titleBar = (LinearLayout)baseLayout.findViewById(R.id.tmDialog_titleBar);
		divider = baseLayout.findViewById(R.id.tmDialog_divider);
		contentView = (LinearLayout)baseLayout.findViewById(R.id.tmDialog_contentView);
		super.setContentView(baseLayout);// 本类的setContentView()不可用，使用父类的
	}

	/**
	 * Only -1 hides the icon, and the mapped image is set first in every case.
	 */
	public void setTitleIcon(int status) {
		titleIcon.setImageResource(ToastIconMapper.mapStatusToIcon(status));
		if (status == -1) {
			titleIcon.setVisibility(View.GONE);
		}
	}

	/**
	 * A null view leaves the current content in place. With params, the view fills the content
	 * area and params are applied to the whole base layout.
	 */
	public void setContentView2(View view, LinearLayout.LayoutParams params) {
		if (view != null) {
			contentView.removeAllViews();
			if (params != null) {
				contentView.addView(view, new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.FILL_PARENT, 
						LinearLayout.LayoutParams.FILL_PARENT));//全屏设置
				super.setContentView(this.baseLayout, params);
			} else {
				contentView.addView(view);
			}
		}
	}

	public void setTitleText(CharSequence text) {
		if (text != null) {
			this.titleText.setText(text);
		}
	}

	public void setTitleButton(CharSequence text,View.OnClickListener listener) {
		if ((text == null) || (text.length() == 0)) {
			this.titleButton.setVisibility(View.GONE);
		} else {
			this.titleButton.setVisibility(View.VISIBLE);
			this.titleButton.setText(text);
			this.titleButton.setOnClickListener(listener);
		}
	}
	
	/**
	 * Null or empty texts leave the current buttons untouched. Otherwise a new button row replaces
	 * any previous row.
	 */
	public void setButtons(CharSequence[] buttonTexts, int[] buttonStyle, DialogInterface.OnClickListener buttonListener) {
		if (buttonTexts != null && buttonTexts.length > 0) {
			int length = buttonTexts.length;
			LinearLayout newButtonArea = (LinearLayout) inflater.inflate(R.layout.tm_dialog_button_area, null);
			this.buttonListener = buttonListener;
			// 最多三个按钮；样式 1: 普通, 2: 红色, 3: 灰色
			for (int index = 0; (index < 3) && (index < length); ++index) {
				Button button = null;
				if(buttonStyle != null){
					if (buttonStyle[index] == 1){
						// Inflating into newButtonArea returns the row, and findViewById finds the
						// first child still carrying btnId. That is the new button only because
						// earlier buttons were renamed by setId below.
						button = (Button)inflater.inflate(R.layout.tm_dialog_button,
								newButtonArea).findViewById(R.id.btnId);
						
					}else if(buttonStyle[index] == 2){
						button = (Button)inflater.inflate(R.layout.tm_dialog_red_button,
								newButtonArea).findViewById(R.id.btnId);
						button.setTextColor(Color.WHITE);
						
					}else if(buttonStyle[index] == 3){
						button = (Button)inflater.inflate(R.layout.tm_dialog_gri_button,
								newButtonArea).findViewById(R.id.btnId);
						button.setTextColor(Color.WHITE);
					}
				}
				if(button == null){
					button = (Button)inflater.inflate(R.layout.tm_dialog_button,
							newButtonArea).findViewById(R.id.btnId);
				}
				// The id becomes the button index (0, 1 or 2), and ButtonClickListener forwards it
				// as which.
				button.setId(index);
				button.setText(buttonTexts[index]);
				button.setOnClickListener(buttonClickListener);
				
				// Only exactly three buttons share the row by equal weight with their padding
				// removed.
				if (length == 3) {
					LinearLayout.LayoutParams buttonLayoutParams = (LinearLayout.LayoutParams)button.getLayoutParams();
					buttonLayoutParams.weight = 1.0f;
					button.setPadding(0, 0, 0, 0);
				}
			}
			// Removing the old row keeps repeated calls from stacking button rows.
			if (this.buttonArea != null) {
				this.baseLayout.removeView(this.buttonArea);
			}
			this.buttonArea = newButtonArea;
			this.baseLayout.addView(newButtonArea);
		} 
	}

	/**
	 * Field initializers run in source order before the constructor body, so this is set before
	 * setButtons can be called.
	 */
	private ButtonClickListener buttonClickListener = new ButtonClickListener(this);

	public void setSingleButton(CharSequence buttonText) {
		setButtons(new CharSequence[]{buttonText}, null, this.dismissListener);
	}

	@Override
	public void setTitle(CharSequence title) {
		throw new UnsupportedOperationException(
				"this method is not support");
	}

	@Override
	public void setTitle(int titleId) {
		throw new UnsupportedOperationException(
				"this method is not support");
	}

	@Override
	public void setContentView(int layoutResID) {
		throw new UnsupportedOperationException(
				"this method is not support");
	}

	@Override
	public void setContentView(View view) {
		throw new UnsupportedOperationException(
				"this method is not support");
	}

	@Override
	public void dismiss() {
		super.dismiss();
		showing = false;
	}

	@Override
	public void show() {
		CharSequence title = titleText.getText();
		// An empty title hides both the title bar and the divider under it.
		if (title == null || title.length() == 0) {
			this.titleBar.setVisibility(View.GONE);
			this.divider.setVisibility(View.GONE);
		}
		contentBounds.set(baseLayout.getLeft(), baseLayout.getTop(), baseLayout.getRight(), baseLayout.getBottom());
		super.show();
		showing = true;
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Bounds are read again on each touch because the layout may have moved since show(). A
		// touch exactly on an edge counts as inside.
		if (dismissOnOutsideTouch) {
			contentBounds.set(baseLayout.getLeft(), baseLayout.getTop(), baseLayout.getRight(), baseLayout.getBottom());
			float x = event.getX();
			float y = event.getY();
			if (x < contentBounds.left || x > contentBounds.right
				|| y < contentBounds.top || y > contentBounds.bottom) {
				this.dismiss();
			}
		}
		return super.onTouchEvent(event);
	}
}
