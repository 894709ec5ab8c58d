package android.taobao.apirequest;

public class ApiConnectorUtil$HostPair {
    String mHost;
    long mTime;

    /**
     * mTime is in milliseconds: nanoTime minus startTime, divided by 1,000,000.
     */
    public ApiConnectorUtil$HostPair(String host, long startTime) {
        this.mHost = host;
        this.mTime = ((System.nanoTime() - startTime) / 1000000L);
    }
}
