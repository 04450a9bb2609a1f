/*
 * Holds one configuration record keyed by an institution code and an application code, and
 * converts it to and from a fixed-layout binary record. getBytes writes the fields in a fixed
 * order: strings are padded to set widths and integers are 4-byte big-endian values. setBytes
 * reads them back in exactly that order, so the two methods must change together, and so must
 * LEN_GROUP. checkValidation checks lengths and code ranges before a record is used. The static
 * String arrays turn integer codes into localized labels, indexed directly by the code value.
 */
package anylink.common.object;

import anylink.common.CommonMessages;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.util.Vector;

/**
 * 연계정보 VO
 */
public class Group extends MonitoringObject implements Serializable {
    /**
     * Total byte length of the record produced by getBytes. The string widths and the 23 four-byte
     * integers add up to 1190 + 2 × Common.LEN_SERVICE_NAME. The terms are grouped differently
     * from the write order, but the sum matches it. txFlows is not part of the record, so it adds
     * nothing here.
     */
    public static final int LEN_GROUP = 10 + 8 + (Common.LEN_SERVICE_NAME + 1) * 2 + 66 + 4 + 4 + 4 + 257 + 4 + 4 + 4 + 4 + 257 + 4 + 16 + 8 + 65 + 65 + 18 + 4 + 129 + 66 + 4 + 4 + 8 + 65 + 65 + 4 + 33 + 4;

    // 업무구분
    public static final int APPL_TYPE_ONLINE = 1; // 온라인
    /**
     * Only ONLINE and BATCH are accepted by checkValidation; BATCH also makes an empty
     * bat_file_path an error.
     */
    public static final int APPL_TYPE_BATCH = 2; // 배치

    // 응답송신종류
    public static final int SEND_TYPE_SELF_SESSION = 1; // SELF-SESSION
    /**
     * SEND_TYPE and SEND_TYPE_BATCH are indexed by these values, which is why both arrays start
     * with an empty entry at index 0.
     */
    public static final int SEND_TYPE_ROUNDROBIN = 2; // ROUNDROBIN
    public static final int SEND_TYPE_SELECTION = 3; // SELECTION

    /**
     * A second set of codes with the same values 1 to 3 as the SEND_TYPE_* constants.
     */
    public static final int RES_SEND_TYPE_SESSION = 1; // SELF-SESSION
    public static final int RES_SEND_TYPE_APPL_INOUT = 2; // APPL-INOUT
    public static final int RES_SEND_TYPE_APPL = 3; // APPL

    /**
     * Labels indexed by res_send_type. For example, getSendTypeAsString(2) returns the text for
     * key res_send_type.2. Index 0 yields an empty string.
     */
    public static final String[] SEND_TYPE = {"",
            CommonMessages.getString("inst.grp.general.res_send_type.1"),
            CommonMessages.getString("inst.grp.general.res_send_type.2"),
            CommonMessages.getString("inst.grp.general.res_send_type.3")};
    // 배치 응답 송신종류
    public static final String[] SEND_TYPE_BATCH = {"",
            CommonMessages.getString("inst.grp.general.res_send_type.batch.1"),
            CommonMessages.getString("inst.grp.general.res_send_type.batch.2"),
            CommonMessages.getString("inst.grp.general.res_send_type.batch.3")};

    // 로그파일 종류
    public static final int LOG_FILE_TYPE__BY_GW = 1;
    /**
     * These codes index LOG_TYPE directly. checkValidation accepts 1 to 4 only when file logging
     * is set to FLAG__YES.
     */
    public static final int LOG_FILE_TYPE__BY_INST = 2;
    public static final int LOG_FILE_TYPE__BY_INSTAPPL = 3;
    public static final int LOG_FILE_TYPE__BY_KIND = 4;

    /**
     * Five entries with an empty label at 0, so LOG_TYPE.length is 5 and valid log_file_type
     * values are 1 through 4.
     */
    public static final String[] LOG_TYPE = {"",
            CommonMessages.getString("inst.grp.general.log_type.1"),
            CommonMessages.getString("inst.grp.general.log_type.2"),
            CommonMessages.getString("inst.grp.general.log_type.3"),
            CommonMessages.getString("inst.grp.general.log_type.4")};

    /**
     * NOT_SET, YES and NO are 0, 1 and 2.
     */
    public static final int LOG_FLAG__NOT_SET = 0;
    public static final int LOG_FLAG__YES = 1;
    public static final int LOG_FLAG__NO = 2;
    /**
     * From here to LOG_FLAG__ERR the values are powers of two from 4 to 1024. Each sits on its own
     * bit, above the bits used by YES and NO, so they can be OR-ed together without overlapping.
     */
    public static final int LOG_FLAG__REQ_IN_GW = 4;
    public static final int LOG_FLAG__REQ_IN_MAPPER = 8;
    public static final int LOG_FLAG__REQ_OUT_MAPPER = 16;
    public static final int LOG_FLAG__REQ_OUT_GW = 32;
    public static final int LOG_FLAG__RES_IN_GW = 64;
    public static final int LOG_FLAG__RES_IN_MAPPER = 128;
    public static final int LOG_FLAG__RES_OUT_MAPPER = 256;
    public static final int LOG_FLAG__RES_OUT_GW = 512;
    public static final int LOG_FLAG__ERR = 1024;

    /**
     * Sequential codes 0 to 9 rather than bits. Each value is a direct index into LOG_FLAG_APPL,
     * which has exactly ten entries.
     */
    public static final int LOG_FLAG__APPL_NO = 0;
    public static final int LOG_FLAG__APPL_REQ_IN_GW = 1;
    public static final int LOG_FLAG__APPL_REQ_IN_MAPPER = 2;
    public static final int LOG_FLAG__APPL_REQ_OUT_MAPPER = 3;
    public static final int LOG_FLAG__APPL_REQ_OUT_GW = 4;
    public static final int LOG_FLAG__APPL_RES_IN_GW = 5;
    public static final int LOG_FLAG__APPL_RES_IN_MAPPER = 6;
    public static final int LOG_FLAG__APPL_RES_OUT_MAPPER = 7;
    public static final int LOG_FLAG__APPL_RES_OUT_GW = 8;
    public static final int LOG_FLAG__APPL_ERR = 9;

    /**
     * Position k holds the label for key log_flag_type.k, so LOG_FLAG__APPL_ERR (9) maps to
     * log_flag_type.9.
     */
    public static final String[] LOG_FLAG_APPL = {
            CommonMessages.getString("inst.grp.general.log_flag_type.0"),
            CommonMessages.getString("inst.grp.general.log_flag_type.1"),
            CommonMessages.getString("inst.grp.general.log_flag_type.2"),
            CommonMessages.getString("inst.grp.general.log_flag_type.3"),
            CommonMessages.getString("inst.grp.general.log_flag_type.4"),
            CommonMessages.getString("inst.grp.general.log_flag_type.5"),
            CommonMessages.getString("inst.grp.general.log_flag_type.6"),
            CommonMessages.getString("inst.grp.general.log_flag_type.7"),
            CommonMessages.getString("inst.grp.general.log_flag_type.8"),
            CommonMessages.getString("inst.grp.general.log_flag_type.9")};

    /**
     * These run one higher than the LOG_FLAG__APPL_* codes because 0 is used for "not set". For
     * example, TX_REQ_IN_GW is 2 while APPL_REQ_IN_GW is 1.
     */
    public static final int LOG_FLAG__TX_NOT_SET = 0;
    public static final int LOG_FLAG__TX_NO = 1;
    public static final int LOG_FLAG__TX_REQ_IN_GW = 2;
    public static final int LOG_FLAG__TX_REQ_IN_MAPPER = 3;
    public static final int LOG_FLAG__TX_REQ_OUT_MAPPER = 4;
    public static final int LOG_FLAG__TX_REQ_OUT_GW = 5;
    public static final int LOG_FLAG__TX_RES_IN_GW = 6;
    public static final int LOG_FLAG__TX_RES_IN_MAPPER = 7;
    public static final int LOG_FLAG__TX_RES_OUT_MAPPER = 8;
    public static final int LOG_FLAG__TX_RES_OUT_GW = 9;
    public static final int LOG_FLAG__TX_ERR = 10;

    /**
     * Index 0 is the not_set label and index k holds log_flag_type.(k-1). So TX_REQ_IN_GW (2)
     * shows the label of log_flag_type.1, the same as APPL_REQ_IN_GW, and TX_ERR (10) shows
     * log_flag_type.9.
     */
    public static final String[] LOG_FLAG_TX = {
            CommonMessages.getString("inst.grp.general.log_flag_type.not_set"),
            CommonMessages.getString("inst.grp.general.log_flag_type.0"),
            CommonMessages.getString("inst.grp.general.log_flag_type.1"),
            CommonMessages.getString("inst.grp.general.log_flag_type.2"),
            CommonMessages.getString("inst.grp.general.log_flag_type.3"),
            CommonMessages.getString("inst.grp.general.log_flag_type.4"),
            CommonMessages.getString("inst.grp.general.log_flag_type.5"),
            CommonMessages.getString("inst.grp.general.log_flag_type.6"),
            CommonMessages.getString("inst.grp.general.log_flag_type.7"),
            CommonMessages.getString("inst.grp.general.log_flag_type.8"),
            CommonMessages.getString("inst.grp.general.log_flag_type.9")
    };

    /**
     * Values 1 and 2 index LOG_WRITE_TYPE, whose entry 0 is empty.
     */
    public static final int LOG_WRITE_TYPE_TEXT = 1;
    public static final int LOG_WRITE_TYPE_HEX = 2;
    public static final String[] LOG_WRITE_TYPE = {"", "Text", "Hex"};

    // Flow검증(요구메시지와 상품정보 매칭 검사)
    public static final int FLOW_CHK_FLAG__YES = 1;
    /**
     * FLOW_CHK_FLAG_TYPE is indexed by these values. checkValidation rejects anything other than 1
     * or 2, including 0.
     */
    public static final int FLOW_CHK_FLAG__NO = 2;
    public static final String[] FLOW_CHK_FLAG_TYPE = {"", "Yes", "No"};

    // 거래고유번호 생성여부
    public static final int UID_GEN_FLAG__NO = 0;
    /**
     * These start at 0, unlike the YES/NO flags, so UID_GEN_FLAG_TYPE has a real label at index 0.
     * checkValidation accepts only 0, 1 or 2.
     */
    public static final int UID_GEN_FLAG__MEM = 1;
    public static final int UID_GEN_FLAG__DB = 2;
    public static final String[] UID_GEN_FLAG_TYPE = {"No", "Memory", "DB"};

    // 거래일련번호 생성여부, 중복거래검사여부, 전문일련번호 순서검사여부
    public static final int CHK_FLAG__NO = 0;
    /**
     * Shared by tx_uid_gen_flag, dup_chk_flag and seq_chk_flag; each of them must be 0, 1 or 2 to
     * pass checkValidation.
     */
    public static final int CHK_FLAG__MEM = 1;
    public static final int CHK_FLAG__DB = 2;
    public static final String[] CHK_FLAG_TYPE = {"No", "Memory", "DB"};

    // XML문서단위 분리여부, XML문서유효성검증여부
    public static final int FLAG__YES = 1;
    /**
     * Used for xml_close_flag and xml_vald_flag, which must be 1 or 2. The file and DB log flags
     * also compare against FLAG__YES.
     */
    public static final int FLAG__NO = 2;
    public static final String[] FLAG_TYPE = {"", "Yes", "No"};

    // 실행모드
    public static final int PARSING_FLAG__YES = 0;
    /**
     * Here 0 means Yes and 1 means No, the reverse of the FLAG__ constants, so PARSING_FLAG_TYPE
     * has "Yes" at index 0.
     */
    public static final int PARSING_FLAG__NO = 1;
    public static final String[] PARSING_FLAG_TYPE = {"Yes", "No"};

    // 배치 상태
    public static final String[] BAT_STA_TYPE = {"",
            CommonMessages.getString("inst.grp.general.bat_sta_type.1"),
            CommonMessages.getString("inst.grp.general.bat_sta_type.2")};


    /**
     * 기관코드
     */
    String inst_code;
    /**
     * 업무코드
     */
    String appl_code;
    /**
     * Stored and serialized as a 4-byte integer right after the two codes. checkValidation does
     * not check it.
     */
    int sta_type;
    /**
     *  업무구분
     */
    int appl_type;
    /**
     * 서비스명
     */
    String svcname;
    /**
     * 에러서비스명
     */
    String perr_svcname;
    /**
     * 요구서비스 키 패턴
     */
    String req_key_val;
    /**
     * 응답서비스 키 패턴
     */
    String res_key_val;
    /**
     * 키 캐시를 추출할 항목의 메시지상의 오프셋
     */
    int cache_offset;
    /**
     * 키 캐시를 추출할 항목의 길이
     */
    int cache_len;
    /**
     * 응답송신종류
     * <ul>
     * <li>SEND_TYPE_SELF_SESSION =  1 : SELF-SESSION</li>
     * <li>SEND_TYPE_ROUNDROBIN =    2 : ROUNDROBIN</li>
     * <li>SEND_TYPE_SELECTION =     3 : SELECTION</li>
     * </ul>
     */
    int res_send_type;
    /**
     * Flow검증
     * <ul>
     * <li>FLOW_CHK_FLAG__YES=1</li>
     * <li>FLOW_CHK_FLAG__NO=2</li>
     * </ul>
     */
    int flow_chk_flag;
    /**
     * 일괄파일 저장경로
     */
    String bat_file_path;
    /**
     * 파일로그 저장여부
     * <ul>
     * <li>FLAG__YES = 1; // Yes</li>
     * <li>FLAG__NO = 2; // No</li>
     * </ul>
     */
    int file_log_flag;
    /**
     * DB로그 저장여부
     * <ul>
     * <li>FLAG__YES = 1; // Yes</li>
     * <li>FLAG__NO  = 2; // No</li>
     * </ul>
     */
    int db_log_flag;
    /**
     * 로그파일 종류
     * <ul>
     * <li>LOG_FILE_TYPE__BY_GW = 1;</li>
     * <li>LOG_FILE_TYPE__BY_INST = 2;</li>
     * <li>LOG_FILE_TYPE__BY_INSTAPPL = 3;</li>
     * <li>LOG_FILE_TYPE__BY_KIND = 4;</li>
     * </ul>
     */
    int log_file_type;
    /**
     * 로그기록 형식 {@link #LOG_WRITE_TYPE}
     * <ul>
     * <li>LOG_WRITE_TYPE_TEXT = 1</li>
     * <li>LOG_WRITE_TYPE_HEX = 2</li>
     * </ul>
     */
    int log_wrt_type;
    /**
     * 로그파일경로
     */
    String log_path;
    /**
     * 거래고유번호 생성 여부
     * <ul>
     * <li>UID_GEN_FLAG__NO = 0;</li>
     * <li>UID_GEN_FLAG__MEM = 1;</li>
     * <li>UID_GEN_FLAG__DB = 2;</li>
     * </ul>
     */
    int uid_gen_flag;
    /**
     * 거래일련번호 생성 여부
     * <ul>
     * <li>CHK_FLAG__NO = 0;</li>
     * <li>CHK_FLAG__MEM = 1;</li>
     * <li>CHK_FLAG__DB = 2;</li>
     * </ul>
     */
    int tx_uid_gen_flag;
    /**
     * 중복거래검사 여부
     * <ul>
     * <li>CHK_FLAG__NO = 0;</li>
     * <li>CHK_FLAG__MEM = 1;</li>
     * <li>CHK_FLAG__DB = 2;</li>
     * </ul>
     */
    int dup_chk_flag;
    /**
     * 전문일련번호 순서검사 여부
     * <ul>
     * <li>CHK_FLAG__NO = 0;</li>
     * <li>CHK_FLAG__MEM = 1;</li>
     * <li>CHK_FLAG__DB = 2;</li>
     * </ul>
     */
    int seq_chk_flag;
    /**
     * XML문서 Close여부
     * <ul>
     * <li>FLAG__YES = 1;</li>
     * <li>FLAG__NO = 2;</li>
     * </ul>
     */
    int xml_close_flag;
    /**
     * XML문서 Validation 여부
     * <ul>
     * <li>FLAG__YES = 1;</li>
     * <li>FLAG__NO = 2;</li>
     * </ul>
     */
    int xml_vald_flag;
    /**
     * ebMS 서비스명
     */
    String eb_svcname;
    /**
     * ebMS CPA ID
     */
    String eb_cpaid;
    /**
     * ebMS From Party
     */
    String eb_from_party;
    /**
     * ebMS To Party
     */
    String eb_to_party;
    /**
     * Serialized as an integer between eb_to_party and key_name. No range is enforced on it.
     */
    int send_period;
    /**
     * Written in a 129-byte slot. checkValidation places no length limit on it.
     */
    String key_name;
    /**
     * 인코딩 변환 방식
     */
    int conv_type;
    /**
     * 요구사용자인코딩
     */
    String req_encoding;
    /**
     * 응답사용자인코딩
     */
    String res_encoding;
    /**
     * by_pass_flag, max_uid and max_tx_uid are serialized right after conv_type in that order.
     * None of them is validated.
     */
    int by_pass_flag;
    int max_uid;
    int max_tx_uid;
    /**
     * 거래정보 Flow vector
     */
    Vector txFlows;
    /**
     * 파일전송 사용자ID
     */
    String user_id;
    /**
     * 파일전송 사용자 패스워드
     */
    String passwd;
    /**
     * PASSIVE 전송모드 여부
     */
    int passive_flag;
    /**
     * 후속서비스
     */
    String postSvc;
    /**
     * 배치 상태 {@link #BAT_STA_TYPE}
     */
    int bat_sta_type;

    /**
     * 기본 생성자
     */
    public Group() {
    }

    /**
     * 바이트 배열로부터 생성하는 생성자
     *
     * @param src bytes array
     * @see #getBytes()
     */
    public Group(byte[] src) {
        // A null array leaves every field at its default: null strings and zero integers. A later
        // checkValidation call then fails at the first check, on inst_code.
        if (src != null) {
            setBytes(src);
        }
    }

    /**
     * 바이트 배열로부터 읽어서 멤버변수에 설정
     *
     * @param src bytes array
     * @see #getBytes()
     */
    public void setBytes(byte[] src) {
        try {
            // Reads fields in exactly the order and widths that getBytes writes them; any mismatch
            // shifts every later field. Integers come from readInt, which reads 4 bytes
            // big-endian.
            DataInputStream in = new DataInputStream(new ByteArrayInputStream(src));
            int length = 0;
            // One scratch buffer is reused for every string field. It must be at least as wide as
            // the widest slot, which is 257 unless Common.LEN_SERVICE_NAME + 1 is larger.
            byte[] buf = new byte[1025];
            // On a ByteArrayInputStream, read returns the smaller of the requested width and the
            // bytes left, or -1 at the end. On a truncated array the last partial field comes back
            // shorter. A later -1 makes the String constructor throw, and readInt throws
            // EOFException at the end of the data.
            length = in.read(buf, 0, 5);
            // trim drops leading and trailing characters at or below U+0020, so space or NUL
            // padding in the slot is removed. For example, a 5-byte slot holding "AB" plus three
            // pad bytes yields "AB". The bytes are decoded with the platform default charset.
            setInst_code(new String(buf, 0, length).trim());
            length = in.read(buf, 0, 5);
            setAppl_code(new String(buf, 0, length).trim());
            setSta_type(in.readInt());
            setAppl_type(in.readInt());
            // Service names occupy LEN_SERVICE_NAME + 1 bytes, one more than the longest length
            // checkValidation accepts.
            length = in.read(buf, 0, Common.LEN_SERVICE_NAME + 1);
            setSvcname(new String(buf, 0, length).trim());
            length = in.read(buf, 0, Common.LEN_SERVICE_NAME + 1);
            setPerr_svcname(new String(buf, 0, length).trim());
            length = in.read(buf, 0, 33);
            setReq_key_val(new String(buf, 0, length).trim());
            length = in.read(buf, 0, 33);
            setRes_key_val(new String(buf, 0, length).trim());
            setCache_offset(in.readInt());
            setCache_len(in.readInt());
            setRes_send_type(in.readInt());
            setFlow_chk_flag(in.readInt());
            length = in.read(buf, 0, 257);
            setBat_file_path(new String(buf, 0, length).trim());
            setFile_log_flag(in.readInt());
            setDb_log_flag(in.readInt());
            setLog_file_type(in.readInt());
            setLog_wrt_type(in.readInt());
            length = in.read(buf, 0, 257);
            setLog_path(new String(buf, 0, length).trim());
            setUid_gen_flag(in.readInt());
            setTx_uid_gen_flag(in.readInt());
            setDup_chk_flag(in.readInt());
            setSeq_chk_flag(in.readInt());
            setXml_close_flag(in.readInt());
            setXml_vald_flag(in.readInt());
            length = in.read(buf, 0, 65);
            setEb_svcname(new String(buf, 0, length).trim());
            length = in.read(buf, 0, 65);
            setEb_cpaid(new String(buf, 0, length).trim());
            length = in.read(buf, 0, 9);
            setEb_from_party(new String(buf, 0, length).trim());
            length = in.read(buf, 0, 9);
            setEb_to_party(new String(buf, 0, length).trim());
            setSend_period(in.readInt());
            length = in.read(buf, 0, 129);
            setKey_name(new String(buf, 0, length).trim());
            length = in.read(buf, 0, 33);
            setReq_encoding(new String(buf, 0, length).trim());
            length = in.read(buf, 0, 33);
            setRes_encoding(new String(buf, 0, length).trim());
            setConv_type(in.readInt());
            setBy_pass_flag(in.readInt());
            setMax_uid(in.readInt());
            setMax_tx_uid(in.readInt());
            length = in.read(buf, 0, 65);
            setUser_id(new String(buf, 0, length).trim());
            length = in.read(buf, 0, 65);
            setPasswd(new String(buf, 0, length).trim());
            setPassive_flag(in.readInt());
            length = in.read(buf, 0, 33);
            setPostSvc(new String(buf, 0, length).trim());
            // bat_sta_type is the last field. Any bytes after it are ignored, and the failure
            // handler below leaves fields not yet reached at their previous values.
            setBat_sta_type(in.readInt());
        } catch (Throwable t) {
            // Any failure is only printed. The object keeps the fields set before the failure, and
            // the caller gets no exception.
            t.printStackTrace();
        }
    }

    /**
     * 멤버변수로 부터 바이트 배열만들기
     *
     * @return 멤버변수로 만들어진 바이트 배열
     * @see #setBytes(byte[])
     */
    public byte[] getBytes() {
        // Builds the record in memory. Each string goes through Common.strToBytes with its slot
        // width, and each integer is written as 4 big-endian bytes. The order must match setBytes
        // and LEN_GROUP.
        ByteArrayOutputStream bout = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bout);
        try {
            // inst_code and appl_code get 5-byte slots while checkValidation caps them at 4
            // characters. The same one-byte margin applies to every string slot below, for example
            // 33 bytes for a 32-character key pattern.
            out.write(Common.strToBytes(inst_code, 5, true));
            out.write(Common.strToBytes(appl_code, 5, true));
            out.writeInt(sta_type);
            out.writeInt(appl_type);
            out.write(Common.strToBytes(svcname, Common.LEN_SERVICE_NAME + 1, true));
            out.write(Common.strToBytes(perr_svcname, Common.LEN_SERVICE_NAME + 1, true));
            out.write(Common.strToBytes(req_key_val, 33, true));
            out.write(Common.strToBytes(res_key_val, 33, true));
            out.writeInt(cache_offset);
            out.writeInt(cache_len);
            out.writeInt(res_send_type);
            out.writeInt(flow_chk_flag);
            out.write(Common.strToBytes(bat_file_path, 257, true));
            out.writeInt(file_log_flag);
            out.writeInt(db_log_flag);
            out.writeInt(log_file_type);
            out.writeInt(log_wrt_type);
            out.write(Common.strToBytes(log_path, 257, true));
            out.writeInt(uid_gen_flag);
            out.writeInt(tx_uid_gen_flag);
            out.writeInt(dup_chk_flag);
            out.writeInt(seq_chk_flag);
            out.writeInt(xml_close_flag);
            out.writeInt(xml_vald_flag);
            out.write(Common.strToBytes(eb_svcname, 65, true));
            out.write(Common.strToBytes(eb_cpaid, 65, true));
            out.write(Common.strToBytes(eb_from_party, 9, true));
            out.write(Common.strToBytes(eb_to_party, 9, true));
            out.writeInt(send_period);
            out.write(Common.strToBytes(key_name, 129, true));
            out.write(Common.strToBytes(req_encoding, 33, true));
            out.write(Common.strToBytes(res_encoding, 33, true));
            out.writeInt(conv_type);
            out.writeInt(by_pass_flag);
            out.writeInt(max_uid);
            out.writeInt(max_tx_uid);
            out.write(Common.strToBytes(user_id, 65, true));
            out.write(Common.strToBytes(passwd, 65, true));
            out.writeInt(passive_flag);
            out.write(Common.strToBytes(postSvc, 33, true));
            out.writeInt(bat_sta_type);
        } catch (Throwable t) {
            // If a write fails, the error is printed and the bytes written before it are still
            // returned, giving a shorter record.
            t.printStackTrace();
        } finally {
            // Closing the DataOutputStream flushes it into the ByteArrayOutputStream before the
            // bytes are taken.
            try {
                if (out != null)
                    out.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // Closing a ByteArrayOutputStream has no effect, so its contents can still be read after
        // the close above.
        return bout.toByteArray();
    }

    /**
     * 서비스 구분에 해당하는 String을 반환.
     * <ul>
     * <li>SEND_TYPE_SELF_SESSION = 1;</li>
     * <li>SEND_TYPE_ROUNDROBIN = 2;</li>
     * <li>SEND_TYPE_SELECTION = 3;</li>
     * </ul>
     *
     * @param v 서비스구분
     * @return 문자열로 변환된 서비스구분
     */
    public static String getSendTypeAsString(int v) {
        // Indexes SEND_TYPE directly: 1 to 3 give localized labels, 0 gives an empty string, and
        // any other value throws ArrayIndexOutOfBoundsException.
        return SEND_TYPE[v];
    }

    /**
     * 로그파일 종류에 해당하는 String 을 반환.
     *
     * @param v 로그파일 종류
     * @return String
     */
    public static String getLogTypeAsString(int v) {
        // Indexes LOG_TYPE directly: 1 to 4 give labels, 0 gives an empty string, and values
        // outside 0 to 4 throw ArrayIndexOutOfBoundsException.
        return LOG_TYPE[v];
    }

    /**
     * 입력값 검증. 잘못된 값이 있으면 IllegalArgumentException 발생
     *
     * @return 검증 통과 시 true
     */
    public boolean checkValidation() {
        // Checks run in a fixed order and the first failure throws. The method either returns true
        // or throws, so it never returns false. Only inst_code and appl_code are tested for null;
        // the other string fields it measures must be non-null before calling.
        if (inst_code == null || "".equals(inst_code)) {
            throw new IllegalArgumentException(CommonMessages.formatByKey("msg.noCode", new Object[]{"label.inst_code"}));
        } else if (appl_code == null || "".equals(appl_code)) {
            throw new IllegalArgumentException(CommonMessages.formatByKey("msg.noCode", new Object[]{"label.appl_code"}));
        } else if (getAppl_type() == APPL_TYPE_BATCH && "".equals(bat_file_path)) {
            throw new IllegalArgumentException(CommonMessages.formatByKey("msg.noCode", new Object[]{"inst.grp.general.bat_file_path"}));
        } else {
            // A 4-character limit leaves one spare byte in the 5-byte slot. For example, "ABCDE"
            // fails here with the value and the limit 4 in the message.
            if (inst_code.length() > 4) {
                throw new IllegalArgumentException(CommonMessages.format(
                        CommonMessages.getString("msg.input.lengthExceed"),
                        new Object[]{CommonMessages.getString("label.inst_code"),
                                inst_code, "" + 4}));
            }
            if (appl_code.length() > 4) {
                throw new IllegalArgumentException(CommonMessages.format(
                        CommonMessages.getString("msg.input.lengthExceed"),
                        new Object[]{CommonMessages.getString("label.appl_code"),
                                appl_code, "" + 4}));
            }
            // Only 1 (ONLINE) and 2 (BATCH) pass. A default 0 from the byte-array constructor with
            // a null array would fail here if the earlier checks passed.
            if (appl_type != APPL_TYPE_ONLINE && appl_type != APPL_TYPE_BATCH) {
                throw new IllegalArgumentException(CommonMessages.format(
                        CommonMessages.getString("msg.input.invalidType"),
                        new Object[]{CommonMessages.getString("inst.grp.general.appl_type"),
                                "" + appl_type, "[1(ONLINE),2(BATCH)]"}));
            }
            // Names may be up to LEN_SERVICE_NAME characters, one less than their serialized
            // width.
            if (svcname.length() > Common.LEN_SERVICE_NAME) {
                throw new IllegalArgumentException(CommonMessages.format(
                        CommonMessages.getString("msg.input.lengthExceed"),
                        new Object[]{CommonMessages.getString("inst.grp.general.svcname"),
                                svcname, "" + Common.LEN_SERVICE_NAME}));
            }
            if (perr_svcname.length() > Common.LEN_SERVICE_NAME) {
                throw new IllegalArgumentException(CommonMessages.format(
                        CommonMessages.getString("msg.input.lengthExceed"),
                        new Object[]{CommonMessages.getString("inst.grp.general.perr_svcname"),
                                perr_svcname, "" + Common.LEN_SERVICE_NAME}));
            }
            if (req_key_val.length() > 32) {
                throw new IllegalArgumentException(CommonMessages.format(
                        CommonMessages.getString("msg.input.lengthExceed"),
                        new Object[]{CommonMessages.getString("inst.grp.general.req_key_val"),
                                req_key_val, "" + 32}));
            }
            if (res_key_val.length() > 32) {
                throw new IllegalArgumentException(CommonMessages.format(
                        CommonMessages.getString("msg.input.lengthExceed"),
                        new Object[]{CommonMessages.getString("inst.grp.general.res_key_val"),
                                res_key_val, "" + 32}));
            }
            // The accepted range is 0 to SEND_TYPE.length - 1, which is 0 to 3, so 0 passes even
            // though it has an empty label.
            if ((res_send_type < 0 || res_send_type >= SEND_TYPE.length)) {
                throw new IllegalArgumentException(CommonMessages.format(
                        CommonMessages.getString("msg.input.lengthExceed"),
                        new Object[]{CommonMessages.getString("inst.grp.general.res_send_type"),
                                "" + res_send_type, "[0-" + (SEND_TYPE.length - 1) + "]"}));
            }
            if (bat_file_path.length() > 256) {
                throw new IllegalArgumentException(CommonMessages.format(
                        CommonMessages.getString("msg.input.lengthExceed"),
                        new Object[]{CommonMessages.getString("inst.grp.general.bat_file_path"),
                                bat_file_path, "" + 256}));
            }
            // Only 0 is rejected; any non-zero value passes, not just FLAG__YES or FLAG__NO.
            if (file_log_flag == 0) {
                throw new IllegalArgumentException(CommonMessages.format(
                        CommonMessages.getString("msg.selectionMissing"),
                        new Object[]{CommonMessages.getString("label.log.file.yn")}));
            }
            if (db_log_flag == 0) {
                throw new IllegalArgumentException(CommonMessages.format(
                        CommonMessages.getString("msg.selectionMissing"),
                        new Object[]{CommonMessages.getString("label.log.db.yn")}));
            }
            // log_file_type is range-checked only when file logging is FLAG__YES. For example,
            // with file_log_flag 1, a log_file_type of 5 fails because 5 >= LOG_TYPE.length (5).
            // With file_log_flag 2, a log_file_type of 0 passes.
            if (file_log_flag == FLAG__YES && (log_file_type <= 0 || log_file_type >= LOG_TYPE.length)) {
                throw new IllegalArgumentException(CommonMessages.format(
                        CommonMessages.getString("msg.input.lengthExceed"),
                        new Object[]{CommonMessages.getString("inst.grp.general.log_file_type"),
                                "" + log_file_type, "[1-" + LOG_TYPE.length}));
            }
            // log_path is length-checked whether or not file logging is on.
            if (log_path.length() > 256) {
                throw new IllegalArgumentException(CommonMessages.format(
                        CommonMessages.getString("msg.input.lengthExceed"),
                        new Object[]{CommonMessages.getString("inst.grp.general.log_path"),
                                log_path, "" + 256}));
            }
            // Unlike the CHK_FLAG fields, 0 is not allowed here; only 1 or 2 pass.
            if (flow_chk_flag != FLOW_CHK_FLAG__YES && flow_chk_flag != FLOW_CHK_FLAG__NO) {
                throw new IllegalArgumentException(CommonMessages.format(
                        CommonMessages.getString("msg.input.lengthExceed"),
                        new Object[]{CommonMessages.getString("inst.grp.general.flow_chk_flag"),
                                "" + flow_chk_flag, "[1,2]"}));
            }
            // uid_gen_flag accepts 0, 1 and 2, so an unset 0 is valid and means No.
            if (uid_gen_flag != UID_GEN_FLAG__NO && uid_gen_flag != UID_GEN_FLAG__MEM
                    && uid_gen_flag != UID_GEN_FLAG__DB) {
                throw new IllegalArgumentException(CommonMessages.format(
                        CommonMessages.getString("msg.input.lengthExceed"),
                        new Object[]{CommonMessages.getString("inst.grp.general.uid_gen_flag"),
                                "" + uid_gen_flag, "[0,1,2]"}));
            }
            if (tx_uid_gen_flag != CHK_FLAG__NO && tx_uid_gen_flag != CHK_FLAG__MEM && tx_uid_gen_flag != CHK_FLAG__DB) {
                throw new IllegalArgumentException(CommonMessages.format(
                        CommonMessages.getString("msg.input.lengthExceed"),
                        new Object[]{CommonMessages.getString("inst.grp.general.tx_uid_gen_flag"),
                                "" + tx_uid_gen_flag, "[0,1,2]"}));
            }
            if (dup_chk_flag != CHK_FLAG__NO && dup_chk_flag != CHK_FLAG__MEM && dup_chk_flag != CHK_FLAG__DB) {
                throw new IllegalArgumentException(CommonMessages.format(
                        CommonMessages.getString("msg.input.lengthExceed"),
                        new Object[]{CommonMessages.getString("inst.grp.general.dup_chk_flag"),
                                "" + dup_chk_flag, "[0,1,2]"}));
            }
            if (seq_chk_flag != CHK_FLAG__NO && seq_chk_flag != CHK_FLAG__MEM && seq_chk_flag != CHK_FLAG__DB) {
                throw new IllegalArgumentException(CommonMessages.format(
                        CommonMessages.getString("msg.input.lengthExceed"),
                        new Object[]{CommonMessages.getString("inst.grp.general.seq_chk_flag"),
                                "" + seq_chk_flag, "[0,1,2]"}));
            }
            // Both XML flags must be 1 or 2; the default 0 fails here.
            if (xml_close_flag != FLAG__YES && xml_close_flag != FLAG__NO) {
                throw new IllegalArgumentException(CommonMessages.format(
                        CommonMessages.getString("msg.input.lengthExceed"),
                        new Object[]{CommonMessages.getString("inst.grp.general.xml_close_flag"),
                                "" + xml_close_flag, "[1,2]"}));
            }
            if (xml_vald_flag != FLAG__YES && xml_vald_flag != FLAG__NO) {
                throw new IllegalArgumentException(CommonMessages.format(
                        CommonMessages.getString("msg.input.lengthExceed"),
                        new Object[]{CommonMessages.getString("inst.grp.general.xml_vald_flag"),
                                "" + xml_vald_flag, "[1,2]"}));
            }
            // The ebMS limits are 64 characters for the service name and CPA ID and 8 for the
            // parties, matching slot widths of 65 and 9.
            if (eb_svcname.length() > 64) {
                throw new IllegalArgumentException(CommonMessages.format(
                        CommonMessages.getString("msg.input.lengthExceed"),
                        new Object[]{CommonMessages.getString("inst.grp.general.eb_svcname"),
                                eb_svcname, "" + 64}));
            }
            if (eb_cpaid.length() > 64) {
                throw new IllegalArgumentException(CommonMessages.format(
                        CommonMessages.getString("msg.input.lengthExceed"),
                        new Object[]{CommonMessages.getString("inst.grp.general.eb_cpaid"),
                                eb_cpaid, "" + 64}));
            }
            if (eb_from_party.length() > 8) {
                throw new IllegalArgumentException(CommonMessages.format(
                        CommonMessages.getString("msg.input.lengthExceed"),
                        new Object[]{CommonMessages.getString("inst.grp.general.eb_from_party"),
                                eb_from_party, "" + 8}));
            }
            if (eb_to_party.length() > 8) {
                throw new IllegalArgumentException(CommonMessages.format(
                        CommonMessages.getString("msg.input.lengthExceed"),
                        new Object[]{CommonMessages.getString("inst.grp.general.eb_to_party"),
                                eb_to_party, "" + 8}));
            }
            // The range comes from the length of Application.CONV_TYPE: 0 is rejected, and valid
            // values run from 1 to its length minus one.
            if (conv_type <= 0 || conv_type >= Application.CONV_TYPE.length) {
                throw new IllegalArgumentException(CommonMessages.format(
                        CommonMessages.getString("msg.input.lengthExceed"),
                        new Object[]{CommonMessages.getString("online.appl.general.conv_type"),
                                conv_type + "", "[1-" + (Application.CONV_TYPE.length - 1) + "]"}));
            }
            // Encoding names may be up to 32 characters, in 33-byte slots.
            if (req_encoding.length() > 32) {
                throw new IllegalArgumentException(CommonMessages.format(
                        CommonMessages.getString("msg.input.lengthExceed"),
                        new Object[]{CommonMessages.getString("label.encoding.src"),
                                req_encoding, "" + 32}));
            }
            if (res_encoding.length() > 32) {
                throw new IllegalArgumentException(CommonMessages.format(
                        CommonMessages.getString("msg.input.lengthExceed"),
                        new Object[]{CommonMessages.getString("label.encoding.target"),
                                res_encoding, "" + 32}));
            }
            // user_id and passwd are limited to 64 characters. postSvc, key_name, send_period and
            // the cache fields have no checks here.
            if (user_id.length() > 64) {
                throw new IllegalArgumentException(CommonMessages.format(
                        CommonMessages.getString("msg.input.lengthExceed"),
                        new Object[]{CommonMessages.getString("label.user_id"),
                                user_id, "" + 64}));
            }
            if (passwd.length() > 64) {
                throw new IllegalArgumentException(CommonMessages.format(
                        CommonMessages.getString("msg.input.lengthExceed"),
                        new Object[]{CommonMessages.getString("batch.appl.general.passwd"),
                                passwd, "" + 64}));
            }
            // Reached only when every check above has passed.
            return true;
        }
    }

    /**
     * 기관코드 반환
     *
     * @return 기관코드
     */
    public String getInst_code() {
        return inst_code;
    }

    /**
     * 기관코드 설정
     *
     * @param string 기관코드
     */
    public void setInst_code(String string) {
        inst_code = string;
    }

    /**
     * 업무코드 반환
     *
     * @return 업무코드
     */
    public String getAppl_code() {
        return appl_code;
    }

    /**
     * 업무코드 설정
     *
     * @param string 업무코드
     */
    public void setAppl_code(String string) {
        appl_code = string;
    }

    /**
     * 업무구분
     *
     * @return 업무구분
     */
    public int getAppl_type() {
        return appl_type;
    }

    /**
     * 업무구분
     *
     * @param type 업무구분
     */
    public void setAppl_type(int type) {
        appl_type = type;
    }

    /**
     * 상태구분 반환
     *
     * @return 상태구분
     */
    public int getSta_type() {
        return sta_type;
    }

    /**
     * 상태구분 설정
     *
     * @param type 상태구분
     */
    public void setSta_type(int type) {
        sta_type = type;
    }

    /**
     * 서비스명 반환
     *
     * @return 서비스명
     */
    public String getSvcname() {
        return svcname;
    }

    /**
     * 서비스명 설정
     *
     * @param string 서비스명
     */
    public void setSvcname(String string) {
        svcname = string;
    }

    /**
     * 에러서비스명 반환
     *
     * @return 에러서비스명
     */
    public String getPerr_svcname() {
        return perr_svcname;
    }

    /**
     * 에러서비스명 설정
     *
     * @param string 에러서비스명
     */
    public void setPerr_svcname(String string) {
        perr_svcname = string;
    }

    /**
     * 요구키값정의 반환
     *
     * @return 요구키값정의
     */
    public String getReq_key_val() {
        return req_key_val;
    }

    /**
     * 요구키값정의 설정
     *
     * @param string 요구키값정의
     */
    public void setReq_key_val(String string) {
        req_key_val = string;
    }

    /**
     * 응답키값정의 반환
     *
     * @return 응답키값정의
     */
    public String getRes_key_val() {
        return res_key_val;
    }

    /**
     * 응답키값정의 설정
     *
     * @param string 응답키값정의
     */
    public void setRes_key_val(String string) {
        res_key_val = string;
    }

    /**
     * 키캐쉬오프셋 반환
     *
     * @return 키캐쉬오프셋
     */
    public int getCache_offset() {
        return cache_offset;
    }

    /**
     * 키캐쉬오프셋 설정
     *
     * @param i 키캐쉬오프셋
     */
    public void setCache_offset(int i) {
        cache_offset = i;
    }

    /**
     * 키캐쉬길이 반환
     *
     * @return 키캐쉬길이
     */
    public int getCache_len() {
        return cache_len;
    }

    /**
     * 키캐쉬길이 설정
     *
     * @param i 키캐쉬길이
     */
    public void setCache_len(int i) {
        cache_len = i;
    }

    /**
     * 응답송신종류 반환
     *
     * @return 응답송신종류
     */
    public int getRes_send_type() {
        return res_send_type;
    }

    /**
     * 응답송신종류 설정
     *
     * @param type 응답송신종류
     */
    public void setRes_send_type(int type) {
        res_send_type = type;
    }

    /**
     * 일괄파일저장경로 반환
     *
     * @return 일괄파일저장경로
     */
    public String getBat_file_path() {
        return bat_file_path;
    }

    /**
     * 일괄파일저장경로 설정
     *
     * @param string 일괄파일저장경로
     */
    public void setBat_file_path(String string) {
        bat_file_path = string;
    }

    /**
     * 파일로그기록여부 반환
     *
     * @return 파일로그기록여부
     */
    public int getFile_log_flag() {
        return file_log_flag;
    }

    /**
     * 파일로그기록여부 설정
     *
     * @param i 파일로그기록여부
     */
    public void setFile_log_flag(int i) {
        file_log_flag = i;
    }

    /**
     * DB로그기록여부 반환
     *
     * @return DB로그기록여부
     */
    public int getDb_log_flag() {
        return db_log_flag;
    }

    /**
     * DB로그기록여부 설정
     *
     * @param i DB로그기록여부
     */
    public void setDb_log_flag(int i) {
        db_log_flag = i;
    }

    /**
     * 로그파일종류 반환{@link #log_file_type}
     *
     * @return 로그파일종류
     */
    public int getLog_file_type() {
        return log_file_type;
    }

    /**
     * Read by checkValidation only when file_log_flag is FLAG__YES, and then it must be 1 to 4.
     */
    public void setLog_file_type(int i) {
        this.log_file_type = i;
    }

    /**
     * 로그파일기록형식 반환 {@link #log_wrt_type}
     *
     * @return 로그파일기록형식
     */
    public int getLog_wrt_type() {
        return log_wrt_type;
    }

    /**
     * 로그파일기록형식 설정 {@link #log_wrt_type}
     *
     * @param i 로그파일기록형식
     * @see Group#log_wrt_type
     */
    public void setLog_wrt_type(int i) {
        log_wrt_type = i;
    }

    /**
     * 로그파일경로 반환
     *
     * @return 로그파일경로
     */
    public String getLog_path() {
        return log_path;
    }

    /**
     * 로그파일경로 설정
     *
     * @param string 로그파일경로
     */
    public void setLog_path(String string) {
        log_path = string;
    }

    /**
     * Flow검증 반환
     *
     * @return Flow검증
     */
    public int getFlow_chk_flag() {
        return flow_chk_flag;
    }

    /**
     * Flow검증 설정
     *
     * @param i Flow검증
     */
    public void setFlow_chk_flag(int i) {
        flow_chk_flag = i;
    }

    /**
     * Values match UID_GEN_FLAG__NO, MEM and DB: 0, 1 and 2.
     */
    public int getUid_gen_flag() {
        return uid_gen_flag;
    }

    public void setUid_gen_flag(int i) {
        this.uid_gen_flag = i;
    }

    /**
     * Shares the CHK_FLAG codes 0 to 2 with dup_chk_flag and seq_chk_flag.
     */
    public int getTx_uid_gen_flag() {
        return tx_uid_gen_flag;
    }

    public void setTx_uid_gen_flag(int i) {
        this.tx_uid_gen_flag = i;
    }

    public int getDup_chk_flag() {
        return dup_chk_flag;
    }

    public void setDup_chk_flag(int i) {
        this.dup_chk_flag = i;
    }

    public int getSeq_chk_flag() {
        return seq_chk_flag;
    }

    public void setSeq_chk_flag(int i) {
        this.seq_chk_flag = i;
    }

    /**
     * EBMS 전송서비스명 반환
     *
     * @return EBMS 전송서비스명
     */
    public String getEb_svcname() {
        return eb_svcname;
    }

    /**
     * EBMS 전송서비스명 설정
     *
     * @param string EBMS 전송서비스명
     */
    public void setEb_svcname(String string) {
        eb_svcname = string;
    }

    /**
     * XML문서 종료여부 반환
     *
     * @return XML문서 종료여부
     */
    public int getXml_close_flag() {
        return xml_close_flag;
    }

    /**
     * XML문서 종료여부 설정
     *
     * @param i XML문서 종료여부
     */
    public void setXml_close_flag(int i) {
        xml_close_flag = i;
    }

    /**
     * XML문서 Validation 여부 반환
     *
     * @return XML문서 Validation 여부
     */
    public int getXml_vald_flag() {
        return xml_vald_flag;
    }

    /**
     * XML문서 Validation 여부 설정
     *
     * @param i XML문서 Validation 여부
     */
    public void setXml_vald_flag(int i) {
        xml_vald_flag = i;
    }

    /**
     * EBMS CPA ID 반환
     *
     * @return EBMS CPA ID
     */
    public String getEb_cpaid() {
        return eb_cpaid;
    }

    /**
     * EBMS CPA ID 설정
     *
     * @param string EBMS CPA ID
     */
    public void setEb_cpaid(String string) {
        eb_cpaid = string;
    }

    /**
     * EBMS From Party 반환
     *
     * @return EBMS From Party
     */
    public String getEb_from_party() {
        return eb_from_party;
    }

    /**
     * EBMS From Party 설정
     *
     * @param string EBMS From Party
     */
    public void setEb_from_party(String string) {
        eb_from_party = string;
    }

    /**
     * EBMS To Party 반환
     *
     * @return EBMS To Party
     */
    public String getEb_to_party() {
        return eb_to_party;
    }

    /**
     * EBMS To Party 설정
     *
     * @param string EBMS To Party
     */
    public void setEb_to_party(String string) {
        eb_to_party = string;
    }

    /**
     * No range is checked for this value anywhere in this class.
     */
    public int getSend_period() {
        return send_period;
    }

    public void setSend_period(int action) {
        send_period = action;
    }

    public String getKey_name() {
        return key_name;
    }

    public void setKey_name(String string) {
        key_name = string;
    }

    /**
     * 인코딩변환방식 반환
     *
     * @return 인코딩변환방식
     */
    public int getConv_type() {
        return conv_type;
    }

    /**
     * 인코딩변환방식 설정
     *
     * @param i 인코딩변환방식
     */
    public void setConv_type(int i) {
        conv_type = i;
    }

    /**
     * 요구사용자인코딩 반환
     *
     * @return 요구사용자인코딩
     */
    public String getReq_encoding() {
        return req_encoding;
    }

    /**
     * 요구사용자인코딩 설정
     *
     * @param string 요구사용자인코딩
     */
    public void setReq_encoding(String string) {
        req_encoding = string;
    }

    /**
     * 응답사용자인코딩 반환
     *
     * @return 응답사용자인코딩
     */
    public String getRes_encoding() {
        return res_encoding;
    }

    /**
     * 응답사용자인코딩 설정
     *
     * @param string 응답사용자인코딩
     */
    public void setRes_encoding(String string) {
        res_encoding = string;
    }

    public int getBy_pass_flag() {
        return by_pass_flag;
    }

    public void setBy_pass_flag(int i) {
        by_pass_flag = i;
    }

    /**
     * Stored and serialized after by_pass_flag, but not checked by checkValidation and not printed
     * by toString.
     */
    public int getMax_uid() {
        return max_uid;
    }

    public void setMax_uid(int max_uid) {
        this.max_uid = max_uid;
    }

    public int getMax_tx_uid() {
        return max_tx_uid;
    }

    public void setMax_tx_uid(int max_tx_uid) {
        this.max_tx_uid = max_tx_uid;
    }

    /**
     * 파일전송 사용자ID 반환
     *
     * @return 파일전송 사용자ID
     */
    public String getUser_id() {
        return user_id;
    }

    /**
     * 파일전송 사용자ID 설정
     *
     * @param string 파일전송 사용자ID
     */
    public void setUser_id(String string) {
        user_id = string;
    }

    /**
     * 파일전송 사용자 패스워드 반환
     *
     * @return 파일전송 사용자 패스워드
     */
    public String getPasswd() {
        return passwd;
    }

    /**
     * 파일전송 사용자 패스워드 설정
     *
     * @param string 파일전송 사용자 패스워드
     */
    public void setPasswd(String string) {
        passwd = string;
    }


    /**
     * PASSIVE 전송모드 반환
     *
     * @return PASSIVE 전송모드
     */
    public int getPassive_flag() {
        return passive_flag;
    }

    /**
     * PASSIVE 전송모드 설정
     *
     * @param i PASSIVE 전송모드
     */
    public void setPassive_flag(int i) {
        passive_flag = i;
    }

    /**
     * 후속서비스명 반환
     *
     * @return 후속서비스명
     */
    public String getPostSvc() {
        return postSvc;
    }

    /**
     * 후속서비스명 설정
     *
     * @param string 후속서비스명
     */
    public void setPostSvc(String string) {
        postSvc = string;
    }

    /**
     * 배치 상태 반환
     *
     * @return 배치 상태
     */
    public int getBat_sta_type() {
        return bat_sta_type;
    }

    /**
     * 배치 상태 설정
     *
     * @param bat_sta_type 배치 상태
     */
    public void setBat_sta_type(int bat_sta_type) {
        this.bat_sta_type = bat_sta_type;
    }

    /**
     * Prints the instance fields including txFlows, which getBytes does not serialize. It leaves
     * out max_uid and max_tx_uid.
     */
    @Override
    public String toString() {
        return "Group{" +
                "inst_code='" + inst_code + '\'' +
                ", appl_code='" + appl_code + '\'' +
                ", sta_type=" + sta_type +
                ", appl_type=" + appl_type +
                ", svcname='" + svcname + '\'' +
                ", perr_svcname='" + perr_svcname + '\'' +
                ", req_key_val='" + req_key_val + '\'' +
                ", res_key_val='" + res_key_val + '\'' +
                ", cache_offset=" + cache_offset +
                ", cache_len=" + cache_len +
                ", res_send_type=" + res_send_type +
                ", flow_chk_flag=" + flow_chk_flag +
                ", bat_file_path='" + bat_file_path + '\'' +
                ", file_log_flag=" + file_log_flag +
                ", db_log_flag=" + db_log_flag +
                ", log_file_type=" + log_file_type +
                ", log_wrt_type=" + log_wrt_type +
                ", log_path='" + log_path + '\'' +
                ", uid_gen_flag=" + uid_gen_flag +
                ", tx_uid_gen_flag=" + tx_uid_gen_flag +
                ", dup_chk_flag=" + dup_chk_flag +
                ", seq_chk_flag=" + seq_chk_flag +
                ", xml_close_flag=" + xml_close_flag +
                ", xml_vald_flag=" + xml_vald_flag +
                ", eb_svcname='" + eb_svcname + '\'' +
                ", eb_cpaid='" + eb_cpaid + '\'' +
                ", eb_from_party='" + eb_from_party + '\'' +
                ", eb_to_party='" + eb_to_party + '\'' +
                ", send_period=" + send_period +
                ", key_name='" + key_name + '\'' +
                ", conv_type=" + conv_type +
                ", req_encoding='" + req_encoding + '\'' +
                ", res_encoding='" + res_encoding + '\'' +
                ", by_pass_flag=" + by_pass_flag +
                ", txFlows=" + txFlows +
                ", user_id=" + user_id +
                ", passwd=" + passwd +
                ", passive_flag=" + passive_flag +
                ", postSvc=" + postSvc +
                ", bat_sta_type=" + bat_sta_type +
                '}';
    }
}
