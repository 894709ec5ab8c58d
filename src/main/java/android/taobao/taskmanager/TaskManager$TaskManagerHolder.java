package android.taobao.taskmanager;

class TaskManager$TaskManagerHolder {

	/**
	 * Built on the first getInstance through class initialization, which the JVM runs once and
	 * thread-safely.
	 */
	public static TaskManager sInstance = new TaskManager();
	
    private TaskManager$TaskManagerHolder() {
    }

}
