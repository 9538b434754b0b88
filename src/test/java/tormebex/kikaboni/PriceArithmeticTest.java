/*
 * Checks the Utils price helpers on string inputs. It covers a cart line's total and GST, the sums
 * over a list of ItemsBean lines, the coupon discount, the rounded tax and the final total.
 */
package tormebex.kikaboni;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;

import tormebex.kikaboni.bean.ItemsBean;
import tormebex.kikaboni.util.Utils;

/** util/Utils' arithmetic as InCartActivity, MyCartAdapter and OrderDetailsActivity use it. */
@RunWith(KikaboniTestRunner.class)
public class PriceArithmeticTest {

    /**
     * Builds a cart line the way the cart screens do. gsttax and total_price are computed by Utils
     * from the same price, count and rate strings, so the assertions test Utils and not hand-set
     * fields.
     */
    private static ItemsBean line(String price, String count, String gst) {
        ItemsBean bean = new ItemsBean();
        bean.price = price;
        bean.count = count;
        bean.gstvalue = gst;
        bean.gsttax = Utils.gstCaluculation(price, count, gst);
        bean.total_price = Utils.priceCalculation(price, count);
        return bean;
    }

    @Test
    public void cartLinesAddUpToSubtotalAndGst() {
        ArrayList<ItemsBean> cart = new ArrayList<>();
        // First line: 120 × 2 = 240.0, and 5% of that is 12.0. Second line: 45.5 × 3 = 136.5, and
        // 12% of that is 16.38.
        cart.add(line("120", "2", "5"));
        cart.add(line("45.5", "3", "12"));

        assertEquals("240.0", cart.get(0).total_price);
        assertEquals("12.0", cart.get(0).gsttax);
        // The subtotal is 240 + 136.5 = 376.5 and the GST is 12 + 16.38 = 28.38. Both come back as
        // strings, so they are compared as floats with a tolerance.
        assertEquals(376.5f, Float.parseFloat(Utils.totalCalculation(cart)), 0.001f);
        assertEquals(28.38f, Float.parseFloat(Utils.gsttotalCalculation(cart)), 0.001f);
    }

    @Test
    public void couponDiscountIsTheDifferenceAndTaxIsRounded() {
        assertEquals("50.0", Utils.discountAmount("250", "200"));
        assertEquals("0.0", Utils.discountAmount("250", "250"));
        // 5% of 376.5 is 18.825, which comes back as 19.0, so the tax is rounded to a whole
        // amount.
        assertEquals("19.0", Utils.vatCalculation("376.5", "5"));
        // 425.5 is 376.5 + 30 + 19, the three strings added together.
        assertEquals("425.5", Utils.finalCalculation("376.5", "30", "19"));
        // an amount that is not a number leaves the tax at nought instead of failing
        assertEquals("0.0", Utils.vatCalculation("", "5"));
    }
}
