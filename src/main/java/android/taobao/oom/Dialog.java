/*
 * The listener is passed as the message's obj with a what code, and this dialog is the handler's
 * callback, so handleMessage casts obj back to the matching listener type. Clearing a listener
 * recycles its message and removes it from the base dialog.
 */
package android.taobao.oom;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.taobao.util.SafeHandler;

/**
 * Dialog，通过SafeHandler在主线程分发dismiss和cancel回调，
 * 清除监听时回收对应的消息
 * @see android.app.Dialog
 * 
 *
 */
public class Dialog extends android.app.Dialog implements Handler.Callback {
    
    /**
     * The what codes tell handleMessage which listener type obj holds; each message is built with
     * its matching code.
     */
    private static final int CANCEL           = 68;
    
    private static final int DISMISS          = 67;
    
    private SafeHandler   handler;

    private Message    mCancelMessage;

    private Message    mDismissMessage;

    public Dialog(Context context, int theme) {
        super(context, theme);
        handler = new SafeHandler(Looper.getMainLooper(), this);
    }

    @Override
    public boolean handleMessage(Message message) {
        switch (message.what) {
            case DISMISS:
                ((OnDismissListener)message.obj).onDismiss(this);
                break;
            case CANCEL:
                ((OnCancelListener)message.obj).onCancel(this);
                break;
        }
        // Every message is reported as handled, including codes other than the two below.
        return true;
    }

    @Override
    public void setOnCancelListener(OnCancelListener listener) {
        if (listener != null) {
            // The base dialog sends this message when it is cancelled, which routes the call back
            // into handleMessage.
            mCancelMessage = handler.obtainMessage(CANCEL, listener);
            this.setCancelMessage(mCancelMessage);
        } else {
            // A message exists only if a listener was set before, so there may be nothing to
            // recycle.
            if (mCancelMessage != null)
                mCancelMessage.recycle();
            mCancelMessage = null;
            setCancelMessage(null);
        }
    }

    @Override
    public void setOnDismissListener(OnDismissListener listener) {
        if (listener != null) {
            // Works the same way as the cancel message, but for dismissal.
            mDismissMessage = handler.obtainMessage(DISMISS, listener);
            this.setDismissMessage(mDismissMessage);
        } else {
            if (mDismissMessage != null)
                mDismissMessage.recycle();
            mDismissMessage = null;
            setDismissMessage(null);
        }
    }
}
