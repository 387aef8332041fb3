// Stand-in for Kawa's gnu.kawa.functions.Format: Scheme's format with ~A directives.
package gnu.kawa.functions;

/**
 * formatToString(0, {format, args...}): ~A and ~S insert the next argument's display text,
 * ~% a newline and ~~ a tilde.
 */
public class Format {

    public static String formatToString(int start, Object... args) {
        String format = args[start].toString();
        StringBuilder out = new StringBuilder();
        int next = start + 1;
        for (int i = 0; i < format.length(); i++) {
            char c = format.charAt(i);
            if (c != '~' || i + 1 == format.length()) {
                out.append(c);
                continue;
            }
            char d = Character.toUpperCase(format.charAt(++i));
            if (d == 'A' || d == 'S') {
                out.append(next < args.length ? String.valueOf(args[next++]) : "");
            } else if (d == '%') {
                out.append('\n');
            } else {
                out.append(d == '~' ? "~" : "~" + format.charAt(i));
            }
        }
        return out.toString();
    }
}
