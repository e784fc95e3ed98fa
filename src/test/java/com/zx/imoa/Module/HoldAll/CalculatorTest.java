/*
 * Walks the loan calculator through its chain of pickers. The city choice feeds the product
 * request, and the product choice feeds the period request. The calculation request must then
 * carry the typed amount and the chosen period. The test checks the rejection when no city is
 * picked, the result line, the relabelled button and the first row of the repayment plan.
 */
package com.zx.imoa.Module.HoldAll;

import android.widget.EditText;
import android.widget.TextView;

import com.zx.imoa.AppTest;
import com.zx.imoa.Module.HoldAll.Calculator.activity.CalculatorActivity;
import com.zx.imoa.Module.HoldAll.Calculator.activity.RepaymentPlanActivity;
import com.zx.imoa.Module.HoldAll.activity.HoldAllActivity;
import com.zx.imoa.R;
import com.zx.imoa.backend.AppHost;

import org.junit.Test;

import java.util.Arrays;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The loan calculator behind 控房宝 (menu 101013): city, product and period picked in turn, the result and its repayment plan. */
public class CalculatorTest extends AppTest {

    /**
     * Opens the picker dialog for one row and confirms whatever it has selected. Each canned list
     * holds one option, so that option is the one taken, and the 800 ms wait lets the next
     * dependent request answer.
     */
    private void pick(CalculatorActivity calc, int row) {
        calc.findViewById(row).performClick();
        host.run(300);
        AppHost.dialog().findViewById(R.id.dbm_confirm).performClick();
        host.run(800);
    }

    @Test
    public void aCalculationShowsTheResultAndItsRepaymentPlan() {
        // The city, product and period lists each have a single entry, so every pick is
        // predictable.
        backend.answer("IMOA_OUT_IFC_GetHousingLoanCityInfo", "{\"ret_code\":\"000\",\"ret_data\":[{\"city_code\":\"010\",\"city_meaning\":\"北京\"}]}");
        backend.answer("IMOA_OUT_IFC_GetHousingLoanProductInfo", "{\"ret_code\":\"000\",\"ret_data\":"
                + "[{\"ifc_cre_credit_product_info_head_id\":\"h1\",\"product_name\":\"房易贷\"}]}");
        backend.answer("IMOA_OUT_IFC_GetHousingLoanBorrowDeadlineInfo", "{\"ret_code\":\"000\",\"ret_data\":[{\"borrow_deadline\":\"12\"}]}");
        // The calculation reply carries a monthly refund of 9133 and a one-period plan of 800
        // interest plus 8333 principal.
        backend.answer("IMOA_OUT_IFC_GetHousingLoanCalculationInfo", "{\"ret_code\":\"000\",\"ret_data\":{\"credit_limit\":\"100000\","
                + "\"borrow_interest\":\"0.8\",\"refund_limit_month\":\"9133\",\"end_refund_limit_month\":\"\",\"interest_total\":\"9600\","
                + "\"repay_list\":[{\"repay_no\":\"1\",\"org_repay_total\":\"9133\",\"org_repay_interest\":\"800\",\"org_repay_principal\":\"8333\"}]}}");
        openMenu("101013", "控房宝");
        HoldAllActivity hold = host.runUntil(HoldAllActivity.class);
        assertNotNull(hold);
        hold.findViewById(R.id.aha_ll_calcuator).performClick();
        CalculatorActivity calc = host.runUntil(CalculatorActivity.class);
        assertNotNull(calc);
        host.run(800);
        ((EditText) calc.findViewById(R.id.ac_et1)).setText("100000");
        calc.findViewById(R.id.ac_btn_count).performClick();
        // Calculating before a city is picked is refused with a toast and sends no request.
        assertEquals("请选择发售城市！", toast());
        pick(calc, R.id.ac_rl2);
        // The picked city's code is the parameter of the product request.
        assertEquals("010", backend.received("IMOA_OUT_IFC_GetHousingLoanProductInfo").get(0).get("city_code"));
        pick(calc, R.id.ac_rl3);
        // The picked product's head id is the parameter of the period request.
        assertEquals("h1", backend.received("IMOA_OUT_IFC_GetHousingLoanBorrowDeadlineInfo").get(0).get("ifc_cre_credit_product_info_head_id"));
        pick(calc, R.id.ac_rl4);
        assertEquals("12", ((TextView) calc.findViewById(R.id.ac_tv4)).getText().toString());
        host.run(2100); // past the button's double-tap guard (2 s)
        calc.findViewById(R.id.ac_btn_count).performClick();
        host.run(1000);
        Map<String, String> sent = backend.received("IMOA_OUT_IFC_GetHousingLoanCalculationInfo").get(0);
        assertEquals("100000", sent.get("credit_limit"));
        assertEquals("12", sent.get("borrow_deadline"));
        // The monthly refund is shown with the unit suffix " 元/期".
        assertEquals("9133 元/期", ((TextView) calc.findViewById(R.id.ac_ll2_tv2)).getText().toString());
        // After a calculation the button reads 重新计算.
        assertEquals("重新计算", ((TextView) calc.findViewById(R.id.ac_btn_count)).getText().toString());
        calc.findViewById(R.id.ac_ll2_tv_repayment_plan).performClick();
        RepaymentPlanActivity plan = host.runUntil(RepaymentPlanActivity.class);
        assertNotNull(plan);
        host.run(300);
        // The plan row shows the period as "1期" plus its total, interest and principal.
        assertTrue(AppHost.texts(plan.getWindow().getDecorView()).containsAll(Arrays.asList("1期", "9133", "800", "8333")));
    }
}
