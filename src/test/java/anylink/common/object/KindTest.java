/*
 * Checks that a Kind written by getBytes is exactly LEN_KIND bytes and reads back through the byte
 * constructor. It also checks that checkValidation rejects an application code longer than its
 * field.
 */
package anylink.common.object;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.Test;

public class KindTest {

	/**
	 * Fills every text field, using empty strings for the optional ones.
	 */
	private static Kind kind(String appl) {
		Kind kind = new Kind();
		kind.setAppl_code(appl);
		kind.setRep_kind_code("K01");
		kind.setName("deposit");
		kind.setNorm_kind_code("N01");
		kind.setReqerr_kind_code("");
		kind.setReserr_kind_code("");
		kind.setTx_code_name("");
		kind.setMsg_type(Kind.MSG_TYPE_DATA);
		kind.setTx_code_len(4);
		return kind;
	}

	@Test
	public void recordRoundTripsThroughItsFixedWidth() {
		byte[] bytes = kind("BANK").getBytes();
		assertEquals(Kind.LEN_KIND, bytes.length);
		Kind read = new Kind(bytes);
		assertEquals("BANK", read.getAppl_code());
		assertEquals("deposit", read.getName());
		assertEquals(4, read.getTx_code_len());
	}

	@Test
	public void tooLongCodeIsRejectedWithTheBundleMessage() {
		try {
			// BANK1 has five characters. The message must name both the value and the limit 4, and
			// must contain no '!'.
			kind("BANK1").checkValidation();
			fail();
		} catch (IllegalArgumentException e) {
			assertTrue(e.getMessage(), e.getMessage().contains("BANK1") && e.getMessage().contains("4"));
			assertTrue(e.getMessage(), !e.getMessage().contains("!"));
		}
	}
}
