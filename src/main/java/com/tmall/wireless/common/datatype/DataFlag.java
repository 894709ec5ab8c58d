package com.tmall.wireless.common.datatype;

/**
 * A yes/no answer with the object it produced, e.g. the intent a trigger resolved to.
 */
public class DataFlag {
    public static final DataFlag TRUE = new DataFlag(true);
    public static final DataFlag FALSE = new DataFlag(false);

    private final boolean flag;
    private final Object data;

    public DataFlag(boolean flag) {
        this(flag, null);
    }

    public DataFlag(boolean flag, Object data) {
        this.flag = flag;
        this.data = data;
    }

    public boolean isFlag() {
        return flag;
    }

    public Object getData() {
        return data;
    }
}
