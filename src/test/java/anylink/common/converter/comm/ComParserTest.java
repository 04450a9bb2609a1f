/*
 * Converts small COBOL copybooks, written to a temporary folder, into alf layout files through
 * ComParser.convert and checks the produced lines. One test also drives the parser's open, parse
 * and close steps by hand to count a record's bytes. copybook points AL_STUDIO_HOME at the
 * temporary root, and alf reads the converted output back from files/local/alf under that root.
 */
package anylink.common.converter.comm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ComParserTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Joins the lines with newlines plus a final one, creates files/local/alf under this test's
	 * temporary root and sets AL_STUDIO_HOME to that root. Each test has its own root, so the
	 * property is set again on every call.
	 */
	private File copybook(String... lines) throws Exception {
		File f = tmp.newFile();
		Files.write(f.toPath(), (String.join("\n", lines) + "\n").getBytes());
		new File(tmp.getRoot(), "files/local/alf").mkdirs();
		System.setProperty("AL_STUDIO_HOME", tmp.getRoot().getPath());
		return f;
	}

	private List<String> alf(String name) throws Exception {
		return Files.readAllLines(new File(tmp.getRoot(), "files/local/alf/" + name).toPath());
	}

	/** X(10) = 10, 9(5)V99 = 7, S9(7) COMP-3 = 4 bytes (7 digits), OCCURS 3 x 10, REDEFINES adds nothing: 56. */
	@Test
	public void copybookGivesAlfLayout() throws Exception {
		// Columns 1-6 hold sequence numbers and an asterisk in column 7 marks a comment line. The
		// expected lines below show a comment's text in the description column of the next item:
		// CUSTOMER RECORD on CUST_REC and AMOUNT on CUST_AMT.
		File cpy = copybook(
				"000100* CUSTOMER RECORD",
				"000200 01  CUST-REC.",
				"000300     05  CUST-ID         PIC X(10).",
				"000400* AMOUNT",
				"000500     05  CUST-AMT        PIC 9(5)V99.",
				"000600     05  CUST-BAL        PIC S9(7) COMP-3.",
				"000700     05  CUST-HIST OCCURS 3 TIMES INDEXED BY HIST-IDX.",
				"000800         10  HIST-DATE   PIC X(8).",
				"000900         10  HIST-CODE   PIC 9(2).",
				"001000     05  CUST-ALT REDEFINES CUST-HIST PIC X(30).",
				"001100     05  PIC X(5).");
		ComParser.convert(new String[] { "ComParser", "-c", "-l" }, cpy.getPath(), "cust.alf");
		List<String> out = alf("cust.alf");
		assertEquals("format=alf", out.get(0));
		assertEquals("type=fixed_length", out.get(3));
		assertEquals("CUST_REC,CUSTOMER RECORD,array-S,0,0,,false,0,,", out.get(5));
		assertEquals("CUST_REC*.CUST_ID,,char,10,0,,false,0,,", out.get(7));
		// 9(5)V99 gives 7 digits, and the eighth column gives its scale of 2 from the V99.
		assertEquals("CUST_REC*.CUST_AMT,AMOUNT,numeric,7,0,,false,2,,", out.get(8));
		// S9(7) COMP-3 is listed with 7 digits and true in the seventh column, the column that is
		// also true for the signed A2 in the next test.
		assertEquals("CUST_REC*.CUST_BAL,,numeric,7,0,,true,0,,", out.get(9));
		assertEquals("CUST_REC*.CUST_ALT,,char,30,0,,false,0,,", out.get(10));
		// The unnamed PIC X(5) item comes out as FILLER.
		assertEquals("CUST_REC*.FILLER,,char,5,0,,false,0,,", out.get(11));
		assertEquals(14, out.size());

		// Parses by hand in this order: open the copybook, parse working storage, build the alist
		// and redefined-by links, then close. count_bytes on the first top-level item gives 10 + 7
		// + 4 (COMP-3, (7 + 1) / 2) + 3 x 10 + 0 + 5 = 56.
		ComParser p = new ComParser();
		p.tx_open_cob(cpy.getPath());
		TxCobWorkingStorage ws = new TxCobWorkingStorage();
		p.tx_parse_working_storage(ws);
		ws.build_alist();
		ws.build_redefined_by();
		p.tx_close_cob();
		assertEquals(56, ComParser.tx_cob_ws_data_ptr(ComParser.tx_car(ws.toplevels())).count_bytes());
	}

	/** A rejected clause is reported and the rest of the copybook is still converted. */
	@Test
	public void rejectedLineIsReported() throws Exception {
		// A1 pairs PIC X(3) with USAGE COMP, the clause that is reported; A2 is a signed S9(4).
		File cpy = copybook("       01  REC-E.", "           05  A1 PIC X(3) USAGE COMP.", "           05  A2 PIC S9(4).");
		// System.out is swapped for a buffer to capture the report. The finally block restores it
		// and resets count_sign_byte to false, so this -s run's setting does not carry into other
		// tests in the same JVM.
		PrintStream old = System.out;
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		System.setOut(new PrintStream(buf, true));
		try {
			ComParser.convert(new String[] { "ComParser", "-s" }, cpy.getPath(), "e.alf");
		} finally {
			System.setOut(old);
			ComParser.count_sign_byte = false;
		}
		assertTrue(buf.toString(), buf.toString().contains("): USAGE expects DISPLAY"));
		List<String> out = alf("e.alf");
		assertEquals("REC_E*.A1,,char,3,0,,false,0,,", out.get(7));
		// With -s the sign counts as a byte: S9(4) gives length 5 rather than 4.
		assertEquals("REC_E*.A2,,numeric,5,0,,true,0,,", out.get(8));
	}
}
