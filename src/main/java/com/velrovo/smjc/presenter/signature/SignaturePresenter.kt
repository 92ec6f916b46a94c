/*
 * Loads the signature home-page info through HttpUtils and passes either the model or the error
 * message to the attached view, with no loading indicator.
 */
package com.velrovo.smjc.presenter.signature

import com.velrovo.smjc.base.BasePresenter
import com.velrovo.smjc.listener.ResponseListener
import com.velrovo.smjc.model.response.SignatureInfoModel
import com.velrovo.smjc.net.HttpUtils
import com.velrovo.smjc.view.signature.SignatureView

class SignaturePresenter: BasePresenter<SignatureView>(){
   /**
    * 首页信息
    */
    fun getSignatureInfo(){
        HttpUtils.getSignatureInfo(object : ResponseListener<SignatureInfoModel>{
            override fun onSuccess(data: SignatureInfoModel, msg: String) {
               mView?.onSuccess(data)
            }

            override fun onError(error: String) {
                mView?.onFailed(error)
            }

            // Token refresh is ignored, so in that case the view receives neither data nor an
            // error.
            override fun onTokenRefresh() {

            }

        })
    }
}
