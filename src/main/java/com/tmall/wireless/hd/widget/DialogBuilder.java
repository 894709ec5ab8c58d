/*
 * Builds TMDialog instances. Fluent setters collect the title, icon, message or custom content,
 * buttons and cancelability. create() applies them to a new TMDialog in a fixed order, and show()
 * creates the dialog once and reuses it. Several setters are alternate names that forward to the
 * primary setters.
 */
package com.tmall.wireless.hd.widget;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tmall.wireless.hd.R;

public class DialogBuilder {
	private Context context = null;

	/**
	 * The default -2 is passed to TMDialog.setTitleIcon, which hides the icon only for -1.
	 */
	private int titleIconRes = -2;
	
	private CharSequence title = null;

	/**
	 * Set only when create() builds a message, so that show() can re-apply the message text.
	 */
	TextView messageView;

	private DialogInterface.OnDismissListener dismissListener = null;

	private CharSequence message = null;

	private CharSequence titleButtonText = null;

	private View.OnClickListener titleButtonListener = null;

	private View contentView = null;

	private LinearLayout.LayoutParams contentLayoutParams = null;

	private CharSequence[] buttonTexts = null;

	private int[] buttonStyles = null;

	private DialogInterface.OnClickListener buttonListener = null;

	private boolean cancelable = true;

	private boolean singleButton = false;
	
	TMDialog dialog = null;
	
	private LayoutInflater inflater;
	
	private Resources resources;
	
	public DialogBuilder(Context context) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		resources = context.getResources();
	}

	public DialogBuilder setTitleIcon(int titleIconId) {
		this.titleIconRes = titleIconId;
		return this;
	}

	/**
	 * Message and content view exclude each other, so the last call of this or setMessage decides
	 * what the body shows.
	 */
	public DialogBuilder setContentView(View view, LinearLayout.LayoutParams layoutParams) {
		this.message = null;
		this.contentView = view;
		this.contentLayoutParams = layoutParams;
		return this;
	}
	
	public DialogBuilder setTitle(CharSequence title) {
		this.title = title;
		return this;
	}

	public DialogBuilder setTitleRes(int titleId) {
		return this.setTitle(resources.getString(titleId));
	}

	public DialogBuilder setMessage(CharSequence messageText) {
		this.contentView = null;
		this.message = messageText;
		return this;
	}

	public DialogBuilder setMessageRes(int messageId) {
		return this.setMessage(resources.getString(messageId));
	}

	// Callers' other names for the setters above.
	public DialogBuilder setTitle(int titleId) {
		return setTitleRes(titleId);
	}

	public DialogBuilder setMessage(int messageId) {
		return setMessageRes(messageId);
	}

	public DialogBuilder setMessageText(CharSequence messageText) {
		return setMessage(messageText);
	}

	public DialogBuilder setIcon(int iconId) {
		return setTitleIcon(iconId);
	}

	public DialogBuilder setView(View view, LinearLayout.LayoutParams layoutParams) {
		return setContentView(view, layoutParams);
	}

	public DialogBuilder setCancelable(boolean cancelable) {
		this.cancelable = cancelable;
		return this;
	}
	
	/**
	 * Styles are matched to button texts by index, using 1, 2 or 3 as TMDialog.setButtons expects.
	 */
	public DialogBuilder setButtonStyles(int[] buttonStyles, DialogInterface.OnClickListener listener) {
		this.singleButton = false;
		this.buttonStyles = buttonStyles;
		this.buttonListener = listener;
		return this;
	}

	/**
	 * Resolves each string resource id, then stores the texts and the styles with the same
	 * listener. Both arrays must line up by index.
	 */
	public DialogBuilder setButtonsWithStyles(int[] buttonTexts, int[] buttonStyles, DialogInterface.OnClickListener listener){
		int size = buttonTexts.length;
		String[] buttonTextSrc = new String[size];
		for (int index = 0; index < size; index++) {
			buttonTextSrc[index] = resources.getString(buttonTexts[index]);
		}
		
		 setButtons(buttonTextSrc, listener);
		 return this.setButtonStyles(buttonStyles, listener);
	}
	
	public DialogBuilder setButtons(CharSequence[] buttonTexts, DialogInterface.OnClickListener listener) {
		this.singleButton = false;
		this.buttonTexts = buttonTexts;
		this.buttonListener = listener;
		return this;
	}

	public DialogBuilder setButtonsRes(int[] buttonTexts, DialogInterface.OnClickListener listener) {
		int size = buttonTexts.length;
		String[] buttonTextSrc = new String[size];
		for (int index = 0; index < size; index++) {
			buttonTextSrc[index] = resources.getString(buttonTexts[index]);
		}
		return this.setButtons(buttonTextSrc, listener);
	}
	
	/**
	 * Does nothing before create() has run.
	 */
	public void dismiss() {
		if (dialog != null) {
			dialog.dismiss();
		}
	}
	
	/**
	 * Each call makes a new TMDialog and replaces the one held in dialog.
	 */
	public TMDialog create() {
		dialog = new TMDialog(context);
		
		// 设置标题
		dialog.setTitleText(title);
		
		// 设置小图标
		dialog.setTitleIcon(this.titleIconRes);

		// 设置标题按钮
		dialog.setTitleButton(titleButtonText, titleButtonListener);

		// 设置是否可取消
		dialog.setCancelable(cancelable);
		// setCancelable(false) alone still lets the Back key through BackKeyListener's default
		// path. Here Back and Search are also swallowed.
		if (!cancelable) {
			dialog.setOnKeyListener(new BackKeyListener(this));
		}

		// 设置按钮
		if (singleButton) {
			// This branch reads buttonTexts[0], so texts must be set whenever singleButton is
			// true.
			dialog.setSingleButton(this.buttonTexts[0]);
		} else {
			dialog.setButtons(this.buttonTexts, this.buttonStyles, this.buttonListener);
		}
		
		// 设置全文
		if (message != null) {
			// A message becomes a TextView with a minimum width, links for web URLs, and a
			// movement method so those links respond to taps.
			messageView = (TextView) inflater.inflate(R.layout.tm_dialog_message, null);
			messageView.setMinWidth(resources.getDimensionPixelSize(R.dimen.TMDialog_minWidth));
			messageView.setText(message);
			messageView.setAutoLinkMask(Linkify.WEB_URLS);
			messageView.setMovementMethod(LinkMovementMethod.getInstance());
			dialog.setContentView2(messageView, null);
		} else {
			// Passing the layout params here makes TMDialog re-apply them to the whole base
			// layout, not only to the content.
			dialog.setContentView2(contentView, contentLayoutParams);
		}

		// 事件监听
		if (dismissListener != null) {
			dialog.setOnDismissListener(dismissListener);
		}
		
		return dialog;
	}

	/**
	 * Repeated calls reuse the first dialog. Each call re-applies message, so a setMessage between
	 * shows updates the text.
	 */
	public void show() {
		if (dialog == null) {
			dialog = create();
		}
		if (messageView != null) {
			messageView.setText(message);
		}
		dialog.show();
	}
}
