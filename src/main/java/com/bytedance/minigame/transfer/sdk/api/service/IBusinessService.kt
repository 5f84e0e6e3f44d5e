/*
 * Marker sub-interface of IPluginService that declares no members of its own.
 */
package com.bytedance.minigame.transfer.sdk.api.service

interface IBusinessService : IPluginService
