/*
 * Tests the special-topic module as opened at "special". The first test finds the first specials
 * record's title on the list and opens it. It then checks the detail screen for that subject's
 * contents, brief and column names, and opens one column's list directly with a Bundle. The second
 * test leaves the detail screen and reads the HGLNewsReport log lines to find the page_end report.
 */
package com.zenbefen.android.factory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zenbefen.android.CallsAnswered;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/** 专题 as the router opens it: the subjects, one subject's contents under its columns, one column's own list. */
@RunWith(RobolectricTestRunner.class)
public class ModSpecialStyle7ActivityTest {
    @Rule
    public final CallsAnswered callsAnswered = new CallsAnswered();

    @Test
    public void listsSubjectsAndOpensOneWithItsColumns() throws Exception {
        JsonObject subject = ModuleRun.record("factory1/specials", 0);
        Activity list = ModuleRun.open("special", null);
        assertTrue("the subjects", ModuleRun.waitFor(() -> ModuleRun.shows(list, subject.get("title").getAsString())));

        // The click goes to the view holding the title rather than to the title's own text view.
        ModuleRun.click((View) ModuleRun.find(list.getWindow().getDecorView(), subject.get("title").getAsString()).getParent());
        Activity detail = ModuleRun.next(list);
        JsonObject first = ModuleRun.record("factory1/special_contents", 0);
        JsonObject other = ModuleRun.record("factory1/special_contents", 2);
        assertTrue("its contents", ModuleRun.waitFor(() -> ModuleRun.shows(detail, first.get("title").getAsString())
                && ModuleRun.shows(detail, other.get("title").getAsString())));
        assertTrue("its brief", ModuleRun.shows(detail, subject.get("brief").getAsString()));
        assertTrue("its columns", ModuleRun.shows(detail, other.get("specialContentColumn").getAsString()));
        assertFalse("not another subject's", ModuleRun.shows(detail, ModuleRun.record("factory1/special_contents", 4).get("title").getAsString()));

        Bundle column = new Bundle(); // as a column's head opens its list
        // The column list reads the id and title keys; record 2's topic_column_id selects its
        // column, so record 0 must not be listed there.
        column.putString("id", other.get("topic_column_id").getAsString());
        column.putString("title", other.get("specialContentColumn").getAsString());
        Activity columnList = ModuleRun.open("special/ModSpecialStyle7DetailList", column);
        assertTrue(ModuleRun.waitFor(() -> ModuleRun.shows(columnList, other.get("title").getAsString())));
        assertFalse(ModuleRun.shows(columnList, first.get("title").getAsString()));
    }

    @Test
    public void leavingASubjectReportsItsEndWithTheSubject() throws Exception {
        JsonObject subject = ModuleRun.record("factory1/specials", 0);
        Activity list = ModuleRun.open("special", null);
        assertTrue(ModuleRun.waitFor(() -> ModuleRun.shows(list, subject.get("title").getAsString())));
        ModuleRun.tap(list, subject.get("title").getAsString());
        Activity detail = ModuleRun.next(list);
        assertTrue(ModuleRun.waitFor(() -> ModuleRun.shows(detail, subject.get("brief").getAsString())));
        ModuleRun.close(detail); // left: the page-end report goes out
        // Each matching log item overwrites end, so the last page_end report logged is the one
        // checked.
        JsonObject end = null;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("HGLNewsReport")) { // "[platforms] {report}"
            // The message is cut at its first '{' so the platforms prefix is dropped before the
            // JSON parse.
            JsonObject report = JsonParser.parseString(item.msg.substring(item.msg.indexOf('{'))).getAsJsonObject();
            if (report.has("event") && report.get("event").getAsString().equals("page_end")) {
                end = report;
            }
        }
        // Values are compared as Gson elements, so a number and a string with the same digits are
        // not equal.
        assertEquals(subject.get("id"), end.get("data_content_id"));
        assertEquals(subject.get("title"), end.get("data_column_name"));
    }
}
