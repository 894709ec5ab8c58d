/*
 * Lists the bags of the first logistics package passed in the launching intent. The screen
 * finishes at once when there is no intent or no logistics response. onCreate sets the layout
 * before setupActionBar, because setupActionBar looks up the list view.
 */
package com.tmall.wireless.hd.module.order;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import com.tmall.wireless.common.datatype.order.LogisticsPackage;
import com.tmall.wireless.common.network.mtop.order.LogisticResponse;
import com.tmall.wireless.hd.R;
import com.tmall.wireless.hd.framework.BaseActivity;
import com.tmall.wireless.hd.utils.IntentDataHelper;

public class TMLogisticsDetailActivity extends BaseActivity {

    private ListView listView;

    private LogisticResponse logisticsInfo;

    private LogisticsAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tm_activity_logistics_detail);
        setupActionBar();
    }

    @Override
    public void createModel() {
        model = new TMLogisticsDetailModel();
    }

    @Override
    protected void initLayout() {

    }

    @SuppressWarnings("deprecation")
    private void setupActionBar() {
        Intent intent = getIntent();
        if (intent != null) {
            logisticsInfo = (LogisticResponse) IntentDataHelper.getIntentData(intent);
            // The response is read back from the intent through IntentDataHelper, which is how the
            // order detail screen passes it in.
            if (logisticsInfo == null) {
                finish();
            } else {
                // An adapter is built only when the logistic, its package list, a non-empty list
                // and a non-null first package are all present. Otherwise the list view gets a
                // null adapter.
                if (logisticsInfo.getLogistic() != null && logisticsInfo.getLogistic().getPackageList()!=null)
                {
                	// Only the first package is shown; any further packages are ignored.
                	if(logisticsInfo.getLogistic().getPackageList().size()>0 && logisticsInfo.getLogistic().getPackageList().get(0)!=null)
                    adapter = new LogisticsAdapter(this,
                            ((LogisticsPackage) logisticsInfo.getLogistic().getPackageList().get(0)).getBagList());
                }
                listView = (ListView) findViewById(R.id.lv_logistics_detail);
                listView.setAdapter(adapter);
            }
        } else {
            finish();
        }
    }

    @Override
    protected boolean handleMessageData(int message, Object obj) {
        // No messages are handled here; it returns false for every code.
        return false;
    }

}
