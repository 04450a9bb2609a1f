/*
 * Stands in for the AnyLink configuration/management server on Tmax: its master log. ALMSTLOGINS
 * appends the record MasterLog.getByte builds (a 120-byte header in the AnyLinkHeader layout
 * with tx_time, log_point, res_flag and err_code in its int slots, then proc_date, proc_mtime,
 * two flags, admin key, and the message) to MasterLog.dat in the data folder; ALMSTLOGSEL 701
 * (MasterLogReq -> MasterLogResList, kind and tx names from the Kind and Tx records) and 702
 * (MasterLogOneReq -> MasterLogOneRes) search it. Other ALMSTLOGSEL ids read records of the
 * repository (711 BatchStatus, 721 ScheduleStatus).
 *
 * Statistics are computed from the log: a transaction is the records of one log_id (date, hour
 * and codes of its first record, its highest tx_time, its last non-zero err_code; err_code 0 is
 * success). STICSDBSVC (TmaxService.callStics, request id = grouping) answers Stics records per
 * group and err_code (log_count, average tx_time); STICSSEL (StatProxy) answers count + rows of
 * 65-byte label, success, failure and total counts, and the average tx_time of the successes.
 * Groupings: 1 hour of the day, 2 day of the week of the 7 days from from_date, 3 day, 4 month,
 * 5 year, 11 institution, 12 application, 13 kind, 14 tx.
 */
package alserver;

import alserver.AlServer.ServiceError;
import anylink.common.object.AnyLinkHeader;
import anylink.common.object.Common;
import anylink.common.object.Kind;
import anylink.common.object.MasterLog;
import anylink.common.object.Stics;
import anylink.common.object.Tx;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.function.Predicate;

final class MasterLogs {
	private static final int HEAD = AnyLinkHeader.PREPARED_SIZE + 28;

	/** The records of one log_id. */
	private static final class Txn {
		String date, hour, inst, appl, kind, tx;
		int err, time;
	}

	private final File file;
	private final Repository repo;
	private final List<MasterLog> logs = new ArrayList<>();

	MasterLogs(File dir, Repository repo) throws IOException {
		this.file = new File(dir, "MasterLog.dat");
		this.repo = repo;
		if (file.exists()) {
			DataInputStream in = new DataInputStream(new ByteArrayInputStream(Files.readAllBytes(file.toPath())));
			while (in.available() > 4) logs.add(parse(AlServer.readBytes(in, in.readInt())));
		}
	}

	private static MasterLog parse(byte[] rec) throws IOException {
		AnyLinkHeader h = new AnyLinkHeader(Arrays.copyOf(rec, AnyLinkHeader.PREPARED_SIZE));
		DataInputStream in = Repository.body(rec);
		MasterLog m = new MasterLog(Repository.readStr(in, 8), Repository.readStr(in, 9), h.getLog_id(), h.getReqtype(),
				h.getInst_code(), h.getAppl_code(), h.getKind_code(), h.getTx_code(), h.getSeqno(), 0);
		m.setRes_flag(h.getMsgtype());
		m.setErr_code(h.getFlags());
		m.setHeader_size(h.getEtc2());
		m.setProc_hour(m.getProc_mtime().length() >= 2 ? m.getProc_mtime().substring(0, 2) : "");
		m.setMsg_data(Arrays.copyOfRange(rec, HEAD, rec.length));
		return m;
	}

	synchronized byte[] insert(byte[] rec) throws ServiceError, IOException {
		if (rec.length < HEAD) throw new ServiceError(AlServer.TPESVCFAIL, 0, "master log record of " + rec.length + " bytes");
		logs.add(parse(rec));
		try (DataOutputStream out = new DataOutputStream(new FileOutputStream(file, true))) {
			out.writeInt(rec.length);
			out.write(rec);
		}
		ByteArrayOutputStream bout = new ByteArrayOutputStream();
		Repository.reply(rec, bout).writeInt(logs.size());
		return bout.toByteArray();
	}

	private synchronized List<MasterLog> find(Predicate<MasterLog> test) {
		List<MasterLog> found = new ArrayList<>();
		for (MasterLog m : logs) {
			if (test.test(m)) found.add(m);
		}
		return found;
	}

	/** Empty key matches all; else equal. */
	private static boolean eq(String key, String value) {
		return key.isEmpty() || key.equals(value == null ? "" : value.trim());
	}

	/** v from lo (when given) to hi (when given, compared on hi's length). */
	private static boolean within(String v, String lo, String hi) {
		return (lo.isEmpty() || v.compareTo(lo) >= 0) && (hi.isEmpty() || v.substring(0, Math.min(v.length(), hi.length())).compareTo(hi) <= 0);
	}

	byte[] select(byte[] req) throws ServiceError, IOException {
		int id = Repository.header(req).getMsgtype();
		if (id != 701 && id != 702) return repo.query(req);
		DataInputStream in = Repository.body(req);
		ByteArrayOutputStream bout = new ByteArrayOutputStream();
		DataOutputStream out = Repository.reply(req, bout);
		if (id == 702) {
			String date = Repository.readStr(in, 9), time = Repository.readStr(in, 10), inst = Repository.readStr(in, 5),
					appl = Repository.readStr(in, 5), kind = Repository.readStr(in, 9), tx = Repository.readStr(in, 33);
			int point = in.readInt();
			String logId = Repository.readStr(in, 29);
			List<MasterLog> found = find(m -> m.getLog_id().equals(logId) && m.getLog_point() == point && eq(date, m.getProc_date())
					&& eq(time, m.getProc_mtime()) && eq(inst, m.getInst_code()) && eq(appl, m.getAppl_code()) && eq(kind, m.getKind_code())
					&& eq(tx, m.getTx_code()));
			MasterLog m = found.isEmpty() ? null : found.get(0);
			out.writeInt(found.size());
			out.writeInt(m == null ? 0 : m.getHeader_size());
			out.writeInt(m == null ? 0 : m.getMsg_data().length);
			if (m != null) out.write(m.getMsg_data());
			return bout.toByteArray();
		}
		String from = Repository.readStr(in, 9) + Repository.readStr(in, 10), to = Repository.readStr(in, 9) + Repository.readStr(in, 10);
		String inst = Repository.readStr(in, 5), kind = Repository.readStr(in, 9), tx = Repository.readStr(in, 33);
		int point = in.readInt(), endType = in.readInt(), page = in.readInt(), rows = in.readInt(), n = in.readInt();
		List<String> appls = new ArrayList<>();
		for (int i = 0; i < Math.max(n, 1); i++) appls.add(Repository.readStr(in, 5));
		List<MasterLog> found = find(m -> within(m.getProc_date() + m.getProc_mtime(), from, to) && eq(inst, m.getInst_code())
				&& (n <= 0 || appls.contains(m.getAppl_code())) && eq(kind, m.getKind_code()) && eq(tx, m.getTx_code())
				&& (point <= 0 || point == 99 || point == m.getLog_point()));
		int first = rows > 0 ? (Math.max(page, 1) - 1) * rows : 0;
		int last = rows > 0 ? Math.min(found.size(), first + rows) : found.size();
		out.writeInt(found.size());
		out.writeInt(Math.max(last - first, 0));
		for (int i = first; i < last; i++) {
			MasterLog m = found.get(i);
			Object k = repo.one(53, o -> ((Kind) o).getAppl_code().equals(m.getAppl_code()) && ((Kind) o).getRep_kind_code().equals(m.getKind_code()));
			Object t = repo.one(55, o -> ((Tx) o).getAppl_code().equals(m.getAppl_code()) && ((Tx) o).getRep_kind_code().equals(m.getKind_code())
					&& ((Tx) o).getTx_code().equals(m.getTx_code()));
			out.writeInt(i + 1);
			out.write(Common.strToBytes(m.getProc_date(), 9));
			out.write(Common.strToBytes(m.getProc_mtime(), 10));
			out.write(Common.strToBytes(m.getLog_id(), 29));
			out.writeInt(m.getLog_point());
			out.write(Common.strToBytes(m.getInst_code(), 5));
			out.write(Common.strToBytes(m.getAppl_code(), 5));
			out.write(Common.strToBytes(m.getKind_code(), 9));
			out.write(Common.strToBytes(m.getTx_code(), 33));
			out.writeInt(m.getErr_code());
			out.writeInt(m.getTx_time());
			out.write(Common.strToBytes(m.getXid(), 17));
			out.writeInt(m.getTx_state());
			out.writeInt(m.getSession_index());
			out.write(Common.strToBytes(m.getKind_code(), 9));
			out.write(Common.strToBytes(k == null ? null : ((Kind) k).getName(), 65));
			out.write(Common.strToBytes(t == null ? null : ((Tx) t).getName(), 65));
			out.writeInt(m.getMsg_data().length);
			out.write(m.getMsg_data());
		}
		return bout.toByteArray();
	}

	/** The transactions of the log, in log order. */
	private synchronized List<Txn> txns() {
		Map<String, Txn> byId = new LinkedHashMap<>();
		for (MasterLog m : logs) {
			Txn t = byId.get(m.getLog_id());
			if (t == null) {
				byId.put(m.getLog_id(), t = new Txn());
				t.date = m.getProc_date();
				t.hour = m.getProc_hour();
				t.inst = m.getInst_code();
				t.appl = m.getAppl_code();
				t.kind = m.getKind_code();
				t.tx = m.getTx_code();
			}
			t.time = Math.max(t.time, m.getTx_time());
			if (m.getErr_code() != 0) t.err = m.getErr_code();
		}
		return new ArrayList<>(byId.values());
	}

	private static String label(int grouping, Txn t) {
		switch (grouping) {
		case 1: return t.hour;
		case 2: return LocalDate.parse(t.date, DateTimeFormatter.BASIC_ISO_DATE).getDayOfWeek().toString().substring(0, 3);
		case 3: return t.date;
		case 4: return t.date.substring(0, Math.min(6, t.date.length()));
		case 5: return t.date.substring(0, Math.min(4, t.date.length()));
		case 11: return t.inst;
		case 12: return t.appl;
		case 13: return t.kind;
		case 14: return t.tx;
		default: return null;
		}
	}

	/** {count, failures, sum of tx_time, sum of tx_time of successes} by label (and err_code when byErr). */
	private Map<String, long[]> group(int grouping, boolean byErr, Predicate<Txn> test) throws ServiceError {
		Map<String, long[]> groups = new TreeMap<>();
		for (Txn t : txns()) {
			if (!test.test(t)) continue;
			String label = label(grouping, t);
			if (label == null) throw new ServiceError(AlServer.TPESVCFAIL, 0, "no statistics grouping " + grouping);
			long[] g = groups.computeIfAbsent(byErr ? label + "\t" + t.err : label, x -> new long[4]);
			g[0]++;
			g[1] += t.err != 0 ? 1 : 0;
			g[2] += t.time;
			g[3] += t.err == 0 ? t.time : 0;
		}
		return groups;
	}

	/** STICSDBSVC: int search_type, proc_date 9, proc_hour 3 (from that hour on), codes, int err_code. */
	byte[] stics(byte[] req) throws ServiceError, IOException {
		int id = Repository.header(req).getMsgtype();
		DataInputStream in = Repository.body(req);
		in.readInt();
		String date = Repository.readStr(in, 9), hour = Repository.readStr(in, 3), inst = Repository.readStr(in, 5),
				appl = Repository.readStr(in, 5), kind = Repository.readStr(in, 9), tx = Repository.readStr(in, 33);
		int err = in.readInt();
		Map<String, long[]> groups = group(id, true, t -> t.date.startsWith(date) && t.hour.compareTo(hour) >= 0 && eq(inst, t.inst)
				&& eq(appl, t.appl) && eq(kind, t.kind) && eq(tx, t.tx) && (err <= 0 || err == t.err));
		ByteArrayOutputStream bout = new ByteArrayOutputStream();
		DataOutputStream out = Repository.reply(req, bout);
		out.writeInt(groups.size());
		for (Map.Entry<String, long[]> e : groups.entrySet()) {
			String label = e.getKey().substring(0, e.getKey().indexOf('\t'));
			Stics s = new Stics();
			s.setProc_date(id >= 2 && id <= 5 ? label : date);
			s.setProc_hour(id == 1 ? label : hour);
			s.setInst_code(id == 11 ? label : inst);
			s.setAppl_code(id == 12 ? label : appl);
			s.setRep_kind_code(id == 13 ? label : kind);
			s.setTx_code(id == 14 ? label : tx);
			s.setErr_code(Integer.parseInt(e.getKey().substring(e.getKey().indexOf('\t') + 1)));
			s.setLog_count((int) e.getValue()[0]);
			s.setTx_time((int) (e.getValue()[2] / e.getValue()[0]));
			out.write(s.getBytes());
		}
		return bout.toByteArray();
	}

	/** STICSSEL: the header alone; msgtype = grouping, codes in their slots, log_id = from_date[to_date]. */
	byte[] statInfo(byte[] req) throws ServiceError, IOException {
		AnyLinkHeader h = Repository.header(req);
		int id = h.getMsgtype();
		String dates = h.getLog_id() == null ? "" : h.getLog_id();
		boolean range = id == 5 || id > 10;
		String from = range ? dates.substring(0, dates.length() / 2) : dates, to = range ? dates.substring(dates.length() / 2) : "";
		String week = "";
		if (id == 2) {
			try {
				week = LocalDate.parse(from, DateTimeFormatter.BASIC_ISO_DATE).plusDays(6).format(DateTimeFormatter.BASIC_ISO_DATE);
			} catch (RuntimeException e) {
				throw new ServiceError(AlServer.TPESVCFAIL, 0, "from_date [" + from + "] is no yyyyMMdd date");
			}
		}
		String end = week;
		Map<String, long[]> groups = group(id, false, t -> (id == 2 ? within(t.date, from, end) : range ? within(t.date, from, to) : t.date.startsWith(from))
				&& eq(s(h.getInst_code()), t.inst) && eq(s(h.getAppl_code()), t.appl) && eq(s(h.getKind_code()), t.kind) && eq(s(h.getTx_code()), t.tx));
		ByteArrayOutputStream bout = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bout);
		out.writeInt(groups.size());
		for (Map.Entry<String, long[]> e : groups.entrySet()) {
			long[] g = e.getValue();
			long success = g[0] - g[1];
			out.write(Common.strToBytes(e.getKey(), 65));
			out.writeInt((int) success);
			out.writeInt((int) g[1]);
			out.writeInt((int) g[0]);
			out.writeInt(success > 0 ? (int) (g[3] / success) : 0);
		}
		return bout.toByteArray();
	}

	private static String s(String v) {
		return v == null ? "" : v;
	}
}
