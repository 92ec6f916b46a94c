/*
 * Java callback contract for a paged list of Item2. First and further pages arrive as lists, and
 * an empty result gets its own message callback, kept apart from onFailed.
 */
package com.velrovo.smjc.view.task;

import com.velrovo.smjc.base.BaseView;
import com.velrovo.smjc.model.response.Item2;

import java.util.List;

public interface TaskHandView extends BaseView {

    /**
     * OnLoadData
     *
     * @param list
     */
    void onLoadData(List<Item2> list);

    /**
     * LoadMore
     *
     * @param list
     */
    void onLoadMore(List<Item2> list);

    /*
     * OnNullData
     * @param error
     */
    void onNullData(String error);

    void onFailed(String error);

}
