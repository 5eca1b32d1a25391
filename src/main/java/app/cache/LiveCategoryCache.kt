/*
 * Keeps one shared, nullable list of live categories, exposed to Java as a static field.
 */
package app.cache

import com.velbevel.devplayer.models.CategoryModel

object LiveCategoryCache {
    @JvmField
    var categories: ArrayList<CategoryModel>? = null
}
