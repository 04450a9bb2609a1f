package anylink.batch;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import alserver.BatchStart;
import anylink.batch.webdav.DAVCommand;
import anylink.batch.webdav.DavUtil;
import anylink.batch.webdav.WebDavUtils;
import anylink.batch.webdav.WebdavGetTest;
import anylink.common.object.ScheduleStatus;
import anylink.common.object.URL;
import anylink.common.tmax.TmaxService;
import anylink.common.util.DbUtil;
import anylink.engine.TestEngine;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

import appserver.WebDavServer;

/**
 * B1-B7: batch runs started on the engine as the scheduler starts them (alserver.BatchStart, data
 * of alserver.Setup), each file's ALBATSTAT row, the ALSCHCOM notice (the run's ScheduleStatus
 * ended), the result callback DAVServiceHandler (it prints), against a local WebDAV server, the
 * engine's own SOAP batch receiver and the ebXML stand-in with the partner's batch listener.
 */
public class BatchRunTest {
	static final String TODAY = new SimpleDateFormat("yyyyMMdd").format(new Date());
	static final ByteArrayOutputStream printed = new ByteArrayOutputStream();
	static File demo, dav, soap;
	static String davUrl;

	@BeforeClass
	public static void start() throws Exception {
		System.setOut(new PrintStream(new FilterOutputStream(System.out) {
			public void write(int b) throws IOException {
				printed.write(b);
				super.write(b);
			}
		}, true));
		dav = new File("target/batch-dav");
		soap = new File("target/batch-soap");
		davUrl = "http://127.0.0.1:" + WebDavServer.start(dav, 0).getConnector().getLocalPort() + "/webdav";
		new File(dav, "in").mkdirs();
		System.setProperty("alserver.demo.webdav", davUrl);
		System.setProperty("soapbatch.dir", soap.getPath());
		System.setProperty("ebxml.listener.urn:bancassurance", "eb.interop.EBXmlBatch");
		TestEngine.start();
		demo = new File(System.getProperty("alserver.demo"), "batch");
		// the SOAP batch receiver answers at the engine's free HTTP port
		URL url = (URL) TmaxService.callURL("DEMO", "BSOA").get(0);
		TmaxService.deleteURL(url);
		url.setUrl("http://127.0.0.1:" + TestEngine.httpPort() + "/anylink/AnyLinkSoapReceiver/batch");
		TmaxService.callADM(TmaxService.makeRequestBytes(72, 1, url.getBytes()));
	}

	/** Starts a run, waits for its ALSCHCOM notice and its rows' ends; "FILE_CODE flag fail_code" a row, then the schedule flag. */
	static List<String> run(String appl, String... codes) throws Exception {
		printed.reset();
		BatchStart.start("127.0.0.1:" + TestEngine.tcpPort(), "DEMO", appl, codes);
		List<String> rows = new ArrayList<>();
		assertTrue(TestEngine.await(() -> {
			rows.clear();
			try (Connection c = DbUtil.getConnection(); PreparedStatement ps = c.prepareStatement(
					"SELECT FILE_CODE, EXT_PROC_FLAG, FAIL_CODE FROM ALBATSTAT WHERE APPL_CODE = ? ORDER BY STRT_TIME")) {
				ps.setString(1, appl);
				ResultSet rs = ps.executeQuery();
				while (rs.next())
					rows.add(rs.getString(1) + " " + rs.getString(2) + " " + rs.getInt(3));
			}
			for (Object o : TmaxService.callScheduleStatus("DEMO", appl, 0, 0, 0, "", "").values())
				rows.add("schedule " + ((ScheduleStatus) o).getExt_proc_flag());
			return rows.size() > codes.length && rows.stream().noneMatch(r -> r.split(" ")[1].equals("1"));
		}));
		return rows;
	}

	static byte[] write(File f, String text) throws IOException {
		f.getParentFile().mkdirs();
		Files.write(f.toPath(), text.getBytes());
		return text.getBytes();
	}

	static byte[] read(File f) throws IOException {
		return Files.readAllBytes(f.toPath());
	}

	@Test
	public void soapSendsOneFileWholeAndOneInParts() throws Exception {
		byte[] whole = write(new File(demo, "soap/W" + TODAY + ".txt"), "whole file\n");
		write(new File(demo, "soap/P" + TODAY + ".txt"), "0123456789abcdefghijABCDEFGHIJklmnopqrst+-\n");
		assertEquals("[WHOLE 9 0, PARTS 9 0, schedule 9]", run("BSOA", "WHOLE", "PARTS").toString());
		assertArrayEquals(whole, read(new File(soap, "W" + TODAY + ".txt")));
		// parts of 2 records of 10 bytes, named with part and total
		assertEquals("0123456789abcdefghij", new String(read(new File(soap, "P" + TODAY + ".txt01-03"))));
		assertEquals("+-\n", new String(read(new File(soap, "P" + TODAY + ".txt03-03"))));
		assertTrue(printed.toString().contains("handleResult batchfile : " + new File(demo, "soap/P" + TODAY + ".txt")));
		// a file of exactly two parts goes as two, without an empty third
		write(new File(demo, "soap/P" + TODAY + ".txt"), "0123456789abcdefghijABCDEFGHIJklmnopqrst");
		run("BSOA", "PARTS");
		String[] parts = soap.list((dir, name) -> name.matches("P" + TODAY + "\\.txt\\d\\d-02"));
		Arrays.sort(parts);
		assertEquals("[P" + TODAY + ".txt01-02, P" + TODAY + ".txt02-02]", Arrays.toString(parts));
		// a part the receiver cannot store (a folder stands in its place) fails the file, and no later part is sent
		write(new File(demo, "soap/P" + TODAY + ".txt"), "0123456789abcdefghijABCDEFGHIJklmnopqrst0123456789");
		new File(soap, "P" + TODAY + ".txt01-03").delete();
		new File(soap, "P" + TODAY + ".txt01-03").mkdirs();
		new File(soap, "P" + TODAY + ".txt02-03").delete();
		List<String> rows = run("BSOA", "PARTS");
		assertTrue(rows.toString(), rows.contains("PARTS X 1") && rows.contains("schedule X"));
		assertFalse(new File(soap, "P" + TODAY + ".txt02-03").exists());
		new File(soap, "P" + TODAY + ".txt01-03").delete();
	}

	@Test
	public void ebxmlReplyReachesTheResultListener() throws Exception {
		byte[] data = write(new File(demo, "ebxml/E" + TODAY + ".txt"), "ebxml data\n");
		assertEquals("[EBFILE 9 0, schedule 9]", run("BEBX", "EBFILE").toString());
		assertArrayEquals(data, read(new File(soap, "E" + TODAY + ".txt")));
		// the listener hands the partner's reply header to the callback
		assertTrue(printed.toString().contains("<HDB_RET_CODE>000</HDB_RET_CODE>"));
	}

	@Test
	public void webdavUpload() throws Exception {
		byte[] data = write(new File(demo, "put/" + TODAY + "/U" + TODAY + ".txt"), "upload\n");
		assertEquals("[PUTFILE 9 0, schedule 9]", run("BPUT", "PUTFILE").toString());
		assertArrayEquals(data, read(new File(dav, "in/U" + TODAY + ".txt")));
		assertTrue(printed.toString().contains("handleResult batchfile : U" + TODAY + ".txt"));
	}

	@Test
	public void webdavDownload() throws Exception {
		byte[] data = write(new File(dav, "out/D" + TODAY + ".txt"), "download\n");
		assertEquals("[GETFILE 9 0, schedule 9]", run("BGET", "GETFILE").toString());
		assertArrayEquals(data, read(new File(demo, "get/" + TODAY + "/D" + TODAY + ".txt")));
		// the row is a receive, ended today, with the file's name
		try (Connection c = DbUtil.getConnection(); PreparedStatement ps = c.prepareStatement(
				"SELECT SR_FLAG, END_DATE, FILE_NAME FROM ALBATSTAT WHERE APPL_CODE = 'BGET'")) {
			ResultSet rs = ps.executeQuery();
			rs.next();
			assertEquals("2 " + TODAY + " D" + TODAY + ".txt", rs.getInt(1) + " " + rs.getString(2) + " " + rs.getString(3));
		}
	}

	@Test
	public void transferToAMissingCollectionFails() throws Exception {
		write(new File(demo, "put/" + TODAY + "/U" + TODAY + ".txt"), "upload\n");
		assertEquals("[PUTFILE X 1, schedule X]", run("BBAD", "PUTFILE").toString());
		assertTrue(printed.toString().contains("DAVServiceHandler.handleError"));
		assertFalse(new File(dav, "nowhere").exists());
	}

	@Test
	public void webdavTools() throws Exception {
		byte[] data = write(new File(dav, "out/tool.txt"), "tool\n");
		File copy = new File("target/batch-tools/get/copy.txt");
		WebdavGetTest.main(new String[] { davUrl + "/out", "name", "pwd", copy.getAbsolutePath(), "tool.txt" });
		assertArrayEquals(data, read(copy));
		// WebdavTest.main's work (its address is fixed): one file of a dated folder under another name
		File local = new File(DavUtil.recognizeDateVar("target/batch-tools/$DATE(YYYYmmDD)/send/N09_$DATE(YYYYmmDD)"));
		assertEquals("target/summary/N09_" + TODAY, DavUtil.recognizeDateVar("target/summary/N09_$DATE(YYYYmmDD)"));
		data = write(local, "one\n");
		write(new File(local.getParentFile(), "other"), "not sent\n");
		new File(dav, "in/other").delete();
		DAVCommand command = new DAVCommand();
		command.setHttpURL(WebDavUtils.makeHttpURL(davUrl + "/in", "name", "pwd"));
		command.setCommand(4);
		command.setLocalDir(local.getParentFile());
		command.setCommandArgs(new String[] { local.getName() }, new String[] { "styleCssYap" });
		command.execute();
		assertArrayEquals(data, read(new File(dav, "in/styleCssYap")));
		assertFalse(new File(dav, "in/other").exists());
	}
}
