/*
 * Runs timed Task objects from one shared list, using a single AlarmManager alarm to wake up.
 * Adding, removing, stopping or resuming a task calls schedule(), which posts to a low-priority
 * looper thread where doSchedule() sorts tasks by next run time and arms the alarm. When the alarm
 * broadcast arrives, onReceive() has the loop thread run doCall(), which hands due tasks to a
 * ThreadPage. Each result returns to taskDone() on the loop thread. Lifecycle callbacks go to the
 * main thread, and a connectivity receiver holds back tasks that need the network.
 */
package android.taobao.taskmanager;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.taobao.common.SDKConfig;
import android.taobao.threadpool2.ThreadPage;
import android.taobao.util.TaoLog;
import android.text.TextUtils;

import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Random;
import java.util.Vector;
import java.util.concurrent.atomic.AtomicBoolean;

public class TaskManager extends BroadcastReceiver implements Comparator<Task> {
	
	
	private static final String TAG = "TaskManager";
	/**
	 * addTask checks this before anything else, so with 32 tasks listed even an update of an
	 * existing task returns TASK_OVER_MAX_COUNT.
	 */
	private static final int MAX_TASK_COUNT=32;
	public static final int FLAG_UPDATE_CURRENT_TASK=(1<<0);
	public static final int FLAG_NEW_TASK= 1<<1;
	/**
	 * Batching window: a task due within one minute of the earliest pending time may share its
	 * alarm, and doCall runs tasks up to a minute early.
	 */
	private static final long RANGE = 60*1000l;
	public static final int TASK_ILLEGAL_ARGUMENT=-1;
	public static final int TASK_OVER_MAX_COUNT=-2;
	public static final int TASK_NOT_EXIST=-3;
	public static final int TASK_ALREADY_EXIST=-4;
	private static final String ACTION_START_TASK_MSG_PREFIX="action_start_task_msg";
	private static final int CALL_THREAD_MAX_COUNT=4;
	/**
	 * Static but assigned in the constructor; the alarm PendingIntent and onReceive both match on
	 * it.
	 */
	private static String ACTION_START_TASK_MSG;

	private static final int MSG_WHAT_SCHEDULE = 100;
	private static final int MSG_WHAT_CALL_TASK = 101;
	private static final int MSG_WHAT_REMOVE_TASK = 103;
	private static final int MSG_WHAT_STOP_TASK = 104;
	private static final int MSG_WHAT_RESUME_TASK = 105;
	private static final int MSG_WHAT_QUIT = 106;
	private static final int MSG_WHAT_TASK_DONE = 107;
	/**
	 * Task.state as this class uses it: 0 waiting, 1 running, 2 stopped, 3 finished or removed;
	 * only state 0 is ever scheduled or called.
	 */
	private List<Task> mTasks;
	private AlarmManager mAM;
	private PendingIntent mPI;
	/**
	 * Last alarm time armed, so doSchedule skips re-arming an identical time; onReceive resets it
	 * to 0.
	 */
	private long mNextTime;
	private Context mContext = SDKConfig.getInstance().getGlobalContext();
	Handler mSchedulHandler;
	private Thread mLoopThread;
	private Handler mMainHandler;
	private NetworkReceiver mNetworkReceiver;
	private ThreadPage mThreadPage;
	/**
	 * Set when schedule() runs before the loop thread has built its handler, so that thread posts
	 * the first schedule itself.
	 */
	AtomicBoolean mInitSchule;
	
	TaskManager(){
		// Including the appkey keeps this app's alarm action apart from others using the same
		// prefix; a random suffix stands in when no appkey is set.
		if(TextUtils.isEmpty(SDKConfig.getInstance().getGlobalAppkey())){
			//appkey为空时用随机数区分action
			ACTION_START_TASK_MSG=ACTION_START_TASK_MSG_PREFIX+":"+ new Random().nextInt();
		}else{
			ACTION_START_TASK_MSG=ACTION_START_TASK_MSG_PREFIX+":"+SDKConfig.getInstance().getGlobalAppkey();
		}
		mContext.registerReceiver(this, new IntentFilter(ACTION_START_TASK_MSG));
		mAM = (AlarmManager)mContext.getSystemService(Context.ALARM_SERVICE);
		// Fixed request code 0 with FLAG_UPDATE_CURRENT gives one shared PendingIntent, so
		// cancel(mPI) followed by set() always replaces the single pending alarm.
		mPI = PendingIntent.getBroadcast(mContext, 0, new Intent(ACTION_START_TASK_MSG), PendingIntent.FLAG_UPDATE_CURRENT);
		mTasks = new Vector<Task>();
		mInitSchule = new AtomicBoolean(false);
		mLoopThread = new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					// The handler built below binds to this thread's looper, so prepare must come
					// first.
					Looper.prepare();
				} catch (Throwable e) {}
				mSchedulHandler = new Handler(){
					@Override
					public void handleMessage(Message msg){
						TaoLog.Logd(TAG, msg.toString());
						switch(msg.what){
							case MSG_WHAT_SCHEDULE:{
								doSchedule();
								break;
							}
							case MSG_WHAT_CALL_TASK:{
								doCall();
								break;
							}
							case MSG_WHAT_QUIT:{
								Looper looper = Looper.myLooper();
								if(looper!=null){
									looper.quit();
								}
								mSchedulHandler = null;
								break;
							}
							case MSG_WHAT_TASK_DONE:{
								Task task = (Task)msg.obj;
								taskDone(task, msg.arg1==1);
								break;
							}
						}
					}
				};
				if(mInitSchule.get()){
					mSchedulHandler.sendEmptyMessage(MSG_WHAT_SCHEDULE);
				}
				Looper.loop();
			}
		}, "task_manager_thread");
		mLoopThread.setPriority(Thread.MIN_PRIORITY);
		mLoopThread.setDaemon(true);
		mLoopThread.start();
		
		// Task callbacks onRemove, onStop and onResume are delivered here on the main looper, not
		// on the loop or worker threads.
		mMainHandler = new Handler(mContext.getMainLooper()){
			@Override
			public void handleMessage(Message msg){
				switch(msg.what){
					case MSG_WHAT_SCHEDULE:{
						taskDone((Task)msg.obj, false);
						break;
					}
					case MSG_WHAT_CALL_TASK:{
						break;
					}
					case MSG_WHAT_REMOVE_TASK:{
						((Task)msg.obj).onRemove();
						break;
					}
					case MSG_WHAT_STOP_TASK:{
						((Task)msg.obj).onStop();
						break;
					}
					case MSG_WHAT_RESUME_TASK:{
						((Task)msg.obj).onResume();
					}
				}
			}
		};
		
		mNetworkReceiver = new NetworkReceiver(this);
		mContext.registerReceiver(mNetworkReceiver, new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"));
		
		mThreadPage = new ThreadPage(1);
		mThreadPage.setSimulTask(CALL_THREAD_MAX_COUNT);
	}
	
	public static TaskManager getInstance() {
		return TaskManagerHolder.sInstance;
	}
	
	/**
	 * Posts the task and the event code to the main-thread handler; it does nothing while that
	 * handler is null.
	 */
	void notifyTask(Task task, int msgWhat){
		if (mMainHandler != null) {
			Message msg = Message.obtain();
			msg.what = msgWhat;
			msg.obj = task;
			mMainHandler.sendMessage(msg);
		}
	}
	
	final synchronized void doSchedule(){
		TaoLog.Logd(TAG, "doSchedule");
		// Sorting ascending by next lets the loop below stop at the first task beyond the window.
		Collections.sort(mTasks, this);
		long now = System.currentTimeMillis();
		long t = 0;
		for(Task task:mTasks){
			// Skipped: tasks not waiting, one-shot tasks whose count is already at least 1, and
			// network tasks while offline.
			if(task==null
					||task.state.get()!=0
					||(task.repeat<=0&&task.count.get()>=1)
					||(task.isMustNetwork()&&!mNetworkReceiver.mIsConnected)){
				continue;
			}
			if(task.next<=now){
				TaoLog.Logd(TAG, "expire:"+task.next);
				//已过期
				t=now+100;
				break;
			}else {
				//未过期，是否有最小时间戳。
				if(t==0){
					t = task.next;
					if(task.isMustAccurate()){
						break;
					}
					continue;
				}else{
					//最小时间上浮范围
					if(task.next<t+RANGE){
						//最小时间戳上浮。
						if(task.isMustAccurate()){
							t = task.next;
							break;
						}
						continue;
					}else{
						//一分钟后的。忽略。
						break;
					}
				}
			}
		}
		
		//设置定时计划时间
		if(t!=0&&mNextTime!=t){
			Date d = new Date();
			d.setTime(t);
			TaoLog.Logd(TAG, "next time:"+d.toLocaleString());
			mNextTime = t;
			mAM.cancel(mPI);
			mAM.set(AlarmManager.RTC, mNextTime, mPI);
		}
	}
	
	final synchronized void doCall(){
		for(Task task:mTasks){
			long now = System.currentTimeMillis();
			// Runs tasks due within RANGE; for example, a non-accurate task due 45 s from now runs
			// now, while a must-accurate one waits until its exact time.
			if(task==null
					||task.state.get()!=0
					||task.next-now>RANGE
					||(task.isMustAccurate()&&task.next>now)
					||(task.isMustNetwork()&&!mNetworkReceiver.mIsConnected)){
				continue;
			}
			// Marking it running before submission stops the next doCall from submitting it again
			// before taskDone resets it.
			task.state.set(1);	
			mThreadPage.execute(new Runnable(){
				@Override
				public void run() {
					Message msg = Message.obtain();
					msg.what = MSG_WHAT_TASK_DONE;
					msg.obj = task;
					try{
						// arg1 of 1 means call() returned true, so the task is finished. false
						// or a throw leaves it at 0, and a repeating task runs again.
						msg.arg1 = task.call() ? 1 : 0;
					}catch(Throwable e){
						e.printStackTrace();
					}
					
					// After MSG_WHAT_QUIT the handler is null and the result is dropped.
					if(mSchedulHandler!=null){
						mSchedulHandler.sendMessage(msg);
					}
				}
			}, 1);
		}
		// Re-arms the alarm for tasks that were not yet due.
		schedule();
	}

	/**
	 * Scheduling always happens on the loop thread, never on the caller's.
	 */
	final void schedule(){
		if(mSchedulHandler!=null){
			TaoLog.Logd(TAG, "send schedule");
			mSchedulHandler.sendEmptyMessage(MSG_WHAT_SCHEDULE);
		}else{
			mInitSchule.set(true);
		}
	}
	
	/**
	 * Runs on the loop thread. After call() returns true the task goes to 3 and is dropped only if
	 * auto-removed. After false or a throw, a repeating task moves to now + repeat and is
	 * rescheduled, while a one-shot task ends at 3 with next 0.
	 */
	final synchronized void taskDone(Task task, boolean call){
		if(call){
			//任务是否要自动移除
			task.state.set(3);
			if(task.isAutoRemoved()){
				_removeTask(task);
			}
		}else{
			task.state.set(0);
			if(task.repeat<=0){
				//重复执行间隔为0，执行完就销毁。
				task.state.set(3);
				task.next = 0;
			}else{
				//否则时间上推，知道下一次执行时间。
				task.next = System.currentTimeMillis()+task.repeat;
				task.state.set(0);
				schedule();
			}
		}
	}
	
	/*
	 * 添加定时任务。
	 * @param 定时任务
	 * @param 定时任务距离当前需要执行的时间，单位毫秒
	 */
	public int addTask(Task timer, long delay) {
		return addTask(timer, delay,0);
	}

	/*
	 * 添加定时任务。
	 * @param 定时任务
	 * @param 定时任务距离当前需要执行的时间，单位毫秒
	 * @param 定时任务重复执行间隔
	 */
	public int addTask(Task timer, long delay, long repeat) {
		return addTask(timer,delay,repeat,0);
	}
	
	/*
	 * 添加定时任务。
	 * @param 定时任务
	 * @param 定时任务距离当前需要执行的时间，单位毫秒
	 * @param 定时任务重复执行间隔
	 * @param 定时任务的属性，可以多个属性按位组合
	 */
	public int addTask(Task timer, long delay, long repeat, int attribut) {
		return addTask(timer,delay,repeat,attribut,FLAG_UPDATE_CURRENT_TASK);
	}
	/*
	 * 添加定时任务。
	 * @param 定时任务
	 * @param 定时任务延迟执行的时间。
	 * @param 定时任务重复执行间隔
	 * @param 定时任务的属性，可以多个属性按位组合
	 * @param FLAG_UPDATE_CURRENT_TASK(省略参数时) 修改现有任务。 ，FLAG_NEW_TASK 不修改现有任务
	 * 返回值为0时为正确执行，其余为错误码。
	 */
	public synchronized int addTask(Task timer, long delay, long repeat, int attribut, int flag) {
		int ret=0;
		// Checks run in this order, so the first failing rule decides the error code.
		if(timer==null||delay<0||repeat<0||attribut<0){
			ret=TASK_ILLEGAL_ARGUMENT;
		}else if(mTasks.size()>=MAX_TASK_COUNT){
			ret=TASK_OVER_MAX_COUNT;
		}else if(flag!=FLAG_UPDATE_CURRENT_TASK&&mTasks.contains(timer)){
			ret=TASK_ALREADY_EXIST;
		}else{
			// The absolute next time is computed here, before any equal task already listed is
			// updated from it.
			timer.next = System.currentTimeMillis() + delay;
			timer.repeat = repeat;
			timer.delay= delay;
			timer.attribut.set(attribut);
			ret= doAddTask(timer,flag);
			
		}
		return ret;
	}
	private int doAddTask(Task task, int flag){
		int ret = 0;
		boolean canAdd=true;
		Task firstTask=null;
		// Update mode: an equal task already listed takes the new timing and restarts at state 0
		// with count 0, and the new object is not added.
		if (flag==FLAG_UPDATE_CURRENT_TASK){
			for (Task timer:mTasks){
				if (timer.equals(task)){
					firstTask=timer;
					break;
				}
			}
			if (firstTask!=null){
				firstTask.next=task.next;
				firstTask.delay=task.delay;
				firstTask.repeat=task.repeat;
				// The listed task takes the new task's attribut object itself, so both then share
				// it.
				firstTask.attribut=task.attribut;
				firstTask.state.set(0);
				firstTask.count.set(0);
				canAdd=false;
			}
		} else if (flag==FLAG_NEW_TASK) {
			for (Task timer:mTasks){
				if (timer == task){
					ret = TASK_ALREADY_EXIST;
					return ret;
				}
			}
		}
		if (canAdd){
			mTasks.add(task);
		}
		schedule();
		return ret;

	}

	@Override
	public int compare(Task t1, Task t2) {
		// Ascending by next; comparing rather than subtracting avoids overflow from narrowing long
		// to int.
		return t1.next<t2.next ? -1 : (t1.next==t2.next ? 0 : 1);
	}

	public synchronized void destroy() {
		for(Task task:mTasks){
			task.state.set(3);
			notifyTask(task, MSG_WHAT_REMOVE_TASK);
		}
		mTasks.clear();
		if(mSchedulHandler!=null){
			mSchedulHandler.sendEmptyMessage(MSG_WHAT_QUIT);
		}
		mContext.unregisterReceiver(mNetworkReceiver);
		mContext.unregisterReceiver(this);
		mAM.cancel(mPI);
		mThreadPage.destroy();
		// After this, getInstance() returns null.
		TaskManagerHolder.sInstance = null;
	}
	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if(ACTION_START_TASK_MSG.equals(action)){
			TaoLog.Logd(TAG, "onReceive "+ACTION_START_TASK_MSG);
			if(mSchedulHandler!=null){
				// Clearing it lets doSchedule arm the same time again if needed.
				mNextTime = 0;
				mSchedulHandler.sendEmptyMessage(MSG_WHAT_CALL_TASK);
			}
		}
	}

	public synchronized int removeTask(Task task) {
		int ret = _removeTask(task);
		if(ret==0){
			//任务删除成功后，立即进入调度
			schedule();
		}
		return ret;
	}
	
	/**
	 * Returns 0 when found, -3 (TASK_NOT_EXIST) when not listed by identity, and -1
	 * (TASK_ILLEGAL_ARGUMENT) for null.
	 */
	private int _removeTask(Task task){
		int index = 0;
		if(task!=null){
			int ret = -3;
			for(Task t:mTasks){
				if(t==task){
					ret=0;
					// The loop breaks right after this removal, so the iterator is not advanced on
					// the changed list.
					mTasks.remove(index);
					task.state.set(3);
					notifyTask(task, MSG_WHAT_REMOVE_TASK);
					if(mTasks.size()==0){
						//没有任务时取消闹钟
						mAM.cancel(mPI);
					}
					break;
				}
				index++;
			}
			return ret;
		}else{
			return -1;
		}
	}
	public synchronized void resume(){
		for(Task task:mTasks){
			// Only stopped tasks resume; running or finished ones are left alone.
			if(task.state.get()==2){
				task.state.set(0);
				notifyTask(task, MSG_WHAT_RESUME_TASK);
			}
		}
		schedule();
	}
	public synchronized void stop(){
		for(Task task:mTasks){
			// Permanent tasks and tasks already running keep going.
			if(!task.isPermanent()&&task.state.get()==0){
				task.state.set(2);
				notifyTask(task, MSG_WHAT_STOP_TASK);
			}
		}
		schedule();
	}

	static class NetworkReceiver extends BroadcastReceiver {

		/**
		 * Starts false, so tasks that need the network wait until the first connectivity broadcast
		 * reports a connection.
		 */
		boolean mIsConnected;

		NetworkReceiver(TaskManager manager) {
			super();
			mIsConnected = false;
			taskManager = manager;
		}

		public void onReceive(Context context, Intent intent) {
			TaoLog.Logd("TaskManager", (new StringBuilder()).append("NetworkChangeListener action:").append(intent.getAction()).append("---").append(intent.getStringExtra("reason")).toString());
			ConnectivityManager connectivityManager = (ConnectivityManager)context.getSystemService("connectivity");
			if(connectivityManager != null)
			{
				boolean isConnected = false;
				// Either Wi-Fi or mobile connected counts.
				NetworkInfo networkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
				if(networkInfo != null)
				{
					android.net.NetworkInfo.DetailedState wifiState = networkInfo.getDetailedState();
					if(android.net.NetworkInfo.DetailedState.CONNECTED == wifiState)
						isConnected = true;
				}
				networkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
				if(networkInfo != null)
				{
					android.net.NetworkInfo.DetailedState mobileState = networkInfo.getDetailedState();
					if(android.net.NetworkInfo.DetailedState.CONNECTED == mobileState)
						isConnected = true;
				}
				// A new connection triggers rescheduling so that held-back network tasks can run.
				if(isConnected)
					taskManager.schedule();
				mIsConnected = isConnected;
			}
		}

		final TaskManager taskManager;
	}

	static class TaskManagerHolder {

		/**
		 * Built when getInstance first touches this holder class, through Java's lazy class
		 * initialisation.
		 */
		public static TaskManager sInstance = new TaskManager();
	
		private TaskManagerHolder() {
		}

	}
}
