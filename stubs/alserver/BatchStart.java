/*
 * Stands in for the AnyLink server's batch scheduler starting a batch run on an engine: it
 * records the run as a running ScheduleStatus of the institution and application (ext_proc_flag
 * "1", which the engine's ALSCHCOM call ends), then sends to the engine's TCP listener at
 * ENGINE (host:port), as the server sends a routed service call, the AnyLinkHeader
 * (magic 5555, msgtype 104, flags 0x10000: send the result to ALSCHCOM) and the batch command:
 * the file count in 2 digits, the file codes (file_code_len bytes each) and the 190-byte batch
 * header, blank but for the receiving institution id "BNK" (bytes 23-25).
 *
 * Usage: java alserver.BatchStart HOST PORT ENGINE INST APPL FILECODE... (HOST PORT: the server)
 */
package alserver;

import anylink.batch.banca.BancaBatchHeader;
import anylink.common.object.AnyLinkHeader;
import anylink.common.object.BatchApplication;
import anylink.common.object.ScheduleStatus;
import anylink.common.tmax.TmaxService;

import java.io.ByteArrayOutputStream;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;

public class BatchStart {
	public static void main(String[] args) throws Exception {
		System.setProperty("ALSERVER_IP", args[0]);
		System.setProperty("ALSERVER_PORT", args[1]);
		TmaxService.init();
		start(args[2], args[3], args[4], Arrays.copyOfRange(args, 5, args.length));
		System.out.println("batch run of " + args[3] + "/" + args[4] + " started");
	}

	public static void start(String engine, String inst, String appl, String... fileCodes) throws Exception {
		String now = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
		ScheduleStatus st = new ScheduleStatus();
		st.setInst_code(inst);
		st.setAppl_code(appl);
		st.setStrt_date(now.substring(0, 8));
		st.setStrt_time(now.substring(8));
		st.setExt_proc_flag("1");
		Setup.register(61, st);

		AnyLinkHeader h = new AnyLinkHeader();
		h.setMagic(5555);
		h.setMsgtype(104);
		h.setFlags(0x10000);
		h.setInst_code(inst);
		h.setAppl_code(appl);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.write(h.getBytes());
		out.write(String.format("%02d", fileCodes.length).getBytes());
		int len = ((BatchApplication) TmaxService.callBatchApplication(appl).get(appl)).getFile_code_len();
		for (String code : fileCodes)
			out.write(String.format("%-" + len + "." + len + "s", code).getBytes());
		byte[] header = new byte[BancaBatchHeader.BANCA_BATCH_HEADER_BYTE_LEN];
		Arrays.fill(header, (byte) ' ');
		System.arraycopy("BNK".getBytes(), 0, header, 23, 3);
		out.write(header);
		AlServer.forward("ALBATCH", engine, out.toByteArray());
	}
}
