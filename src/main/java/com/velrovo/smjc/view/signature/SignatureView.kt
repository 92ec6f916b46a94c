/*
 * Callback contract that receives a SignatureInfoModel on success or an error string on failure.
 */
package com.velrovo.smjc.view.signature

import com.velrovo.smjc.base.BaseView
import com.velrovo.smjc.model.response.SignatureInfoModel

interface SignatureView : BaseView {

    /**
     * OnSuccess
     *
     * @param data
     */
    fun onSuccess(data: SignatureInfoModel)

    /**
     * OnFailed
     *
     * @param error
     */
    fun onFailed(error: String)


}
