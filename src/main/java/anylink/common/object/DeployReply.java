package anylink.common.object;

import anylink.common.CommonMessages;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.io.Serializable;

/**
 * AnyLinkDirector가 Application 배포 후에 AnyLinkMonitoringAgent로 보내주는 응답 메시지의 데이터 형식
 */
public class DeployReply implements Serializable {
	/**
	 * ERR_MSG_LEN is the 512-character width of err_msg; getBytes and setBytes add one extra byte,
	 * giving 513.
	 */
	public static final int ERR_MSG_LEN 			= 512;
	/**
	 * Sum of the wire widths: 32 + 3 + 256 + 256 + 256 = 803, the same total as the 33 + 257 + 513
	 * bytes that getBytes writes.
	 */
	public static final int LEN_DEPLOY_REPLY = 32 +  3 + 256 + 256 + 256;


	/**
	 * Values for proc_flag. proc_flag is not part of the byte layout, so an object built from
	 * complete bytes keeps the int default 0, which is FLAG_SUCCESS; failed parsing sets FLAG_FAIL.
	 */
	public static final int FLAG_SUCCESS    = 0;
	public static final int FLAG_FAIL   = 1;

	// 에러 코드 정의
	public static final int ERR_APPL_NOTFOUND  = 201;
	public static final int ERR_FILE_OPEN     = 350;
	public static final int ERR_MAX_DEPLOY     = 353;
	public static final int ERR_APPL_REQ_HEAD = 354;
	public static final int ERR_TXMAP_NOTFOUND = 355;
	public static final int ERR_INVALID_MAP_TYPE = 358;
	public static final int ERR_MAKE_PKG_NAME = 359;
	public static final int ERR_DST_CLASS_NULL = 360;
	public static final int ERR_MSG_FLD_ZERO = 361;
	public static final int ERR_INVALID_HEAD_TYPE = 362;

	public static final int ERR_INVALID_BODY_TYPE = 363;
	public static final int ERR_INVALID_TAR_TYPE = 364;
	public static final int ERR_ABST_DOT = 366;
	public static final int ERR_ABST_SLASH = 367;
	public static final int ERR_COMP_MAP_LIB = 393;
	public static final int ERR_MAKE_MK_FILE = 394;

	String	container_name;
	String file_name;
	int  	proc_flag; // 배포처리성공여부 0: 성공 1:실패
	String	err_msg; // 배포처리과정에서 오류발생시 오류메세지

	/**
	 * default 생성자
	 */
	public DeployReply() {

	}

	/**
	 * 파라메터로 주어진 bytes의 정보를 읽어들인다.
	 *
	 * @param src bytes정보
	 */
	public DeployReply(byte[] src) {
		if (src != null)
			setBytes(src);
	}

	/**
	 * 파라메터로 주어진 bytes의 정보를 읽어들인다.
	 *
	 * @param src 전송될 bytes 정보
	 */
	public void setBytes(byte[] src) {
		try {
			// Fields must be read in the same order and widths that getBytes writes them: 33, 257,
			// then 513 bytes.
			DataInputStream in = new DataInputStream(new ByteArrayInputStream(src));
			int length = 0;
			// 1025 bytes covers the widest field, which is 513 bytes.
			byte[] buf = new byte[1024 + 1];

			length = in.read(buf, 0, 32 + 1);
			new String(buf, 0, length);
			// trim drops padding characters at or below space, including NUL, so a short name
			// comes back without its fill.
			setContainer_name(new String(buf, 0, length).trim());

			length = in.read(buf, 0, 256 + 1);
			setFile_name(new String(buf, 0, length).trim());

			length = in.read(buf, 0, 512 + 1);
			setErr_msg(new String(buf, 0, length).trim());

		} catch(Throwable t) {
			// Any failure is printed and sets proc_flag to FLAG_FAIL. Input shorter than a field makes
			// read return -1 and the String constructor throw. Fields already read stay set and the
			// rest keep their previous values.
			t.printStackTrace();
			setProc_flag(FLAG_FAIL);
		}
	}

	/**
	 * 해당 객체의 정보를 bytes배열로 만들어 반환한다.
	 *
	 * @return 객체 정보가 담긴 bytes배열
	 */
	public byte[] getBytes() {
		ByteArrayOutputStream bout = new ByteArrayOutputStream();
		DataOutputStream      out  = new DataOutputStream(bout);

		try {
			// Fixed widths, each string with one extra byte: 33 + 257 + 513 = 803 =
			// LEN_DEPLOY_REPLY.
			out.write(Common.strToBytes(container_name, 32 + 1, true));
			out.write(Common.strToBytes(file_name, 256 + 1, true));
			out.write(Common.strToBytes(err_msg, 512 + 1, true));

		} catch (Throwable t) {
			// A failure is only printed; the bytes written before it are still returned.
			t.printStackTrace();
		} finally {
			try {
				if (out != null)
					out.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		return bout.toByteArray(); // 위의 bout에다 다 byte로 넣어줘서 그거를 반환..
	}

	/**
	 * @return container_name
	 */
	public String getContainer_name() {
		return container_name;
	}

	/**
	 * @param container_name 설정할 container_name
	 */
	public void setContainer_name(String container_name) {
		this.container_name = container_name;
	}

	/**
	 * @return err_msg
	 */
	public String getErr_msg() {
		return err_msg;
	}

	/**
	 * @param err_msg 설정할 err_msg
	 */
	public void setErr_msg(String err_msg) {
		this.err_msg = err_msg;
	}

	/**
	 * @return file_name
	 */
	public String getFile_name() {
		return file_name;
	}

	/**
	 * @param file_name 설정할 file_name
	 */
	public void setFile_name(String file_name) {
		this.file_name = file_name;
	}

	/**
	 * @return proc_flag
	 */
	public int getProc_flag() {
		return proc_flag;
	}

	/**
	 * @param proc_flag 설정할 proc_flag
	 */
	public void setProc_flag(int proc_flag) {
		this.proc_flag = proc_flag;
	}

	public void setException(Exception e) {
		ByteArrayOutputStream ostr = new ByteArrayOutputStream();
		// The whole stack trace text is captured first, then cut by head.
		e.printStackTrace(new PrintStream(ostr));

		String stackTrace = ostr.toString();
		// A trace longer than 512 characters keeps its first 512 plus "...", 515 characters in
		// all; a shorter one is kept whole.
		setErr_msg(head(stackTrace, 512));
	}

	private String head(String str, int size) {
		// null yields an empty string rather than null.
		if(str==null) return "";

		String value = null;
		if(str.length() > size) {
			value = str.substring(0, size) + "...";

		} else {
			value = str;
		}

		return value;
	}

	public static String getJavaErrorMessage(int errCode) {
		return "";
	}

	public static String getCErrorMessage(int errCode) {
		String prefix = "c.";
		String postfix = ".msg";
		// Message keys are built as "c." + name + ".msg". Any code not listed returns an empty
		// string.
		switch (errCode) {
		case ERR_APPL_NOTFOUND:
			return CommonMessages.getString(prefix + "err_appl_notfound" + postfix);
		case ERR_FILE_OPEN:
			return CommonMessages.getString(prefix + "err_file_open" + postfix);
		case ERR_MAX_DEPLOY:
			return CommonMessages.getString(prefix + "err_max_deploy" + postfix);
		case ERR_APPL_REQ_HEAD:
			return CommonMessages.getString(prefix + "err_appl_req_head" + postfix);
		case ERR_TXMAP_NOTFOUND:
			return CommonMessages.getString(prefix + "err_txmap_notfound" + postfix);
		case ERR_INVALID_MAP_TYPE:
			return CommonMessages.getString(prefix + "err_invalid_map_type" + postfix);
		case ERR_MAKE_PKG_NAME:
			return CommonMessages.getString(prefix + "err_make_pkg_name" + postfix);
		case ERR_DST_CLASS_NULL:
			return CommonMessages.getString(prefix + "err_dst_class_null" + postfix);
		case ERR_MSG_FLD_ZERO:
			return CommonMessages.getString(prefix + "err_msg_fld_zero" + postfix);
		case ERR_INVALID_HEAD_TYPE:
			return CommonMessages.getString(prefix + "ERR_INVALID_HEAD_TYPE" + postfix);
		case ERR_INVALID_BODY_TYPE:
			return CommonMessages.getString(prefix + "err_invalid_body_type" + postfix);
		case ERR_INVALID_TAR_TYPE:
			return CommonMessages.getString(prefix + "err_invalid_tar_type" + postfix);
		case ERR_ABST_DOT:
			return CommonMessages.getString(prefix + "err_abst_dot" + postfix);
		case ERR_ABST_SLASH:
			return CommonMessages.getString(prefix + "err_abst_slash" + postfix);
		case ERR_COMP_MAP_LIB:
			return CommonMessages.getString(prefix + "err_comp_map_lib" + postfix);
		case ERR_MAKE_MK_FILE:
			return CommonMessages.getString(prefix + "err_make_mk_file" + postfix);
		default:
			return "";
		}
	}


	/**
	 * 해당 객체의 정보를 스트링형태로 만들어 반환한다.
	 */
	@Override
	public String toString() {
		return new StringBuilder().append("container_name = ").append(container_name).append("\n")
				.append("file_name = ").append(file_name).append("\n")
				.append("proc_flag = ").append(proc_flag).append("\n")
				.append("err_msg = ").append(err_msg).append("\n")
				.toString();
	}
}
