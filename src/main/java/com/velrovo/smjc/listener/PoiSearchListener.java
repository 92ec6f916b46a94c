/*
 * Receives the PoiSearchItem results of a search that succeeded.
 */
package com.velrovo.smjc.listener;

import com.velrovo.smjc.model.itemmodel.PoiSearchItem;

import java.util.List;

public interface PoiSearchListener {
    void poiSearchSuccess(List<PoiSearchItem> data);
}
