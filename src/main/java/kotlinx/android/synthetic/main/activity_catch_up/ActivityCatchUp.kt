/*
 * Extension properties that find the catch-up screen's views on an Activity; the JvmName lets Java
 * call them as static getters of ActivityCatchUp that take the Activity.
 */
@file:JvmName("ActivityCatchUp")

package kotlinx.android.synthetic.main.activity_catch_up

import android.app.Activity
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.velbevel.firepremium.R

/** The views of activity_catch_up by id, as the Kotlin synthetic-view plugin gave them (Kotlin 2 has no such plugin). */
val Activity.ivBack: ImageView? get() = findViewById(R.id.ivBack)
/**
 * Each read calls findViewById again, so nothing is cached, and it gives null when the current
 * layout has no view with that id.
 */
val Activity.tv_title: TextView? get() = findViewById(R.id.tv_title)
val Activity.ll_select_categories: LinearLayout? get() = findViewById(R.id.ll_select_categories)
val Activity.tv_cat_selection: TextView? get() = findViewById(R.id.tv_cat_selection)
val Activity.ivSearch: ImageView? get() = findViewById(R.id.ivSearch)
val Activity.iv_sort: ImageView? get() = findViewById(R.id.iv_sort)
val Activity.recyclerView: RecyclerView? get() = findViewById(R.id.recyclerView)
val Activity.noDataFound: TextView? get() = findViewById(R.id.noDataFound)
/**
 * The declared class must match the view at that id; a view of another class makes the read throw
 * ClassCastException.
 */
val Activity.include_progress_bar: FrameLayout? get() = findViewById(R.id.include_progress_bar)
val Activity.rl_ads: RelativeLayout? get() = findViewById(R.id.rl_ads)
val Activity.rl_ads2: RelativeLayout? get() = findViewById(R.id.rl_ads2)
