package com.jalnetec.util;

import static org.junit.Assert.assertArrayEquals;

import org.junit.Test;

public class StringUtilTest {

    /** Each piece is trimmed, the last one after its separator too. */
    @Test
    public void splitTrimsEveryPiece() {
        assertArrayEquals(new String[] {"address-street", "address-city"},
                StringUtil.split("address-street, address-city", ',', true));
    }
}
