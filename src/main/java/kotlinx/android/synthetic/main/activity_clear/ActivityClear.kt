@file:JvmName("ActivityClear")

package kotlinx.android.synthetic.main.activity_clear

import android.app.Activity
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.velbevel.firepremium.R

/** The views of activity_clear by id, as the Kotlin synthetic-view plugin gave them (Kotlin 2 has no such plugin). */
val Activity.ivBack: ImageView? get() = findViewById(R.id.ivBack)
val Activity.tv_title: TextView? get() = findViewById(R.id.tv_title)
val Activity.textDeleteFav: TextView? get() = findViewById(R.id.textDeleteFav)
val Activity.recyclerView: RecyclerView? get() = findViewById(R.id.recyclerView)
val Activity.rl_ads: RelativeLayout? get() = findViewById(R.id.rl_ads)
val Activity.rl_ads2: RelativeLayout? get() = findViewById(R.id.rl_ads2)
