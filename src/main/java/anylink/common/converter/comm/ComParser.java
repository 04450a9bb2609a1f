/*
 * Parses the data entries of a fixed-format COBOL working-storage source into TxCobWsData nodes,
 * collects them in a TxCobWorkingStorage and has it print the result. Reading is layered: tx_getc
 * delivers bytes with tabs expanded and lines counted, tx_read_line fills a line buffer, and
 * tx_cob_read_line skips the sequence area, comment lines and blanks. The word readers
 * (tx_cob_get_int, tx_cob_get_id, tx_cob_get_tok, tx_cob_get_pic_format) scan from the shared line
 * pointer into a shared word buffer and push back the byte that ends a word. tx_parse_ws_data
 * drives these readers as a state machine, one entry per call. All scanning state lives in
 * instance fields, so tx_open_cob must run before any read, and tx_verify only prints, so parsing
 * continues after a failed check.
 */
package anylink.common.converter.comm;

import java.io.BufferedWriter;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public class ComParser {
	/**
	 * Integer truth values; tx_eof_p is compared against TX_TRUE.
	 */
	public static final int TX_TRUE = 1;
	public static final int TX_FALSE = 0;

	/**
	 * Prints the argument text twice inside parentheses, as "(x = x)"; nothing is evaluated.
	 */
	public static void TX_ECHO(String x) {
		System.out.println("(" + x + " = " + x + ")");
	}

	public static int TX_MIN(int a, int b) {
		return (a <= b) ? a : b;
	}

	public static int TX_NUM_ELEM(Object[] x) {
		return x.length;
	}

	public static int TX_NUM_ELEM(byte[] x) {
		return x.length;
	}

	/**
	 * Reports a failed check by printing the expression text followed by a literal placeholder; it
	 * never throws or exits, so every caller keeps running with whatever state it has after a
	 * failed check.
	 */
	public static void tx_verify(boolean expr, String exprStr) {
		if (!expr)
			System.out.println(exprStr + " (__FILE__:__LINE__)");
	}

	/**
	 * Printed when no arguments are given and for -h; the option loops in convert and main also
	 * accept -c, which requests the top-level byte count.
	 */
	static String usage = "COM parser v1.0 Jul 20, 2004\n"
			+ "    Copyright (C) Acme Works, 2004\n"
			+ "    Usage: java ComParser [option] filename\n"
			+ "        -s : count sign byte\n"
			+ "        -l : auto legending";

	/**
	 * Static, so an option set by convert or main stays in force for every parser in the same JVM;
	 * -s sets count_sign_byte, and -l sets auto_legending, which makes tx_eat_comment keep comment
	 * text as a legend.
	 */
	public static boolean count_sign_byte = false;
	public static boolean auto_legending = false;

	/**
	 * Blocks until one byte arrives on standard input; any read error is swallowed, so the caller
	 * returns normally.
	 */
	void tx_pause() {
		System.out.println("Program terminated. Press Enter");
		try {
			System.in.read();
		} catch (Throwable t) {
		}
	}

	public static final byte TX_SPC = (byte) ' ';
	public static final byte TX_OPEN_PAREN = (byte) '(';
	public static final byte TX_CLOSE_PAREN = (byte) ')';

	/**
	 * Returns the array length, not the position of a terminating zero, so bytes after a written 0
	 * still count.
	 */
	public static int strlen(byte[] b) {
		return b.length;
	}

	/**
	 * Opened by tx_open_cob; tx_getc reads through din, and tx_close_cob closes fin.
	 */
	File tx_fp = null;
	FileInputStream fin = null;
	DataInputStream din = null;
	/**
	 * tx_tabp is the number of spaces still owed from an expanded tab, tx_colp the column of the
	 * next byte, and tx_linep the number of newlines consumed so far, which diagnostics print as
	 * the line number.
	 */
	int tx_tabp = 0;
	int tx_colp = 0;
	int tx_linep = 0;

	final public static int BUFSIZ = 256;

	/**
	 * Returns the next byte, with each tab replaced by spaces up to the next multiple of 8
	 * columns: the tab itself becomes one space, and tx_tabp further spaces are handed out on
	 * later calls without touching the file. End of file or any read error yields EOF.
	 */
	byte tx_getc() {
		byte ch = 0;
		if (tx_tabp > 0) {
			ch = (byte) ' ';
			tx_tabp--;
			tx_colp++;
		} else {
			try {
				ch = din.readByte();
			} catch (IOException e) {
				ch = EOF;
			}

			switch (ch) {
			case '\t':
				ch = TX_SPC;
				// colp%8 lies in 0..7, so (c+8)/8*8 is always 8 and this is 7 - c; a tab at column
				// 3 gives one space now and 4 more later, so the next real byte lands at column 8.
				tx_tabp = ((tx_colp % 8 + 8) / 8 * 8 - tx_colp % 8 - 1);
				break;
			// Returns before the colp++ below, so the next line's first byte is column 0.
			case TX_NEWLINE:
				tx_linep++;
				tx_colp = 0;
				return ch;
			default:
				break;
			}
			tx_colp++;
		}
		return ch;
	}

	/**
	 * Holds the current line followed by a 0 at tx_linesiz; tx_lineptr is the next index to scan,
	 * and the line counts as consumed once tx_lineptr reaches tx_linesiz.
	 */
	byte[] tx_linebuf = new byte[BUFSIZ];
	int tx_linesiz = 0;
	int tx_lineptr = 0;
	/**
	 * Set once a read finds end of file with nothing on the line; tx_parse_working_storage stops
	 * on it.
	 */
	int tx_eof_p = 0;

	public static final byte TX_NEWLINE = (byte) '\n';
	/**
	 * The int 0xffffffff is -1, so this byte is -1; int comparisons elsewhere against EOF also see
	 * -1.
	 */
	public static final byte EOF = 0xffffffff;

	/**
	 * Fills tx_linebuf with the next line, dropping carriage returns and the newline, and returns
	 * the byte that ended it: '\n', or EOF for a last line without a newline or when no input is
	 * left. Once tx_eof_p is set it returns EOF with an empty buffer and reads nothing.
	 */
	byte tx_read_line() {
		byte ch = 0;
		if (tx_eof_p == TX_TRUE) {
			tx_linesiz = 0;
			tx_lineptr = 0;
			ch = EOF;
		} else {
			tx_linesiz = 0;
			do {
				ch = tx_getc();
			} while (ch == (byte) '\r');
			while (ch != (byte) '\n' && ch != EOF) {
				// Keeps at most BUFSIZ-1 = 255 bytes so the terminating 0 still fits; further
				// bytes of the line are dropped after a one-word message.
				if (tx_linesiz >= BUFSIZ - 1) {
					System.out.println("foo");
				} else {
					tx_linebuf[tx_linesiz++] = ch;
				}
				do {
					ch = tx_getc();
				} while (ch == (byte) '\r');
			}

			// strip the right spaces
			while (tx_linesiz > 0 && tx_linebuf[tx_linesiz - 1] == TX_SPC) {
				tx_linesiz--;
			}
			tx_linebuf[tx_linesiz] = 0;
			tx_lineptr = 0;
			// A last line without a trailing newline returns EOF together with its content and
			// leaves the flag clear; only the next read, which finds nothing, sets it.
			if ((tx_linesiz == 0) && (ch == EOF)) {
				tx_eof_p = TX_TRUE;
			}
		}

		return ch;
	}

	boolean tx_linebuf_empty_p() {
		return (tx_lineptr >= tx_linesiz);
	}

	/**
	 * Returns 0 once the line is consumed; the scanning loops continue only while the byte is
	 * positive, so 0 ends a word, and bytes above 127, which are negative as Java bytes, end it
	 * too.
	 */
	byte tx_line_getc() {
		byte ch = 0;
		if (!tx_linebuf_empty_p()) {
			ch = tx_linebuf[tx_lineptr++];
		}
		return ch;
	}

	/**
	 * Steps back one byte; the checks only print when the pointer was already 0 or the byte
	 * differs from the one at that index, so callers must push back exactly the byte they last
	 * read.
	 */
	void tx_line_ungetc(int ch) {
		tx_verify(tx_lineptr > 0, "tx_lineptr > 0");
		tx_lineptr--;
		tx_verify(ch == tx_linebuf[tx_lineptr],
				"ch == tx_linebuf[tx_lineptr]");
	}

	/**
	 * Debug output of the whole line buffer and the scan position.
	 */
	void tx_show_unread_line() {
		System.out.println("curline = " + new String(tx_linebuf) + ", pointer="
				+ tx_lineptr);
	}

	/**********************************
	 * ********** tx_cell **************
	 * ***********************************/
	// tag 2 marks a cons cell
	public static TxConcell tx_concell_ptr(TxCell x) {
		// Any other tag prints an empty check message and returns null.
		if (x.tag() == 2)
			return (TxConcell) x;
		else
			tx_verify(false, "");
			return null;
	}

	public static TxCell tx_car(TxCell x) {
		return tx_concell_ptr(x).m_car;
	}

	public static TxCell tx_cdr(TxCell x) {
		return tx_concell_ptr(x).m_cdr;
	}

	public static void tx_rplaca(TxCell x, TxCell y) {
		tx_concell_ptr(x).m_car = y;
	}

	public static void tx_rplacd(TxCell x, TxCell y) {
		tx_concell_ptr(x).m_cdr = y;
	}

	public static boolean tx_cons_p(TxCell x) {
		return ((x != null) && (x.tag() == 2));
	}

	public static boolean tx_null_p(TxCell n) {
		return (n == null);
	}

	/**
	 * Reverses a chain of cons cells in place by pointing each cdr at the previous cell, and
	 * returns the former last cell as the new head; the walk stops at the cell whose cdr is Java
	 * null. For (a b c) it returns c, with cdr(c)=b, cdr(b)=a and cdr(a)=TxCell.null_cell. A
	 * non-cons argument, null included, is returned unchanged.
	 */
	public static TxCell tx_nreverse(TxCell x) {
		TxCell prev = TxCell.null_cell;
		TxCell tmp;

		if (tx_cons_p(x)) {
			while (!tx_null_p(tx_cdr(x))) {
				tmp = tx_cdr(x);
				tx_rplacd(x, prev);
				prev = x;
				x = tmp;
			}
			tx_rplacd(x, prev);
		}

		return x;
	}

	public static TxCell tx_cons(TxCell a, TxCell b) {
		return new TxConcell(a, b);
	}

	/**********************************
	 * ***** tx_atom **************
	 * ***********************************/
	// tag 4 marks a string cell
	public static TxStrcell tx_strcell_ptr(TxCell x) {
		// Unlike tx_concell_ptr, a wrong tag returns null without any message.
		if (x.tag() == 4) {
			return (TxStrcell) x;
		} else {
			return null;
		}
	}

	// tag 1 marks a working-storage data cell
	public static TxCobWsData tx_cob_ws_data_ptr(TxCell x) {
		if (x.tag() == 1)
			return (TxCobWsData) x;
		else
			return null;
	}

	/**
	 * Token codes returned by tx_cob_get_tok, where the keyword spellings map to them; any other
	 * word becomes TX_TOK_ID.
	 */
	final int TX_TOK_NONE = 0x0;
	final int TX_TOK_BY = 0x01;
	final int TX_TOK_DISPLAY = 0x02;
	final int TX_TOK_ID = 0x03;
	final int TX_TOK_INDEXED = 0x04;
	final int TX_TOK_IS = 0x05;
	final int TX_TOK_LEADING = 0x06;
	final int TX_TOK_OCCURS = 0x07;
	final int TX_TOK_PERIOD = 0x08;
	final int TX_TOK_PIC = 0x09;
	final int TX_TOK_PICOPT = 0x0a;
	final int TX_TOK_REDEFINES = 0x0b;
	final int TX_TOK_SEPARATE = 0x0c;
	final int TX_TOK_SIGN = 0x0d;
	final int TX_TOK_SPACES = 0x0e;
	final int TX_TOK_TIMES = 0x0f;
	final int TX_TOK_USAGE = 0x10;
	final int TX_TOK_VALUE = 0x11;
	final int TX_TOK_COMM3 = 0x12;

	/**
	 * Name of the open source file, printed in diagnostics.
	 */
	TxStr tx_cob_file;
	/**
	 * Zero-based indexes within a line: indexes 0-5 form the sequence area skipped by
	 * tx_eat_linenum, index 6 is the indicator checked by tx_eat_comment, and a word starting at
	 * indexes 7 through 10 lies in area A.
	 */
	public static final int TX_CMT_COL = 6;
	public static final int TX_AREA_A = (TX_CMT_COL + 4);
	public static final int TX_AREA_B = 71;

	/**
	 * Must be called before any reading, since tx_getc reads through din; a missing file makes the
	 * FileInputStream constructor throw FileNotFoundException, which propagates to the caller.
	 */
	void tx_open_cob(String filename) throws Exception {
		tx_fp = new File(filename);
		if (tx_fp == null) {
			System.out.println("Error: Cannot open cobol file " + filename + " ("
					+ "__FILE__" + ":" + "__LINE__" + ")");
			tx_verify(true, null);
		}
		fin = new FileInputStream(tx_fp);
		din = new DataInputStream(fin);
		tx_cob_file = new TxStr(filename.getBytes());
	}

	/**
	 * Closing fin releases the file that din wraps.
	 */
	void tx_close_cob() {
		try {
			fin.close();
		} catch (IOException e) {
		}
	}

	/**
	 * Set only by tx_eat_comment under auto legending: the tx_linep value seen while reading the
	 * last comment line, and its trimmed text; tx_parse_ws_data matches them against the entry
	 * that follows.
	 */
	int tx_cmt_line = 0;
	TxStr tx_cmt;

	void tx_eat_linenum() {
		// Skips the sequence area; on a short line the pointer lands at its end, so the line
		// counts as consumed. For a 4-byte line, min(4, 6) = 4.
		tx_lineptr = TX_MIN(tx_linesiz, TX_CMT_COL);
	}

	/**
	 * Must run right after tx_eat_linenum, since it treats the byte at tx_lineptr as the indicator
	 * column. A '*' or '/' there marks the whole line consumed so tx_cob_read_line reads on; a
	 * line of 6 or fewer bytes has no indicator and is already consumed.
	 */
	void tx_eat_comment() {
		if (tx_linesiz <= TX_CMT_COL) {
			tx_verify(tx_lineptr == tx_linesiz, "(tx_lineptr == tx_linesiz)");
		} else
			switch (tx_linebuf[tx_lineptr]) {
			case '*':
			case '/':
				// auto legending
				if (auto_legending) {
					tx_cmt_line = tx_linep;
					tx_cmt = new TxStr(new byte[BUFSIZ]);
					// Copies everything after the indicator, 256 - 7 = 249 bytes, into a fresh
					// 256-byte array before trimming; when the line ended with a newline, tx_linep
					// already counts this line.
					System.arraycopy(tx_linebuf, tx_lineptr + 1, tx_cmt.m_str,
							0, tx_linebuf.length - (tx_lineptr + 1));
					tx_cmt = tx_cmt.ltrim();
					tx_cmt = tx_cmt.rtrim();
				}
				tx_lineptr = tx_linesiz;
				break;
			default:
				break;
			}
	}

	/**
	 * Moves past spaces, tabs, carriage returns and newlines, then pushes back the first other
	 * byte, so tx_lineptr rests on the start of the next word; parentheses stop it the same way.
	 * If the line runs out first it stays consumed.
	 */
	void tx_eat_spaces() {
		final int INIT = 0;
		final int FINAL = 1;
		int state = INIT;
		int ch = 0;

		while (!tx_linebuf_empty_p() && state != FINAL)
			switch ((ch = tx_line_getc())) {
			case TX_SPC:
				// silently ignore
				break;
			case TX_OPEN_PAREN:
			case TX_CLOSE_PAREN:
				// treat them as a word
				tx_verify(tx_lineptr > TX_CMT_COL, "tx_lineptr > TX_CMT_COL");
				tx_line_ungetc(ch);
				state = FINAL;
				break;
			case TX_NEWLINE:
			case '\r':
			case '\t':
				break;
			default:
				switch (state) {
				case INIT:
					tx_verify(tx_lineptr > TX_CMT_COL,
							"tx_lineptr > TX_CMT_COL");
					tx_line_ungetc(ch);
					state = FINAL;
				default:
					break;
				}
			}
	}

	/*******************************************************************
	 * tx_cob_read_line () reads lines until one with content is left, skipping
	 * the line number area, comment lines and leading spaces.
	 *******************************************************************/

	int tx_cob_read_line() {
		int ch = TX_NEWLINE;

		// Does nothing while the current line still has unscanned bytes, so every word reader can
		// call it first; it reads on only when the line is consumed and returns EOF once input
		// ends. ch starts as a newline so the loop can be entered.
		while (tx_linebuf_empty_p() && ch != EOF) {
			ch = tx_read_line();
			tx_eat_linenum();
			tx_eat_comment();
			tx_eat_spaces();
		}

		return ch;
	}

	/**
	 * Word being scanned, shared by all word readers; tx_wordptr is its length, and tx_word_start
	 * is the line index where it began, used by tx_word_unread and the area-A check.
	 */
	final int TX_WORD_SIZE = 65536;
	byte[] tx_wordbuf = new byte[TX_WORD_SIZE];
	int tx_wordptr = 0;
	int tx_word_start = 0;

	/**
	 * Parses the first ptr bytes as a decimal int with Integer.parseInt, which throws
	 * NumberFormatException on an empty or non-numeric prefix; bytes "05" with ptr 2 give 5.
	 */
	int atoi(byte[] b, int ptr) {
		byte[] c = new byte[ptr];
		for (int j = 0; j < ptr; j++)
			c[j] = b[j];
		int res = Integer.parseInt(new String(c));
		return res;
	}

	int tx_word_get_int() {
		return atoi(tx_wordbuf, tx_wordptr);
	}

	byte[] tx_word_gets() {
		byte[] d = new byte[tx_wordptr];
		for (int i = 0; i < tx_wordptr; i++) {
			d[i] = tx_wordbuf[i];
		}
		return d;
	}

	/**
	 * Last byte of the word; needs tx_wordptr > 0.
	 */
	int tx_word_peekc() {
		return tx_wordbuf[tx_wordptr - 1];
	}

	void tx_word_begin() {
		tx_word_start = tx_lineptr;
	}

	void tx_word_end() {
		// Writes a 0 after the word without advancing tx_wordptr, so tx_word_gets still returns
		// only the word's bytes.
		tx_wordbuf[tx_wordptr] = 0;
	}

	int tx_word_pos() {
		return tx_word_start;
	}

	/**
	 * Rewinds within the current line to where the last word began, so a token read ahead can be
	 * read again by the next parser step.
	 */
	void tx_word_unread() {
		tx_lineptr = tx_word_start;
	}

	void tx_word_putc(int ch) {
		if (tx_wordptr >= TX_WORD_SIZE) {
			System.out.print("Error(" + tx_cob_file + ":" + tx_linep
					+ "): Too long word size\n");
			tx_verify(false, "");
		}
		tx_wordbuf[tx_wordptr++] = (byte) ch;
	}

	/**
	 * Removes and returns the last byte; tx_cob_get_pic_format pairs it with tx_line_ungetc to
	 * give a terminator back to the line.
	 */
	int tx_word_unputc() {
		return tx_wordbuf[--tx_wordptr];
	}

	/**
	 * Reads a run of digits from the next non-blank position, pushes back the byte that ends it,
	 * skips following spaces and parses the run. For "05 FOO" it returns 5 and leaves tx_lineptr
	 * on F. A non-digit before the first digit only prints an error, and scanning continues.
	 */
	int tx_cob_get_int() {
		/********************************************
		 * get_int () reads an integer
		 ********************************************/

		final int INIT = 0x64;
		final int DIGIT = 0x65;
		final int FINAL = 0x66;
		int state = INIT;

		tx_wordptr = 0;
		int ch;

		tx_cob_read_line();
		// Records where the number starts; the area-A check for level 1 in tx_parse_ws_data reads
		// this position.
		tx_word_begin();

		while (state != FINAL && (ch = tx_line_getc()) > 0) {
			switch (state) {
			case INIT:
				if (Character.isDigit((char) ch)) {
					tx_word_putc(ch);
					state = DIGIT;
				} else {
					System.out
							.println("Error ("
									+ tx_cob_file
									+ ":"
									+ tx_linep
									+ "): cannot read toplevel token at line (%s:%d)\n");
					tx_verify(false, "");
				}
				break;
			case DIGIT:
				if (Character.isDigit((char) ch)) {
					tx_word_putc(ch);
				} else {
					tx_word_end();
					tx_line_ungetc(ch);
					state = FINAL;
				}
			default:
				break;
			}
		}
		tx_eat_spaces();

		return tx_word_get_int();
	}

	final byte TX_UNDERSCORE = (byte) '_';

	/**
	 * Scans an identifier of letters, digits, underscores and hyphens, stopping at the first other
	 * byte, which it pushes back. DIGIT and DHYPH mean no letter yet, ALNUM means the last byte
	 * was a letter, digit or underscore, and HYPH follows a hyphen. For "FOO-BAR." it passes
	 * through ALNUM, HYPH and ALNUM and returns "FOO-BAR", leaving the period for the next token.
	 */
	String tx_cob_get_id() {
		final int INIT = 0x64;
		final int DIGIT = 0x65;
		final int DHYPH = 0x66;
		final int ALNUM = 0x67;
		final int HYPH = 0x68;
		final int FINAL = 0x69;

		int state = INIT;
		tx_wordptr = 0;
		int ch;

		tx_cob_read_line();
		tx_word_begin();

		while (state != FINAL && (ch = tx_line_getc()) > 0) {
			switch (state) {
			case INIT:
				if (Character.isDigit((char) ch)) {
					tx_word_putc(ch);
					state = DIGIT;
				} else if (Character.isLetter((char) ch)
						|| ch == TX_UNDERSCORE) {
					tx_word_putc(ch);
					state = ALNUM;
				} else {
					System.out
							.print("Error ("
									+ tx_cob_file
									+ ":"
									+ tx_linep
									+ "): cannot read toplevel token at line (%s:%d)\n");
					tx_verify(false, "");
				}
				break;
			// A run of digits followed by a byte that is no letter, digit, underscore or hyphen is
			// reported as a number; the line-end 0 instead ends the loop without a message.
			case DIGIT:
				if (Character.isDigit((char) ch)) {
					tx_word_putc(ch);
				} else if (Character.isLetter((char) ch)
						|| ch == TX_UNDERSCORE) {
					tx_word_putc(ch);
					state = ALNUM;
				} else if (ch == (byte) '-') {
					tx_word_putc(ch);
					state = DHYPH;
				} else {
					System.out.print("Error (" + tx_cob_file + ":" + tx_linep
							+ "): Number cannot be an identifier\n");
					byte[] a = new byte[tx_wordptr + 1];
					System.arraycopy(tx_wordbuf, 0, a, 0, tx_wordptr);
					tx_verify(false, "");
				}
				break;
			case DHYPH:
				if (Character.isDigit((char) ch)) {
					tx_word_putc(ch);
					state = DIGIT;
				} else if (Character.isLetter((char) ch)
						|| ch == TX_UNDERSCORE) {
					tx_word_putc(ch);
					state = ALNUM;
				} else if (ch == (byte) '-') {
					tx_word_putc(ch);
				} else {
					System.out
							.print("Error ("
									+ tx_cob_file
									+ ":"
									+ tx_linep
									+ "): Identifier should include at least one alphabet\n");
					tx_verify(false, "");
				}
				break;
			case ALNUM:
				if (Character.isLetter((char) ch) || Character.isDigit((char) ch)
						|| ch == TX_UNDERSCORE) {
					tx_word_putc(ch);
				} else if (ch == (byte) '-') {
					tx_word_putc(ch);
					state = HYPH;
				} else {
					tx_word_end();
					tx_line_ungetc(ch);
					state = FINAL;
				}
				break;
			case HYPH:
				if (Character.isLetter((char) ch) || Character.isDigit((char) ch)
						|| ch == TX_UNDERSCORE) {
					tx_word_putc(ch);
					state = ALNUM;
				} else if (ch == (byte) '-') {
					tx_word_putc(ch);
				} else {
					System.out.print("Error(" + tx_cob_file + ":" + tx_linep
							+ "): Identifier seems to finish with \'-\'\n");
					tx_verify(false, "");
				}
				break;
			}
		}
		// Repeated after the loop because a word that ends at the end of the line leaves the loop
		// on the 0 byte without reaching FINAL.
		tx_word_end();
		tx_eat_spaces();

		return new String(tx_word_gets());
	}

	int tx_cob_get_tok() {
		/**********************************************************
		 * tx_cob_get_tok () reads the next token of the cobol source and
		 * classifies the keywords.
		 **********************************************************/
		tx_cob_read_line();
		// The token start is recorded before reading, so a later tx_word_unread rewinds to this
		// token, a period included.
		tx_word_begin();

		int ch = tx_line_getc();
		int tx_wordptr = 0;
		int tok = TX_TOK_NONE;

		byte[] a = new byte[1];
		a[0] = (byte) ch;

		// A period is its own token; anything else is pushed back, read as an identifier and
		// matched exactly and case-sensitively against the keyword spellings, so "pic" in lower
		// case comes back as TX_TOK_ID.
		switch (ch) {
		case '.':
			tx_word_putc(ch);
			tx_word_end();
			tx_eat_spaces();
			tok = TX_TOK_PERIOD;
			break;
		default:
			tx_line_ungetc(ch);
			String tokval = new String(tx_cob_get_id());
			// Every word token is echoed to standard output as it is classified.
			System.out.println("TOK VAL : " + "[" + tokval + "]");

			if (tokval.equals("BY")) {
				tok = TX_TOK_BY;
			} else if (tokval.equals("DISPLAY")
					|| tokval.equals("DISPLAY-1")) {
				tok = TX_TOK_DISPLAY;
			} else if (tokval.equals("INDEXED")) {
				tok = TX_TOK_INDEXED;
			} else if (tokval.equals("IS")) {
				tok = TX_TOK_IS;
			} else if (tokval.equals("LEADING")) {
				tok = TX_TOK_LEADING;
			} else if (tokval.equals("OCCURS")) {
				tok = TX_TOK_OCCURS;
			} else if (tokval.equals("PIC") || tokval.equals("PICTURE")) {
				tok = TX_TOK_PIC;
			} else if (tokval.equals("REDEFINES")) {
				tok = TX_TOK_REDEFINES;
			} else if (tokval.equals("SEPARATE")) {
				tok = TX_TOK_SEPARATE;
			} else if (tokval.equals("SIGN")) {
				tok = TX_TOK_SIGN;
			} else if (tokval.equals("SPACES")) {
				tok = TX_TOK_SPACES;
			} else if (tokval.equals("TIMES")) {
				tok = TX_TOK_TIMES;
			} else if (tokval.equals("USAGE")) {
				tok = TX_TOK_USAGE;
			} else if (tokval.equals("VALUE")) {
				tok = TX_TOK_VALUE;
			} else if (tokval.equals("COMP-3")) {
				// comp3
				tok = TX_TOK_COMM3;
			} else {
				tok = TX_TOK_ID;
			}
		}

		tx_eat_spaces();
		return tok;
	}

	/**
	 * True when the last word began at index 7 through 10: a level number at index 7 passes, and
	 * one at index 11 fails.
	 */
	boolean tx_word_is_in_area_a_p() {
		return (tx_word_pos() > TX_CMT_COL && tx_word_pos() <= TX_AREA_A);
	}

	int tx_cob_get_level() {
		int level = tx_cob_get_int();

		return level;
	}

	/**
	 * Digits between parentheses in a picture, collected by tx_cob_get_pic_format.
	 */
	byte[] tx_repbuf = new byte[BUFSIZ];
	int tx_repptr = 0;

	void tx_rep_putc(int ch) {
		tx_repbuf[tx_repptr++] = (byte) ch;
	}

	byte[] tx_single_char = "".getBytes();
	/**
	 * Picture symbols accepted as content; '.' is also in tx_fmt_char, and the VAL state tests
	 * both sets together.
	 */
	byte[] tx_val_char = "9-XZSVG.".getBytes();
	byte[] tx_fmt_char = ".,".getBytes();

	boolean tx_val_char_p(int ch) {
		for (int i = 0; i < TX_NUM_ELEM(tx_val_char); i++)
			if (ch == tx_val_char[i])
				return true;
		return false;
	}

	boolean tx_fmt_char_p(int ch) {
		for (int i = 0; i < TX_NUM_ELEM(tx_fmt_char); i++)
			if (ch == tx_fmt_char[i]) {
				return true;
			}
		return false;
	}

	/**
	 * Reads one picture string into the word buffer and expands repeat counts: each "(n)" repeats
	 * the preceding symbol until it appears n times in all. In the VAL state the first byte
	 * outside both sets, usually a space, is appended and ends the scan, and the check after the
	 * loop takes it off again. For "X(3) VALUE" the word becomes "XXX" and the space goes back to
	 * the line.
	 */
	void tx_cob_get_pic_format() {
		final int INIT = 100;
		final int VAL = 101;
		final int REP = 102;
		final int FINAL = 103;

		int state = INIT;

		tx_wordptr = 0;
		int ch;

		tx_cob_read_line();
		tx_word_begin();

		while (state != FINAL && (ch = tx_line_getc()) > 0) {
			switch (state) {
			case INIT:
				if (tx_val_char_p(ch)) {
					tx_word_putc(ch);
					state = VAL;
				} else if (ch == (byte) 'S') {
					// S can start format
					tx_word_putc(ch);
					state = VAL;
				} else {
					System.out.print("Error(" + tx_cob_file + ":" + tx_linep
							+ "): Cannot read picture format\n");
					tx_verify(false, "");
				}
				break;
			case VAL:
				if (tx_val_char_p(ch) || tx_fmt_char_p(ch)) {
					tx_word_putc(ch);
				} else if (ch == (byte) '(') {
					tx_repptr = 0;
					state = REP;
				} else {
					tx_word_putc(ch);
					state = FINAL;
				}
				break;
			case REP:
				if (Character.isDigit((char) ch)) {
					tx_rep_putc(ch);
				} else if (ch == (byte) ')') {
					tx_rep_putc(0);
					// tx_repptr counts the digits plus the 0 just added, so tx_repptr - 1 digits
					// are parsed; for "(12)" nrep is 12, and 11 copies join the one already
					// present.
					int nrep = this.atoi(tx_repbuf, tx_repptr - 1);
					// the last ch is the char for repetition.
					// it needs to be repeated again.
					ch = tx_word_peekc();
					for (int i = 1; i < nrep; i++)
						tx_word_putc(ch);
					state = VAL;
				} else {
					System.out.print("Error(" + tx_cob_file + ":" + tx_linep
							+ "): Cannot read picture format\n");
					tx_verify(false, "");
				}
				break;
			default:
				tx_verify(false, "");
				break;
			}
		}
		int ch1;

		// unread last char if it is not a format char
		if (((ch1 = tx_word_peekc()) == (byte) '.')
				|| !(tx_val_char_p(ch1) || tx_fmt_char_p(ch1))) {
			// unread last char
			ch1 = tx_word_unputc();
			tx_line_ungetc(ch1);
		}

		tx_word_end();
		tx_eat_spaces();
	}

	/**
	 * Consumes one byte that should be a period; a mismatch is only reported, and the byte stays
	 * consumed.
	 */
	void tx_cob_get_period() {
		tx_cob_read_line();
		int ch = tx_line_getc();
		if (ch != (byte) '.') {
			System.out.print("Error(" + tx_cob_file + ":" + tx_linep
					+ "): Period expected but not found");
		}
		tx_eat_spaces();
	}

	String tx_picopt;

	/**
	 * Appends each identifier before the next period to tx_picopt, each after a space, and leaves
	 * the period unread; the return value is the TX_TOK_PICOPT code, not a count.
	 */
	int tx_cob_get_picopt() {
		tx_cob_read_line();
		boolean found = false;
		while (!found) {
			int ch = tx_line_getc();
			if (ch != '.') {
				tx_line_ungetc(ch);
				/* read an id */
				tx_picopt = tx_picopt + " ";
				tx_picopt = tx_picopt + tx_cob_get_id();
			} else {
				/* done with picopts. put period back and done */
				tx_line_ungetc(ch);
				found = true;
			}
		}
		return TX_TOK_PICOPT;
	}

	/**
	 * Called after the PIC keyword: reads the format and copies it before the following tokens
	 * overwrite the word buffer, then consumes SIGN IS LEADING SEPARATE, USAGE DISPLAY and VALUE
	 * SPACES clauses in any order. The first other token is rewound with tx_word_unread so
	 * tx_parse_ws_data reads it again, for example the period or OCCURS.
	 */
	TxCobWsDataPic tx_parse_pic_opt() {

		tx_cob_get_pic_format();
		byte[] fmt = tx_word_gets();

		final int INIT = 0;
		final int FINAL = 1;

		int state = INIT;

		while (state != FINAL) {
			int tok = tx_cob_get_tok();

			switch (tok) {
			// Only the exact sequence IS LEADING SEPARATE is expected; a different word is
			// reported and the loop goes on with the next token.
			case TX_TOK_SIGN:
				tok = tx_cob_get_tok();
				tx_verify(tok == TX_TOK_IS, "tok == TX_TOK_IS");
				tok = tx_cob_get_tok();
				tx_verify(tok == TX_TOK_LEADING,
						"tok == TX_TOK_LEADING");
				tok = tx_cob_get_tok();
				tx_verify(tok == TX_TOK_SEPARATE,
						"tok == TX_TOK_SEPARATE");
				break;
			case TX_TOK_USAGE:
				tok = tx_cob_get_tok();
				if (tok != TX_TOK_DISPLAY) {
					System.out.print("Error(" + tx_cob_file + ":" + tx_linep
							+ "): USAGE expects DISPLAY\n");
					tx_verify(tok == TX_TOK_DISPLAY,
							"tok == TX_TOK_DISPLAY");
				}
				break;
			case TX_TOK_VALUE:
				tok = tx_cob_get_tok();
				if (tok != TX_TOK_SPACES) {
					System.out.print("Error(" + tx_cob_file + ":" + tx_linep
							+ "): VALUE expects SPACES\n");
					tx_verify(tok == TX_TOK_SPACES,
							"tok == TX_TOK_SPACES");
				}
				break;
			default:
				tx_word_unread();
				state = FINAL;
				break;
			}
		}

		return new TxCobWsDataPic(fmt);

	}

	/**
	 * TIMES is optional: "OCCURS 10 TIMES" and "OCCURS 10" both give 10, and any other following
	 * token is rewound for the caller.
	 */
	TxCobWsDataOccurs tx_parse_occurs_opt() {
		int times = tx_cob_get_int();

		int tok = tx_cob_get_tok();
		switch (tok) {
		case TX_TOK_TIMES:
			break;
		default:
			tx_word_unread();
		}

		return new TxCobWsDataOccurs(times);

	}

	/**
	 * Called after INDEXED BY; tx_word_gets copies the identifier that tx_cob_get_tok left in the
	 * word buffer. A non-identifier is reported and yields a node with a null id.
	 */
	TxCobWsDataIndexedBy tx_parse_indexed_by_opt() {
		byte[] id = null;

		int tok = tx_cob_get_tok();
		switch (tok) {
		case TX_TOK_ID:
			id = tx_word_gets();
			break;
		default:
			System.out.print("Error(" + tx_cob_file + ":" + tx_linep
					+ "): Indexed by expects id as an option\n");
			tx_verify(false, "");
			break;
		}

		return new TxCobWsDataIndexedBy(id);
	}

	/**
	 * Same steps as tx_parse_indexed_by_opt, for the identifier after REDEFINES.
	 */
	TxCobWsDataRedefines tx_parse_redefines_opt() {
		byte[] id = null;

		int tok = tx_cob_get_tok();
		switch (tok) {
		case TX_TOK_ID:
			id = tx_word_gets();
			break;
		default:
			System.out.print("Error(" + tx_cob_file + ":" + tx_linep
					+ "): Indexed by expects id as an option\n");
			tx_verify(false, "");
			break;
		}

		return new TxCobWsDataRedefines(id);
	}

	void tx_parse_ws_data(TxCobWorkingStorage ws) {
		/**************************************************
		 * Parses one working-storage entry: a level number, an identifier
		 * (or FILLER when a clause comes first), then PIC, OCCURS,
		 * INDEXED BY, REDEFINES and COMP-3 clauses up to the period.
		 **************************************************/

		final int INIT = 0x00;
		final int ID = 0x01;
		final int ID_PARSED = 0x02;
		final int FINAL = 0x03;
		int state = INIT;
		int level = 0;
		TxStr id = new TxStr();
		TxStr legend = new TxStr();
		TxCobWsData node = null;
		TxCobWsDataPic pic = null;
		TxCobWsDataOccurs occurs = null;
		TxCobWsDataRedefines redefines = null;
		TxCobWsDataIndexedBy indexed_by = null;
		TxCobWsDataComp comp = null;

		while (state != FINAL) {
			switch (state) {
			case INIT:
				level = tx_cob_get_level();
				if (tx_cmt_line == (tx_linep - 1)) {
					legend = tx_cmt;
				}

				// A misplaced level-01 entry only draws a warning and is still parsed.
				if (level == 1 && !tx_word_is_in_area_a_p()) {
					System.out.print("Warning(" + tx_cob_file + ":" + tx_linep
							+ "): Toplevel data should appear in AREA A\n");
				}

				state = ID;
				break;
			case ID:
				int tok = tx_cob_get_tok();
				switch (tok) {
				case TX_TOK_ID:
					tx_word_gets();
					// The word buffer still holds the name scanned by tx_cob_get_id, so the copy
					// is the identifier.
					id.setM_str(tx_word_gets());
					state = ID_PARSED;
					break;
				// A clause where a name is expected makes the entry an unnamed FILLER; the clause
				// is parsed at once and the state moves on as if a name had been read.
				case TX_TOK_PIC:
					id.setM_str("FILLER".getBytes());
					// ensure the level is greater than 1
					tx_verify(level > 1, "level > 1");
					tx_verify(pic == null, "pic == null");
					pic = tx_parse_pic_opt();
					state = ID_PARSED;
					break;
				case TX_TOK_OCCURS:
					id.setM_str("FILLER".getBytes());
					// ensure the level is greater than 1
					tx_verify(level > 1, "level > 1");
					tx_verify(occurs == null, "occurs == null");
					occurs = tx_parse_occurs_opt();
					state = ID_PARSED;
					break;
				case TX_TOK_INDEXED:
					id.setM_str("FILLER".getBytes());
					// ensure the level is greater than 1
					tx_verify(level > 1, "level > 1");
					tok = tx_cob_get_tok();
					if (tok != TX_TOK_BY) {
						System.out.print("Error(" + tx_cob_file + ":"
								+ tx_linep + "): INDEXED expects BY");
					}
					tx_verify(indexed_by == null, "indexed_by == null");
					indexed_by = tx_parse_indexed_by_opt();
					state = ID_PARSED;
					break;
				case TX_TOK_REDEFINES:
					id.setM_str("FILLER".getBytes());
					// ensure the level is greater than 1
					tx_verify(level > 1, "level > 1");
					tx_verify(redefines == null, "redefines == null");
					redefines = tx_parse_redefines_opt();
					state = ID_PARSED;
					break;
				default:
					System.out
							.print("Error("
									+ tx_cob_file
									+ ":"
									+ tx_linep
									+ "): working storage data expect identifier or PIC, OCCURS, or INDEXED\n");
					tx_verify(false, "");
					break;
				}
				break;
			// Clauses repeat until the period; PIC, OCCURS, INDEXED BY and REDEFINES are each
			// expected once, and a repeat is reported while the new value replaces the old one.
			case ID_PARSED:
				tok = tx_cob_get_tok();
				switch (tok) {
				case TX_TOK_PIC:
					// ensure that pic is null
					if (pic != null) {
						System.out.print("Error(" + tx_cob_file + ":"
								+ tx_linep
								+ "): working-storage data has duplicated "
								+ "pic format\n");
						tx_verify(false, "");
					}
					pic = tx_parse_pic_opt();
					break;
				case TX_TOK_OCCURS:
					if (occurs != null) {
						System.out.print("Error(" + tx_cob_file + ":"
								+ tx_linep
								+ "): working-storage data has duplicated "
								+ "OCCURS format\n");
						tx_verify(false, "");
					}
					occurs = tx_parse_occurs_opt();
					break;
				case TX_TOK_REDEFINES:
					// ensure the level is greater than 1
					tx_verify(level > 1, "level > 1");
					// ensure that redefines is null
					tx_verify(redefines == null, "redefines == null");
					redefines = tx_parse_redefines_opt();
					break;
				case TX_TOK_INDEXED:
					// ensure the level is greater than 1
					tx_verify(level > 1, "level > 1");
					tok = tx_cob_get_tok();
					if (tok != TX_TOK_BY) {
						System.out.print("Error(" + tx_cob_file + ":"
								+ tx_linep + "): INDEXED expects BY");
					}
					tx_verify(indexed_by == null, "indexed_by == null");
					indexed_by = tx_parse_indexed_by_opt();
					break;
				case TX_TOK_COMM3:
					tx_verify(level > 1, "level > 1");
					tx_verify(comp == null, "comp3 == null");
					// COMP-3 takes no operand; 3 is the only kind of TxCobWsDataComp this parser
					// creates.
					comp = new TxCobWsDataComp(3);
					break;
				case TX_TOK_PERIOD:
					state = FINAL;
					break;
				default:
					System.out.print("Error(" + tx_cob_file + ":" + tx_linep
							+ "): working storage data expect PIC or OCCURS\n");
					tx_verify(false, "");
				}
				break;
			default:
				System.out.print("Error: Unknown state\n");
				tx_verify(false, "");
				break;
			}
		}
		
		if (id == null)
			System.out.println("id null");

		// An entry without legend text, as when the matched comment is still null, gets an empty
		// byte array instead.
		byte[] leg =  "".getBytes();
		
		if (legend == null) {
			node = new TxCobWsData(leg, level, id.getM_str(), pic, occurs, indexed_by,
					redefines, comp);
		} else {
			node = new TxCobWsData(legend.m_str, level, id.getM_str(), pic,
					occurs, indexed_by, redefines, comp);
		}
		
		// Entries are added in source order, one for each period read.
		ws.add_data (node);
		// return to the next line for the next parse
		tx_cob_read_line();
	}

	void tx_parse_working_storage(TxCobWorkingStorage parent) {
		// A line is read ahead here and at the end of tx_parse_ws_data, so this check sees end of
		// file before another level number is requested.
		tx_cob_read_line();
		// tx_eof_p <= 0 tests that the end-of-file flag is still TX_FALSE.
		while (tx_eof_p <= 0 && !tx_linebuf_empty_p()) {
			tx_parse_ws_data(parent);
		}
		// reverse_graph runs once, after the last entry has been added.
		parent.reverse_graph();
	}

	/**
	 * Runs the whole conversion for one file: parse, then build_alist and build_redefined_by in
	 * that order, then print to the output file set earlier; the finally block closes the input
	 * even when a step throws.
	 */
	void tx_test_parse_working_storage(String filename, boolean count_bytes)
			throws Exception {
		tx_open_cob(filename);

		try {
			TxCobWorkingStorage ws = new TxCobWorkingStorage();
			tx_parse_working_storage(ws);
			ws.build_alist();
			ws.build_redefined_by();
			ws.setOutputFile(outputFile);
			ws.print();
			if (count_bytes) {
				ws.display_toplevel_bytes(ws.toString("", ws));
			}
		} finally {
			tx_close_cob();
		}
	}

	/**
	 * Entry point for callers that pass the file names as parameters: options are read from av
	 * starting at index 1, so av[0] is never taken as an option. An argument is an option when its
	 * first byte is '-', its second byte picks it, and the scan stops at the first argument that
	 * is not an option.
	 */
	public static void convert(String[] av, String filename,
			String outputFileName) throws Exception {
		int ac = av.length;
		boolean count_bytes = false;
		
		ComParser parser = new ComParser();
		// Must come before parsing, because tx_test_parse_working_storage passes outputFile on to
		// the working storage.
		parser.setOutputFile(outputFileName);
	
		int i;
		for (i = 1; i < ac && av[i].getBytes()[0] == (byte) '-'; i++) {
			int opt = av[i].getBytes()[1];
			switch (opt) {
			case 'c':
				count_bytes = true;
				break;
			case 'h':
				System.out.println(usage);
				parser.tx_pause ();
				return;
			case 'l':
				auto_legending = true;
				break;
			case 's':
				count_sign_byte = true;
				break;
			default:
				break;
			}
		}

		parser.tx_test_parse_working_storage(filename, count_bytes);

	}

	public static void main(String[] av) {

		int ac = av.length;
		boolean count_bytes = false;
		String filename = null;

		if (ac == 0)
			System.out.println(usage);

		ComParser parser = new ComParser();

		int i;
		// Options start at av[0]. The second byte
		// of each option selects it, and unknown letters are ignored. The flags are static and
		// stay set for any later parser.
		for (i = 0; i < ac && av[i].getBytes()[0] == (byte) '-'; i++) {
			int opt = av[i].getBytes()[1];
			switch (opt) {
			case 'c':
				count_bytes = true;
				break;
			case 'h':
				System.out.println(usage);
				parser.tx_pause ();
				return;
			case 'l':
				auto_legending = true;
				break;
			case 's':
				count_sign_byte = true;
				break;
			default:
				break;
			}
		}

		// The first argument that is not an option names the COBOL file; later arguments are
		// ignored.
		filename = av[i];

		try {
			parser.tx_test_parse_working_storage(filename, count_bytes);
			// Waits for Enter after a successful run; when an exception is thrown, its stack trace
			// is printed and the pause is skipped.
			parser.tx_pause();
		} catch (Exception e) {

			e.printStackTrace();
		}
	}
	
	private BufferedWriter bw;

	private String outputFile;
	
	/**
	 * Stores the path later handed to TxCobWorkingStorage.setOutputFile and echoes it; convert
	 * calls this, but main does not, so under main outputFile stays null.
	 */
	public void setOutputFile(String text){
		this.outputFile = text;
		System.out.println(outputFile);
	}
}
