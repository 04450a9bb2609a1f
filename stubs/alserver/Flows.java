/*
 * Stands in for the AnyLink configuration/management server on Tmax: its flow and schedule
 * services, answered from the TxProtocol, TxFlow and ScheduleStatus records of the repository.
 *
 * FLOWCHECK (TmaxService.callFlowCheck: header with the codes and log_id, int check value,
 * container name) keeps one TxFlow a institution and application, its key being "kind/tx".
 * Without TxProtocol records of the application nothing is checked and the answer is 2 (state
 * unchanged). Check value 102 (before mapping): a key listed by a "P" row passes (2); without
 * a state a key listed by the "I" row starts the flow; a key listed by an "R" row goes back to
 * the previous state; a key listed by the row of the current state, or by a "K" row, becomes the
 * state (1); the current key stays (2); any other key is refused (0). 103 (mapping error) goes
 * back to the previous state (1); 101 (engine start) and 104 (reply sent) change nothing (1).
 *
 * ALTXFLOW (the first service of the server config's flow_svc, which the engine's FlowHandler
 * sends its state to: institution 5, application 5, date 9, time 7, current and previous key
 * 33 each) stores that state as the TxFlow of the institution and application.
 *
 * ALSCHCOM (TmaxService.callALSCHCOM: the batch run's AnyLinkHeader, etc 0 success / 1 failure)
 * ends the running ScheduleStatus records (ext_proc_flag "1") of its institution and
 * application: "9" done or "X" failed, fail_code = etc, end date and time now; answers header +
 * int count of records ended.
 */
package alserver;

import alserver.AlServer.ServiceError;
import anylink.common.object.AnyLinkHeader;
import anylink.common.object.ScheduleStatus;
import anylink.common.object.TxFlow;
import anylink.common.object.TxProtocol;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

final class Flows {
	private final Repository repo;

	Flows(Repository repo) {
		this.repo = repo;
	}

	private static String s(String v) {
		return v == null ? "" : v.trim();
	}

	private TxFlow flow(String inst, String appl) {
		return (TxFlow) repo.one(57, f -> s(((TxFlow) f).getInst_code()).equals(inst) && s(((TxFlow) f).getAppl_code()).equals(appl));
	}

	private void setFlow(String inst, String appl, String cur, String prev, String user) {
		String now = new SimpleDateFormat("yyyyMMddHHmmssSSS").format(new Date());
		TxFlow f = new TxFlow();
		f.setInst_code(inst);
		f.setAppl_code(appl);
		f.setProc_date(now.substring(0, 8));
		f.setProc_mtime(now.substring(8));
		f.setCur_state(cur);
		f.setPrev_state(prev);
		repo.put(57, f, user);
	}

	/** True when a row of the state lists key among its comma-separated next states. */
	private static boolean lists(List<Object> rows, String state, String key) {
		for (Object o : rows) {
			TxProtocol p = (TxProtocol) o;
			if (s(p.getCur_state()).equals(state) && Arrays.asList(s(p.getNext_state()).split(",")).contains(key)) return true;
		}
		return false;
	}

	byte[] check(byte[] req) throws ServiceError, IOException {
		AnyLinkHeader h = Repository.header(req);
		DataInputStream in = Repository.body(req);
		int checkVal = in.readInt();
		String container = Repository.readStr(in, 32);
		String inst = s(h.getInst_code()), appl = s(h.getAppl_code()), key = s(h.getKind_code()) + "/" + s(h.getTx_code());
		List<Object> rows = repo.all(56, p -> s(((TxProtocol) p).getAppl_code()).equals(appl));
		int ret = 1;
		synchronized (this) {
			TxFlow f = flow(inst, appl);
			String cur = f == null ? "" : s(f.getCur_state()), prev = f == null ? "" : s(f.getPrev_state());
			if (rows.isEmpty() || appl.isEmpty()) {
				ret = 2;
			} else if (checkVal == 103) {
				setFlow(inst, appl, prev, prev, container);
			} else if (checkVal == 102) {
				if (lists(rows, "P", key) || key.equals(cur)) {
					ret = 2;
				} else if (cur.isEmpty() ? lists(rows, "I", key) : lists(rows, cur, key) || lists(rows, "K", key)) {
					setFlow(inst, appl, key, cur, container);
				} else if (!cur.isEmpty() && lists(rows, "R", key)) {
					setFlow(inst, appl, prev, prev, container);
				} else {
					ret = 0;
				}
			}
		}
		ByteArrayOutputStream bout = new ByteArrayOutputStream();
		Repository.reply(req, bout).writeInt(ret);
		return bout.toByteArray();
	}

	byte[] store(byte[] req) throws IOException {
		DataInputStream in = new DataInputStream(new ByteArrayInputStream(req));
		String inst = Repository.readStr(in, 5), appl = Repository.readStr(in, 5);
		in.skipBytes(9 + 7);
		setFlow(inst, appl, Repository.readStr(in, 33), Repository.readStr(in, 33), "ALTXFLOW");
		return req;
	}

	byte[] schedule(byte[] req) throws ServiceError, IOException {
		AnyLinkHeader h = Repository.header(req);
		String now = new SimpleDateFormat("yyyyMMddHHmmssSSS").format(new Date());
		int count = 0;
		for (Object o : repo.all(61, r -> s(((ScheduleStatus) r).getInst_code()).equals(s(h.getInst_code()))
				&& s(((ScheduleStatus) r).getAppl_code()).equals(s(h.getAppl_code())) && "1".equals(s(((ScheduleStatus) r).getExt_proc_flag())))) {
			ScheduleStatus st = (ScheduleStatus) o;
			st.setExt_proc_flag(h.getEtc() == 0 ? "9" : "X");
			st.setFail_code(h.getEtc());
			st.setEnd_date(now.substring(0, 8));
			st.setEnd_time(now.substring(8));
			repo.put(61, st, "ALSCHCOM");
			count++;
		}
		ByteArrayOutputStream bout = new ByteArrayOutputStream();
		DataOutputStream out = Repository.reply(req, bout);
		out.writeInt(count);
		return bout.toByteArray();
	}
}
