package android.taobao.taskmanager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.taobao.util.TaoLog;

/**
 * Tracks whether Wi-Fi or mobile data is connected, for tasks that require a network. It starts
 * false, so those tasks wait until a broadcast reports a connection.
 */
class TaskManager$NetworkReceiver extends BroadcastReceiver {

    boolean mIsConnected;

    TaskManager$NetworkReceiver(TaskManager manager) {
        super();
        mIsConnected = false;
        taskManager = manager;
    }

    public void onReceive(Context context, Intent intent) {
        TaoLog.Logd("TaskManager", (new StringBuilder()).append("NetworkChangeListener action:").append(intent.getAction()).append("---").append(intent.getStringExtra("reason")).toString());
        ConnectivityManager connectivityManager = (ConnectivityManager)context.getSystemService("connectivity");
        if(connectivityManager != null)
        {
            boolean isConnected = false;
            // Type 1 is TYPE_WIFI and type 0 is TYPE_MOBILE. Either one connected counts.
            NetworkInfo networkInfo = connectivityManager.getNetworkInfo(1);
            if(networkInfo != null)
            {
                android.net.NetworkInfo.DetailedState wifiState = networkInfo.getDetailedState();
                if(android.net.NetworkInfo.DetailedState.CONNECTED == wifiState)
                    isConnected = true;
            }
            networkInfo = connectivityManager.getNetworkInfo(0);
            if(networkInfo != null)
            {
                android.net.NetworkInfo.DetailedState mobileState = networkInfo.getDetailedState();
                if(android.net.NetworkInfo.DetailedState.CONNECTED == mobileState)
                    isConnected = true;
            }
            // Only a connection triggers a schedule. Losing the connection just clears the flag,
            // and doSchedule then skips network tasks.
            if(isConnected)
                taskManager.schedule();
            mIsConnected = isConnected;
        }
    }

    final TaskManager taskManager;
}
