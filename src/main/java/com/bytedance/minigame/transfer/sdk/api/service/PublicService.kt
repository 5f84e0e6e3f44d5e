package com.bytedance.minigame.transfer.sdk.api.service

/**
 * 用于标注Plugin内部的对象，之后可以根据这个annotation规则过滤出需要给Api层暴露的clazz
 *
 */
@Target(AnnotationTarget.CLASS)
@Retention(value = AnnotationRetention.RUNTIME)
annotation class PublicService
