package android.taobao.apirequest;

/**
 * Result of a reuse check: identity hash of the inner connection, idle time in milliseconds, and a
 * socket-timeout flag. The weak-map check always sets that flag to 0.
 */
class ApiConnectorUtil$ConnReUsedResult {
    public int m_hashCode;
    public long m_exptime;
    public int m_isSocketTimeoutReused;

    public ApiConnectorUtil$ConnReUsedResult() {
        this(0, 0L, 0);
    }

    public ApiConnectorUtil$ConnReUsedResult(int hashCode, long exptime) {
        this(hashCode, exptime, 0);
    }

    public ApiConnectorUtil$ConnReUsedResult(int hashCode, long exptime, int isSocketTimeoutReused) {
        this.m_hashCode = hashCode;
        this.m_exptime = exptime;
        this.m_isSocketTimeoutReused = isSocketTimeoutReused;
    }
}
