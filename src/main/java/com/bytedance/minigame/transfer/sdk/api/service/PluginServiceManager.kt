/*
 * Keeps a process-wide registry that maps a service class to one instance. The registry is a
 * ConcurrentHashMap, so services can be registered and looked up from any thread. getPublicService
 * only delegates to getService when the requested class carries the PublicService annotation.
 */
package com.bytedance.minigame.transfer.sdk.api.service

import java.util.concurrent.ConcurrentHashMap

/**
 * 服务的管理类
 *
 */
object PluginServiceManager {
    private val serviceMap = ConcurrentHashMap<Class<out IPluginService>, IPluginService>()


    /**
     * Returns the live map rather than a copy, so callers can add or remove entries directly.
     */
    fun getServiceMap(): MutableMap<Class<out IPluginService>, IPluginService> = serviceMap


    fun getAllServices(): Collection<IPluginService> {
        return serviceMap.values
    }

    /**
     * 获取服务(包括internal和public的)，这个只能在内部调用
     * @param serviceClass 指定类型
     */
    @Suppress("UNCHECKED_CAST")
    fun <T : IPluginService> getService(serviceClass: Class<T>): T? {
        // Lookup uses the exact class key. A supertype or subtype of the class used at
        // registration finds nothing.
        return serviceMap[serviceClass] as? T
    }

    @Suppress("UNCHECKED_CAST")
    fun <T : IPluginService> getPublicService(serviceClass: Class<T>): T? {
        if (serviceClass.getAnnotation(PublicService::class.java) != null) {
            return getService(serviceClass)
        }
        return null
    }

    /**
     * 注册服务
     * @param serviceClass clazz对象
     * @param service 实例对象
     */
    fun <T : IPluginService> registerService(serviceClass: Class<T>, service: T): IPluginService? {
        // Replaces any earlier instance under this class and returns it, or returns null if there
        // was none.
        return serviceMap.put(serviceClass, service)
    }

    /**
     * 取消注册服务
     * 注意，存在内存泄露风险，建议对应不用的对象调用。
     * @param serviceClass clazz类
     */
    @Suppress("UNCHECKED_CAST")
    fun <T : IPluginService> unregisterService(serviceClass: Class<T>): T? {
        return serviceMap.remove(serviceClass) as? T
    }

    fun clear() {
        serviceMap.clear()
    }
}
