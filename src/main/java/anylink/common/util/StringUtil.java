/*
 * Static string helpers: splitting with or without escaped delimiters, caret escaping, substring
 * and character replacement, Unicode escape decoding, fixed-width date and time formatting, space
 * trimming and zero padding. escape, unescape and the escape-aware split share one convention, in
 * which a caret protects both the delimiter and itself. escape and unescape do their substitution
 * through replaceString. None of the helpers keeps state.
 */
package anylink.common.util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

public class StringUtil {

  public static final String[] EMPTY_STRING_ARRAY = new String[0];

  /**
   * Copies the bytes from beginIndex up to, but not including, endIndex and decodes them with the
   * platform default charset.
   */
  public static String getStringFromBytes(byte[] data, int beginIndex, int endIndex) {
    byte[] str = new byte[endIndex - beginIndex];
    System.arraycopy(data, beginIndex, str, 0, str.length);
    return new String(str);
  }

  public static String[] split(String str, char separatorChar) {
    return split(str, separatorChar, -1);
  }

  /**
   * Runs of separators collapse, and leading or trailing ones are dropped, so a,,b split on a
   * comma gives a and b. An empty string gives an empty array. A positive limit caps the token
   * count; zero or a negative value means no cap.
   */
  public static String[] split(String str, char separatorChar, int limit) {
    if (str == null) {
      return null;
    }

    int len = str.length();
    if (len == 0) {
      return EMPTY_STRING_ARRAY;
    }

    // optimization for limit = 1;
    if (limit == 1) {
      return new String[] {str};
    }

    List list = new ArrayList();
    int i = 0;
    int start = 0;
    boolean match = false;
    int token_count = 0;

    while (i < len) {
      if (str.charAt(i) == separatorChar) {
        if (match) {
          list.add(str.substring(start, i));
          token_count++;
          match = false;
        }
        start = ++i;
        // Once the cap is reached, the rest of the text becomes the last token as it stands:
        // a,,b,c with limit 2 gives a and ,b,c.
        if ((limit > 0) && (token_count + 1 >= limit)) {
          match = start < len;
          i = len;
          break;
        }
        continue;
      }

      match = true;
      i++;
    }
    // 토큰을 구성하는 마지막 일부를 추가한다.
    if (match) {
      list.add(str.substring(start, i));
    }

    return (String[]) list.toArray(new String[list.size()]);
  }

  /**
   * Splits each comma-separated pair at its first equals sign and trims both sides, so a=1, b =
   * x=y maps a to 1 and b to x=y. Each pair needs an equals sign or substring throws. A repeated
   * name keeps its last value, and empty input gives the immutable empty map.
   */
  public static Map makeCommaSeparatedNVPairStrings(String parameter) {
    if ((parameter == null) || (parameter.length() == 0)) {
      return Collections.EMPTY_MAP;
    }

    Map paramMap = new HashMap();
    StringTokenizer tokenizer = new StringTokenizer(parameter, ",");

    while (tokenizer.hasMoreTokens()) {
      String s = tokenizer.nextToken();
      int idx = s.indexOf("=");
      String name = s.substring(0, idx);
      name = name.trim();
      String value = s.substring(idx + 1);
      value = value.trim();
      paramMap.put(name, value);
    }

    return paramMap;
  }

  /**
   * Carets are doubled before delimiters get their caret, so the added caret is not doubled again:
   * a|b^c with delimiter | becomes a^|b^^c.
   */
  public static String escape(String value, String delim) {
    String str = StringUtil.replaceString(value, "^", "^^");
    str = StringUtil.replaceString(str, delim, "^" + delim);
    return str;
  }

  /**
   * Reverses the two steps of escape in the opposite order.
   */
  public static String unescape(String value, String delim) {
    String str = StringUtil.replaceString(value, "^" + delim, delim);
    str = StringUtil.replaceString(str, "^^", "^");
    return str;
  }

  /**
   * Unlike the char split, this keeps empty tokens, and empty input yields one empty token. A
   * delimiter preceded by an odd run of escape characters stays in the token along with the
   * escapes: a^|b|c with | and ^ gives a^|b and c, ready for unescape. An even run, as in a^^|b,
   * is a real split.
   */
  public static String[] split(String str, String delimiter, char escape) {
    if ((str == null) || (str.equals(""))) {
      return new String[] {""};
    }

    if ((delimiter == null) || (delimiter.equals(""))) {
      return new String[] {str};
    }

    ArrayList list = new ArrayList();
    int start = 0;
    String escapeStr = "";
    int end;
    boolean isEscape;

    while ((end = str.indexOf(delimiter, start)) != -1) {
      isEscape = false;
      // ^가 연속으로 있다면...
      if ((end >= 1) && (str.charAt(end - 1) == escape)) {
        int escapeCnt = 1;
        // Counts the escape characters directly before the delimiter, stopping at the start of the
        // string.
        while ((end - escapeCnt >= 1) && (str.charAt(end - escapeCnt - 1) == escape)) {
          escapeCnt++;
        }
        isEscape = (escapeCnt % 2) != 0;
      }

      String token = str.substring(start, end);
      if (!isEscape) {
        list.add(escapeStr + token);
        escapeStr = "";
      } else {
        escapeStr += (token + delimiter);
      }

      start = end + delimiter.length();
    }

    // 마지막 토큰을 추가한다.
    list.add(str.substring(start));
    return (String[]) list.toArray(new String[0]);
  }

  public static String replaceString(String word, String fromStr, String toStr) {
    return replaceString(word, fromStr, toStr, true);
  }

  /**
   * Replaces every non-overlapping match, scanning left to right and resuming just past each
   * match. In case-insensitive mode the matches are found in uppercased copies, but the text is
   * copied from the original word. An empty word returns empty before the other arguments are
   * checked.
   */
  public static String replaceString(
      String word, String fromStr, String toStr, boolean caseSensitive)
      throws IllegalArgumentException {
    if (word == null) {
      throw new IllegalArgumentException("Parameter 'word' can not be null.");
    }

    if (word.equals("")) {
      return "";
    }

    if (fromStr == null) {
      throw new IllegalArgumentException("Parameter 'fromStr' can not be null.");
    }

    if (toStr == null) {
      throw new IllegalArgumentException("Parameter 'toStr' can not be null.");
    }

    StringBuffer result = new StringBuffer(100);
    int hit;
    int start = 0;

    if (caseSensitive) {
      while ((hit = word.indexOf(fromStr, start)) != -1) {
        result.append(word.substring(start, hit)).append(toStr);
        start = hit + fromStr.length();
      }
    } else {
      String strUpper = word.toUpperCase();
      String searchUpper = fromStr.toUpperCase();

      while ((hit = strUpper.indexOf(searchUpper, start)) != -1) {
        result.append(word.substring(start, hit)).append(toStr);
        start = hit + fromStr.length();
      }
    }

    result.append(word.substring(start));
    return result.toString();
  }

  /**
   * Works like replaceString but stops after the first match.
   */
  public static String replaceFirst(
      String word, String fromStr, String toStr, boolean caseSensitive)
      throws IllegalArgumentException {
    if (word == null) {
      throw new IllegalArgumentException("Parameter 'word' can not be null.");
    }

    if (word.equals("")) {
      return "";
    }

    if (fromStr == null) {
      throw new IllegalArgumentException("Parameter 'fromStr' can not be null.");
    }

    if (toStr == null) {
      throw new IllegalArgumentException("Parameter 'toStr' can not be null.");
    }

    StringBuffer result = new StringBuffer(100);
    int hit;
    int start = 0;

    if (caseSensitive) {
      if ((hit = word.indexOf(fromStr, start)) != -1) {
        result.append(word.substring(start, hit)).append(toStr);
        start = hit + fromStr.length();
      }
    } else {
      String strUpper = word.toUpperCase();
      String searchUpper = fromStr.toUpperCase();

      if ((hit = strUpper.indexOf(searchUpper, start)) != -1) {
        result.append(word.substring(start, hit)).append(toStr);
        start = hit + fromStr.length();
      }
    }

    result.append(word.substring(start));
    return result.toString();
  }

  /**
   * Replaces each backslash followed by u and four hex digits with the character they encode, so a
   * backslash, u and 0042 becomes B. The four characters must be present and must be hex, or an
   * exception is thrown. Decoded characters go straight to the output buffer, so they are never
   * scanned again.
   */
  public static String decodeUnicode(String str) {
    StringBuffer sb = new StringBuffer();
    int i;

    while ((i = str.indexOf("\\u")) > -1) {
      sb.append(str.substring(0, i));
      sb.append(String.valueOf((char) Integer.parseInt(str.substring(i + 2, i + 6), 16)));
      str = str.substring(i + 6);
    }

    sb.append(str);
    return sb.toString();
  }

  public static String replaceAll(String word, char fromChar, char toChar) {
    char[] chaWord = word.toCharArray();

    for (int i = chaWord.length - 1; i >= 0; i--) {
      if (chaWord[i] == fromChar) {
        chaWord[i] = toChar;
      }
    }

    return new String(chaWord);
  }

  /**
   * Slides a window the length of fromChar along the text, replacing matches and copying other
   * characters one at a time. When the window runs past the end, substring throws and the tail is
   * copied as it is, so aaa with aa and b gives ba.
   */
  public static String replaceAll(String word, String fromChar, String toChar) {
    StringBuffer sbSrc = new StringBuffer(word);
    StringBuffer sbDst = new StringBuffer();
    String strBuf;
    int i = 0;
    int iFromLen = fromChar.length();

    while (i < sbSrc.length()) {
      try {
        strBuf = sbSrc.substring(i, i + iFromLen);
      } catch (StringIndexOutOfBoundsException e) {
        sbDst.append(sbSrc.substring(i));
        break;
      }

      if (fromChar.equals(strBuf)) {
        sbDst.append(toChar);
        i += iFromLen;
      } else {
        sbDst.append(sbSrc.charAt(i));
        i++;
      }
    }

    return sbDst.toString();
  }

  /**
   * Needs at least eight characters and ignores any beyond them: 12345678 becomes 1234/56/78.
   */
  public static String formatDate(String date_yyyyMMdd) {
    StringBuffer sb = new StringBuffer();
    sb.append(date_yyyyMMdd.substring(0, 4))
        .append("/")
        .append(date_yyyyMMdd.substring(4, 6))
        .append("/")
        .append(date_yyyyMMdd.substring(6, 8));

    return sb.toString();
  }

  /**
   * Needs at least six characters: 123456 becomes 12:34:56.
   */
  public static String formatTime(String time_HHmmss) {
    StringBuffer sb = new StringBuffer();
    sb.append(time_HHmmss.substring(0, 2))
        .append(":")
        .append(time_HHmmss.substring(2, 4))
        .append(":")
        .append(time_HHmmss.substring(4, 6));

    return sb.toString();
  }

  public static String formatDateTime(String date_yyyyMMdd, String time_HHmmss) {
    StringBuffer sb = new StringBuffer();
    sb.append(formatDate(date_yyyyMMdd)).append(" ").append(formatTime(time_HHmmss));

    return sb.toString();
  }

  /**
   * Removes all leading whitespace, including tabs and newlines, unlike ltrim_revised, which
   * strips only spaces.
   */
  public static String ltrim(String source) {
    return source.replaceAll("^\\s+", "");
  }

  /**
   * Strips only the space character, so trailing tabs and newlines stay.
   */
  public static String rtrim(String source) {
    if (source == null) return null;

    int len = source.length();
    while ((len > 0) && (source.charAt(len - 1) == 0x20)) {
      source = source.substring(0, len - 1);
      len--;
    }
    return source;
  }

  public static String ltrim_revised(String s) {
    if (s == null) return null;

    int st = 0;
    int len = s.length();
    while ((st < len) && (s.charAt(st) == 0x20)) {
      st++;
    }

    // Returns the same instance when there is nothing to strip.
    return (st > 0) ? s.substring(st) : s;
  }

  public static String rtrim_revised(String s) {
    if (s == null) return null;

    int len = s.length();
    while ((len > 0) && (s.charAt(len - 1) == 0x20)) {
      len--;
    }

    return (len < s.length()) ? s.substring(0, len) : s;
  }

  /**
   * Keeps the rightmost length characters when the value is too long and pads with zeros on the
   * left otherwise: 12345 to 3 gives 345, and 7 to 3 gives 007.
   */
  public static String paddingZero(String value, int length) {
    if (value.length() > length) {
      value = value.substring(value.length() - length);
    } else {
      while (value.length() != length) {
        value = "0" + value;
      }
    }

    return value;
  }

  public static String paddingZero(int org, int length) {
    String value = String.valueOf(org);
    if (value.length() > length) {
      value = value.substring(value.length() - length);
    } else {
      while (value.length() != length) {
        value = "0" + value;
      }
    }

    return value;
  }

  public static String getStringMakeupByOneChar(char ch, int strLen) {
    StringBuffer sb = new StringBuffer();
    for (int i = 0; i < strLen; i++) {
      sb.append(ch);
    }

    return sb.toString();
  }

  public static boolean contains(String string, CharSequence s) {
    return string.indexOf(s.toString()) > -1;
  }

  public static void main(String[] args) {
    // Prints [  aaa ll], with only the trailing spaces removed.
    System.out.println("[" + rtrim("  aaa ll    ") + "]");
  }
}
