package android.taobao.apirequest;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds at most MAX_SIZE (10) API name and time entries, plus running totals used for the average.
 */
class ApiConnector$APIStat {
    static final int MAX_SIZE = 10;
    final ApiConnector this$0;
    long m_average_value;
    long m_times;
    long m_totalCost;
    List<ApiConnector$API> topApis;

    ApiConnector$APIStat(ApiConnector connector) {
        this$0 = connector;
        this.m_times = 0L;
        this.m_totalCost = 0L;
        this.m_average_value = 0L;
        this.topApis = new ArrayList();
    }

    /**
     * Below ten entries every call appends. At ten, the entry with the smallest time is
     * overwritten, so the list never grows past ten.
     */
    void add(String name, long time) {
        int i = 0;
        int size = this.topApis.size();
        if (size < 10) {
            ApiConnector$API newApi = new ApiConnector$API(this$0);
            newApi.name = name;
            newApi.time = time;
            this.topApis.add(newApi);
        } else if (size == 10) {
            // the list is full: overwrite the entry with the smallest time
            int minIndex = 0;
            long minTime = 0L;
            for (; i < size; i++) {
                ApiConnector$API api = this.topApis.get(i);
                if (minTime == 0L) {
                    minTime = api.time;
                    minIndex = i;
                } else if (minTime > api.time) {
                    minTime = api.time;
                    minIndex = i;
                }
            }
            ApiConnector$API slowest = this.topApis.get(minIndex);
            slowest.name = name;
            slowest.time = time;
        }
    }

    /**
     * A zero time is never top. While fewer than ten entries are held, any nonzero time is top.
     * Otherwise it is top when it beats some stored time, or equals one that is above the current
     * minimum.
     */
    Boolean isTop(long time) {
        if (time == 0L)
            return Boolean.valueOf(false);
        if (this.topApis.size() < 10)
            return Boolean.valueOf(true);
        long minTime = 0L;
        for (ApiConnector$API api : this.topApis) {
            if (minTime == 0L) {
                minTime = api.time;
            } else if (minTime > api.time) {
                minTime = api.time;
            }
        }
        for (ApiConnector$API api : this.topApis) {
            if (time > api.time)
                return Boolean.valueOf(true);
            if (time == api.time) {
                if (api.time > minTime)
                    return Boolean.valueOf(true);
                if (this.topApis.size() < 10)
                    return Boolean.valueOf(true);
            }
        }
        return Boolean.valueOf(false);
    }

    /**
     * Output is the average followed by name_time pairs. For example, average 120 with a=300 and
     * b=150 gives "120,a_300,b_150".
     */
    String report() {
        StringBuffer buffer = new StringBuffer();
        buffer.append(String.valueOf(this.m_average_value)).append(",");
        int size = this.topApis.size();
        for (int i = 0; i < size; i++) {
            ApiConnector$API api = this.topApis.get(i);
            buffer.append(api.name).append("_").append(String.valueOf(api.time));
            if (i != size - 1)
                buffer.append(",");
        }
        return buffer.toString();
    }

    /**
     * Clears only the average and the list; m_times and m_totalCost keep their values.
     */
    void reset() {
        this.m_average_value = 0L;
        this.topApis.clear();
    }
}
