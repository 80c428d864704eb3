/*
 * A tab bar whose five clickable tabs carry integer tags 0 to 4. A click stores that tag as the
 * current selection, restyles every tab through its selected state, then reports the tag to the
 * registered listener. Four separate labels show per-color counts and disappear when their count
 * is zero. Tags must be set before clicks can arrive, since both the click handler and the
 * restyling read these same numbers.
 */
package com.pelralia.coldchain.hiron.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.pelralia.coldchain.hiron.R

class AlarmTabLayout : FrameLayout, View.OnClickListener {

    private var listener: OnItemSelectedListener? = null
    /**
     * Starts at 0, so the first tab appears selected before any click.
     */
    private var nowTag = 0

    private val green: TextView
    private val orange: TextView
    private val red: TextView
    private val red2: TextView
    private val all: TextView
    private val one: TextView
    private val two: TextView
    private val end: TextView
    private val nopoll: TextView

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : super(context, attrs, defStyleAttr) {
        // The layout is inflated without attaching and then added explicitly. Every lookup below
        // searches the children of this frame, so it must run after this add.
        addView(LayoutInflater.from(context).inflate(R.layout.alarm_tab_layout, this, false))
        green = findViewById(R.id.green)
        orange = findViewById(R.id.orange)
        red = findViewById(R.id.red)
        red2 = findViewById(R.id.red2)
        all = findViewById(R.id.start)
        one = findViewById(R.id.one)
        two = findViewById(R.id.two)
        end = findViewById(R.id.end)
        nopoll = findViewById(R.id.nopoll)
        // These tags are the positions handed to the listener and compared in refreshTag, so the
        // three must stay in step.
        all.tag = 0
        one.tag = 1
        two.tag = 2
        end.tag = 3
        nopoll.tag = 4
        refreshTag()
        all.setOnClickListener(this)
        one.setOnClickListener(this)
        two.setOnClickListener(this)
        end.setOnClickListener(this)
        nopoll.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        // A null view or an untagged view falls back to the first tab.
        nowTag = if (v == null || v.tag == null) 0 else v.tag as Int
        refreshTag()
        // The listener fires even when the already-selected tab is clicked again.
        listener?.let { it.onSelected(nowTag) }
    }

    fun setColorNumber(green: Int, orange: Int, red: Int, black: Int) {
        makeColor(green, this.green)
        makeColor(orange, this.orange)
        makeColor(red, this.red)
        // The black count is shown in the red2 label.
        makeColor(black, this.red2)
    }

    fun makeColor(value: Int, view: TextView) {
        // A count of 0 hides the label; a count of 7 shows it with the text "7".
        if (value == 0) {
            view.visibility = View.GONE
        } else {
            view.visibility = View.VISIBLE
            view.text = value.toString()
        }
    }

    /**
     * For any tag from 0 to 4, exactly one tab ends up selected.
     */
    private fun refreshTag() {
        all.isSelected = nowTag == 0
        one.isSelected = nowTag == 1
        two.isSelected = nowTag == 2
        end.isSelected = nowTag == 3
        nopoll.isSelected = nowTag == 4
    }

    fun setOnItemSelectedListener(listener: OnItemSelectedListener) {
        this.listener = listener
    }

    interface OnItemSelectedListener {
        fun onSelected(position: Int)
    }

}
