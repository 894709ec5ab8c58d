/*
 * Base for jobs run by TaskManager: subclasses supply onTask, and equality by class, repeat and
 * delay lets addTask re-time an already queued twin.
 */
package android.taobao.task;

import android.text.TextUtils;

abstract public class Task {
	long repeat;
	long next;
	long delay;

	/*
	 * Override at will
	 */
	@Override
	public boolean equals(Object obj) {
		if (obj instanceof Task) {
			Task tk = (Task) obj;
			return TextUtils.equals(getIdentity(), tk.getIdentity());
		}
		return super.equals(obj);
	}

	protected String getIdentity() {
		return getClass().toString() + repeat + delay;
	}

	abstract public void onTask();

	void reset() {
		next = System.currentTimeMillis() + delay;
	}
}
