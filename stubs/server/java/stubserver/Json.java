// Stand-in for the app's REST server, written for tests and local runs (not production code).
// Json: finds the members of a JSON object in its text as sent, so a signature can be checked
// against exactly the characters the app signed.
package stubserver;

import com.google.gson.JsonParser;

import java.util.LinkedHashMap;
import java.util.Map;

final class Json {
    private Json() {
    }

    /** Members of the object starting at or after start: key -> {member start, value start, value end}. */
    static Map<String, int[]> members(String s, int start) {
        Map<String, int[]> out = new LinkedHashMap<>();
        int i = ws(s, start);
        if (i >= s.length() || s.charAt(i) != '{') throw new IllegalArgumentException("not an object");
        i = ws(s, i + 1);
        while (i < s.length() && s.charAt(i) != '}') {
            int ms = i;
            int ke = skip(s, i);
            String key = JsonParser.parseString(s.substring(i, ke)).getAsString();
            i = ws(s, ke);
            if (s.charAt(i) != ':') throw new IllegalArgumentException("':' expected at " + i);
            int vs = ws(s, i + 1);
            int ve = skip(s, vs);
            out.put(key, new int[]{ms, vs, ve});
            i = ws(s, ve);
            if (i < s.length() && s.charAt(i) == ',') i = ws(s, i + 1);
        }
        if (i >= s.length()) throw new IllegalArgumentException("unterminated object");
        return out;
    }

    /** The string value of a member (its text when it is not a string). */
    static String stringValue(String s, int[] m) {
        String v = s.substring(m[1], m[2]);
        return v.startsWith("\"") ? JsonParser.parseString(v).getAsString() : v;
    }

    /** The object text less the named members, the other members' text kept as it was. */
    static String without(String obj, String... keys) {
        Map<String, int[]> m = members(obj, 0);
        StringBuilder sb = new StringBuilder("{");
        for (Map.Entry<String, int[]> e : m.entrySet()) {
            boolean drop = false;
            for (String k : keys) drop |= k.equals(e.getKey());
            if (drop) continue;
            if (sb.length() > 1) sb.append(',');
            sb.append(obj, e.getValue()[0], e.getValue()[2]);
        }
        return sb.append('}').toString();
    }

    static int ws(String s, int i) {
        while (i < s.length() && Character.isWhitespace(s.charAt(i))) i++;
        return i;
    }

    /** End of the value starting at i. */
    static int skip(String s, int i) {
        i = ws(s, i);
        char c = s.charAt(i);
        if (c == '"') {
            for (i++; s.charAt(i) != '"'; i++) if (s.charAt(i) == '\\') i++;
            return i + 1;
        }
        if (c == '{' || c == '[') {
            int depth = 0;
            boolean str = false;
            for (; i < s.length(); i++) {
                char ch = s.charAt(i);
                if (str) {
                    if (ch == '\\') i++;
                    else if (ch == '"') str = false;
                } else if (ch == '"') str = true;
                else if (ch == '{' || ch == '[') depth++;
                else if ((ch == '}' || ch == ']') && --depth == 0) return i + 1;
            }
            throw new IllegalArgumentException("unterminated value");
        }
        while (i < s.length() && ",}] \t\r\n".indexOf(s.charAt(i)) < 0) i++;
        return i;
    }
}
