/*
 * Lists school types as rows, each with up to six grade buttons, and keeps a single grade
 * selection across all rows. setData builds a new adapter and clears the selection. Clicks inside
 * the adapter write the chosen grade into companion-object statics and flip a shared LiveData
 * flag. Observers registered through isItemSelected listen to that flag, are removed on detach and
 * re-added on attach. Because the state lives in the companion object, every GradeSelectView
 * instance reads and overwrites the same selection.
 */
package com.melberix.lunar.pop

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.melberix.live.R
import com.melberix.lunar.bean.mine.GradeSelectBean
import com.melberix.lunar.util.ScreenUtils
import com.melberix.lunar.util.color
import com.melberix.lunar.util.dimen
import com.melberix.lunar.util.drawable
import com.melberix.lunar.view.FontTextView

class GradeSelectView(context: Context, attrs: AttributeSet?) : RecyclerView(context, attrs) {
    private lateinit var data: GradeSelectBean
    private var isFullScreen: Boolean = false
    /**
     * Holds every observer passed to isItemSelected so they can be removed on detach and re-added
     * on attach; entries are never removed from this list.
     */
    private val selectedObservers = mutableListOf<Observer<Boolean>>()

    fun setData(data: GradeSelectBean, isFullScreen: Boolean) {
        this.data = data
        this.isFullScreen = isFullScreen
        // A new adapter starts with every grade unchecked, so the shared selection is cleared too.
        selectedGrade = -1
        selectedGradeDesc = ""
        isGradeSelected.value = false
        // The new adapter has a fresh isCheckMap, so grades marked earlier through
        // setSelectedGrade are lost; call setSelectedGrade after setData.
        adapter = GradeAdapter(data, isFullScreen, ScreenUtils.isPad(context))
        layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
    }

    companion object {
        /**
         * One copy exists for all instances, so calling setData on any GradeSelectView resets the
         * selection seen by every other one.
         */
        var selectedGrade = -1
        var selectedGradeDesc = ""
        val isGradeSelected = MutableLiveData(false)
    }
    fun getSelectedGrade(): Int {
        return selectedGrade
    }

    fun getSelectedGradeDesc(): String {
        return selectedGradeDesc
    }

    /**
     * Marks the key checked and redraws, without clearing other checks or updating selectedGrade,
     * selectedGradeDesc or isGradeSelected. It does nothing before setData because the adapter is
     * still null. A grade missing from the data adds a key that no row shows.
     */
    fun setSelectedGrade(grade: Int){
        (adapter as GradeAdapter?)?.let {
            it.isCheckMap[grade.toString()] = true
            it.notifyDataSetChanged()
        }
    }


    /**
     * Registers a callback only when the context is an AppCompatActivity. The observer stops with
     * that activity's lifecycle or while this view is detached, and each call adds another observer.
     */
    fun isItemSelected(selected: (Boolean) -> Unit) {
        val context = context
        if (context is AppCompatActivity) {
            val observer = Observer<Boolean> {
                selected(it)
            }
            selectedObservers.add(observer)
            isGradeSelected.observe(context, observer)
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        val context = context
        if (context is AppCompatActivity) {
            // LiveData ignores an observer already observing with the same owner. One removed in
            // onDetachedFromWindow is bound anew and gets the current value again once the
            // activity is active, so callbacks can fire on every reattach.
            selectedObservers.forEach { isGradeSelected.observe(context, it) }
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Observers leave the LiveData but stay in selectedObservers so onAttachedToWindow can
        // restore them.
        selectedObservers.forEach { isGradeSelected.removeObserver(it) }
    }

    /**
     * Clears only the flag; adapter checks and the stored grade and description keep their values.
     */
    fun nothingSelected() {
        isGradeSelected.value = false
    }

    private class GradeAdapter(
        private val data: GradeSelectBean,
        private val isFullScreen: Boolean,
        private val isPad: Boolean
    ) :
        RecyclerView.Adapter<GradeAdapter.GradeHolder>() {
        /**
         * Keyed by the grade number as a string. A grade number that appears under two school
         * types is one key, so both buttons check and uncheck together.
         */
        val isCheckMap = HashMap<String, Boolean>()

        init {
            data.items.forEach {
                it.grades.forEach { grade ->
                    isCheckMap[grade.grade.toString()] = false
                }
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GradeHolder {
            // On a pad the holder init below leaves the item sizes from this layout untouched.
            val layout = if (isPad) {
                R.layout.item_grade_select_pad
            } else
                R.layout.item_grade_select
            return GradeHolder(
                LayoutInflater.from(parent.context).inflate(layout, parent, false), isFullScreen
            )
        }

        override fun getItemCount(): Int = data.items.size

        @SuppressLint("SetTextI18n", "NotifyDataSetChanged")
        override fun onBindViewHolder(holder: GradeHolder, position: Int) {
            // Example: a row with 2 grades shows slots 1 and 2, makes slot 3 INVISIBLE so it still
            // takes space, and hides slots 4 to 6 with GONE so the second line collapses.
            when {
                data.items[position].grades.size <= 3 -> {
                    holder.tvGrade4.visibility = View.GONE
                    holder.tvGrade5.visibility = View.GONE
                    holder.tvGrade6.visibility = View.GONE
                    when (data.items[position].grades.size) {
                        1 -> {
                            holder.tvGrade1.visibility = View.VISIBLE
                            holder.tvGrade2.visibility = View.INVISIBLE
                            holder.tvGrade3.visibility = View.INVISIBLE
                        }
                        2 -> {
                            holder.tvGrade1.visibility = View.VISIBLE
                            holder.tvGrade2.visibility = View.VISIBLE
                            holder.tvGrade3.visibility = View.INVISIBLE
                        }
                        3 -> {
                            holder.tvGrade1.visibility = View.VISIBLE
                            holder.tvGrade2.visibility = View.VISIBLE
                            holder.tvGrade3.visibility = View.VISIBLE
                        }
                    }
                }
                data.items[position].grades.size > 3 -> {
                    holder.tvGrade1.visibility = View.VISIBLE
                    holder.tvGrade2.visibility = View.VISIBLE
                    holder.tvGrade3.visibility = View.VISIBLE
                    when (data.items[position].grades.size) {
                        4 -> {
                            holder.tvGrade4.visibility = View.VISIBLE
                            holder.tvGrade5.visibility = View.INVISIBLE
                            holder.tvGrade6.visibility = View.INVISIBLE
                        }
                        5 -> {
                            holder.tvGrade4.visibility = View.VISIBLE
                            holder.tvGrade5.visibility = View.VISIBLE
                            holder.tvGrade6.visibility = View.INVISIBLE
                        }
                        6 -> {
                            holder.tvGrade4.visibility = View.VISIBLE
                            holder.tvGrade5.visibility = View.VISIBLE
                            holder.tvGrade6.visibility = View.VISIBLE
                        }
                    }

                }
            }

            holder.tvSchoolType.text = data.items[position].schoolType
            // The nth grade of the row is written into the nth child of gradeContainer.
            var index = 0
            data.items[position].grades.forEach {
                val gradeText = holder.gradeContainer.getChildAt(index) as FontTextView
                gradeText.text = it.desc
                // A missing key reads as null and is styled as unchecked.
                if (isCheckMap[it.grade.toString()] == true) {
                    if (isPad) {
                        gradeText.setTextColor(Color.parseColor("#1C1E20"))
                        gradeText.setBackgroundResource(R.drawable.bg_grade_select_pad)
                    } else {
                        gradeText.setTextColor(color(R.color.C_ffffff))
                        gradeText.setBackgroundResource(R.drawable.bg_grade_select)
                    }
                } else {
                    if (isPad) {
                        gradeText.setTextColor(Color.parseColor("#71767C"))
                    } else {
                        gradeText.setTextColor(color(R.color.C_171717))
                    }
                    gradeText.background = drawable(R.drawable.bg_f5f5f7_ff)
                }
                // Only the first six grade slots are made clickable
                if (index > 5) {
                    // forEach is inline, so this return leaves onBindViewHolder itself. It is
                    // reached at the seventh grade (index 6) after its colors are set, and no
                    // later grade is bound.
                    return
                }
                index++

                gradeText.setOnClickListener { view ->
                    selectedGrade = it.grade
                    selectedGradeDesc = (view as FontTextView).text.toString()
                    if (isCheckMap[it.grade.toString()] == true) {
                        isGradeSelected.value = false
                        isCheckMap[it.grade.toString()] = false
                    } else {
                        // Clearing every key before checking the clicked one keeps at most one
                        // grade checked across all rows.
                        isCheckMap.forEach { (k, _) ->
                            isCheckMap[k] = false
                        }
                        isCheckMap[it.grade.toString()] = true
                        isGradeSelected.value = true
                    }
                    // The previous check may sit in another row, so every row is rebound to redraw
                    // its colors.
                    notifyDataSetChanged()
                }
            }
        }

        inner class GradeHolder(itemView: View, isFullScreen: Boolean) :
            RecyclerView.ViewHolder(itemView) {
            val tvSchoolType: FontTextView = itemView.findViewById(R.id.tvSchoolType)
            val gradeContainer: ConstraintLayout = itemView.findViewById(R.id.gradeContainer)
            val tvGrade1: FontTextView = itemView.findViewById(R.id.tvGrade1)
            val tvGrade2: FontTextView = itemView.findViewById(R.id.tvGrade2)
            val tvGrade3: FontTextView = itemView.findViewById(R.id.tvGrade3)
            val tvGrade4: FontTextView = itemView.findViewById(R.id.tvGrade4)
            val tvGrade5: FontTextView = itemView.findViewById(R.id.tvGrade5)
            val tvGrade6: FontTextView = itemView.findViewById(R.id.tvGrade6)

            init {
                // Phone only: each slot is 48dp high in full screen, otherwise 40dp. Child 0 gets
                // a top margin of 16dp in full screen and 8dp otherwise. Child 3 gets the reverse,
                // 8dp in full screen and 16dp otherwise.
                for (index in 0 until gradeContainer.childCount) {
                    val layoutParams = gradeContainer.getChildAt(index).layoutParams
                    if (!isPad) {
                        layoutParams.height =
                            dimen(if (isFullScreen) R.dimen.dp_48 else R.dimen.dp_40)
                        when (index) {
                            0 -> {
                                (layoutParams as ViewGroup.MarginLayoutParams).topMargin =
                                    if (isFullScreen) dimen(R.dimen.dp_16) else dimen(R.dimen.dp_8)
                            }
                            3 -> {
                                (layoutParams as ViewGroup.MarginLayoutParams).topMargin =
                                    if (isFullScreen) dimen(R.dimen.dp_8) else dimen(R.dimen.dp_16)
                            }
                        }
                    }
                }

            }
        }
    }
}
