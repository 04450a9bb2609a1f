/*
 * Builds a CustomLogReq with a master part and one range condition, then reads its getByte output
 * at fixed offsets with a DataInputStream.
 */
package anylink.common.object;

import static org.junit.Assert.assertEquals;

import java.io.DataInputStream;
import java.io.ByteArrayInputStream;

import org.junit.Test;

public class CustomLogReqTest {

	/** Request 703: 179-byte master part, then 391 bytes per condition, values kept untrimmed. */
	@Test
	public void conditionsFollowTheMasterPartAtFixedWidths() throws Exception {
		MasterLogReq mst = new MasterLogReq();
		mst.setStrt_date("20240101");
		mst.setInst_code("I001");
		mst.setRow_cnt(50);
		CustomLogReqDetail range = new CustomLogReqDetail();
		range.setSearch_type(CustomLogField.SEARCH_TYPE__RANGE);
		range.setField_name("ALAMT");
		range.setValue1(" 100");
		range.setValue2("200");
		CustomLogReq req = new CustomLogReq();
		req.setMstLogReq(mst);
		req.setTable_name("AL_I001_A001_1");
		req.getCusLogReqDetailList().add(range);

		byte[] b = req.getByte();
		assertEquals(179 + 391, b.length);
		DataInputStream in = new DataInputStream(new ByteArrayInputStream(b));
		// Walks the master part: 90 + 12 bytes to the row count (4), then 4 + 65 more to the
		// condition count (4). That is 179 bytes, so the condition starts at 179 with its search
		// type, then three 129-byte text fields from 183: 4 + 3 x 129 = 391.
		in.skipBytes(90 + 12);
		assertEquals(50, in.readInt());
		in.skipBytes(4 + 65);
		assertEquals(1, in.readInt());
		assertEquals(CustomLogField.SEARCH_TYPE__RANGE, in.readInt());
		assertEquals("ALAMT", new String(b, 183, 129).trim());
		// Value1 is read untrimmed, so its leading blank is checked as it was set.
		assertEquals(" 100", new String(b, 183 + 129, 4));
		assertEquals("200", new String(b, 183 + 258, 129).trim());
	}
}
