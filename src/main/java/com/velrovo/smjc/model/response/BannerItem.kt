/*
 * Mutable banner record with a link, an image source and share text. It is Serializable, and every
 * field has a default, so a no-argument constructor exists.
 */
package com.velrovo.smjc.model.response

import java.io.Serializable

data class BannerItem(var id: Int=0,
                      var is_share: Int=0,
                      var link: String="",
                      var org_type: Int=0,
                      var share_desc: String="",
                      var share_image: String="",
                      var share_name: String="",
                      var src: String="",
                      var title: String=""): Serializable {
}
