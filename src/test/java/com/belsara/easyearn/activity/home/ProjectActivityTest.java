/*
 * Tests the project search screen against the server. Typing lists matching projects, an empty box
 * hides the list and shows the text view, and tapping a row finishes with RESULT_OK and the label
 * and project_id extras. Adding needs a non-empty name; a new unique name is added, returned with
 * its new id, and found by a second search with that same id.
 */
package com.belsara.easyearn.activity.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.belsara.easyearn.Backend;
import com.belsara.easyearn.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ProjectActivityTest {
    @Test
    public void typingListsTheServersMatchesAndARowReturnsIt() throws Exception {
        Backend.signIn("13800000001");
        ProjectActivity p = Robolectric.buildActivity(ProjectActivity.class).setup().get();
        EditText box = p.findViewById(R.id.name);
        ListView rows = p.findViewById(R.id.listview);

        // A single character is enough for a search, and 快手 must be its first match.
        box.setText("快");
        Backend.waitUntil(() -> rows.getChildCount() > 0);
        assertEquals("快手", row(rows, 0).getText().toString());
        // Clearing the box swaps the list for the text view at once, without any wait.
        box.setText("");
        assertTrue(p.findViewById(R.id.text).isShown());
        assertFalse(rows.isShown());

        box.setText("快手");
        Backend.waitUntil(() -> rows.isShown() && rows.getChildCount() > 0);
        row(rows, 0).performClick();
        // 快手 must come back with project_id "2", the same pair the publish-form test feeds in
        // directly.
        assertReturned(p, "快手", "2");
    }

    @Test
    public void addNeedsANameAndReturnsTheStoredNewProject() throws Exception {
        Backend.signIn("13800000001");
        ProjectActivity p = Robolectric.buildActivity(ProjectActivity.class).setup().get();
        EditText box = p.findViewById(R.id.name);
        p.findViewById(R.id.add).performClick();
        assertEquals("请输入项目名称", ShadowToast.getTextOfLatestToast());
        // With an empty box the add is refused by toast and no dialog is left showing.
        assertTrue(ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing));

        String name = "小红书" + System.nanoTime();
        box.setText(name);
        // The nanoTime suffix makes the name new, so the search finds nothing and the wu view
        // shows before the add.
        Backend.waitUntil(() -> p.findViewById(R.id.wu).isShown()); // no match yet
        p.findViewById(R.id.add).performClick();
        Backend.waitUntil(p::isFinishing);
        // The id is taken from the result itself; the second search must then return that same id.
        String id = shadowOf(p).getResultIntent().getStringExtra("project_id");
        assertReturned(p, name, id);

        ProjectActivity again = Robolectric.buildActivity(ProjectActivity.class).setup().get();
        ListView rows = again.findViewById(R.id.listview);
        ((EditText) again.findViewById(R.id.name)).setText(name);
        Backend.waitUntil(() -> rows.getChildCount() > 0);
        row(rows, 0).performClick();
        assertReturned(again, name, id);
    }

    private static TextView row(ListView rows, int i) {
        return rows.getChildAt(i).findViewById(R.id.name);
    }

    private static void assertReturned(ProjectActivity p, String label, String projectId) {
        assertTrue(p.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(p).getResultCode());
        Intent result = shadowOf(p).getResultIntent();
        assertEquals(label, result.getStringExtra("label"));
        assertEquals(projectId, result.getStringExtra("project_id"));
    }
}
