/*
 * Reaches by reflection into the hidden connection object behind an HttpURLConnection to identify,
 * inspect, mark and force-close it. getConnObj chooses the reflection path by SDK level, and every
 * other connection helper goes through it. A shared WeakHashMap from connection object to last-use
 * time lets callers tell a fresh socket from a reused one and see how long it sat idle. A marker
 * stream written into an empty output-stream field tags a connection that hit an error, so a later
 * reuse can be spotted. A synchronized host list and a random timeout thrower are kept here too.
 */
package android.taobao.apirequest;

import android.os.Build;
import android.taobao.util.TaoLog;

import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Random;
import java.util.WeakHashMap;

public class ApiConnectorUtil {
    private static final String HTTP_MONITOR_UTIL = "httpMonitorUtil";
    private static final String LOG_TAG = "ApiConnectorUtil";
    /**
     * Known hosts, each kept once; guarded by synchronizing on the list itself.
     */
    public static List<HostPair> hostList = new ArrayList();
    /**
     * Maps each underlying connection object to the System.nanoTime of its last use. Keys are held
     * weakly, so an entry disappears once its connection object is garbage collected.
     */
    static WeakHashMap<Object, Long> connection_hashmap = new WeakHashMap();

    public static void addHost(String host) {
        synchronized (hostList) {
            Iterator iterator = hostList.iterator();
            while (iterator.hasNext())
                if (((HostPair) iterator.next()).mHost.equals(host))
                    return;
            // Hosts are matched by exact string equality, so a new host is appended only after the
            // whole list has been scanned without a match.
            hostList.add(new HostPair(host, 0L));
            printHostList();
            return;
        }
    }

    public static void checkTest(HttpURLConnection connection) {
        TaoLog.Logi("ApiConnectorUtil", "socket:" + getConnProperty(connection, "outputStream") + ", ssl:" + getConnProperty(connection, "sslOutputStream"));
    }

    /**
     * Invokes the private closeSocketAndStreams method on the underlying connection object.
     * Reflection failures are logged and swallowed.
     */
    public static void forceCloseConnection(HttpURLConnection connection) {
        if (connection == null)
            return;
        Object connObj = getConnObj(connection);
        if (connObj == null)
            return;
        try {
            Method method = connObj.getClass().getDeclaredMethod("closeSocketAndStreams", new Class[0]);
            method.setAccessible(true);
            method.invoke(connObj, new Object[0]);
            connObj = null;
            TaoLog.Logw("httpMonitorUtil", "forceclose success:" + System.identityHashCode(connObj));
            return;
        } catch (Exception e) {
            e.printStackTrace();
            TaoLog.Logw("httpMonitorUtil", "forceclose Exception:" + System.identityHashCode(connObj) + " ," + e.getMessage());
        }
    }

    /**
     * Below SDK 14, a plain http connection keeps its connection object in a field named
     * "connection". If that field is missing, the https engine path is tried instead.
     */
    private static Object getConnDownIceCream(HttpURLConnection connection) {
        Object connObj = null;
        Class connectionClass = connection.getClass();
        try {
            Field field = connectionClass.getDeclaredField("connection");
            if (field != null) {
                field.setAccessible(true);
                connObj = field.get(connection);
            }
        } catch (NoSuchFieldException e) {
            // no plain "connection" field: this is an https connection
            TaoLog.Logi("httpMonitorUtil", "https connection");
            connObj = getHttpsConnDownIceCream(connection);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return connObj;
    }

    /**
     * Returns the identity hash of the underlying object, or 0 when the object can't be reached or
     * the identity hash isn't positive.
     */
    protected static int getConnHashCode(HttpURLConnection connection) {
        Object connObj = getConnObj(connection);
        int hashCode = 0;
        if (connObj != null) {
            int identityHashCode = System.identityHashCode(connObj);
            if (identityHashCode > 0)
                hashCode = identityHashCode;
        }
        return hashCode;
    }

    protected static Object getConnObj(HttpURLConnection connection) {
        if (Build.VERSION.SDK_INT < 14)
            return getConnDownIceCream(connection);
        return getConnUpIceCream(connection);
    }

    /**
     * Reads a private field of the underlying connection object by name. Null is returned for a
     * null connection, an unreachable object, or any reflection failure.
     */
    public static Object getConnProperty(HttpURLConnection connection, String fieldName) {
        Object property = null;
        if (connection == null)
            return property;
        Object connObj = getConnObj(connection);
        if (connObj == null)
            return property;
        try {
            Field field = connObj.getClass().getDeclaredField(fieldName);
            field.setAccessible(true);
            property = field.get(connObj);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return property;
    }

    /**
     * From SDK 14 on, the object is reached through the connection's getHttpEngine method and then
     * the engine's "connection" field. Any reflection failure leaves the result null.
     */
    private static Object getConnUpIceCream(HttpURLConnection connection) {
        Object connObj = null;
        Class connectionClass = connection.getClass();
        try {
            Method method = connectionClass.getDeclaredMethod("getHttpEngine", new Class[0]);
            method.setAccessible(true);
            Object httpEngine = method.invoke(connection, new Object[0]);
            if (httpEngine != null) {
                Field field = httpEngine.getClass().getDeclaredField("connection");
                if (field != null) {
                    field.setAccessible(true);
                    connObj = field.get(httpEngine);
                }
            }
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
            TaoLog.Logi("httpMonitorUtil", "can't not get field uperIceCream!");
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
        return connObj;
    }

    private static Object getHttpsConnDownIceCream(HttpURLConnection connection) {
        Object connObj = null;
        Class connectionClass = connection.getClass();
        try {
            Field engineField = connectionClass.getDeclaredField("httpsEngine");
            engineField.setAccessible(true);
            Object httpsEngine = engineField.get(connection);
            if (httpsEngine != null) {
                Field connectionField = httpsEngine.getClass().getDeclaredField("connection");
                if (connectionField != null) {
                    connectionField.setAccessible(true);
                    connObj = connectionField.get(httpsEngine);
                }
            }
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return connObj;
    }

    /**
     * Returns null the first time a connection object is seen, and records the current time for
     * it. On a later sighting, put returns the previous timestamp, and the gap is turned from
     * nanoseconds into milliseconds. For example, a previous time of 1,000,000,000 and a current
     * time of 1,250,000,000 give 250 ms idle.
     */
    public static ConnReUsedResult isConnReUsedWithWeakMap(HttpURLConnection connection) {
        ConnReUsedResult result = null;
        if (connection == null) {
            return result;
        }
        Object connObj = getConnObj(connection);
        if (connObj == null) {
            return result;
        }
        // The check and the update happen under one lock, so two threads can't both see the same
        // object as new.
        synchronized (connection_hashmap) {
            if (connection_hashmap.containsKey(connObj)) {
                TaoLog.Logd("ApiConnectorUtil", "reused connetion:" + connObj);
                long now = System.nanoTime();
                long idleTime = now - ((Long) connection_hashmap.put(connObj, Long.valueOf(now))).longValue();
                result = new ConnReUsedResult(System.identityHashCode(connObj), idleTime / 1000000L, 0);
            } else {
                connection_hashmap.put(connObj, Long.valueOf(System.nanoTime()));
                TaoLog.Logd("ApiConnectorUtil", "new connection:" + connObj);
            }
        }
        return result;
    }

    /**
     * Returns true only when both output-stream fields of the underlying object are non-null,
     * which is how a flagged connection is recognised.
     */
    protected static boolean isExceptionConnReused(HttpURLConnection connection) {
        if ((getConnProperty(connection, "outputStream") == null) || (getConnProperty(connection, "sslOutputStream") == null))
            return false;
        TaoLog.Loge("httpMonitorUtil", "exception conn reused!" + getConnHashCode(connection));
        return true;
    }

    public static void printHostList() {
        StringBuilder builder = new StringBuilder();
        Iterator iterator = hostList.iterator();
        while (iterator.hasNext())
            builder.append(((HostPair) iterator.next()).mHost + "\n");
        TaoLog.Logd("hostPair", builder.toString());
    }

    /**
     * Throws with probability 1 in bound; for example, bound 10 throws on about one call in ten.
     * bound must be positive, or nextInt throws IllegalArgumentException.
     */
    public static void randomThrowSocketTimeoutException(int bound) throws SocketTimeoutException {
        Random random = new Random();
        random.setSeed(System.nanoTime());
        if (random.nextInt(bound) == 0) {
            TaoLog.Logi("sockettimeout", "random Exception!");
            throw new SocketTimeoutException("random Exception!");
        }
    }

    public static void resetRequestConnectionProperty(HttpURLConnection connection, String value) {
    }

    /**
     * Writes the value only while the field is still null, so an existing stream is never
     * replaced. The method returns true only when the write happened.
     */
    static boolean setConnProperty(HttpURLConnection connection, String fieldName, Object value) {
        if (connection == null)
            return false;
        Object connObj = getConnObj(connection);
        if (connObj == null)
            return false;
        try {
            Field field = connObj.getClass().getDeclaredField(fieldName);
            field.setAccessible(true);
            if (field.get(connObj) == null) {
                field.set(connObj, value);
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public static void setHttpExceptionConnFlag(HttpURLConnection connection) {
        if (connection == null)
            TaoLog.Logi("httpMonitorUtil", "connection is null!");
        // The && short-circuits, so outputStream is tried only when sslOutputStream couldn't be
        // set. The https variant below tries the two fields in the opposite order.
        if ((!setConnProperty(connection, "sslOutputStream", new FlagOutputStream())) && (!setConnProperty(connection, "outputStream", new FlagOutputStream())))
            TaoLog.Logw("httpMonitorUtil", "set setHttpExceptionConnFlag failed!");
        TaoLog.Logi("ApiConnectorUtil", "set setHttpExceptionConnFlag success!");
    }

    public static void setHttpsExceptionConnFlag(HttpURLConnection connection) {
        if (connection == null)
            TaoLog.Logi("httpMonitorUtil", "connection is null!");
        if ((!setConnProperty(connection, "outputStream", new FlagOutputStream())) && (!setConnProperty(connection, "sslOutputStream", new FlagOutputStream())))
            TaoLog.Logw("httpMonitorUtil", "set setHttpsExceptionConnFlag failed!");
        TaoLog.Logi("ApiConnectorUtil", "set setHttpsExceptionConnFlag success!");
    }

    /**
     * Refreshes the last-use time of the underlying object, so the next reuse check measures idle
     * time from this moment.
     */
    public static void updateConnUsedTimeWithWeakMap(HttpURLConnection connection) {
        if (connection == null)
            return;
        synchronized (connection_hashmap) {
            connection_hashmap.put(getConnObj(connection), Long.valueOf(System.nanoTime()));
            return;
        }
    }

    /**
     * m_exptime holds idle milliseconds between uses, and m_hashCode holds the object's identity
     * hash. isConnReUsedWithWeakMap always sets m_isSocketTimeoutReused to 0.
     */
    static class ConnReUsedResult {
        public int m_hashCode;
        public long m_exptime;
        public int m_isSocketTimeoutReused;

        public ConnReUsedResult() {
            this(0, 0L, 0);
        }

        public ConnReUsedResult(int hashCode, long exptime) {
            this(hashCode, exptime, 0);
        }

        public ConnReUsedResult(int hashCode, long exptime, int isSocketTimeoutReused) {
            this.m_hashCode = hashCode;
            this.m_exptime = exptime;
            this.m_isSocketTimeoutReused = isSocketTimeoutReused;
        }
    }

    /**
     * Discards every byte written to it. Its only role is to occupy an otherwise empty stream
     * field as a marker.
     */
    static class FlagOutputStream extends OutputStream {
        public void write(int b) {
        }
    }

    public static class HostPair {
        String mHost;
        long mTime;

        public HostPair(String host, long startTime) {
            this.mHost = host;
            // Stores milliseconds elapsed since startTime, given in nanoTime units. For example, a
            // start of 2,000,000,000 ns and a current time of 5,000,000,000 ns give 3000.
            this.mTime = ((System.nanoTime() - startTime) / 1000000L);
        }
    }
}
