/*
 * Abstract job for a task scheduler, carrying timing fields, a state code and a bit set of
 * attributes held in AtomicIntegers. Subclasses implement call and may override the empty
 * onRemove, onResume and onStop hooks. equals and hashCode depend only on the class name, so two
 * instances of one subclass are equal and hash alike, and a hashed collection holds at most one
 * per class.
 */
package android.taobao.taskmanager;

import android.text.TextUtils;

import java.util.concurrent.atomic.AtomicInteger;

public abstract class Task {

    /**
     * The flags are separate bits, 1, 2, 4 and 8, so they combine with OR: MUST_NETWORK |
     * AUTO_REMOVED stores 6 in attribut.
     */
    public static final int PERMANENT = 1;
    public static final int MUST_NETWORK = PERMANENT << 1;
    public static final int AUTO_REMOVED = MUST_NETWORK << 1;
    public static final int MUST_ACCURATE = AUTO_REMOVED << 1;

    static final int STATE_PENGDING = 0;
    static final int STATE_RUNNING = 1;
    static final int STATE_STOP = 2;
    static final int STATE_FINISHED = 3;

    long repeat = 0;
    long next = 0;
    long delay = 0;
    AtomicInteger state = new AtomicInteger(0);
    AtomicInteger attribut = new AtomicInteger(0);
    AtomicInteger count = new AtomicInteger(0);

    /*
     * Override at will
     */
    @Override
    public boolean equals(Object obj) {
        if (null != obj) {
            return TextUtils.equals(getClass().getName(), obj.getClass()
                    .getName());
        }
        return super.equals(obj);
    }

    /*
     * Override at will
     */
    @Override
    public int hashCode() {
        return getClass().getName().hashCode();
    }

    /*
     * Implemented by subclasses
     */
    protected abstract boolean call();

    /*
     * Override at will
     */
    protected void onRemove() {
    }

    /*
     * Override at will
     */
    protected void onResume() {
    }

    /*
     * Override at will
     */
    protected void onStop() {
    }

    /**
     * Masking keeps only the one bit, so any nonzero result means the flag is set, whatever other
     * bits attribut holds.
     */
    boolean isAutoRemoved() {
        int ret = attribut.get();
        ret = ret & AUTO_REMOVED;
        return ret > 0;
    }

    boolean isMustAccurate() {
        int ret = attribut.get();
        ret = ret & MUST_ACCURATE;
        return ret > 0;
    }

    boolean isMustNetwork() {
        int ret = attribut.get();
        ret = ret & MUST_NETWORK;
        return ret > 0;
    }

    boolean isPermanent() {
        int ret = attribut.get();
        ret = ret & PERMANENT;
        return ret > 0;
    }
}
