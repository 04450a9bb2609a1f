/*
 * Holds one batch file definition and converts it to and from a fixed-width binary record.
 * getBytes writes the fields in a set order, with strings at fixed widths through
 * Common.strToBytes and ints as 4-byte big-endian values, and setBytes reads them back in that
 * same order. Those two methods and LEN_BATFILE must therefore change together. equals and
 * hashCode use only inst_code, appl_code and file_code. The static string arrays hold display
 * labels for the flag values.
 */
package anylink.common.object;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.Serializable;

public class BatchFile implements Serializable {
    /**
     * Record length in bytes: the string widths 5+5+25+65+(LEN_SERVICE_NAME+1)+4×257+2×65+5+257
     * plus ten 4-byte ints come to 1560 + LEN_SERVICE_NAME + 1, the same layout setBytes reads and
     * getBytes writes.
     */
    public final static int LEN_BATFILE = 381 + (Common.LEN_SERVICE_NAME + 1) + 514 + 130 + 5 + 4 + 257 + 4 + 4 + 4
            + 257;

    /**
     * These three codes together form the identity used by equals and hashCode. setBytes stores
     * them trimmed, so surrounding spaces or control characters in the record do not affect
     * comparison.
     */
    String inst_code; /* 기관코드 */
    String appl_code; /* 업무코드 */
    String file_code; /* 파일코드 */
    int sta_type; /* 수신/송신 구분 */
    /**
     * getBytes never writes this field, setBytes never reads it and toString never shows it, so it
     * changes only through setRep_file and is lost on a byte round trip.
     */
    String rep_file; /* reply file */
    String file_desc; /* 파일 설명 */
    int header_size;
    int dup_recv_flag; /* 중복 수신 가능 flag */
    int rec_size; /* 레코드 길이 */
    int rec_cnt; /* 한 세션에 처리 가능한 건수 */
    int conv_type; /* 공통 : 데이터 코드 변환 여부 */

    String user_svc;
    String file_name; /* 동적변경가능한 파일명 */
    String head_mapp_class;
    String data_mapp_class;
    String ebsoap_req_action;
    String ebsoap_res_action;
    String newline_val;
    int diff_date;
    String trailer_mapp_class;
    int file_rec_size;

    int cont_recv_flag;
    int ftp_data_type;
    String remote_file_path;

    /**
     * Two instances are equal when this one's inst_code, appl_code and file_code are all non-null
     * and each equals the target's matching code. If any of this object's codes is null the result
     * is false, even when compared with itself.
     */
    public boolean equals(Object obj) {
        BatchFile target = (BatchFile) obj;

        if (this.inst_code == null || this.appl_code == null || this.file_code == null) {
            return false;
        }

        return this.inst_code.equals(target.getInst_code()) && this.appl_code.equals(target.getAppl_code())
                && this.file_code.equals(target.getFile_code());
    }

    /**
     * Combines the same three codes as equals using the usual 31 multiplier, with null counted as
     * 0; for example, all three null gives 0. Objects that equals reports as equal have matching
     * non-null codes, so they hash alike.
     */
    public int hashCode() {
        int h = (inst_code == null) ? 0 : inst_code.hashCode();
        h = 31 * h + ((appl_code == null) ? 0 : appl_code.hashCode());
        h = 31 * h + ((file_code == null) ? 0 : file_code.hashCode());
        return h;
    }

    /**
     * Codes 1 to 3 line up with the label at the same index of DUP_RCV_FLAG. Slot 0 holds an empty
     * label, so a value of 0 maps to a blank string.
     */
    public final static int DUP_RCV_FLAG_YES = 1;
    public final static int DUP_RCV_FLAG_NO = 2;
    public final static int DUP_RCV_FILENAME = 3;
    public final static String[] DUP_RCV_FLAG = { "", "Yes", "No", "Distinct from filename" };

    public final static int DUP_SND_FLAG_YES = 1;
    public final static int DUP_SND_FLAG_NO = 2;
    public final static String[] DUP_SND_FLAG = { "", "Yes", "No" };

    public final static int CONT_RCV_FLAG_YES = 1;
    public final static int CONT_RCV_FLAG_NO = 2;
    public final static String[] CONT_RCV_FLAG = { "", "Yes", "No" };

    /**
     * Unlike the flag label arrays, this one has no empty first slot, so its labels sit at indexes
     * 0 and 1.
     */
    public final static String[] FTP_DATA_TYPE = { "ASCII", "BINARY" };

    public BatchFile() {

    }

    /**
     * A null array skips parsing and leaves every field at its default, null or 0.
     */
    public BatchFile(byte[] src) {
        if (src != null) {
            setBytes(src);
        }
    }

    /**
     * Parses a record in the layout getBytes produces, field by field and in the same order.
     * Strings are decoded with the platform default charset and then trimmed. A
     * ByteArrayInputStream returns fewer bytes than asked only near the end of the array. Once the
     * data runs out, read returns -1 so the String constructor throws, or readInt throws. The
     * catch then prints the trace and leaves the remaining fields unchanged.
     */
    public void setBytes(byte[] src) {
        try {
            DataInputStream in = new DataInputStream(new ByteArrayInputStream(src));
            int length = 0;
            byte[] buf = new byte[1025];

            length = in.read(buf, 0, 5);
            setInst_code(new String(buf, 0, length).trim());
            length = in.read(buf, 0, 5);
            setAppl_code(new String(buf, 0, length).trim());
            length = in.read(buf, 0, 25);
            setFile_code(new String(buf, 0, length).trim());

            // Each int takes 4 big-endian bytes, matching writeInt in getBytes.
            setSta_type(in.readInt());
            length = in.read(buf, 0, 65);
            setFile_desc(new String(buf, 0, length).trim());
            setHeader_size(in.readInt());
            setDup_recv_flag(in.readInt());
            setRec_size(in.readInt());
            setRec_cnt(in.readInt());

            setConv_type(in.readInt());
            // This width depends on Common.LEN_SERVICE_NAME, so writer and reader must be built
            // with the same value of that constant.
            length = in.read(buf, 0, Common.LEN_SERVICE_NAME + 1);
            setUser_svc(new String(buf, 0, length).trim());
            length = in.read(buf, 0, 257);
            setFile_name(new String(buf, 0, length).trim());
            length = in.read(buf, 0, 257);
            setHead_mapp_class(new String(buf, 0, length).trim());
            length = in.read(buf, 0, 257);
            setData_mapp_class(new String(buf, 0, length).trim());

            // In the byte layout trailer_mapp_class comes right after data_mapp_class and before
            // the two action strings, although it is declared later among the fields.
            length = in.read(buf, 0, 257);
            setTrailer_mapp_class(new String(buf, 0, length).trim());
            length = in.read(buf, 0, 65);
            setEbsoap_req_action(new String(buf, 0, length).trim());
            length = in.read(buf, 0, 65);
            setEbsoap_res_action(new String(buf, 0, length).trim());
            length = in.read(buf, 0, 5);
            setNewline_val(new String(buf, 0, length).trim());
            setDiff_date(in.readInt());

            setFile_rec_size(in.readInt());
            setCont_recv_flag(in.readInt());
            setFTP_data_type(in.readInt());

            length = in.read(buf, 0, 257);
            setRemote_file_path(new String(buf, 0, length).trim());

        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    /**
     * Writes every field in the order setBytes reads it: strings through Common.strToBytes with
     * the same widths, ints through writeInt. If a write throws, the catch prints the trace and
     * the bytes written so far are still returned. Closing the DataOutputStream also closes the
     * ByteArrayOutputStream, which has no effect on it, so toByteArray still works afterwards.
     */
    public byte[] getBytes() {
        ByteArrayOutputStream bout = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bout);
        try {
            out.write(Common.strToBytes(inst_code, 5, true));
            out.write(Common.strToBytes(appl_code, 5, true));
            out.write(Common.strToBytes(file_code, 25, true));

            out.writeInt(sta_type);
            out.write(Common.strToBytes(file_desc, 65, true));
            out.writeInt(header_size);
            out.writeInt(dup_recv_flag);
            out.writeInt(rec_size);
            out.writeInt(rec_cnt);

            out.writeInt(conv_type);
            out.write(Common.strToBytes(user_svc, Common.LEN_SERVICE_NAME + 1, true));
            out.write(Common.strToBytes(file_name, 257, true));
            out.write(Common.strToBytes(head_mapp_class, 257, true));
            out.write(Common.strToBytes(data_mapp_class, 257, true));

            out.write(Common.strToBytes(trailer_mapp_class, 257, true));
            out.write(Common.strToBytes(ebsoap_req_action, 65, true));
            out.write(Common.strToBytes(ebsoap_res_action, 65, true));
            out.write(Common.strToBytes(newline_val, 5, true));
            out.writeInt(diff_date);

            out.writeInt(file_rec_size);
            out.writeInt(cont_recv_flag);
            out.writeInt(ftp_data_type);
            out.write(Common.strToBytes(remote_file_path, 257, true));

        } catch (Throwable t) {
            t.printStackTrace();
        } finally {
            try {
                if (out != null)
                    out.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return bout.toByteArray();
    }

    /**
     * Shows every serialized field but not rep_file; unset string fields print as null.
     */
    public String toString() {
        return "BatchFile{" + "inst_code='" + inst_code + '\'' + ", appl_code='" + appl_code + '\'' + ", file_code='"
                + file_code + '\'' + ", sta_type=" + sta_type + ", file_desc=" + file_desc + ", header_size='"
                + header_size + '\'' + ", dup_recv_flag='" + dup_recv_flag + '\'' + ", rec_size='" + rec_size + '\''
                + ", rec_cnt='" + rec_cnt + '\'' + ", file_name=" + file_name + ", user_svc=" + user_svc
                + ", conv_type=" + conv_type + ", head_mapp_class=" + head_mapp_class + ", data_mapp_class='"
                + data_mapp_class + '\'' + ", trailer_mapp_class=" + trailer_mapp_class + ", ebsoap_req_action="
                + ebsoap_req_action + ", ebsoap_res_action=" + ebsoap_res_action + ", newline_val=" + newline_val
                + ", diff_date='" + diff_date + '\'' + ", file_rec_size=" + file_rec_size + ", cont_recv_flag="
                + cont_recv_flag + ", ftp_data_type=" + ftp_data_type + ", remote_file_path=" + remote_file_path + "}";
    }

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

    public int getDup_recv_flag() {
        return dup_recv_flag;
    }

    public void setDup_recv_flag(int dup_recv_flag) {
        this.dup_recv_flag = dup_recv_flag;
    }

    public String getFile_code() {
        return file_code;
    }

    public void setFile_code(String file_code) {
        this.file_code = file_code;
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

    public String getFile_name() {
        return file_name;
    }

    public void setFile_name(String file_name) {
        this.file_name = file_name;
    }

    public int getRec_cnt() {
        return rec_cnt;
    }

    public void setRec_cnt(int rec_cnt) {
        this.rec_cnt = rec_cnt;
    }

    public int getRec_size() {
        return rec_size;
    }

    public void setRec_size(int rec_size) {
        this.rec_size = rec_size;
    }

    public String getRep_file() {
        return rep_file;
    }

    public void setRep_file(String rep_file) {
        this.rep_file = rep_file;
    }

    public int getSta_type() {
        return sta_type;
    }

    public void setSta_type(int sta_type) {
        this.sta_type = sta_type;
    }

    public int getConv_type() {
        return conv_type;
    }

    public void setConv_type(int conv_type) {
        this.conv_type = conv_type;
    }

    public String getHead_mapp_class() {
        return head_mapp_class;
    }

    public void setHead_mapp_class(String head_mapp_class) {
        this.head_mapp_class = head_mapp_class;
    }

    public String getUser_svc() {
        return user_svc;
    }

    public void setUser_svc(String user_svc) {
        this.user_svc = user_svc;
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

    public int getFile_rec_size() {
        return file_rec_size;
    }

    public void setFile_rec_size(int file_rec_size) {
        this.file_rec_size = file_rec_size;
    }

    public int getCont_recv_flag() {
        return cont_recv_flag;
    }

    public void setCont_recv_flag(int cont_recv_flag) {
        this.cont_recv_flag = cont_recv_flag;
    }

    public int getFTP_data_type() {
        return ftp_data_type;
    }

    public void setFTP_data_type(int ftp_data_type) {
        this.ftp_data_type = ftp_data_type;
    }

    public String getRemote_file_path() {
        return remote_file_path;
    }

    public void setRemote_file_path(String remote_file_path) {
        this.remote_file_path = remote_file_path;
    }
}
