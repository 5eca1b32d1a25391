/*
 * Extension properties that find the category screen's views on an Activity; Java sees them as
 * static getters of ActivityCategory that take the Activity.
 */
@file:JvmName("ActivityCategory")

package kotlinx.android.synthetic.main.activity_category

import android.app.Activity
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.velbevel.firepremium.R

/** The views of activity_category by id, as the Kotlin synthetic-view plugin gave them (Kotlin 2 has no such plugin). */
val Activity.ivBack: ImageView? get() = findViewById(R.id.ivBack)
/**
 * Each read is a fresh findViewById with no caching, and is null when the shown layout lacks the
 * id; names shared with other screens' files, such as ivBack, are chosen by the package the caller
 * imports.
 */
val Activity.tv_title: TextView? get() = findViewById(R.id.tv_title)
val Activity.ll_select_categories: LinearLayout? get() = findViewById(R.id.ll_select_categories)
val Activity.tv_time: TextView? get() = findViewById(R.id.tv_time)
val Activity.tv_date: TextView? get() = findViewById(R.id.tv_date)
val Activity.ll_option: LinearLayout? get() = findViewById(R.id.ll_option)
val Activity.et_searchText: EditText? get() = findViewById(R.id.et_searchText)
val Activity.ivSearch: ImageView? get() = findViewById(R.id.ivSearch)
val Activity.iv_sort: ImageView? get() = findViewById(R.id.iv_sort)
val Activity.container: FrameLayout? get() = findViewById(R.id.container)
