/*
 * Specializes Result for calls without a payload. Data is always Unit, so success depends only on
 * code being 0. Its overloads adapt no-argument and three-argument callbacks onto the inherited
 * hooks and return the same instance.
 */
package com.bytedance.minigame.transfer.sdk.api.callback

class SimpleResult private constructor(code: Int, message: String, cause: Throwable?) : Result<Unit>(code, message, cause, Unit) {


    fun onSuccess(callback: ISuccessCallback): SimpleResult {
        // This one-parameter lambda matches the inherited Result.onSuccess rather than this
        // overload, so the call does not recurse.
        onSuccess { _ -> callback.onSuccess() }
        return this
    }

    fun onFail(callback: IFailCallback): SimpleResult {
        // This four-parameter lambda selects the inherited Result.onFail, and the Unit data is
        // dropped.
        onFail { code, message, cause, _ ->
            callback.onFail(
                code,
                message,
                cause
            )
        }
        return this
    }

    fun onResult(successCallback: ISuccessCallback, failCallback: IFailCallback): SimpleResult {
        onSuccess(successCallback)
        onFail(failCallback)
        return this
    }

    fun interface ISuccessCallback {

        fun onSuccess()
    }

    fun interface IFailCallback {

        fun onFail(code: Int, message: String, cause: Throwable?)
    }

    companion object {

        fun success(): SimpleResult {
            return SimpleResult(Result.RESULT_SUCCESS_CODE, Result.RESULT_SUCCESS_MESSAGE, null)
        }

        /**
         * Passing code 0 here produces a result that reports success.
         */
        fun fail(code: Int, message: String, cause: Throwable? = null): SimpleResult {
            return SimpleResult(code, message, cause)
        }

        fun result(
            code: Int = Result.RESULT_SUCCESS_CODE,
            message: String = Result.RESULT_SUCCESS_MESSAGE,
            cause: Throwable? = null
        ): SimpleResult {
            return SimpleResult(code, message, cause)
        }
    }
}
