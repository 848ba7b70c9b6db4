/*
 * Plain JUnit test of StaticMethods: ints pack into four big-endian bytes, and unpacking reads
 * each byte unsigned.
 */
package com.ralnovia.gosnadzorb_d;

import static com.ralnovia.gosnadzorb_d.StaticMethods.*;
import static org.junit.Assert.*;

import org.junit.Test;

public class StaticMethodsTest {

    @Test
    public void intBytesRoundTripBigEndianAndShortArraysCount() {
        assertArrayEquals(new byte[]{1, 2, 3, 4}, intToByteArray(0x01020304));
        assertEquals(-2, byteArrayToInt(intToByteArray(-2)));
        // -1 is read as 0xFF: {1, -1, 2} gives 0x01FF02.
        assertEquals(0x01FF02, byteArrayToInt(new byte[]{1, -1, 2}));
        assertEquals(0x01FF, byteArrayToInt(new byte[]{1, -1}));
        assertEquals(0xFF, byteArrayToInt(new byte[]{-1}));
        assertEquals(0, byteArrayToInt(new byte[0]));
    }
}
