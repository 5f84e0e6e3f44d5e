/*
 * Holds an outcome as code, message, optional cause and optional data, built through the companion
 * factories or a subclass. The hooks return the same instance for chaining, and for any result
 * exactly one of them fires.
 */
package com.bytedance.minigame.transfer.sdk.api.callback

open class Result<T> protected constructor(
    val code: Int,
    val message: String,
    val cause: Throwable?,
    val data: T?
) {
    /**
     * Code 0 alone is not enough. For example, result<String>() with all defaults has null data
     * and therefore counts as a failure.
     */
    val isSuccess: Boolean get() = code == RESULT_SUCCESS_CODE && data != null

    override fun toString(): String {
        return "Result(code=$code, message='$message', cause=$cause, data=$data)"
    }

    fun onSuccess(callback: ISuccessCallback<T>): Result<T> {
        if (isSuccess) {
            // isSuccess has already required data to be non-null, so this unwrap does not throw.
            callback.onSuccess(data!!)
        }
        return this
    }

    fun onFail(callback: IFailCallback<T>): Result<T> {
        if (!isSuccess) {
            callback.onFail(code, message, cause, data)
        }
        return this
    }

    /**
     * Runs the success hook first, then the failure hook. Because both depend on isSuccess, only
     * one of them calls its callback.
     */
    fun onResult(successCallback: ISuccessCallback<T>, failCallback: IFailCallback<T>): Result<T> {
        onSuccess(successCallback)
        onFail(failCallback)
        return this
    }

    fun interface ISuccessCallback<T> {

        fun onSuccess(data: T)
    }

    fun interface IFailCallback<T> {

        fun onFail(code: Int, message: String, cause: Throwable?, data: T?)
    }

    companion object {
        const val RESULT_SUCCESS_CODE = 0
        const val RESULT_SUCCESS_MESSAGE = "success"

        fun <T> success(data: T): Result<T> {
            return Result(RESULT_SUCCESS_CODE, RESULT_SUCCESS_MESSAGE, null, data)
        }

        fun <T> fail(code: Int, message: String, cause: Throwable? = null, data: T? = null): Result<T> {
            return Result(code, message, cause, data)
        }

        fun <T> result(code: Int = RESULT_SUCCESS_CODE, message: String = RESULT_SUCCESS_MESSAGE, cause: Throwable? = null, data: T? = null): Result<T> {
            return Result(code, message, cause, data)
        }
    }
}
