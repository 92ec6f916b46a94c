/*
 * Mutable article record with a cover image, a link, two PDF fields and a list of strings. Every
 * property has a default, so an article can be built with no arguments.
 */
package com.velrovo.smjc.model.response

data class ArticleItem(     var a_id: Int=0,
                            var add_time: String="",
                            var cover_img: String="",
                            var introduce: String="",
                            var link: String="",
                            var pdf_link: String="",
                            var art_pdf: String="",
                            var mate: List<String> = listOf(),
                            var p_id: Int=0,
                            var title: String="") {
}
