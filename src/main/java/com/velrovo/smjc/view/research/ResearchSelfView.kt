/*
 * Callback contract for a screen that receives a ResearchTypeModel or an error string.
 * setTotalText takes a String-keyed HashMap of values to show.
 */
package com.velrovo.smjc.view.research

import com.velrovo.smjc.base.BaseView
import com.velrovo.smjc.model.response.ResearchTypeModel

import java.util.HashMap

interface ResearchSelfView : BaseView {

    /**
     * OnSuccess
     *
     * @param data
     */
    fun onSuccess(data: ResearchTypeModel)

    /**
     * OnFailed
     *
     * @param error
     */
    fun onFailed(error: String)

    /**
     * SetTotalText
     *
     * @param map
     */
    fun setTotalText(map: HashMap<String, Any>)

    /**
     * Takes no data, unlike the other callbacks here.
     */
    fun onRefreshToken()
}
