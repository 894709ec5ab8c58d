package android.taobao.apirequest;

import android.taobao.util.TaoLog;

class ApiConnector$ConnStat {
    final ApiConnector this$0;
    long m_conTime;
    long m_failtimes;
    long m_firstData;
    long m_times;
    long m_totalCost;
    long m_totalSize;

    ApiConnector$ConnStat(ApiConnector connector) {
        this$0 = connector;
        this.m_times = 0L;
        this.m_failtimes = 0L;
        this.m_conTime = 0L;
        this.m_firstData = 0L;
        this.m_totalSize = 0L;
        this.m_totalCost = 0L;
    }

    /**
     * Builds "times,failtimes,avgConTime,avgFirstData,speed". Averages use integer division and
     * fall back to 0 when the divisor is zero. For example, 4 connections with m_conTime 200 give
     * an average of 50.
     */
    String report() {
        String str = this.m_times + "," + this.m_failtimes + ",";
        try {
            if (this.m_times > 0L)
                str = str + this.m_conTime / this.m_times + "," + this.m_firstData / this.m_times;
            else
                str = str + "0,0";
            str = str + ",";
            if (this.m_totalCost > 0L)
                str = str + this.m_totalSize / this.m_totalCost;
            else
                str = str + "0";
            TaoLog.Logi("TaoSdk.ImgPool", "report:" + str);
        } catch (Exception e) {
        }
        return str;
    }

    void reset() {
        this.m_times = 0L;
        this.m_failtimes = 0L;
        this.m_conTime = 0L;
        this.m_firstData = 0L;
        this.m_totalSize = 0L;
        this.m_totalCost = 0L;
    }
}
