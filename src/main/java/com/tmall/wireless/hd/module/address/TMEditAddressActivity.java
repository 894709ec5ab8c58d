/*
 * Shows a form for one delivery address and sends it to the server either as a new address or as
 * an edit of an existing one, chosen by the model_key extra, which defaults to ADD. onCreate
 * creates the inflater and the DivisionDao; then setupActionBar wires the views, adapters and
 * DeliveryManager; then loadDelivery fills the province list and, when DELIVERY_KEY holds JSON,
 * the form fields. This order matters because each step uses what the previous one created. The
 * area text opens a dialog with province, city and area pickers that share one list dialog, and
 * each lower picker opens only once the one above it shows text. Pressing OK reads the fields into
 * strings and checks them in validateInput, then either issues the request behind a progress
 * dialog or shows the collected error messages.
 */
package com.tmall.wireless.hd.module.address;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.taobao.statistic.CT;
import com.taobao.statistic.TBS;
import com.tmall.wireless.common.core.EnvironmentHolder;
import com.tmall.wireless.common.datatype.UserSession;
import com.tmall.wireless.hd.R;
import com.tmall.wireless.hd.framework.BaseActivity;
import com.tmall.wireless.hd.module.delivery.DeliveryManager;
import com.tmall.wireless.hd.module.delivery.DivisionDao;
import com.tmall.wireless.hd.module.delivery.dataobject.DeliveryInfo;
import com.tmall.wireless.hd.module.delivery.dataobject.DeliveryRegion;
import com.tmall.wireless.hd.module.detials.DeliveryRegionAdapter;
import com.tmall.wireless.hd.utils.JsonUtils;
import com.tmall.wireless.hd.widget.DialogBuilder;
import com.tmall.wireless.hd.widget.TMDialog;

import org.json.JSONException;
import org.json.JSONObject;

public class TMEditAddressActivity extends BaseActivity implements
        View.OnClickListener {

    protected LayoutInflater inflater2;
    DivisionDao deliveryHelper;

    /* real data sources */
    EditText nameEdit;
    EditText postEdit;
    EditText mobileEdit;
    TextView areaTextView;
    EditText detailEdit;
    Button okButton;

    // for province, city, area spinner dialog
    TMDialog spinnerPicker;
    DialogBuilder spinnerDialog;
    DialogBuilder areaDialog;
    ListView spinnerList;
    private View areaLayout;
    TextView provinceView;
    TextView cityView;
    TextView areaView;
    /**
     * One adapter per level; the shared spinnerList is switched to the matching adapter before the
     * list dialog is shown.
     */
    private DeliveryRegionAdapter<DeliveryRegion> provinceAdapter;
    DeliveryRegionAdapter<DeliveryRegion> cityAdapter;
    DeliveryRegionAdapter<DeliveryRegion> areaAdapter;

    ProgressDialog progressDialog3;
    DeliveryManager deliveryManager;
    UserSession userInfo;

    /* data under modification */
    String name;
    String detail;
    String post;
    String mobile;
    /**
     * Starts empty, so validation fails until a six-character code is set; in edit mode it is
     * taken from the province field of the loaded address.
     */
    String areaCode = "";
    String areaText;

    /**
     * Reset to false at the start of each validateInput and set only by the checks that pass.
     */
    boolean nameValid = false;
    boolean areaValid = false;
    boolean postValid = false;
    boolean mobileValid = false;
    boolean detailValid = false;

    DeliveryInfo deliveryInfo = new DeliveryInfo();
    /**
     * Receives the form values in ADD mode, while deliveryInfo receives them in EDIT mode.
     */
    DeliveryInfo newDelivery = new DeliveryInfo(); // to save new created
    private String mode = "ADD";
    /**
     * Decides in needsPostal whether postcode and mobile are checked; the starting value "0"
     * requires both.
     */
    String regionCode = "0";
    boolean confirmed = false;

    Handler handler3 = new EditAddressHandler(this);
    /**
     * Rebuilt by each validateInput: each failed check adds its message and a newline, and the
     * text is shown in the failure dialog.
     */
    StringBuffer errors = new StringBuffer("");

    DeliveryRegion draftInfo;
    private DeliveryRegion currentDraft;

    private AdapterView.OnItemClickListener itemClickListener = new RegionItemClickListener(
            this);

    private void loadDelivery(Bundle savedInstanceState) {
        // The province adapter gets the children of a freshly reset region; this runs before the
        // extras are read, so the pickers are filled in both modes.
        currentDraft = new DeliveryRegion(deliveryHelper).reset();
        provinceAdapter.setRegions(currentDraft.getChildren());

        Bundle extras = getIntent().getExtras();

        if (extras != null) {
            String deliveryString = extras
                    .getString("DELIVERY_KEY");
            // A missing or blank string leaves the form empty, as for a new address.
            if (deliveryString != null
                    && !deliveryString.trim().equals("")) {
                try {
                    JSONObject jsonObj = new JSONObject(deliveryString);
                    JsonUtils.populate(jsonObj, deliveryInfo);
                    nameEdit.setText(deliveryInfo.getName());
                    postEdit.setText(deliveryInfo.getPostcode());
                    mobileEdit.setText(deliveryInfo.getPhone());
                    String district = deliveryInfo.getDistrict();
                    String street = deliveryInfo.getStreet();
                    String detailAddr = deliveryInfo.getDetailAddress();
                    // Missing parts become empty strings but keep their separating spaces:
                    // district "X", no street and detail "Y" give "X  Y" with two spaces.
                    String area = (district == null ? "" : district)
                            + " "
                            + (street == null ? ""
                            : street)
                            + " "
                            + (detailAddr == null ? ""
                            : detailAddr);
                    areaTextView.setText(area);
                    // The detail field shows the city value, and areaCode takes the province
                    // value; saving writes them back the same way, detail into city and areaCode
                    // into province.
                    detailEdit.setText(deliveryInfo.getCity());

                    areaCode = deliveryInfo.getProvince();
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }
    }

    private void showSpinner(View src, View list) {
        // The list dialog and its TMDialog are built once with the shared list as content; later
        // calls reuse them and only set a new title on spinnerPicker.
        if (spinnerDialog == null) {
            spinnerDialog = new DialogBuilder(TMEditAddressActivity.this)
                    .setTitleIcon(R.drawable.tm_tip_icon)
                    .setTitleRes(R.string.tm_str_select_area)
                    .setContentView(list,
                            new LinearLayout.LayoutParams(
                                    ViewGroup.LayoutParams.WRAP_CONTENT,
                                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }

        if (spinnerPicker == null) {
            spinnerPicker = spinnerDialog.create();
        }

        int id = src.getId();
        switch (id) {
            case R.id.spinner_province:
                String provinceText = getResources().getString(
                        R.string.tm_str_address_select_province);
                spinnerPicker.setTitleText(provinceText);
                break;
            case R.id.spinner_city:
                String cityText = getResources().getString(
                        R.string.tm_str_address_select_city);
                spinnerPicker.setTitleText(cityText);
                break;
            case R.id.spinner_area:
                String areaText = getResources().getString(
                        R.string.tm_str_address_select_area);
                spinnerPicker.setTitleText(areaText);
                break;
            default:
                break;
        }
        // Tags the list with the id of the view that opened it, marking which picker it is
        // serving.
        list.setTag(id);
        spinnerDialog.show();
    }

    private void trackClick(String page) {
        TBS.Page.ctrlClicked(CT.Button, page);
    }

    private boolean needsPostal(String code) {
        // The result depends on the regionCode field: for regionCode "0" none of the four codes
        // match and the method returns true, so postcode and mobile are checked; any of the four
        // listed codes skips both checks.
        if (!"710000".equals(regionCode) && !"810000".equals(regionCode)
                && !"820000".equals(regionCode) && !"990000".equals(regionCode)) {
            return true;
        }
        return false;
    }

    private void setupActionBar() {

        // Runs before loadDelivery, which needs the edit fields and provinceAdapter created here;
        // inflater2 must already be set for the area layout and the list.
        deliveryManager = new DeliveryManager(getApplication(), handler3);
        userInfo = EnvironmentHolder.get().getAccountManager().getUserSession();

        okButton = (Button) findViewById(R.id.ok);
        okButton.setOnClickListener(this);

        nameEdit = (EditText) findViewById(R.id.tm_id_address_edit_name);
        postEdit = (EditText) findViewById(R.id.tm_id_address_edit_post);
        mobileEdit = (EditText) findViewById(R.id.tm_id_address_edit_mobile);
        areaTextView = (TextView) findViewById(R.id.tm_id_address_edit_area);
        areaTextView.setOnClickListener(this);
        detailEdit = (EditText) findViewById(R.id.tm_id_address_edit_detail);

        // The area layout and the spinner list are inflated without a parent because they become
        // dialog content later.
        areaLayout = inflater2.inflate(R.layout.tm_view_area, null);
        provinceView = (TextView) areaLayout.findViewById(R.id.spinner_province);
        cityView = (TextView) areaLayout.findViewById(R.id.spinner_city);
        areaView = (TextView) areaLayout.findViewById(R.id.spinner_area);

        provinceAdapter = new DeliveryRegionAdapter<DeliveryRegion>(this);
        provinceView.setOnClickListener(this);
        cityAdapter = new DeliveryRegionAdapter<DeliveryRegion>(this);
        cityView.setOnClickListener(this);
        areaAdapter = new DeliveryRegionAdapter<DeliveryRegion>(this);
        areaView.setOnClickListener(this);
        spinnerList = (ListView) inflater2.inflate(R.layout.tm_spinner_list,
                null);
        spinnerList.setOnItemClickListener(itemClickListener);
    }

    /**
     * Reads every field from the views each time, so the result reflects the current text; all
     * checks run even after one fails, so errors lists every problem at once.
     */
    private boolean validateInput() {
        boolean result = true;

        name = nameEdit.getText().toString();
        post = postEdit.getText().toString();
        mobile = mobileEdit.getText().toString();
        detail = detailEdit.getText().toString();
        areaText = areaTextView.getText().toString();
        nameValid = false;
        areaValid = false;
        postValid = false;
        mobileValid = false;
        detailValid = false;
        errors = new StringBuffer("");
        String namePrompt = getResources().getString(
                R.string.tm_str_address_name_failed);
        String postPrompt = getResources().getString(
                R.string.tm_str_address_post_failed);
        String mobilePrompt = getResources().getString(
                R.string.tm_str_address_mobile_failed);
        String detailPrompt = getResources().getString(
                R.string.tm_str_address_detail_failed);
        String areaPrompt = getResources().getString(
                R.string.tm_str_address_area_failed);

        // The trimmed name must be 2 to 14 characters long: "Al" passes and a 15-character name
        // fails.
        if (name != null && name.trim().length() >= 2
                && name.trim().length() < 15) {
            nameValid = true;
        } else {
            result = false;
            errors.append(namePrompt).append("\n");
        }

        // The postcode must be exactly 6 and the mobile exactly 11 trimmed characters; for the
        // exempt regions both count as valid without the text being looked at.
        if (needsPostal(areaCode)) {
            if (post != null && post.trim().length() == 6) {
                postValid = true;
            } else {
                result = false;
                errors.append(postPrompt).append("\n");
            }
            if (mobile != null && mobile.trim().length() == 11) {
                mobileValid = true;
            } else {
                result = false;
                errors.append(mobilePrompt).append("\n");
            }
        } else {
            postValid = true;
            mobileValid = true;
        }
        // The area is judged only by areaCode, not by the area text shown.
        if (areaCode != null && areaCode.trim().length() == 6) {
            areaValid = true;
        } else {
            result = false;
            errors.append(areaPrompt).append("\n");
        }
        // Needs more than 5 trimmed characters, so "abcde" fails and "abcdef" passes.
        if (detail != null && detail.trim().length() > 5) {
            detailValid = true;
        } else {
            result = false;
            errors.append(detailPrompt).append("\n");
        }

        if (nameValid && areaValid && postValid && mobileValid && detailValid) {
            result = true;
        }

        return result;
    }

    private DialogBuilder buildAreaDialog() {
        // OK and Cancel both go to SaveAddressClickListener, with 2 and 3 passed as their styles.
        areaDialog = new DialogBuilder(TMEditAddressActivity.this)
                .setTitleIcon(R.drawable.tm_tip_icon)
                .setTitleRes(R.string.tm_str_select_area)
                .setContentView(areaLayout,
                        new LinearLayout.LayoutParams(
                                ViewGroup.LayoutParams.WRAP_CONTENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT))
                .setButtonsWithStyles(
                        new int[]{R.string.tm_str_ok,
                                R.string.tm_str_cancel}, new int[]{
                                2,
                                3}, new SaveAddressClickListener(
                        this));

        return areaDialog;
    }

    private void showAreaDialog() {
        // Built on first use and then reused, so the area pickers keep their text between
        // openings.
        if (areaDialog == null) {
            areaDialog = buildAreaDialog();
        }

        areaDialog.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tm_activity_address_edit);

        inflater2 = LayoutInflater.from(this);

        // Created before setupActionBar and loadDelivery, since loadDelivery builds the region
        // tree from it.
        deliveryHelper = new DivisionDao(this, null);

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // An extras bundle without model_key still ends in ADD.
            mode = extras.getString("model_key");
            if (mode == null) {
                mode = "ADD";
            }
        }

        setupActionBar();

        loadDelivery(savedInstanceState);
    }

    @Override
    protected boolean handleMessageData(int msgType, Object msgData) {
        return false;
    }

    @Override
    public void refresh() {

    }

    @Override
    protected void initLayout() {

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Read up front for the city and area cases, which open only when the level above shows
        // non-blank text.
        CharSequence province = provinceView.getText();
        CharSequence city = cityView.getText();
        switch (id) {
            case R.id.ok: {
                // Only the add flow is tracked here.
                if ("ADD".equals(mode)) {
                    this.trackClick("Button-ConfirmAddAddress");
                }
                if (validateInput()) {
                    // In ADD mode the progress dialog is shown before createAddress is called. The
                    // fields are also copied into newDelivery, with the area text stored as the
                    // detail address.
                    if ("ADD".equals(mode)) { // save
                        this.progressDialog3 = ProgressDialog.show(
                                TMEditAddressActivity.this, "",
                                getString(R.string.tm_str_address_progress),
                                true);
                        progressDialog3.setCancelable(true);
                        // set value to newDelivery to save
                        this.newDelivery.setName(name);
                        this.newDelivery.setCity(detail);
                        this.newDelivery.setPostcode(post);
                        this.newDelivery.setPhone(mobile);
                        this.newDelivery.setProvince(areaCode);
                        this.newDelivery.setDetailAddress(areaText);
                        deliveryManager.createAddress(userInfo.getSid(), name,
                                detail, post, mobile, areaCode,
                                userInfo.getEcode());
                    } else if ("EDIT".equals(mode)) {
                        // edit mode
                        if (deliveryInfo != null) {
                            // set value to deliveryInfo to save
                            this.deliveryInfo.setName(name);
                            // In EDIT mode the loaded deliveryInfo is updated in place, and its id
                            // names the record to change; the progress dialog appears only after
                            // editAddress is called.
                            this.deliveryInfo.setCity(detail);
                            this.deliveryInfo.setPostcode(post);
                            this.deliveryInfo.setPhone(mobile);
                            this.deliveryInfo.setProvince(areaCode);

                            // edit
                            deliveryManager.editAddress(userInfo.getSid(),
                                    deliveryInfo.id, name, mobile, post,
                                    areaCode, detail, false, userInfo.getEcode());
                            this.progressDialog3 = ProgressDialog.show(
                                    TMEditAddressActivity.this, "",
                                    getString(R.string.tm_str_address_progress),
                                    true);
                            progressDialog3.setCancelable(true);
                        }
                    }

                    // Returns whether or not a request was sent, so a mode other than ADD or EDIT
                    // does nothing after passing validation.
                    return;
                }

                // if gets here, means something is wrong or validation failed
                DialogBuilder builder = new DialogBuilder(TMEditAddressActivity.this)
                        .setTitleIcon(-3)
                        .setTitleRes(R.string.tm_str_failed_tip)
                        .setMessage(errors);
                // Reached only when validation failed; the dialog shows the collected messages and
                // closes on an outside touch.
                builder.create().setDismissOnOutsideTouch(true).show();

            }
            break;
            case R.id.spinner_province: {
                spinnerList.setAdapter(provinceAdapter);
                showSpinner(v, spinnerList);
            }
            break;
            case R.id.spinner_city: {
                if (province != null
                        && !province.toString().trim().equals("")) {
                    spinnerList.setAdapter(cityAdapter);
                    showSpinner(v, spinnerList);
                }
            }
            break;
            case R.id.spinner_area: {
                // if city is not empty
                if (city != null && !city.toString().trim().equals("")) {
                    spinnerList.setAdapter(areaAdapter);
                    showSpinner(v, spinnerList);
                }
            }
            break;
            case R.id.tm_id_address_edit_area: {
                // Opens the dialog that holds the three area pickers.
                showAreaDialog();
            }
            break;
            default:
                break;
        }
    }

}
