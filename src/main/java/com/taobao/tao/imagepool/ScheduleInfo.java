package com.taobao.tao.imagepool;

/**
 * What a group hands to ImagePool to load next: the handler of the URL and the group's own index,
 * which comes back with the group's callbacks.
 */
public class ScheduleInfo {
	public int index;
	public ImageHandler ih;
}
