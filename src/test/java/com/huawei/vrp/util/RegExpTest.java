/*
 * Checks that RegExp.generateRegex turns a numeric range in angle brackets, or a STRING length
 * range, into a Java regex that accepts exactly the values in that range. It also checks that
 * RegExp.main prints its argument and whether it matched.
 */
package com.huawei.vrp.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;

class RegExpTest {

    @Test
    void rangesMatchExactlyTheirValues() {
        // Each pair is {low, high}, and several ranges cross a digit-count boundary, as 9-10 and
        // 95-100 do.
        for (int[] r : new int[][] {{1, 255}, {9, 10}, {19, 21}, {0, 110}, {95, 100}, {1990, 2010}}) {
            Pattern p = Pattern.compile(RegExp.generateRegex("x<" + r[0] + "-" + r[1] + ">y"));
            assertFalse(p.matcher("xy").matches());
            // Going up to twice the upper bound also tests values above it, such as 11 to 20 for
            // 9-10.
            for (int i = 0; i <= 2 * r[1]; i++) {
                assertEquals(i >= r[0] && i <= r[1], p.matcher("x" + i + "y").matches(), r[0] + "-" + r[1] + ": " + i);
            }
        }
        Pattern p = Pattern.compile(RegExp.generateRegex("STRING<1-8>"));
        assertTrue(p.matcher("abcdefgh").matches());
        assertFalse(p.matcher("").matches() || p.matcher("abcdefghi").matches());
    }

    @Test
    void mainPrintsWhetherItsArgumentMatches() {
        PrintStream out = System.out;
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        // Restoring System.out in finally keeps later output on the console even if main throws.
        System.setOut(new PrintStream(buf, true));
        try {
            RegExp.main(new String[] {"0a:1f2e:FFFF"});
            RegExp.main(new String[] {"0a1f2e"});
        } finally {
            System.setOut(out);
        }
        String nl = System.lineSeparator();
        assertEquals("Match :0a:1f2e:FFFF" + nl + "Result :match" + nl + "Match :0a1f2e" + nl + "Result :no match" + nl,
                buf.toString());
    }
}
