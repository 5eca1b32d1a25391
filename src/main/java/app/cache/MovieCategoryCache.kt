/*
 * Keeps one shared, nullable list of movie categories, exposed to Java as a static field.
 */
package app.cache

import com.velbevel.devplayer.models.CategoryModel

object MovieCategoryCache {
    @JvmField
    var categories: ArrayList<CategoryModel>? = null
}
