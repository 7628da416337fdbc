/*
 * Checks that DESUtil gives back the text under the key that encoded it, and that decodeValue
 * returns an empty string, not an exception, for another key.
 */
package com.zenmelin.service.encrypt;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class DESUtilTest {

	@Test
	public void decodeValueGivesBackTheTextAndEmptyForAWrongKey() throws Exception {
		String encoded = DESUtil.encode("12345678", "{\"optType\":\"heart\"}");
		assertEquals("{\"optType\":\"heart\"}", DESUtil.decodeValue("12345678", encoded));
		assertEquals("", DESUtil.decodeValue("87654321", encoded));
	}
}
