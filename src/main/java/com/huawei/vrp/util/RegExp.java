/*
 * Turns a template string into a Java regular expression. Each "<a-b>" becomes a pattern matching
 * exactly the decimal integers a through b, and "STRING<a-b>" becomes a length bound on any
 * characters. generateRegex first escapes several regex metacharacters. It then walks the text for
 * unescaped angle-bracket ranges, hands numeric ones to generateExp, and splices the results
 * between the copied literal text. generateExp splits each integer into digits through
 * number2IntArray and builds one alternation group per digit position. A missing '>', a range that
 * does not split into exactly two parts, or a reversed numeric range makes generateRegex return
 * null.
 */
package com.huawei.vrp.util;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 本类用于生成正则表达式
 */
public class RegExp {

    /**
     * 将BigInteger转换为ArrayList整型数组
     * <p>
     * @param number 输入
     * @return ArrayList<Integer> 整型数组
     */
    private static ArrayList<Integer> number2IntArray(BigInteger number) {
        // Digits come from the decimal string of the number, most significant first; 407 gives [4,
        // 0, 7].
        String string = String.valueOf(number);
        int size = string.length();
        ArrayList<Integer> arrayList = new ArrayList<Integer>(size);
        for (int i = 0; i < size; ++i) {
            char c = string.charAt(i);
            // Each character is parsed on its own, so every character of the string must be a
            // digit.
            arrayList.add(new Integer(String.valueOf(c)));
        }
        return arrayList;
    }

    /**
     * 生成范围正则表达式
     * <p>
     * @param from 开始数字
     * @param to 结束数字
     * @return String 正则表达式字符串
     */
    private static String generateExp(BigInteger from, BigInteger to) {
        // 将数字转换为数字数组
        ArrayList<Integer> fromList = number2IntArray(from);
        // Builds an alternation of groups matching every integer from..to, or null when from
        // exceeds to. Equal lengths, 12 to 45: "(([2-3][0-9]{1,1})|(1[3-9])|(4[0-4])|12|45)".
        ArrayList<Integer> toList = number2IntArray(to);
        // 计算各个数字的长度
        int fromLength = fromList.size();
        int toLength = toList.size();
        // Without leading zeros, a to with fewer digits than from is smaller, so there is no range
        // to cover.
        if (fromLength > toLength) {
            return null;
        }
        if (from.compareTo(to) > 0) {
            return null;
        }
        // 当只有一个数字
        if (1 == toLength) {
            // Lengths passed the check above, so both numbers are single digits here; 3 to 7
            // yields "[3-7]" with no enclosing group.
            return "[" + fromList.get(0) + "-" + toList.get(0) + "]";
        }
        // 生成正则表达式
        StringBuffer exp = new StringBuffer();
        // 两个数的位数相等
        if (fromLength == toLength) {
            // Positions are walked left to right, covering numbers that share a prefix with from
            // or to and differ at this digit. The ranges are strict (f+1 to t-1), so from and to
            // themselves are appended separately at the end.
            for (int i = 0; i < fromLength; i++) {
                int f = fromList.get(i);
                int t = toList.get(i);
                if (0 == i) {/* 从最高位数字开始 */
                    // 确定数字范围中间段表达式
                    if (t - f > 1) {// 生成范围表达式
                        // Leading digits strictly between the two leading digits, followed by any
                        // remaining digits; 12 to 45 gives "([2-3][0-9]{1,1})". When the leading
                        // digits differ by one or less, nothing is added.
                        exp.append("([" + String.valueOf(f + 1) + "-" + String.valueOf(t - 1) + "]");
                        // 生成后续数字位置
                        if (fromLength > 1) {
                            exp.append("[0-9]{" + String.valueOf(fromLength - 1) + "," + String.valueOf(fromLength - 1) + "})");
                        } else {
                            exp.append(")");
                        }
                    }
                } else {/* 从不是最高位数字开始 */
                    // If the prefixes before position i match, the two numbers have not yet
                    // diverged.
                    String fPreString = String.valueOf(from).substring(0, i);
                    String tPreString = String.valueOf(to).substring(0, i);
                    if (fPreString.equals(tPreString)) {/* 前面的数字位相同 */
                        if (t - f > 1) {
                            // While the prefix is still shared, only digits strictly between f and
                            // t at this position are new; 120 to 150 at i=1 gives
                            // "(1[3-4][0-9]{1,1})".
                            exp.append((0 == exp.length() ? "(" : "|(") + fPreString + "[" + String.valueOf(f + 1) + "-" + String.valueOf(t - 1) + "]");
                            if (fromLength > i + 1) {
                                exp.append("[0-9]{" + String.valueOf(fromLength - i - 1) + ","
                                        + String.valueOf(fromLength - i - 1) + "})");
                            } else {
                                exp.append(")");
                            }
                        }
                    } else {/* 前面的数字位不相同 */
                        // A from digit of 9 has no larger digit, so it adds no group.
                        if (9 != f) {
                            // Once the numbers have diverged, those keeping from's prefix with a
                            // larger digit here lie above from; 12 to 45 at i=1 adds "1[3-9]".
                            exp.append((0 == exp.length() ? "(" : "|(") + fPreString + "[" + String.valueOf(f + 1) + "-9]");
                            if (fromLength > i + 1) {
                                exp.append("[0-9]{" + String.valueOf(fromLength - i - 1) + ","
                                        + String.valueOf(fromLength - i - 1) + "})");
                            } else {
                                exp.append(")");
                            }
                        }
                        // Numbers keeping to's prefix with a smaller digit here lie below to, and
                        // a to digit of 0 has no smaller digit; 12 to 45 adds "4[0-4]".
                        if (0 != t) {
                            exp.append((0 == exp.length() ? "(" : "|(") + tPreString + "[0-" + String.valueOf(t - 1) + "]");
                            if (fromLength > i + 1) {
                                exp.append("[0-9]{" + String.valueOf(fromLength - i - 1) + ","
                                        + String.valueOf(fromLength - i - 1) + "})");
                            } else {
                                exp.append(")");
                            }
                        }
                    }
                }
            }
            // The strict ranges above never include the endpoints, so from and to are added as
            // literal alternatives.
            if (0 != exp.length()) {
                exp.append("|");
            }
            exp.append(String.valueOf(from));
            if (0 != exp.length()) {
                exp.append("|");
            }
            exp.append(String.valueOf(to));
        } else {
            // 确定数字范围中间段表达式
            if (toLength - fromLength > 1) {
                // Every length strictly between the two lengths, with a nonzero first digit; 5 to
                // 1234 gives "([1-9][0-9]{1,2})", covering 10 to 999.
                exp.append("([1-9][0-9]{" + String.valueOf(fromLength) + "," + String.valueOf(toLength - 2) + "})");
            }
            // 确定开始数位数范围表达式
            // Numbers of from's length above from, digit by digit; for 5 to 123 this is
            // "([6-9][0-9]{0,0})".
            for (int i = 0; i < fromLength; i++) {
                int f = fromList.get(i);
                // A 9 at this position of from has no larger digit, so it contributes nothing.
                if (9 == f) {
                    continue;
                }
                if (0 == i) {/* 从最高位数字开始 */
                    exp.append((0 == exp.length() ? "([" : "|([") + String.valueOf(f + 1) + "-9]");
                    // 生成后续数字位置
                    exp.append("[0-9]{" + String.valueOf(fromLength - 1) + "," + String.valueOf(fromLength - 1) + "})");
                } else {/* 从不是最高位数字开始 */
                    String fPreString = String.valueOf(from).substring(0, i);
                    exp.append((0 == exp.length() ? "(" : "|(") + fPreString + "[" + String.valueOf(f + 1) + "-9]");
                    exp.append("[0-9]{" + String.valueOf(fromLength - i - 1) + "," + String.valueOf(fromLength - i - 1) + "})");
                }
            }
            // 确定结束数位数范围表达式
            if (0 != exp.length()) {
                exp.append("|");
            }
            // from is listed literally because the loop above only covers numbers strictly above
            // it.
            exp.append(String.valueOf(from));
            for (int i = 0; i < toLength; i++) {
                int t = toList.get(i);
                if (0 == t) {
                    continue;
                }
                if (0 == i) {/* 从最高位数字开始 */
                    // A leading to digit of 1 adds no group, since to-length numbers starting
                    // below 1 would need a leading zero.
                    if (t > 1) {/* 最高位数字表达式 */
                        if (0 != exp.length()) {
                            exp.append("|");
                        }
                        exp.append("([1-" + String.valueOf(t - 1) + "]");
                        // 生成后续数字位置
                        if (toLength > 1) {
                            exp.append("[0-9]{" + String.valueOf(toLength - 1) + "," + String.valueOf(toLength - 1) + "})");
                        } else {
                            exp.append(")");
                        }
                    }
                } else {/* 从不是最高位数字开始 */
                    // Numbers sharing to's first i digits with a smaller digit at i lie below to;
                    // 5 to 123 at i=1 gives "(1[0-1][0-9]{1,1})".
                    String tPreString = String.valueOf(to).substring(0, i);
                    if (t > 0) {
                        if (0 != exp.length()) {
                            exp.append("|");
                        }
                        exp.append("(" + tPreString + "[0-" + String.valueOf(t - 1) + "]");
                        if (toLength > i + 1) {
                            exp.append("[0-9]{" + String.valueOf(toLength - i - 1) + "," + String.valueOf(toLength - i - 1)
                                    + "})");
                        } else {
                            exp.append(")");
                        }
                    }
                }
            }
            if (0 != exp.length()) {
                exp.append("|");
            }
            exp.append(String.valueOf(to));
        }
        // One group, so text around the range in generateRegex applies to every alternative.
        return "(" + exp.toString() + ")";
    }

    /**
     * 生成范围正则表达式
     * <p>
     * @param express 输入表达式
     * @return String 正则表达式
     */
    public static String generateRegex(String express) {
        if (null == express) {
            return null;
        }
        StringBuffer sb = null;
        int rangeBeginIndex = 0;
        int rangeEndIndex = 0;
        int beginIndex = 0;

        // 转义输入中的正则元字符
        express = express.replaceAll("\\^", "\\\\^");
        // These replacements escape $ [ ] { } . ? + * so they match literally. Parentheses, '|'
        // and backslash pass through unchanged. quoteReplacement is needed because a bare '$' in a
        // replacement string refers to a group.
        express = express.replaceAll("\\$", Matcher.quoteReplacement("\\$"));
        express = express.replaceAll("\\[", "\\\\[");
        express = express.replaceAll("\\]", "\\\\]");
        express = express.replaceAll("\\{", "\\\\{");
        express = express.replaceAll("\\}", "\\\\}");
        express = express.replaceAll("\\.", "\\\\.");
        express = express.replaceAll("\\?", "\\\\?");
        express = express.replaceAll("\\+", "\\\\+");
        express = express.replaceAll("\\*", "\\\\*");

        // 搜索范围定义开始符号'<'
        while (-1 != (rangeBeginIndex = express.indexOf("<", beginIndex))) {
            // The buffer is created on the first '<'; if no '<' appears, it is created after the
            // loop instead.
            if (null == sb) {
                sb = new StringBuffer();
            }
            // A '<' preceded by a backslash is literal. It is copied along with the text before
            // it, and the scan resumes after it; the backslash stays until the final unescape.
            if ((rangeBeginIndex >= 1) && (express.charAt(rangeBeginIndex - 1) == '\\')) {/* 本字符不需要转换 */
                sb.append(express.substring(beginIndex, rangeBeginIndex + 1));
                beginIndex = rangeBeginIndex + 1;
                continue;
            }
            // 搜索范围定义结束字符'>'
            int loopBeginIndex = rangeBeginIndex;
            // '>' characters preceded by a backslash are skipped, so this finds the first
            // unescaped closing bracket.
            while ((-1 != (rangeEndIndex = express.indexOf(">", loopBeginIndex))) && (rangeEndIndex >= 1)
                    && (express.charAt(rangeEndIndex - 1) == '\\')) {/* 本字符不需要转换 */
                loopBeginIndex = rangeEndIndex + 1;
                continue;
            }
            // An opening '<' without a closing '>' makes the whole template invalid.
            if (-1 == rangeEndIndex) {
                return null;
            }
            // 范围表达式的取值范围
            String rangeString = express.substring(rangeBeginIndex + 1, rangeEndIndex);
            // 没有范围定义标志，不需要转换
            if (-1 == rangeString.indexOf("-")) {
                // Angle-bracket text without '-' is copied verbatim, brackets included.
                sb.append(express.substring(beginIndex, rangeEndIndex + 1));
                beginIndex = rangeEndIndex + 1;
                continue;
            }
            // 有范围定义标志，需要进行转换
            String[] range = rangeString.split("-");
            // split drops trailing empty strings, so "<5->" gives one part and "<1-2-3>" gives
            // three; both return null.
            if (range.length != 2) {
                return null;
            }
            // 范围表达式转换结果
            String rangeexp = null;
            // The six characters "STRING" before '<' are dropped and replaced by a length bound,
            // so "STRING<1-32>" becomes "(.{1,32})".
            if ((rangeBeginIndex >= 6) && (express.substring(rangeBeginIndex - 6, rangeBeginIndex).equals("STRING"))) {/* 字符串长度表达式 */
                sb.append(express.substring(beginIndex, rangeBeginIndex - 6));
                rangeexp = "(.{" + range[0] + "," + range[1] + "})";
            } else {
                sb.append(express.substring(beginIndex, rangeBeginIndex));
                // Numeric bounds go through BigInteger, so values of any size work, and non-digit
                // bounds throw NumberFormatException; "vlan<1-9>" yields "vlan[1-9]".
                rangeexp = RegExp.generateExp(new BigInteger(range[0]), new BigInteger(range[1]));
            }
            if (null == rangeexp) {
                return null;
            }
            sb.append(rangeexp);
            beginIndex = rangeEndIndex + 1;
        }
        if (null == sb) {
            sb = new StringBuffer();
        }
        // Copies the tail after the last processed range, or the whole string if no range was
        // found.
        sb.append(express.substring(beginIndex));
        String regExpres = sb.toString();
        // Backslash-escaped angle brackets become plain characters only after all ranges are
        // resolved.
        regExpres = regExpres.replaceAll("\\\\<", "<");
        regExpres = regExpres.replaceAll("\\\\>", ">");
        // Pattern.compile throws PatternSyntaxException on invalid syntax rather than returning
        // null.
        if (null == Pattern.compile(sb.toString())) {
            return null;
        }
        return regExpres;
    }

    /**
     * 测试程序
     * <p>
     * @param args 测试参数
     */
    public static void main(String[] args) {
        // Manual check that matches args[0] against two hex digits followed by one to six groups
        // of a colon and four hex digits; it needs at least one argument.
        String expString = "[0-9a-fA-F]{2,2}(:[0-9a-fA-F]{4,4}){1,6}";
        Pattern pattern = Pattern.compile(expString);
        if (null != pattern) {
            Matcher matcher = pattern.matcher(args[0]);
            System.out.println("Match :" + args[0]);
            String resultString = null;
            // matches() requires the whole argument to fit the pattern, not just a substring of
            // it.
            if (matcher.matches()) {
                resultString = "match";
            } else {
                resultString = "no match";
            }
            System.out.println("Result :" + resultString);
        }
    }
}
