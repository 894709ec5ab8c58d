package android.taobao.apirequest;

/**
 * Per-request timing and state snapshot. report() flattens it into one "name=value," string that
 * ends with version=3.
 */
class ApiConnector$SingleConnStat {
    private static final int VERSION = 3;
    public static final String X_SERVER_TIME = "x-server-rt";
    int m_siConnectReferCount;
    long m_siConTime;
    int m_siDNSReferCount;
    int m_siDNSThreadTag;
    long m_siDNSTime;
    int m_siExceptionErroCode;
    String m_siExceptionMessage;
    long m_siFirstData;
    int m_siGetDataReferCount;
    int m_siGetFirstDataReferCount;
    int m_siGetResponseCodeReferCount;
    /**
     * The no-arg constructor leaves this field alone, so this initializer supplies START. reset()
     * restores the same value.
     */
    ApiConnector$ConnState m_siConnState = ApiConnector$ConnState.START;

	long m_siPostBodyTime;
	long m_siRoundTime;
    long m_siServerHandleTime;
    long m_siTotalCost;
    long m_siTotalSize;
	long m_siWholeTime;
	int m_siWholeProcessReferCount;
	int m_siIsDNSTimeout;
	int m_siIsRetry;
	int m_siIsDNSCached;
	String m_host = "";

    public ApiConnector$SingleConnStat() {
        this.m_siIsDNSTimeout = 0;
        this.m_siDNSTime = 0L;
        this.m_siConTime = 0L;
        this.m_siFirstData = 0L;
        this.m_siRoundTime = 0L;
        this.m_siTotalSize = 0L;
        this.m_siTotalCost = 0L;
        this.m_siServerHandleTime = 0L;
        this.m_siPostBodyTime = 0L;
        this.m_siExceptionErroCode = 0;
        this.m_siExceptionMessage = "none";
        this.m_siConnectReferCount = 0;
        this.m_siGetResponseCodeReferCount = 0;
        this.m_siGetFirstDataReferCount = 0;
        this.m_siGetDataReferCount = 0;
        this.m_siIsRetry = 0;
        this.m_siWholeTime = 0L;
        this.m_siWholeProcessReferCount = 0;
        this.m_siDNSReferCount = 0;
        this.m_siDNSThreadTag = 0;
        this.m_siIsDNSCached = 0;
        this.m_host = "";
    }

    /**
     * Field-by-field copy. The two String fields share references, which is harmless because Java
     * strings are immutable.
     */
    public ApiConnector$SingleConnStat(ApiConnector$SingleConnStat stat) {
        this.m_siIsDNSTimeout = stat.m_siIsDNSTimeout;
        this.m_siDNSTime = stat.m_siDNSTime;
        this.m_siConTime = stat.m_siConTime;
        this.m_siFirstData = stat.m_siFirstData;
        this.m_siRoundTime = stat.m_siRoundTime;
        this.m_siTotalSize = stat.m_siTotalSize;
        this.m_siTotalCost = stat.m_siTotalCost;
        this.m_siServerHandleTime = stat.m_siServerHandleTime;
        this.m_siPostBodyTime = stat.m_siPostBodyTime;
        this.m_siConnState = stat.m_siConnState;
        this.m_siExceptionErroCode = stat.m_siExceptionErroCode;
        this.m_siExceptionMessage = stat.m_siExceptionMessage;
        this.m_siConnectReferCount = stat.m_siConnectReferCount;
        this.m_siGetResponseCodeReferCount = stat.m_siGetResponseCodeReferCount;
        this.m_siGetFirstDataReferCount = stat.m_siGetFirstDataReferCount;
        this.m_siGetDataReferCount = stat.m_siGetDataReferCount;
        this.m_siIsRetry = stat.m_siIsRetry;
        this.m_siWholeTime = stat.m_siWholeTime;
        this.m_siWholeProcessReferCount = stat.m_siWholeProcessReferCount;
        this.m_siDNSReferCount = stat.m_siDNSReferCount;
        this.m_siDNSThreadTag = stat.m_siDNSThreadTag;
        this.m_siIsDNSCached = stat.m_siIsDNSCached;
        this.m_host = stat.m_host;
    }

    String connReferCount() {
        return "connectReferCount=" + this.m_siConnectReferCount;
    }

    String connState() {
        return "connState=" + this.m_siConnState;
    }

    String dataReferCount() {
        return "dataReferCount=" + this.m_siGetDataReferCount;
    }

    String dataSpeed() {
        // Integer division, and a zero cost yields 0 instead of an ArithmeticException. For
        // example, 5000 bytes over a cost of 25 gives 200.
        long speed = this.m_siTotalCost > 0L ? this.m_siTotalSize / this.m_siTotalCost : 0L;
        return "dataSpeed=" + speed;
    }

    String dnsReferCount() {
        return "DNSReferCount=" + this.m_siDNSReferCount;
    }

    String dnsThreadTag() {
        return "DNSThreadTag=" + this.m_siDNSThreadTag;
    }

    String exceptionCode() {
        return "ExceptionErroCode=" + this.m_siExceptionErroCode;
    }

    String exceptionMsg() {
        return "ExceptionMessage=" + this.m_siExceptionMessage;
    }

    String firstDataReferCount() {
        return "firstDataReferCount=" + this.m_siGetFirstDataReferCount;
    }

    String firstDataTime() {
        return "firstData=" + this.m_siFirstData;
    }

    /**
     * Half of round time minus server handling time, taken as one direction's network time. For
     * example, round 300 and server 100 give 100. A non-positive difference gives 0.
     */
    long getOneWayTime() {
        long diff = this.m_siRoundTime - this.m_siServerHandleTime;
        return diff > 0L ? (this.m_siRoundTime - this.m_siServerHandleTime) / 2L : 0L;
    }

    String host() {
        return "host=" + this.m_host;
    }

    String isDNSCached() {
        return "isDNSCached=" + this.m_siIsDNSCached;
    }

    String isDNSTimeout() {
        return "isDNSTimeout=" + this.m_siIsDNSTimeout;
    }

    String isRetry() {
        return "retry=" + this.m_siIsRetry;
    }

    String postBodyTime() {
        return "postBodyTime=" + this.m_siPostBodyTime;
    }

    /**
     * The order and names here define the output format. Separators vary between ", " and ",", and
     * the string always ends with a comma.
     */
    String report() {
        String str1 = isDNSTimeout() + ", ";
        String str2 = "DNSTime=" + this.m_siDNSTime + ", ";
        String str3 = "conTime=" + this.m_siConTime + ", ";
        String str4 = postBodyTime() + ", ";
        String str5 = firstDataTime() + ", ";
        String str6 = roundTime() + ",";
        String str7 = totalSize() + ", ";
        String str8 = totalCost() + ", ";
        String str9 = serverHandleTime() + ",";
        String str10 = "oneWayTime=" + getOneWayTime() + ",";
        String str11 = dataSpeed() + ",";
        String str12 = connState() + ",";
        String str13 = exceptionCode() + ",";
        String str14 = exceptionMsg() + ",";
        String str15 = connReferCount() + ",";
        String str16 = responseCodeReferCount() + ",";
        String str17 = firstDataReferCount() + ",";
        String str18 = dataReferCount() + ",";
        String str19 = isRetry() + ",";
        String str20 = wholeTime() + ",";
        String str21 = wholeProcessReferCount() + ",";
        String str22 = dnsReferCount() + ",";
        String str23 = dnsThreadTag() + ",";
        String str24 = isDNSCached() + ",";
        String str25 = host() + ",";
        String str26 = version()+",";

        return str1 +str2+str3+str4 + str5 + str6 + str7 + str8 + str9 + str10+str11+str12+str13+str14+str15+str16+str17+str18+str19+str20+str21+str22+str23+str24+str25+str26;
    }

    /**
     * Restores the same values as the no-arg constructor, including the START state, so a reused
     * instance matches a fresh one.
     */
    public void reset() {
        this.m_siIsDNSTimeout = 0;
        this.m_siDNSTime = 0L;
        this.m_siConTime = 0L;
        this.m_siFirstData = 0L;
        this.m_siRoundTime = 0L;
        this.m_siTotalSize = 0L;
        this.m_siTotalCost = 0L;
        this.m_siServerHandleTime = 0L;
        this.m_siPostBodyTime = 0L;
        this.m_siConnState = ApiConnector$ConnState.START;
        this.m_siExceptionErroCode = 0;
        this.m_siExceptionMessage = "none";
        this.m_siConnectReferCount = 0;
        this.m_siGetResponseCodeReferCount = 0;
        this.m_siGetFirstDataReferCount = 0;
        this.m_siGetDataReferCount = 0;
        this.m_siIsRetry = 0;
        this.m_siWholeTime = 0L;
        this.m_siWholeProcessReferCount = 0;
        this.m_siDNSReferCount = 0;
        this.m_siDNSThreadTag = 0;
        this.m_siIsDNSCached = 0;
        this.m_host = "";
    }

    String responseCodeReferCount() {
        return "responseCodeReferCount=" + this.m_siGetResponseCodeReferCount;
    }

    String roundTime() {
        return "roundTime=" + this.m_siRoundTime;
    }

    String serverHandleTime() {
        return "serverHandleTime=" + this.m_siServerHandleTime;
    }

    String totalCost() {
        return "totalCost=" + this.m_siTotalCost;
    }

    String totalSize() {
        return "totalSize=" + this.m_siTotalSize;
    }

    /**
     * Hard-coded literal that must stay equal to VERSION.
     */
    String version() {
        return "version=3";
    }

    String wholeProcessReferCount() {
        return "wholeProcessReferCount=" + this.m_siWholeProcessReferCount;
    }

    String wholeTime() {
        return "wholeTime=" + this.m_siWholeTime;
    }
}
