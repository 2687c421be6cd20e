package com.webengage.sdk.android.actions.rules.expression;

// Turns a literal token of an expression into its value: null, a boolean, a quoted string or a number.
public class DefaultValueParser implements ValueParser {

    @Override
    public Object parse(String value) {
        if (value == null) {
            return null;
        }
        // Surrounding whitespace is trimmed first, so " true " yields a boolean and "  " yields
        // null.
        String str = value.trim();
        if (str.isEmpty() || str.equals("null")) {
            return null;
        }
        if (str.equals("true") || str.equals("false")) {
            return Boolean.valueOf(str);
        }
        // Quotes are stripped with no unescaping. A lone quote character is shorter than 2, so it
        // falls through to the number parse and gives null.
        if (str.length() >= 2 && str.startsWith("\"") && str.endsWith("\"")) {
            return str.substring(1, str.length() - 1);
        }
        try {
            // Numbers always come back as Double, so "5" gives 5.0.
            return Double.parseDouble(str);
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
