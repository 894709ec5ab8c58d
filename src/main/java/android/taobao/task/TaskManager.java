/*
 * A process-wide scheduler runs Task callbacks at times driven by a single AlarmManager broadcast.
 * addTask stamps a task's due time and calls scheduleAlarm, which sorts the shared task list by
 * due time and arms the one pending broadcast. onReceive, registered for that app-keyed action,
 * starts every task due within 30 seconds on its own thread. It then drops one-shot tasks,
 * advances repeating ones and re-arms the alarm.
 */
package android.taobao.task;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.taobao.common.SDKConfig;
import android.taobao.util.TaoLog;

import java.util.Collections;
import java.util.Comparator;
import java.util.Vector;

public class TaskManager extends BroadcastReceiver implements
        Comparator<Task> {

    private static final String ACTION_START_TASK_MSG_PREFIX = "action_start_task_msg";

    private static String ACTION_START_TASK_MSG;

    private static final String TAG = "TaskManager";

    private static TaskManager sInstance;

    private static final long RANGE = 60000;

    private Context mContext;
    private AlarmManager mAM;
    private PendingIntent mPI;
    private Vector<Task> mTasks;

    private TaskManager(Context context) {
        super();
        mContext = context;
        // The action is static but set here, so it has a value only once the first instance
        // exists; the filter, the intent and onReceive all use it.
        ACTION_START_TASK_MSG = ACTION_START_TASK_MSG_PREFIX + SDKConfig.getInstance().getGlobalAppkey();
        mContext.registerReceiver(this, new IntentFilter(
                ACTION_START_TASK_MSG));
        mAM = (AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE);
        // A single PendingIntent with request code 0 is reused for every alarm, so each
        // AlarmManager.set replaces the previous alarm instead of adding another.
        mPI = PendingIntent.getBroadcast(mContext, 0, new Intent(
                ACTION_START_TASK_MSG), PendingIntent.FLAG_UPDATE_CURRENT);
        mTasks = new Vector<Task>();
    }

    public static TaskManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new TaskManager(context);
        }
        return sInstance;
    }

    @Override
    public int compare(Task obj0, Task obj1) {
        return Long.compare(obj0.next, obj1.next);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (ACTION_START_TASK_MSG.equals(action)) {
            TaoLog.Logd(TAG, "onReceive " + ACTION_START_TASK_MSG);
            // Copying to an array lets removeTask shrink mTasks during the loop without disturbing
            // the iteration.
            Task[] tks = new Task[mTasks.size()];
            mTasks.toArray(tks);
            for (Task tk : tks) {
                if (null == tk) {
                    continue;
                }
                long now = System.currentTimeMillis();
                // A task runs when it is overdue or due at most 30000 ms from now, so a task due
                // at now + 20000 runs up to 20 s early; this window pairs with the midpoint alarm
                // in scheduleAlarm.
                if (tk.next - now <= 30000) {
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            tk.onTask();
                        }
                    }).start();
                    if (0 == tk.repeat) {
                        removeTask(tk);
                    } else {
                        tk.next = System.currentTimeMillis() + tk.repeat;
                    }
                }
            }
            scheduleAlarm();
        }
    }

    public void addTask(Task tk, long delay) {
        if (null == tk) {
            return;
        }
        // Matching uses Task.equals, which compares class, repeat and delay; this overload keeps
        // the task's current repeat, so an equal queued task is re-timed rather than added twice.
        tk.delay = delay;
        Task test = null;
        for (Task obj : mTasks) {
            if (obj.equals(tk)) {
                test = obj;
                break;
            }
        }
        if (null == test) {
            mTasks.add(tk);
            test = tk;
        }
        test.next = System.currentTimeMillis() + delay;
        test.delay = delay;
        scheduleAlarm();
    }

    public void addTask(Task tk, long delay, long repeat) {
        if (null == tk) {
            return;
        }
        tk.repeat = repeat;
        tk.delay = delay;
        Task test = null;
        for (Task obj : mTasks) {
            if (obj.equals(tk)) {
                test = obj;
                break;
            }
        }
        if (null == test) {
            mTasks.add(tk);
            test = tk;
        }
        test.next = System.currentTimeMillis() + delay;
        test.repeat = repeat;
        test.delay = delay;
        scheduleAlarm();
    }

    public void removeTask(Task tk) {
        mTasks.remove(tk);
        if (0 == mTasks.size()) {
            mAM.cancel(mPI);
        }
    }

    private void scheduleAlarm() {
        Collections.sort(mTasks, this);
        long now = System.currentTimeMillis();
        boolean exec = false;
        long a = 0;
        long b = 0;
        for (Task task : mTasks) {
            if (null == task) {
                continue;
            }
            if (task.next <= now) {
                exec = true;
                continue;
            }
            if (0 == a) {
                a = task.next;
                continue;
            }
            // Example: with a = now + 10000 and later tasks at now + 40000 and now + 65000, both
            // are under a + 60000, so b = now + 65000 and the alarm fires at now + 37500, where
            // all three fall inside the 30 s window of onReceive.
            if (task.next < a + RANGE) {
                b = task.next;
                continue;
            }
            break;
        }
        if (0 != a) {
            if (0 == b) {
                mAM.set(AlarmManager.RTC, a, mPI);
            } else {
                mAM.set(AlarmManager.RTC, (a + b) / 2, mPI);
            }
        } else if (exec) {
            // With only overdue tasks, 100 ms after the epoch is long past, so AlarmManager fires
            // at once.
            mAM.set(AlarmManager.RTC, 100, mPI);
        }
    }

}
