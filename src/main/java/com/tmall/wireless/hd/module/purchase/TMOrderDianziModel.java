/*
 * Runs the recipient form: a ViewPager with a to-me page (0) and a to-others page (1), plus two
 * tabs and an arrow indicator kept in step with the selected page. setupViews builds everything
 * and restores the values passed by the caller. It marks the result cancelled until
 * PhoneNextListener or NextListener sets RESULT_OK. The listeners call validatePhone and
 * validateOtherForm, which show a toast and return false on the first failed check. The to-me
 * number is kept in private SharedPreferences between visits.
 */
package com.tmall.wireless.hd.module.purchase;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.taobao.business.purchase.dataobject.apidataobject.detail.ChildInfo_VirtualInfo;
import com.tmall.wireless.hd.R;
import com.tmall.wireless.hd.framework.BaseActivity;
import com.tmall.wireless.hd.framework.TMModel;
import com.tmall.wireless.hd.utils.IntentDataHelper;
import com.tmall.wireless.hd.widget.TMArrowIndicator;
import com.tmall.wireless.hd.widget.toast.ToastBuilder;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TMOrderDianziModel extends TMModel implements OnPageChangeListener, View.OnClickListener {

	EditText phoneInput;
	TextView otherPhoneInput;
	TextView nickInput;
	TextView blessInput;
	ChildInfo_VirtualInfo childInfo;
	
	private TextView[] tabs;
	
	private int toWho;

	private String receiveMobile;

	private String yourNick;

	/**
	 * A 1-based index into blessWords, where 0 means no bless has been picked.
	 */
	int blessIndex;

	String[] blessWords;
	
	private TextView nowTab;

	private TextView oldTab;

	private TwoViewPagerAdapter pagerAdapter;

	private ViewPager pager;
	private TMArrowIndicator indicator;

	public TMOrderDianziModel(BaseActivity activity) {
		super(activity);
	}

	void savePhoneNumber(String phone) {
		SharedPreferences pref = activity.getSharedPreferences(
				"phone_number_store", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
		editor.putString("key_phone_number", phone);
		// commit writes synchronously on the calling thread.
		editor.commit();
	}

	/**
	 * Returns an empty string when nothing was saved, which setupViews treats as no saved number.
	 */
	private String loadSavedPhone() {
		return activity.getSharedPreferences(
				"phone_number_store", Context.MODE_PRIVATE).getString("key_phone_number", "");
	}
	
	public void highlightTab(int index) {
		int selectColor = activity.getResources().getColor(R.color.text_coupon_tab_selected);
		int unselectColor = activity.getResources().getColor(R.color.text_coupon_tab_unselected);
		// The other of the two tabs: index 0 gives 1, and 1 gives 0.
		int hideIndex = (index + 1) % 2;
		tabs[index].setTextColor(selectColor);
		tabs[hideIndex].setTextColor(unselectColor);
		indicator.animateArrow(hideIndex, index);
	}

	@Override
	public void dispose() {}

	protected boolean validatePhone(String string) {
		if (!TextUtils.isEmpty(string)) {
			// Accepts exactly 11 digits starting with 13, 14, 15 or 18; the anchors reject extra
			// characters, including spaces.
			Pattern p = Pattern.compile("^(13|15|14|18)([0-9]{9})$");
			Matcher m = p.matcher(string);
			if (!m.find()) {
				ToastBuilder.makeStatus(activity,
						R.string.tm_str_order_confirm_eticket_phone_invaild,
						Toast.LENGTH_LONG).show();
				return false;
			}
		} else {
			ToastBuilder.makeStatus(activity,
					R.string.tm_str_order_confirm_eticket_phone_null, Toast.LENGTH_LONG)
					.show();
			return false;
		}
		return true;
	}
	
	public void setupViews() {
		// Set first so that leaving by back or cancel reports RESULT_CANCELED.
		activity.setResult(Activity.RESULT_CANCELED);
		blessWords = activity.getResources().getStringArray(R.array.eticket_bless_word);
		pager = (ViewPager) activity.findViewById(R.id.vp_coupon_list_pager);
		nowTab = (TextView) activity.findViewById(R.id.tv_coupon_list_tab_now);
		oldTab = (TextView) activity.findViewById(R.id.tv_coupon_list_tab_old);
		nowTab.setClickable(true);
		oldTab.setClickable(true);
		nowTab.setOnClickListener(this);
		oldTab.setOnClickListener(this);
		// The tab order matches the page order, so highlightTab can index by page position.
		tabs = new TextView[]{ nowTab, oldTab };
		indicator = (TMArrowIndicator) activity.findViewById(R.id.indicator_coupon_list); 
		indicator.setArrowCountAndDuration(2, 200);
		LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		// Both pages are inflated without a parent, and TwoViewPagerAdapter attaches them.
		View toMe = inflater.inflate(R.layout.tm_order_dianzi_tome, null);
		phoneInput = (EditText) toMe.findViewById(R.id.et_prepay_cellnumber);
		String phone = loadSavedPhone();
		if (phone.length() > 0) {
			phoneInput.setText(phone);
			// Places the cursor after the restored number.
			phoneInput.setSelection(phoneInput.length());
		}
		
		toMe.findViewById(R.id.btn_prepay_next).setOnClickListener(
				new PhoneNextListener(this));
		
		View toOthers = inflater.inflate(R.layout.tm_order_dianzi_toothers, null);
		otherPhoneInput = (TextView) toOthers.findViewById(R.id.et_prepay_cellnumber);
		nickInput = (TextView) toOthers.findViewById(R.id.et_prepay_name);
		blessInput = (TextView) toOthers.findViewById(R.id.et_prepay_bless);
		toOthers.findViewById(R.id.et_prepay_bless_view).setOnClickListener(
				new BlessPickerListener(this));

		toOthers.findViewById(R.id.btn_prepay_next).setOnClickListener(
				new NextListener(this));

		pagerAdapter = new TwoViewPagerAdapter(activity, toMe, toOthers);
		pager.setAdapter(pagerAdapter);
		pager.setOnPageChangeListener(this);
		
		// Defaults are used when the caller sent no value; toWho 1 opens the to-me page.
		toWho = (Integer) getValue("toWho", 1);
		receiveMobile = (String) getValue("receiveMobile", "");
		yourNick = (String) getValue("yourNick", "");
		blessIndex = (Integer) getValue("bless", 0);
		childInfo = (ChildInfo_VirtualInfo) IntentDataHelper
				.getIntentData(activity.getIntent());
		if (toWho == 2) {
			otherPhoneInput.setText(receiveMobile);
			nickInput.setText(yourNick);
			// Index 0 means none, so only 1 or more is looked up, as blessWords[index - 1].
			if (blessIndex != 0)
				blessInput.setText(blessWords[blessIndex - 1]);
			// Opens on the to-others page only for toWho 2; every other value shows the to-me
			// page.
			pager.setCurrentItem(1);
		} else {
			pager.setCurrentItem(0);
		}
	}

	/**
	 * Called only from NextListener, after validatePhone has passed.
	 */
	protected boolean validateOtherForm() {
		if (TextUtils.isEmpty(nickInput.getText().toString().trim())) {
			ToastBuilder.makeStatus(activity,
					R.string.tm_str_order_confirm_eticket_nick_null,
					Toast.LENGTH_LONG).show();
			return false;
		} else if (nickInput.getText().toString().trim().length() >= 10) {
			ToastBuilder.makeStatus(activity,
					R.string.tm_str_order_confirm_eticket_nick_too_long,
					Toast.LENGTH_LONG).show();
			return false;
		}

		if (blessIndex == 0) {
			ToastBuilder.makeStatus(activity,
					R.string.tm_str_order_confirm_eticket_bless_null,
					Toast.LENGTH_LONG).show();
			return false;
		}
		return true;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_coupon_list_tab_now:
			// pager stays null until setupViews has run.
			if (pager != null)
				pager.setCurrentItem(0);
			break;
		case R.id.tv_coupon_list_tab_old:
			if (pager != null)
				pager.setCurrentItem(1);
			break;
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

	@Override
	public void onPageSelected(int position) {
		// Keeps the tab colors and the arrow in step with both swipes and tab taps.
		highlightTab(position);
	}

	@Override
	public void onPageScrollStateChanged(int state) {}

}
