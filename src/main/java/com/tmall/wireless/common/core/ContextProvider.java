/*
 * Declares access to an Android Context; CoreEnvironment implements it.
 */
package com.tmall.wireless.common.core;

import android.content.Context;

public interface ContextProvider {
    Context getContext();
}
