/*
 * Subclass of BaseFileStorage adding nothing; AppConfigLoader reads assets through it.
 */
package com.tmall.wireless.hd.utils;

import com.tmall.wireless.common.util.BaseFileStorage;

public class FileStorage extends BaseFileStorage {
	
}
