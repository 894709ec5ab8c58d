// Stand-in for the analytics SDK's control types (com.taobao.statistic.CT): the one the app uses.
package com.taobao.statistic;

public enum CT {
    Button
}
