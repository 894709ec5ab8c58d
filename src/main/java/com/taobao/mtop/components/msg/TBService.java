/*
 * Pairs a service id with the class name of the component serving it; both are fixed at
 * construction.
 */
package com.taobao.mtop.components.msg;

/**
 * <p>组件提供的一个服务: 服务id与实现它的组件类名</p>
 */
public class TBService {
	private final String serviceId;
	private final String className;

	public TBService(String serviceId, String className) {
		this.serviceId = serviceId;
		this.className = className;
	}

	public String getServiceId() {
		return serviceId;
	}

	public String getClassName() {
		return className;
	}
}
