/*
 * Null-tolerant string equality, plus replacement of every match of a substring inside a
 * StringBuffer.
 */
package unnamed;

public final class StringUtil {

   public static boolean isEqual(String a, String b) {
      // Two nulls count as equal; one null never does.
      if (a == null || b == null) {
         return a == b;
      }
      return a.equals(b);
   }

   /**
    * Replaces every occurrence of from with to in sb.
    */
   public static void replaceAll(StringBuffer sb, String from, String to) {
      // An empty pattern matches at every index without advancing, so sb is left unchanged.
      if (from == null || from.length() == 0) {
         return;
      }
      String text = sb.toString();
      int index = text.indexOf(from);
      if (index < 0) {
         return;
      }
      sb.setLength(0);
      int start = 0;
      while (index >= 0) {
         sb.append(text.substring(start, index));
         sb.append(to);
         // The search resumes after the match, so replacing "aa" with "a" in "aaaa" gives "aa".
         start = index + from.length();
         index = text.indexOf(from, start);
      }
      sb.append(text.substring(start));
   }
}
