package com.quabetec.nameonpics.stylishname

import android.content.Intent
import android.os.Looper
import android.os.SystemClock
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import androidx.compose.ui.test.junit4.AndroidComposeTestRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.performClick
import androidx.recyclerview.widget.RecyclerView
import androidx.test.ext.junit.rules.ActivityScenarioRule
import java.time.Duration
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

typealias HomeRule = AndroidComposeTestRule<ActivityScenarioRule<HomeScreen>, HomeScreen>

/** Presses a home button by its content description and returns the intent it started. */
fun HomeRule.press(description: String): Intent {
    onNodeWithContentDescription(description).performClick()
    return shadowOf(activity).nextStartedActivity
}

/** Opens the editor the way a user does: HomeScreen's background button, then the intent it started. */
fun HomeRule.openEditor(): ActivityController<NameOnPicsEditor> =
    Robolectric.buildActivity(NameOnPicsEditor::class.java, press("background icon")).setup()

/** Runs a second of posted work, frames and slide animations on the main looper. */
fun idle() {
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
}

/** Taps the list item at this position (DOWN, UP at its centre), as RecyclerTouchListener sees a tap. */
fun tapItem(list: RecyclerView, position: Int) {
    val item = list.findViewHolderForAdapterPosition(position)!!.itemView
    val t = SystemClock.uptimeMillis()
    for (action in intArrayOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) {
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, action, (item.left + item.right) / 2f, (item.top + item.bottom) / 2f, 0))
    }
    idle()
}

/** The list inside a popup's content. */
fun findList(v: View): ListView? =
    v as? ListView ?: (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { findList(g.getChildAt(it)) } }

/** Clicks the item with this id in the popup menu last shown. */
fun pickMenu(itemId: Int) {
    val list = findList(shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView)!!
    val pos = (0 until list.adapter.count).first { (list.adapter.getItem(it) as MenuItem).itemId == itemId }
    list.performItemClick(list.getChildAt(pos), pos, list.adapter.getItemId(pos))
    idle()
}
