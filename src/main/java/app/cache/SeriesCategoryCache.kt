/*
 * Keeps one shared, nullable list of series categories, exposed to Java as a static field.
 */
package app.cache

import com.velbevel.devplayer.models.CategoryModel

object SeriesCategoryCache {
    @JvmField
    var categories: ArrayList<CategoryModel>? = null
}
