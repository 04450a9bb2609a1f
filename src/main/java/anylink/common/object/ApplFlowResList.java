/*
 * Parses a response made of the fixed AnyLinkHeader block, an int record count, and that many
 * fixed-width records into a list of ApplFlowRes.
 */
package anylink.common.object;

import anylink.common.base.Logger;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.ArrayList;

public class ApplFlowResList  {
	
	ArrayList<ApplFlowRes> applFlowResList;
	
	/**
	 * Each call replaces the list. If the count cannot be read it stays 0 and the list ends empty.
	 * The loop also stops once no bytes remain, so the list can hold fewer entries than cur_count.
	 */
	public void setBytes(byte[] src) {
		applFlowResList = new ArrayList<ApplFlowRes>();
		int cur_count=0;
		DataInputStream in = new DataInputStream(new ByteArrayInputStream(src));
		try {
			// The header is skipped by its fixed 120-byte size and not parsed.
			in.skip(AnyLinkHeader.PREPARED_SIZE);
			cur_count = in.readInt();
			Logger.debug("cur_count: "+cur_count);
		}
		catch (Exception e1) {
			e1.printStackTrace();
		}
		byte[] buf = new byte[1025];

		for (int i=0; i<cur_count; i++) {
			try {
				if (in.available() <= 0)
					break;
			}
			catch (IOException e) {
				break;
			}
			ApplFlowRes applflowres = new ApplFlowRes();

			// A record that fails partway is still added, with the fields read so far set and the
			// rest null.
			try {
				int length = 0;
				
				length = in.read(buf, 0, 5);
				applflowres.setInst_code(new String(buf, 0, length).trim());
				length = in.read(buf, 0, 5);
				applflowres.setAppl_code(new String(buf, 0, length).trim());
				length = in.read(buf, 0, 9);
				applflowres.setKind_code(new String(buf, 0, length).trim());
				length = in.read(buf, 0, 33);
				applflowres.setTx_code(new String(buf, 0, length).trim());
				length = in.read(buf, 0, Common.LEN_SERVICE_NAME+1);
				applflowres.setTxparm(new String(buf, 0, length).trim());
				length = in.read(buf, 0, Common.LEN_SERVER_NAME+1);
				applflowres.setMapper(new String(buf, 0, length).trim());
				length = in.read(buf, 0, 33);
				applflowres.setNode(new String(buf, 0, length).trim());
				length = in.read(buf, 0, Common.LEN_SERVER_NAME+1);
				applflowres.setGateway(new String(buf, 0, length).trim());
				length = in.read(buf, 0, 129);
				applflowres.setLine(new String(buf, 0, length).trim());

			}
			catch (Exception e) {
				e.printStackTrace();
			}
			applFlowResList.add(applflowres);
		}

	}

	/**
	 * Null until setBytes or the setter has run.
	 */
	public ArrayList<ApplFlowRes> getApplFlowResList() {
		return applFlowResList;
	}

	public void setApplFlowResList(ArrayList<ApplFlowRes> applFlowResList) {
		this.applFlowResList = applFlowResList;
	}
	
}
