/*
 * Covers the two satisfaction screens. The first test reads the questionnaire list, where each
 * date row is followed by its batches and their surveyable counts. It taps one batch to unfold and
 * then fold its persons, then opens the history, whose first request must start on the first of
 * the current month. The second test loads the scores with today as the end date and sort 1. It
 * then uses the filter dialog to pick an end date earlier than the start and a different sort.
 * Finally it checks the reordered range, sort code 3, and the changed title and figures.
 */
package com.zx.imoa.Module.satisfaction;

import android.app.Dialog;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.zx.imoa.AppTest;
import com.zx.imoa.Module.satisfaction.activity.QuestionnaireHistoryListActivity;
import com.zx.imoa.Module.satisfaction.activity.QuestionnaireListActivity;
import com.zx.imoa.Module.satisfaction.activity.SatisfactionScoreActivity;
import com.zx.imoa.R;
import com.zx.imoa.Tools.widget.CustomDatePicker;
import com.zx.imoa.backend.AppHost;

import org.junit.Test;

import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** Satisfaction: the questionnaire list (menu 101008) and the departments' scores (menu 101009). */
public class SatisfactionTest extends AppTest {

    @Test
    public void theQuestionnaireListShowsEachDatesBatchesAndATapUnfoldsABatchsPersons() {
        backend.answer("IMOA_OUT_WFC_GetCustomerQuestionnaireListMoa", "{\"ret_code\":\"000\",\"ret_data\":[{\"order_date\":\"2024-05-06\","
                + "\"orderBatchList\":[{\"order_batch_name\":\"第一批\",\"can_survey_people_num\":\"1\",\"personnelList\":[{\"personnel_name\":\"周九\","
                + "\"dept_name\":\"一部\",\"customer_name\":\"钱七\",\"is_new_customer\":\"1\"}]},"
                + "{\"order_batch_name\":\"第二批\",\"can_survey_people_num\":\"0\",\"personnelList\":[]}]}]}");
        openMenu("101008", "满意度调查");
        QuestionnaireListActivity screen = host.runUntil(QuestionnaireListActivity.class);
        assertNotNull(screen);
        host.run(1000);
        ListView dates = screen.findViewById(R.id.listview_question);
        // texts gives the visible strings in list order, which the next assert compares as a
        // whole.
        List<String> shown = AppHost.texts(dates);
        // two batches: both start folded
        assertEquals("[2024-05-06, 第一批, 可调查人数：1, 第二批, 可调查人数：0]", shown.toString());

        // The first tap on a folded batch unfolds it, bringing its person, department and customer
        // into the list.
        assertTrue(AppHost.tap(dates, "第一批"));
        host.run(300);
        shown = AppHost.texts(screen.findViewById(R.id.listview_question));
        assertTrue(shown.toString(), shown.containsAll(java.util.Arrays.asList("周九", "一部", "钱七")));
        // A second tap on the same batch folds it again.
        assertTrue(AppHost.tap(screen.findViewById(R.id.listview_question), "第一批"));
        host.run(300);
        assertTrue(!AppHost.texts(screen.findViewById(R.id.listview_question)).contains("周九"));

        // the history asks from the first of this month up to today
        screen.findViewById(R.id.head_other).performClick();
        assertNotNull(host.runUntil(QuestionnaireHistoryListActivity.class));
        host.run(1000);
        Map<String, String> sent = backend.received("IMOA_OUT_WFC_GetCustomerQuestionnaireHistoryListMoa").get(0);
        // LocalDate.toString gives yyyy-MM-dd, the same form the request carries, so the strings
        // compare directly.
        assertEquals(java.time.LocalDate.now().withDayOfMonth(1).toString(), sent.get("start_date"));
    }

    @Test
    public void theScoresReloadForTheChosenDatesInOrderAndTheChosenSort() {
        backend.answer("IMOA_OUT_WFC_GetSatisfactionScoreMoa", "{\"ret_code\":\"000\",\"ret_data\":{\"deptTopThreeList\":["
                + "{\"dept_name\":\"一部\",\"score\":\"95\",\"survey_rate\":\"80\"}],"
                + "\"customerSatisfactionList\":[{\"dept_name\":\"一部\",\"dept_id\":\"d1\",\"score\":\"95\",\"survey_rate\":\"80\"}]}}");
        openMenu("101009", "满意度得分");
        SatisfactionScoreActivity screen = host.runUntil(SatisfactionScoreActivity.class);
        assertNotNull(screen);
        host.run(1000);
        Map<String, String> first = backend.received("IMOA_OUT_WFC_GetSatisfactionScoreMoa").get(0);
        assertEquals(java.time.LocalDate.now().toString(), first.get("end_date"));
        // The screen starts with order_by_num 1, and its title names the score.
        assertEquals("1", first.get("order_by_num"));
        TextView title = screen.findViewById(R.id.tv_satisfaction);
        assertEquals("公司部门满意度得分TOP3", title.getText().toString());
        assertTrue(AppHost.texts(screen.findViewById(R.id.listview_top)).contains("95分"));

        screen.findViewById(R.id.rl_screen).performClick();
        host.run(300);
        Dialog filter = AppHost.dialog();
        filter.findViewById(R.id.tv_end_date).performClick();
        host.run(300);
        Dialog picker = AppHost.dialog();
        ((CustomDatePicker) picker.findViewById(R.id.datepicker)).updateDate(2024, 0, 5);
        picker.findViewById(R.id.dd_confirm).performClick();
        assertEquals("2024-01-05", ((TextView) filter.findViewById(R.id.tv_end_date)).getText().toString());
        // Picking 调查率倒序 later shows up as order_by_num 3, and the top list then shows survey rates
        // with a percent sign.
        assertTrue(AppHost.tap(filter.findViewById(R.id.nlv_sort), "调查率倒序"));
        filter.findViewById(R.id.tv_commit).performClick();
        host.run(1000);
        List<Map<String, String>> sent = backend.received("IMOA_OUT_WFC_GetSatisfactionScoreMoa");
        // Only two requests: the one on open and the one after tv_commit. Choosing a date or a
        // sort alone sends nothing.
        assertEquals(2, sent.size());
        // the end chosen before the start: the range goes out ordered
        assertEquals("2024-01-05", sent.get(1).get("start_date"));
        // The earlier start date becomes the end, so a reversed pair is swapped rather than
        // refused.
        assertEquals(first.get("start_date"), sent.get(1).get("end_date"));
        assertEquals("3", sent.get(1).get("order_by_num"));
        assertEquals("公司部门满意度调查率TOP3", title.getText().toString());
        assertTrue(AppHost.texts(screen.findViewById(R.id.listview_top)).contains("80%"));
    }
}
