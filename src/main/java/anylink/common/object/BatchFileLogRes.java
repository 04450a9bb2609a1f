/*
 * Carries one batch file definition as returned in a log response list, through getters and
 * setters only. BatchFileLogResList.setBytes fills it, reading its fields in BatchFile's byte
 * layout from inst_code through diff_date and then one extra field, ext_proc_flag. It has no
 * file_rec_size, cont_recv_flag, ftp_data_type, remote_file_path or rep_file, and it has no byte
 * conversion of its own.
 */
package anylink.common.object;

public class BatchFileLogRes {
    /**
     * Unlike BatchFile, this class defines no equals or hashCode, so two instances holding the
     * same three codes still count as distinct in collections.
     */
    String inst_code; /* 기관코드 */
    String appl_code; /* 업무코드 */
    String file_code; /* 파일코드 */
    int sta_type; /* 수신/송신 구분 */
    String file_desc; /* 파일 설명 */
    int header_size;
    int dup_recv_flag; /* 중복 수신 가능 flag */
    int rec_size; /* 레코드 길이 */
    int rec_cnt; /* 한 세션에 처리 가능한 건수 */

    /**
     * The fields from conv_type to diff_date are filled in this same order from each record, after
     * the five ints that follow file_desc.
     */
    int conv_type; /* 공통 : 데이터 코드 변환 여부 */
    /**
     * Read from a field of Common.LEN_SERVICE_NAME + 1 bytes, so its width moves with that
     * constant.
     */
    String user_svc; /* LINK WEB User Service Name */
    String file_name; /* 동적변경가능한 파일명 */
    String head_mapp_class; /* 헤더부 매핑클래스 */
    String data_mapp_class; /* 데이터부 매핑클래스 */

    String trailer_mapp_class; /* 트레일러부 매핑클래스 */
    String ebsoap_req_action; /* WS-Addressing Action 요청 */
    String ebsoap_res_action; /* WS-Addressing Action 응답 */
    /**
     * Read as a 5-byte field and then trimmed, so a value made only of whitespace or control
     * characters, such as carriage return and line feed, arrives as an empty string.
     */
    String newline_val; /* newline code */
    int diff_date; /* 발송요청일로 부터 발송일 차이 */

    /**
     * Read from the 2 bytes that follow diff_date and then trimmed. It is the only field here with
     * no counterpart in BatchFile.
     */
    String ext_proc_flag; /* 외부모듈인터페이스 사용여부 */

    public String getInst_code() {
        return inst_code;
    }

    public void setInst_code(String inst_code) {
        this.inst_code = inst_code;
    }

    public String getAppl_code() {
        return appl_code;
    }

    public void setAppl_code(String appl_code) {
        this.appl_code = appl_code;
    }

    public String getFile_code() {
        return file_code;
    }

    public void setFile_code(String file_code) {
        this.file_code = file_code;
    }

    public int getSta_type() {
        return sta_type;
    }

    public void setSta_type(int sta_type) {
        this.sta_type = sta_type;
    }

    public String getFile_desc() {
        return file_desc;
    }

    public void setFile_desc(String file_desc) {
        this.file_desc = file_desc;
    }

    public int getHeader_size() {
        return header_size;
    }

    public void setHeader_size(int header_size) {
        this.header_size = header_size;
    }

    public int getDup_recv_flag() {
        return dup_recv_flag;
    }

    public void setDup_recv_flag(int dup_recv_flag) {
        this.dup_recv_flag = dup_recv_flag;
    }

    public int getRec_size() {
        return rec_size;
    }

    public void setRec_size(int rec_size) {
        this.rec_size = rec_size;
    }

    public int getRec_cnt() {
        return rec_cnt;
    }

    public void setRec_cnt(int rec_cnt) {
        this.rec_cnt = rec_cnt;
    }

    public int getConv_type() {
        return conv_type;
    }

    public void setConv_type(int conv_type) {
        this.conv_type = conv_type;
    }

    public String getUser_svc() {
        return user_svc;
    }

    public void setUser_svc(String user_svc) {
        this.user_svc = user_svc;
    }

    public String getFile_name() {
        return file_name;
    }

    public void setFile_name(String file_name) {
        this.file_name = file_name;
    }

    public String getHead_mapp_class() {
        return head_mapp_class;
    }

    public void setHead_mapp_class(String head_mapp_class) {
        this.head_mapp_class = head_mapp_class;
    }

    public String getData_mapp_class() {
        return data_mapp_class;
    }

    public void setData_mapp_class(String data_mapp_class) {
        this.data_mapp_class = data_mapp_class;
    }

    public String getTrailer_mapp_class() {
        return trailer_mapp_class;
    }

    public void setTrailer_mapp_class(String trailer_mapp_class) {
        this.trailer_mapp_class = trailer_mapp_class;
    }

    public String getEbsoap_req_action() {
        return ebsoap_req_action;
    }

    public void setEbsoap_req_action(String ebsoap_req_action) {
        this.ebsoap_req_action = ebsoap_req_action;
    }

    public String getEbsoap_res_action() {
        return ebsoap_res_action;
    }

    public void setEbsoap_res_action(String ebsoap_res_action) {
        this.ebsoap_res_action = ebsoap_res_action;
    }

    public String getNewline_val() {
        return newline_val;
    }

    public void setNewline_val(String newline_val) {
        this.newline_val = newline_val;
    }

    public int getDiff_date() {
        return diff_date;
    }

    public void setDiff_date(int diff_date) {
        this.diff_date = diff_date;
    }

    public String getExt_proc_flag() {
        return ext_proc_flag;
    }

    public void setExt_proc_flag(String ext_proc_flag) {
        this.ext_proc_flag = ext_proc_flag;
    }
}
