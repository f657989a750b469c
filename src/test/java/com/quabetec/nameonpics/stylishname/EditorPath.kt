package com.quabetec.nameonpics.stylishname

import android.content.Intent
import androidx.compose.ui.test.junit4.AndroidComposeTestRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.performClick
import androidx.test.ext.junit.rules.ActivityScenarioRule
import org.robolectric.Robolectric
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
