/*
 * Holds a response's count, item and camera lists, title and three boolean flags, all defaulted.
 */
package com.velrovo.smjc.model.response

data class ModifyList(
  var count: Int=0,
  var list: List<ModifyListX> = emptyList(),
  var media_camera: List<MediaCamera> = emptyList(),
  var title: String="",
  var select:Boolean=false,
  var selectAll:Boolean=false,
  var jiucuo: Boolean = false,
)
