package com.solrivia.component.utils;

import java.util.Properties;

/**
 * This class provides strings, {@link Info} objects, or {@link Map} containing {@link Info} objects
 * that describe the system information of Class {@link System}, returned by {@link System#getProperties()}
 * in the given {@link Properties}-Object.
 *
 *
 */
public class JavaPropsInfoUtil extends AbstractInfoUtil {
    private static JavaPropsInfoUtil instance = null;

    /**
     * @return the singleton instance of JavaPropsInfoUtil
     */
    public static JavaPropsInfoUtil getInstance() {
        if (instance == null) {
            instance = new JavaPropsInfoUtil();
        }
        return instance;
    }

    private JavaPropsInfoUtil() {
        // leave empty
    }

    @Override
    protected void initIDs() {
        Properties props = System.getProperties();
        // stringPropertyNames skips any entry whose key or value is not a String. Each remaining
        // property becomes one Info, keyed by its own name, with a shared description and API
        // level 1.
        for (String propName : props.stringPropertyNames()) {
            addInfo(propName, props.getProperty(propName), R.string.jpi_PROPERTY_DESC, 1, false);
        }
    }
}
