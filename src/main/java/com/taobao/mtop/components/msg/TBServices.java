package com.taobao.mtop.components.msg;

import java.util.HashMap;

/**
 * <p>服务表: 服务id到组件类名</p>
 * Adding a service under an id it already holds replaces the entry.
 */
public class TBServices {
	private final HashMap<String, TBService> services = new HashMap<String, TBService>();

	public synchronized void addService(TBService service) {
		services.put(service.getServiceId(), service);
	}

	/**
	 * @return the class name of the component serving the id, or null
	 */
	public synchronized String getClassName(String serviceId) {
		TBService service = services.get(serviceId);
		return service == null ? null : service.getClassName();
	}
}
