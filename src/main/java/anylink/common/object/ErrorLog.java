package anylink.common.object;

/**
 * <pre>
 *
 * 에러로그 메시지</pre>
 */
public class ErrorLog {
	/**
	 * Labels indexed by ext_type. Index 0 is an empty placeholder, so values 1 to 4 map directly;
	 * any other value throws on lookup.
	 */
	public static final String[] EXT_TYPES = { "", "External", "Internal", "CMapper", "JMapper" };

	String	proc_date;
	String	proc_mtime;
	int		err_code;
	String	log_id;
	String	nodename;
	int		ext_type;
	String	server_name;
	byte[]	msg_data;

	/**
	 * @return err_code
	 */
	public int getErr_code() {
		return err_code;
	}

	/**
	 * @param err_code 설정할 err_code
	 */
	public void setErr_code(int err_code) {
		this.err_code = err_code;
	}

	/**
	 * @return ext_type
	 */
	public int getExt_type() {
		return ext_type;
	}

	/**
	 * @param ext_type 설정할 ext_type
	 */
	public void setExt_type(int ext_type) {
		this.ext_type = ext_type;
	}

	/**
	 * @return log_id
	 */
	public String getLog_id() {
		return log_id;
	}

	/**
	 * @param log_id 설정할 log_id
	 */
	public void setLog_id(String log_id) {
		this.log_id = log_id;
	}

	/**
	 * @return msg_data
	 */
	public byte[] getMsg_data() {
		return msg_data;
	}

	/**
	 * @param msg_data 설정할 msg_data
	 */
	public void setMsg_data(byte[] msg_data) {
		this.msg_data = msg_data;
	}

	/**
	 * @return nodename
	 */
	public String getNodename() {
		return nodename;
	}

	/**
	 * @param nodename 설정할 nodename
	 */
	public void setNodename(String nodename) {
		this.nodename = nodename;
	}

	/**
	 * @return proc_date
	 */
	public String getProc_date() {
		return proc_date;
	}

	/**
	 * @param proc_date 설정할 proc_date
	 */
	public void setProc_date(String proc_date) {
		this.proc_date = proc_date;
	}

	/**
	 * @return proc_mtime
	 */
	public String getProc_mtime() {
		return proc_mtime;
	}

	/**
	 * @param proc_mtime 설정할 proc_mtime
	 */
	public void setProc_mtime(String proc_mtime) {
		this.proc_mtime = proc_mtime;
	}

	/**
	 * @return server_name
	 */
	public String getServer_name() {
		return server_name;
	}

	/**
	 * @param server_name 설정할 server_name
	 */
	public void setServer_name(String server_name) {
		this.server_name = server_name;
	}

	@Override
	public String toString() {
		StringBuffer sbuf = new StringBuffer();

		// proc_mtime must be non-null and at least 9 characters. For example, "123456789" prints
		// as "12:34:56:789". The output is time;err_code;nodename;ext_type;server_name, leaving
		// out proc_date, log_id and msg_data.
		sbuf.append(getProc_mtime().substring(0, 2)).append(":")
		.append(getProc_mtime().substring(2, 4)).append(":")
		.append(getProc_mtime().substring(4, 6)).append(":")
		.append(getProc_mtime().substring(6, 9)).append(";")
		.append(getErr_code()).append(";")
		.append(getNodename()).append(";")
		.append(getExt_type()).append(";")
		.append(getServer_name());

		return sbuf.toString();
	}
}
