/*
 * Checks Expression.evaluate on literal strings: arithmetic comes back as Double, comparisons and
 * logic as Boolean, and string + concatenates. Variables are read from the evaluator singleton's
 * map, and a null or missing operand gives null or false.
 */
package com.webengage.sdk.android.actions.rules.expression;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.concurrent.atomic.AtomicReference;
import org.junit.Test;

public class ExpressionEvaluatorTest {

    private static Object eval(String expression) {
        return new Expression(expression).evaluate();
    }

    @Test
    public void evaluatesArithmeticComparisonsAndLogic() {
        assertEquals(7.0, eval("1 + 2 * 3"));
        assertEquals(9.0, eval("(1 + 2) * 3"));
        assertEquals(true, eval("2 ^ 3 >= 8 && 10 / 4 < 3"));
        assertEquals(true, eval("\"shop\" == \"shop\" || 1 > 2"));
        assertEquals(false, eval("!(true)"));
        assertEquals("ab", eval("\"a\" + \"b\""));
    }

    @Test
    public void readsVariables() {
        ValueHolder holder = new ValueHolder();
        holder.value = new AtomicReference<Object>(250.0);
        // The variables map belongs to the evaluator singleton, so the entry is removed in finally
        // to keep it out of other tests.
        ExpressionEvaluator.getInstance().variables.put("cart_value", holder);
        try {
            assertEquals(true, eval("cart_value > 200"));
        } finally {
            ExpressionEvaluator.getInstance().variables.remove("cart_value");
        }
    }

    @Test
    public void missingOperandsGiveNullOrFalse() {
        assertNull(eval("null - 1"));
        assertEquals(false, eval("null < 1"));
        assertNull(eval("1 +"));
    }
}
