/*
 * Empty marker type that every service stored in PluginServiceManager must implement.
 */
package com.bytedance.minigame.transfer.sdk.api.service

interface IPluginService
