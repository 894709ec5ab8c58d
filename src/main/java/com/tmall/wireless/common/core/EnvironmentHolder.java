package com.tmall.wireless.common.core;

/**
 * Holds the one CoreEnvironment of the process. init creates it from the class the application
 * names; get returns it, or null before init.
 */
public class EnvironmentHolder {
    private static CoreEnvironment environment;

    public static synchronized void init(Class<? extends CoreEnvironment> environmentClass) {
        try {
            environment = environmentClass.newInstance();
        } catch (Exception e) {
            throw new IllegalStateException("cannot create " + environmentClass.getName(), e);
        }
    }

    public static CoreEnvironment get() {
        return environment;
    }
}
