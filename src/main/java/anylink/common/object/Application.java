/*
 * Holds one application's settings as plain fields and converts them to and from a fixed-width
 * binary record. getBytes writes the fields in a set order, with strings padded to fixed byte
 * widths and integers as four big-endian bytes. setBytes reads the same order back, trimming
 * strings but leaving the three two-byte delimiter fields exactly as read. LEN_APPL adds up those
 * same widths, so the reader, the writer and the constant must change together. checkValidation
 * enforces length and range limits by throwing on the first breach, and the collections at the end
 * of the field list stay outside the byte record.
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
 * Every setter stores its argument as given, so no limit holds until checkValidation runs; the
 * byte record and the field order below are the contract shared by setBytes, getBytes and
 * LEN_APPL.
 */
public class Application extends TestBed implements Serializable {

    public static final int NUM_MAPPER_CACHE_LEN = 4;

    /**
     * Record length in bytes: the same widths, in the same order, as the writes in getBytes. That
     * is 34 four-byte ints (136 bytes) plus 3807 bytes of string slots, so 3943 plus
     * Common.LEN_SERVICE_NAME, assuming each slot is written at its full width. Adding, removing
     * or resizing a field means updating this sum, getBytes and setBytes together.
     */
    public static final int LEN_APPL =
        5 + 4 + 65 + 4 + 4 + 129 + 257 + 257 + 257 + 257 + 257 + 4
        + 4 + 129 + 4 + 4 + 4 + 4 + 4 + 129 + 4 + 4 + 4 + 4 + 4
        + 129 + 4 + 4 + 129 + 4 + 4 + 129 + 4 + 4 + 129 + 4 + 4
        + 257 + 4 + 4 + 2 + 4 + Common.LEN_SERVICE_NAME + 1 + 4 + 4 + 4 + 257 + 257 + 257 + 257 + 257 + 4 + 4 + 4 + 4 + 4 + 2 + 2;

    /**
     * Written in a 5-byte slot; checkValidation rejects null or empty and caps it at 4 characters,
     * and it is the only string field checked for null.
     */
    String appl_code;
    /**
     * Carried through the byte record as an int; checkValidation puts no range on it.
     */
    int sta_type;
    /**
     * 65-byte slot; checkValidation limits it to 64 characters, one less than the slot.
     */
    String appl_name;
    /**
     * Both header sizes must lie between 0 and Common.getMaxSize(4) inclusive.
     */
    int req_header_size;
    int res_header_size;
    /**
     * 129-byte slot, limited to 128 characters.
     */
    String package_name;
    /**
     * The request, response and system head_mapp_class names each get a 257-byte slot, and none of
     * the three may contain a dot, by the last rule in checkValidation.
     */
    String req_head_mapp_class;
    /**
     * The head_user_class names get 257-byte slots and a 256-character limit; unlike the mapping
     * class names, they are not checked for dots.
     */
    String req_head_user_class;
    String res_head_mapp_class;
    String res_head_user_class;
    String sys_head_mapp_class;
    /**
     * The kind code offset must not exceed getMaxSize(4), its length must lie in 0 to
     * getMaxSize(2), and its field name may have at most 128 characters.
     */
    int kind_code_offset;
    int kind_code_len;
    String kind_code_name;
    /**
     * tx_code_len, uid_len and mapper_uid_len all share the range 0 to getMaxSize(2).
     */
    int tx_code_len;
    int uid_len;
    /**
     * Both packet sizes share the range 0 to getMaxSize(4), but in the byte record they sit far
     * apart: res_packet_size comes after dly_svcname, not next to this field.
     */
    int req_packet_size;
    int res_packet_size;
    /**
     * Validated like the kind code: offset up to getMaxSize(4), length 0 to getMaxSize(2), name up
     * to 128 characters in a 129-byte slot.
     */
    int res_err_code_offset;
    int res_err_code_len;
    String res_err_code_name;
    /**
     * reason_code_len is bounded by getMaxSize(2), while reason_msg_len gets the wider
     * getMaxSize(3).
     */
    int reason_code_len;
    int reason_msg_len;
    /**
     * Must be a valid index into UID_TYPE (0 to 3); values 1 to 3 match the UID_TYPE_* constants.
     */
    int tx_uid_type;
    int tx_uid_offset;
    int tx_uid_len;
    String tx_uid_name;
    /**
     * Three offset, length and name triples laid out one after another in the record, each
     * validated like the kind code.
     */
    int key_offset1;
    int key_len1;
    String key_name1;
    int key_offset2;
    int key_len2;
    String key_name2;
    int key_offset3;
    int key_len3;
    String key_name3;
    /**
     * Stored as an int with no range check here; CONV_TYPE holds display labels at indices 0 to 5.
     */
    int conv_type;
    /**
     * ack and ack_lib are written and read (ack_lib in a 257-byte slot) but not checked by
     * checkValidation.
     */
    int ack;
    String ack_lib;
    /**
     * timeout is bounded by getMaxSize(3), while saf_timeout has the wider getMaxSize(4).
     */
    int timeout;
    int saf_timeout;
    /**
     * setBytes keeps the delimiter untrimmed, so space or padding bytes in it are not stripped on
     * reading; getBytes writes it with strToBytesWithNoTrim rather than strToBytes. delim_val2 and
     * delim_val3 follow the same rule.
     */
    String delim_val;
    /**
     * Carried in the record as an int, with no validation.
     */
    int tx_time_limit;
    /**
     * Slot width is Common.LEN_SERVICE_NAME + 1, and checkValidation allows at most
     * LEN_SERVICE_NAME characters.
     */
    String dly_svcname;
    /**
     * The mapper cache offset and length are written and read right after res_packet_size, with no
     * range checks.
     */
    int mapper_cache_offset;
    int mapper_cache_len;
    String sys_head_user_class;

    /**
     * These four class names follow sys_head_user_class in the record, each in a 257-byte slot
     * with a 256-character limit.
     */
    String frq_head_mapp_class;
    String frq_head_user_class;
    String frs_head_mapp_class;
    String frs_head_user_class;

    /**
     * Four ints written consecutively after the frs class names; checkValidation ignores them.
     */
    int kind_bcd_flag;
    int key1_bcd_flag;
    int key2_bcd_flag;
    int key3_bcd_flag;

    /**
     * Its slot comes after the four flag ints, and its range check uses getMaxSize(2), the same as
     * uid_len.
     */
    int mapper_uid_len;
    String delim_val2;
    String delim_val3;

    public static final String[] CONV_TYPE = {"", "ASCII\u2192ASCII", "ASCII\u2192EBCDIC", "EBCDIC\u2192ASCII", "EBCDIC\u2192EBCDIC", "HEXA"};

    /**
     * Each constant equals the index of its label in UID_TYPE.
     */
    public static final int UID_TYPE_RES = 1;
    public static final int UID_TYPE_ERR = 2;
    public static final int UID_TYPE_DISCARD = 3;

    /**
     * Labels are resolved through CommonMessages once, when the class is initialised. The array's
     * length of 4 also sets the upper bound checkValidation uses for tx_uid_type, so adding a
     * label widens the accepted range.
     */
    public static final String[] UID_TYPE = {
        "",
        CommonMessages.getString("online.appl.general.tx_uid_type.1"),
        CommonMessages.getString("online.appl.general.tx_uid_type.2"),
        CommonMessages.getString("online.appl.general.tx_uid_type.3")};
    /**
     * These collections have no slot in the byte record, so getBytes and setBytes neither write
     * nor restore them; they start as null, and this class never assigns them.
     */
    Vector groups;
    Vector kindMaps;

    Vector kinds;

    Vector txs;

    Vector responseCodes;

    /**
     * All strings start as null and all ints as zero. The strings must be filled before
     * checkValidation, which calls length() on most of them without a null test.
     */
    public Application() {
    }

    /**
     * A null array leaves the same defaults as the no-argument constructor; otherwise setBytes
     * fills the fields and reports read errors only by printing them.
     */
    public Application(byte[] b) {
        if (b != null) {
            setBytes(b);
        }
    }

    /**
     * Reads fields in exactly the order getBytes writes them, taking each string slot at its fixed
     * width and each int as four bytes; one slot out of step shifts every field after it.
     */
    public void setBytes(byte[] b) {
        try {
            // readInt consumes four bytes as a big-endian int, which mirrors writeInt in getBytes.
            DataInputStream in = new DataInputStream(new ByteArrayInputStream(b));
            // Shared scratch buffer for every string slot: each read fills from index 0 and only
            // the returned count is decoded, so bytes left over from a longer earlier slot never
            // reach a shorter field.
            byte [] f = new byte[1025];
            int length;
            // read may return fewer bytes than asked when the array is short. The String uses
            // exactly the returned count, decoded with the platform default charset, and trim then
            // drops every leading and trailing char at or below U+0020. For example, a 5-byte slot
            // holding "AB" plus three padding bytes becomes "AB".
            length = in.read(f, 0, 5);
            setAppl_code(new String(f, 0, length).trim());
            // Fixed-width ints need no length bookkeeping; this consumes the next four bytes.
            setSta_type(in.readInt());
            length = in.read(f, 0, 65);
            setAppl_name(new String(f, 0, length).trim());
            setReq_header_size(in.readInt());
            setRes_header_size(in.readInt());
            length = in.read(f, 0, 129);
            setPackage_name(new String(f, 0, length).trim());
            length = in.read(f, 0, 257);
            setReq_head_mapp_class(new String(f, 0, length).trim());
            length = in.read(f, 0, 257);
            setReq_head_user_class(new String(f, 0, length).trim());
            length = in.read(f, 0, 257);
            setRes_head_mapp_class(new String(f, 0, length).trim());
            length = in.read(f, 0, 257);
            setRes_head_user_class(new String(f, 0, length).trim());
            length = in.read(f, 0, 257);
            setSys_head_mapp_class(new String(f, 0, length).trim());
            setKind_code_offset(in.readInt());
            setKind_code_len(in.readInt());
            length = in.read(f, 0, 129);
            setKind_code_name(new String(f, 0, length).trim());
            setTx_code_len(in.readInt());
            setUid_len(in.readInt());
            setReq_packet_size(in.readInt());
            setRes_err_code_offset(in.readInt());
            setRes_err_code_len(in.readInt());
            length = in.read(f, 0, 129);
            setRes_err_code_name(new String(f, 0, length).trim());
            setReason_code_len(in.readInt());
            setReason_msg_len(in.readInt());
            setTx_uid_type(in.readInt());
            setTx_uid_offset(in.readInt());
            setTx_uid_len(in.readInt());
            length = in.read(f, 0, 129);
            setTx_uid_name(new String(f, 0, length).trim());
            setKey_offset1(in.readInt());
            setKey_len1(in.readInt());
            length = in.read(f, 0, 129);
            setKey_name1(new String(f, 0, length).trim());
            setKey_offset2(in.readInt());
            setKey_len2(in.readInt());
            length = in.read(f, 0, 129);
            setKey_name2(new String(f, 0, length).trim());
            setKey_offset3(in.readInt());
            setKey_len3(in.readInt());
            length = in.read(f, 0, 129);
            setKey_name3(new String(f, 0, length).trim());
            setConv_type(in.readInt());
            setAck(in.readInt());
            length = in.read(f, 0, 257);
            setAck_lib(new String(f, 0, length).trim());
            setTimeout(in.readInt());
            setSaf_timeout(in.readInt());
            // Two-byte delimiter slot, deliberately not trimmed so a space or control character
            // used as a delimiter is kept.
            length = in.read(f, 0, 2);
            setDelim_val(new String(f, 0, length));
            setTx_time_limit(in.readInt());
            // Width depends on Common.LEN_SERVICE_NAME, the same expression used in getBytes and
            // LEN_APPL.
            length = in.read(f, 0, Common.LEN_SERVICE_NAME + 1);
            setDly_svcname(new String(f, 0, length).trim());
            // res_packet_size is read here, after the service name, to match its position in
            // getBytes.
            setRes_packet_size(in.readInt());
            setMapper_cache_offset(in.readInt());
            setMapper_cache_len(in.readInt());
            length = in.read(f, 0, 257);
            setSys_head_user_class(new String(f, 0, length).trim());
            length = in.read(f, 0, 257);
            setFrq_head_mapp_class(new String(f, 0, length).trim());
            length = in.read(f, 0, 257);
            setFrq_head_user_class(new String(f, 0, length).trim());
            length = in.read(f, 0, 257);
            setFrs_head_mapp_class(new String(f, 0, length).trim());
            length = in.read(f, 0, 257);
            setFrs_head_user_class(new String(f, 0, length).trim());

            // The four flag ints are read in the order kind, key1, key2, key3, matching the
            // writes.
            setKind_bcd_flag(in.readInt());
            setKey1_bcd_flag(in.readInt());
            setKey2_bcd_flag(in.readInt());
            setKey3_bcd_flag(in.readInt());

            setMapper_uid_len(in.readInt());

            // The second and third delimiters are also taken untrimmed, each from a two-byte slot.
            length = in.read(f, 0, 2);
            setDelim_val2(new String(f, 0, length));
            length = in.read(f, 0, 2);
            setDelim_val3(new String(f, 0, length));

        } catch(Throwable t) {
            // Any failure is printed and the remaining setters are skipped, so those fields keep
            // their earlier values. For example, if the array ends early, readInt throws
            // EOFException, or read returns -1 and the String constructor throws.
            t.printStackTrace();
        }
    }

    /**
     * Serialises the fields into the fixed-width record that setBytes reads, in exactly the same
     * order.
     */
    public byte[] getBytes() {
        // DataOutputStream writes straight through to the in-memory buffer, so whatever has been
        // written is in bout even if a later step fails.
        ByteArrayOutputStream bout = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bout);
        try {
            // Every non-delimiter string goes through Common.strToBytes with its slot width (here
            // 5) and true; the widths must stay equal to those read in setBytes.
            out.write(Common.strToBytes(appl_code, 5, true));
            // writeInt emits four big-endian bytes, which readInt in setBytes turns back into the
            // same value.
            out.writeInt(sta_type);
            out.write(Common.strToBytes(appl_name, 65, true));
            out.writeInt(req_header_size);
            out.writeInt(res_header_size);
            out.write(Common.strToBytes(package_name, 129, true));
            out.write(Common.strToBytes(req_head_mapp_class, 257, true));
            out.write(Common.strToBytes(req_head_user_class, 257, true));
            out.write(Common.strToBytes(res_head_mapp_class, 257, true));
            out.write(Common.strToBytes(res_head_user_class, 257, true));
            out.write(Common.strToBytes(sys_head_mapp_class, 257, true));
            out.writeInt(kind_code_offset);
            out.writeInt(kind_code_len);
            out.write(Common.strToBytes(kind_code_name, 129, true));
            out.writeInt(tx_code_len);
            out.writeInt(uid_len);
            out.writeInt(req_packet_size);
            out.writeInt(res_err_code_offset);
            out.writeInt(res_err_code_len);
            out.write(Common.strToBytes(res_err_code_name, 129, true));
            out.writeInt(reason_code_len);
            out.writeInt(reason_msg_len);
            out.writeInt(tx_uid_type);
            out.writeInt(tx_uid_offset);
            out.writeInt(tx_uid_len);
            out.write(Common.strToBytes(tx_uid_name, 129, true));
            out.writeInt(key_offset1);
            out.writeInt(key_len1);
            out.write(Common.strToBytes(key_name1, 129, true));
            out.writeInt(key_offset2);
            out.writeInt(key_len2);
            out.write(Common.strToBytes(key_name2, 129, true));
            out.writeInt(key_offset3);
            out.writeInt(key_len3);
            out.write(Common.strToBytes(key_name3, 129, true));
            out.writeInt(conv_type);
            out.writeInt(ack);
            out.write(Common.strToBytes(ack_lib, 257, true));
            out.writeInt(timeout);
            out.writeInt(saf_timeout);
            // The delimiter uses strToBytesWithNoTrim, matching the untrimmed read in setBytes.
            out.write(Common.strToBytesWithNoTrim(delim_val, 2, true));
            out.writeInt(tx_time_limit);
            // Same Common.LEN_SERVICE_NAME + 1 width as the matching read and LEN_APPL.
            out.write(Common.strToBytes(dly_svcname, Common.LEN_SERVICE_NAME + 1, true));
            // Written after the service name, not next to req_packet_size, to keep the layout
            // setBytes expects.
            out.writeInt(res_packet_size);
            out.writeInt(mapper_cache_offset);
            out.writeInt(mapper_cache_len);
            out.write(Common.strToBytes(sys_head_user_class, 257, true));
            out.write(Common.strToBytes(frq_head_mapp_class, 257, true));
            out.write(Common.strToBytes(frq_head_user_class, 257, true));
            out.write(Common.strToBytes(frs_head_mapp_class, 257, true));
            out.write(Common.strToBytes(frs_head_user_class, 257, true));

            // Flag order kind, key1, key2, key3 must match setBytes.
            out.writeInt(kind_bcd_flag);
            out.writeInt(key1_bcd_flag);
            out.writeInt(key2_bcd_flag);
            out.writeInt(key3_bcd_flag);

            out.writeInt(mapper_uid_len);
            out.write(Common.strToBytesWithNoTrim(delim_val2, 2, true));
            out.write(Common.strToBytesWithNoTrim(delim_val3, 2, true));

        } catch(Throwable t) {
            // A failure is printed rather than thrown, and the bytes written up to that point are
            // still returned, so the result is then shorter than LEN_APPL.
            t.printStackTrace();
        } finally {
            try {
                // Closing flushes the DataOutputStream. ByteArrayOutputStream.close has no effect,
                // so toByteArray below still works after the close.
                if (out != null) out.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // Returns a new array holding everything written, which is LEN_APPL bytes when every step
        // succeeds and each slot is written at full width.
        return bout.toByteArray();
    }

    /**
     * Checks fields roughly in record order and throws IllegalArgumentException with a
     * CommonMessages text at the first breach; it returns true otherwise and never returns false.
     * Every string field it measures must be non-null, or a NullPointerException results.
     */
    public boolean checkValidation() {

        // appl_code alone is tested for null; an empty string is rejected the same way.
        if (appl_code == null || "".equals(appl_code)) {
            throw new IllegalArgumentException(CommonMessages.formatByKey("msg.noCode", new Object[]{"label.appl_code"}));
        }

        // For example, "ABCDE" has 5 characters and fails with the limit shown as "4".
        if (appl_code.length() > 4) {
            throw new IllegalArgumentException(CommonMessages.format(
                CommonMessages.getString("msg.input.lengthExceed"),
                new Object[]{CommonMessages.getString("label.appl_code"), appl_code, "4"})
            );
        }
        if (appl_name.length() > 64) {
            throw new IllegalArgumentException(CommonMessages.format(
                CommonMessages.getString("msg.input.lengthExceed"),
                new Object[]{CommonMessages.getString("label.name"), appl_name, "64"})
            );
        }

        // Range failures reuse the lengthExceed message with three arguments: label, offending
        // value and a "[0-max]" text.
        if (req_header_size < 0 || req_header_size > Common.getMaxSize(4)) {
            throw new IllegalArgumentException(CommonMessages.format(
                CommonMessages.getString("msg.input.lengthExceed"),
                new Object[]{
                    CommonMessages.getString("label.reqForPrefix") + CommonMessages.getString("online.appl.general.header_size"),
                    "" + req_header_size,
                    "[0-" + Common.getMaxSize(4) + "]"})
            );
        }
        if (res_header_size < 0 || res_header_size > Common.getMaxSize(4)) {
            throw new IllegalArgumentException(CommonMessages.format(
                CommonMessages.getString("msg.input.lengthExceed"),
                new Object[]{
                    CommonMessages.getString("label.resForPrefix") + CommonMessages.getString("online.appl.general.header_size"),
                    "" + res_header_size,
                    "[0-" + Common.getMaxSize(4) + "]"})
            );
        }

        // String limits are one less than the slot width written in getBytes, here 128 for a
        // 129-byte slot.
        if (package_name.length() > 128) {
            throw new IllegalArgumentException(CommonMessages.format(
                CommonMessages.getString("msg.input.lengthExceed"),
                new Object[]{CommonMessages.getString("label.pkgname"), package_name, "128"})
            );
        }
        // The 256-character limit matches the 257-byte slot for each of the four request and
        // response class names.
        if (req_head_mapp_class.length() > 256) {
            throw new IllegalArgumentException(CommonMessages.format(
                CommonMessages.getString("msg.input.lengthExceed"),
                new Object[]{
                    CommonMessages.getString("label.reqForPrefix") + CommonMessages.getString("online.appl.general.head_mapp_class"),
                    req_head_mapp_class,
                    "256"
                })
            );
        }
        if (req_head_user_class.length() > 256) {
            throw new IllegalArgumentException(CommonMessages.format(
                CommonMessages.getString("msg.input.lengthExceed"),
                new Object[]{
                    CommonMessages.getString("label.reqForPrefix") + CommonMessages.getString("label.mapping.user_class_fullname"),
                    req_head_user_class,
                    "256"
                })
            );
        }
        if (res_head_mapp_class.length() > 256) {
            throw new IllegalArgumentException(CommonMessages.format(
                CommonMessages.getString("msg.input.lengthExceed"),
                new Object[]{
                    CommonMessages.getString("label.resForPrefix") + CommonMessages.getString("online.appl.general.head_mapp_class"),
                    res_head_mapp_class,
                    "256"
                })
            );
        }
        if (res_head_user_class.length() > 256) {
            throw new IllegalArgumentException(CommonMessages.format(
                CommonMessages.getString("msg.input.lengthExceed"),
                new Object[]{
                    CommonMessages.getString("label.resForPrefix") + CommonMessages.getString("label.mapping.user_class_fullname"),
                    res_head_user_class,
                    "256"
                })
            );
        }
        // Offsets are compared only against the upper bound, and the message shows the bare
        // maximum instead of a bracketed range.
        if (kind_code_offset > Common.getMaxSize(4)) {
            throw new IllegalArgumentException(CommonMessages.format(
                CommonMessages.getString("msg.input.lengthExceed"),
                new Object[]{
                    CommonMessages.getString("label.kind_code") + " " + CommonMessages.getString("label.offset"),
                    "" + kind_code_offset,
                    "" + Common.getMaxSize(4)
                })
            );
        }
        // Lengths use getMaxSize(2), a narrower bound than the getMaxSize(4) used for offsets and
        // sizes.
        if (kind_code_len < 0 || kind_code_len > Common.getMaxSize(2)) {
            throw new IllegalArgumentException(CommonMessages.format(
                CommonMessages.getString("msg.input.lengthExceed"),
                new Object[]{CommonMessages.getString("label.kind_code") + " " + CommonMessages.getString("label.len"),
                    "" + kind_code_len,
                    "[0-" + Common.getMaxSize(2) + "]"})
            );
        }
        if (kind_code_name.length() > 128) {
            throw new IllegalArgumentException(CommonMessages.format(
                CommonMessages.getString("msg.input.lengthExceed"),
                new Object[]{
                    CommonMessages.getString("label.kind_code") + " " + CommonMessages.getString("label.fieldname"), kind_code_name, "128"})
            );
        }
        if (tx_code_len < 0 || tx_code_len > Common.getMaxSize(2)) {
            throw new IllegalArgumentException(CommonMessages.format(
                CommonMessages.getString("msg.input.lengthExceed"),
                new Object[]{CommonMessages.getString("online.appl.general.tx_code_len"),
                    "" + tx_code_len,
                    "[0-" + Common.getMaxSize(2) + "]"})
            );
        }
        if (uid_len < 0 || uid_len > Common.getMaxSize(2)) {
            throw new IllegalArgumentException(CommonMessages.format(
                CommonMessages.getString("msg.input.lengthExceed"),
                new Object[]{
                    CommonMessages.getString("online.appl.general.msg_uid") + " " + CommonMessages.getString("label.len") + "(" + CommonMessages.getString("label.gateway") + ")",
                    "" + uid_len,
                    "[0-" + Common.getMaxSize(2) + "]"})
            );
        }
        // mapper_uid_len is checked here, between uid_len and the packet sizes, although its slot
        // is near the end of the record.
        if (mapper_uid_len < 0 || mapper_uid_len > Common.getMaxSize(2)) {
            throw new IllegalArgumentException(CommonMessages.format(
                CommonMessages.getString("msg.input.lengthExceed"),
                new Object[]{
                    CommonMessages.getString("online.appl.general.msg_uid") + " " + CommonMessages.getString("label.len") + "(" + CommonMessages.getString("label.mapper") + ")",
                    "" + mapper_uid_len,
                    "[0-" + Common.getMaxSize(2) + "]"})
            );
        }
        // Packet sizes share the getMaxSize(4) range used for header sizes.
        if (req_packet_size < 0 || req_packet_size > Common.getMaxSize(4)) {
            throw new IllegalArgumentException(CommonMessages.format(
                CommonMessages.getString("msg.input.lengthExceed"),
                new Object[]{
                    CommonMessages.getString("label.reqForPrefix") + CommonMessages.getString("online.appl.general.packet_size"),
                    ""+req_packet_size,
                    "[0-" + Common.getMaxSize(4) + "]"})
            );
        }
        if (res_packet_size < 0 || res_packet_size > Common.getMaxSize(4)) {
            throw new IllegalArgumentException(CommonMessages.format(
                CommonMessages.getString("msg.input.lengthExceed"),
                new Object[]{
                    CommonMessages.getString("label.resForPrefix") + CommonMessages.getString("online.appl.general.packet_size"),
                    ""+res_packet_size,
                    "[0-" + Common.getMaxSize(4) + "]"})
            );
        }
        if (res_err_code_offset > Common.getMaxSize(4)) {
            throw new IllegalArgumentException(CommonMessages.format(
                CommonMessages.getString("msg.input.lengthExceed"),
                new Object[]{
                    CommonMessages.getString("online.appl.general.res_err_code") + " " + CommonMessages.getString("label.offset"),
                    "" + res_err_code_offset,
                    "" + Common.getMaxSize(4)
                })
            );
        }
        if (res_err_code_len < 0 || res_err_code_len > Common.getMaxSize(2)) {
            throw new IllegalArgumentException(CommonMessages.format(
                CommonMessages.getString("msg.input.lengthExceed"),
                new Object[]{
                    CommonMessages.getString("online.appl.general.res_err_code") + " " + CommonMessages.getString("label.len"),
                    "" + res_err_code_len,
                    "[0-" + Common.getMaxSize(2) + "]"})
            );
        }
        if (res_err_code_name.length() > 128) {
            throw new IllegalArgumentException(CommonMessages.format(
                CommonMessages.getString("msg.input.lengthExceed"),
                new Object[]{
                    CommonMessages.getString("online.appl.general.res_err_code") + " " + CommonMessages.getString("label.fieldname"),
                    res_err_code_name,
                    "128"
                })
            );
        }
        if (reason_code_len < 0 || reason_code_len > Common.getMaxSize(2)) {
            throw new IllegalArgumentException(CommonMessages.format(
                CommonMessages.getString("msg.input.lengthExceed"),
                new Object[]{
                    CommonMessages.getString("online.appl.general.err_code") + " " + CommonMessages.getString("label.len"),
                    "" + reason_code_len,
                    "[0-" + Common.getMaxSize(2) + "]"
                })
            );
        }
        // The message length alone among the reason fields uses getMaxSize(3).
        if (reason_msg_len < 0 || reason_msg_len > Common.getMaxSize(3)) {
            throw new IllegalArgumentException(CommonMessages.format(
                CommonMessages.getString("msg.input.lengthExceed"),
                new Object[]{
                    CommonMessages.getString("online.appl.general.err_msg") + " " + CommonMessages.getString("label.len"),
                    "" + reason_msg_len,
                    "[0-" + Common.getMaxSize(3) + "]"
                })
            );
        }
        // The bound comes from UID_TYPE's length: with 4 labels, a value of 4 fails and the
        // message shows "[0-3]".
        if (tx_uid_type < 0 || tx_uid_type >= UID_TYPE.length) {
            throw new IllegalArgumentException(CommonMessages.format(
                CommonMessages.getString("msg.input.lengthExceed"),
                new Object[]{
                    CommonMessages.getString("online.appl.general.tx_uid") + " " + CommonMessages.getString("label.type"),
                    "" + tx_uid_type,
                    "[0-" + (UID_TYPE.length - 1) + "]"})
            );
        }
        if (tx_uid_offset > Common.getMaxSize(4)) {
            throw new IllegalArgumentException(CommonMessages.format(
                CommonMessages.getString("msg.input.lengthExceed"),
                new Object[]{
                    CommonMessages.getString("online.appl.general.tx_uid") + " " + CommonMessages.getString("label.offset"),
                    "" + tx_uid_offset,
                    "" + Common.getMaxSize(4)
                })
            );
        }
        if (tx_uid_len < 0 || tx_uid_len > Common.getMaxSize(2)) {
            throw new IllegalArgumentException(CommonMessages.format(
                CommonMessages.getString("msg.input.lengthExceed"),
                new Object[]{
                    CommonMessages.getString("online.appl.general.tx_uid") + " " + CommonMessages.getString("label.len"),
                    "" + tx_uid_len,
                    "[0-" + Common.getMaxSize(2) + "]"
                })
            );
        }
        if (tx_uid_name.length() > 128) {
            throw new IllegalArgumentException(CommonMessages.format(
                CommonMessages.getString("msg.input.lengthExceed"),
                new Object[]{
                    CommonMessages.getString("online.appl.general.tx_uid") + " " + CommonMessages.getString("label.fieldname"),
                    tx_uid_name,
                    "128"
                })
            );
        }

        // Each of the three key triples repeats the offset, length and name checks; the length
        // messages show the bare maximum rather than "[0-max]".
        if (key_offset1 > Common.getMaxSize(4)) {
            throw new IllegalArgumentException(CommonMessages.format(
                CommonMessages.getString("msg.input.lengthExceed"),
                new Object[]{
                    CommonMessages.getString("online.appl.general.Tx_code.Key.1") + " " + CommonMessages.getString("label.offset"),
                    "" + key_offset1,
                    "" + Common.getMaxSize(4)
                })
            );
        }
        if (key_len1 < 0 || key_len1 > Common.getMaxSize(2)) {
            throw new IllegalArgumentException(CommonMessages.format(
                CommonMessages.getString("msg.input.lengthExceed"),
                new Object[]{
                    CommonMessages.getString("online.appl.general.Tx_code.Key.1") + " " + CommonMessages.getString("label.len"),
                    "" + key_len1,
                    "" + Common.getMaxSize(2)
                })
            );
        }
        if (key_name1.length() > 128) {
            throw new IllegalArgumentException(CommonMessages.format(
                CommonMessages.getString("msg.input.lengthExceed"),
                new Object[]{
                    CommonMessages.getString("online.appl.general.Tx_code.Key.1") + " " + CommonMessages.getString("label.fieldname"),
                    key_name1,
                    "128"
                })
            );
        }
        if (key_offset2 > Common.getMaxSize(4)) {
            throw new IllegalArgumentException(CommonMessages.format(
                CommonMessages.getString("msg.input.lengthExceed"),
                new Object[]{
                    CommonMessages.getString("online.appl.general.Tx_code.Key.2") + " " + CommonMessages.getString("label.offset"),
                    "" + key_offset2,
                    "" + Common.getMaxSize(4)
                })
            );
        }
        if (key_len2 < 0 || key_len2 > Common.getMaxSize(2)) {
            throw new IllegalArgumentException(CommonMessages.format(
                CommonMessages.getString("msg.input.lengthExceed"),
                new Object[]{
                    CommonMessages.getString("online.appl.general.Tx_code.Key.2") + " " + CommonMessages.getString("label.len"),
                    "" + key_len2,
                    "" + Common.getMaxSize(2)
                })
            );
        }
        if (key_name2.length() > 128) {
            throw new IllegalArgumentException(CommonMessages.format(
                CommonMessages.getString("msg.input.lengthExceed"),
                new Object[]{
                    CommonMessages.getString("online.appl.general.Tx_code.Key.2") + " " + CommonMessages.getString("label.fieldname"),
                    key_name2,
                    "128"
                })
            );
        }
        if (key_offset3 > Common.getMaxSize(4)) {
            throw new IllegalArgumentException(CommonMessages.format(
                CommonMessages.getString("msg.input.lengthExceed"),
                new Object[]{
                    CommonMessages.getString("online.appl.general.Tx_code.Key.3") + " " + CommonMessages.getString("label.offset"),
                    "" + key_offset3,
                    "" + Common.getMaxSize(4)
                })
            );
        }
        if (key_len3 < 0 || key_len3 > Common.getMaxSize(2)) {
            throw new IllegalArgumentException(CommonMessages.format(
                CommonMessages.getString("msg.input.lengthExceed"),
                new Object[]{
                    CommonMessages.getString("online.appl.general.Tx_code.Key.3") + " " + CommonMessages.getString("label.len"),
                    "" + key_len3,
                    "" + Common.getMaxSize(2)
                })
            );
        }
        if (key_name3.length() > 128) {
            throw new IllegalArgumentException(CommonMessages.format(
                CommonMessages.getString("msg.input.lengthExceed"),
                new Object[]{
                    CommonMessages.getString("online.appl.general.Tx_code.Key.3") + " " + CommonMessages.getString("label.fieldname"),
                    key_name3,
                    "128"
                })
            );
        }
        // timeout is capped by getMaxSize(3), while saf_timeout below uses getMaxSize(4).
        if (timeout < 0 || timeout > Common.getMaxSize(3)) {
            throw new IllegalArgumentException(CommonMessages.format(
                CommonMessages.getString("msg.input.lengthExceed"),
                new Object[]{
                    CommonMessages.getString("online.appl.general.timeout"),
                    "" + timeout,
                    "[0-" + Common.getMaxSize(3) + "]"
                })
            );
        }
        if (saf_timeout < 0 || saf_timeout > Common.getMaxSize(4)) {
            throw new IllegalArgumentException(CommonMessages.format(
                CommonMessages.getString("msg.input.lengthExceed"),
                new Object[]{
                    CommonMessages.getString("online.appl.general.saf_timeout"),
                    "" + saf_timeout,
                    "[0-" + Common.getMaxSize(4) + "]"
                })
            );
        }
        // The limit is Common.LEN_SERVICE_NAME, one less than the slot width used in the record.
        if (dly_svcname.length() > Common.LEN_SERVICE_NAME) {
            throw new IllegalArgumentException(CommonMessages.format(
                CommonMessages.getString("msg.input.lengthExceed"),
                new Object[]{
                    CommonMessages.getString("online.appl.general.dly_svcname"),
                    dly_svcname,
                    "" + Common.LEN_SERVICE_NAME
                })
            );
        }
        // The system user class is length-checked here, after the delayed service name, in the
        // same order as its slot in the record.
        if (sys_head_user_class.length() > 256) {
            throw new IllegalArgumentException(CommonMessages.format(
                CommonMessages.getString("msg.input.lengthExceed"),
                new Object[]{
                    CommonMessages.getString("label.sysForPrefix") + CommonMessages.getString("label.mapping.user_class_fullname"),
                    sys_head_user_class,
                    "256"
                })
            );
        }
        // The frq and frs class names are checked with the same 256 limit; the labels prefix the
        // request or response marker to the format mapping text.
        if (frq_head_mapp_class.length() > 256) {
            throw new IllegalArgumentException(CommonMessages.format(
                CommonMessages.getString("msg.input.lengthExceed"),
                new Object[]{
                    CommonMessages.getString("label.reqForPrefix") + CommonMessages.getString("online.appl.general.frmt_mapp_class"),
                    frq_head_mapp_class,
                    "256"
                })
            );
        }
        if (frq_head_user_class.length() > 256) {
            throw new IllegalArgumentException(CommonMessages.format(
                CommonMessages.getString("msg.input.lengthExceed"),
                new Object[]{
                    CommonMessages.getString("label.reqForPrefix") + CommonMessages.getString("online.tx.general.frmt_mapp") + CommonMessages.getString("label.mapping.user_class_fullname"),
                    frq_head_user_class,
                    "256"
                })
            );
        }
        if (frs_head_mapp_class.length() > 256) {
            throw new IllegalArgumentException(CommonMessages.format(
                CommonMessages.getString("msg.input.lengthExceed"),
                new Object[]{
                    CommonMessages.getString("label.resForPrefix") + CommonMessages.getString("online.appl.general.frmt_mapp_class"),
                    frs_head_mapp_class,
                    "256"
                })
            );
        }
        if (frs_head_user_class.length() > 256) {
            throw new IllegalArgumentException(CommonMessages.format(
                CommonMessages.getString("msg.input.lengthExceed"),
                new Object[]{
                    CommonMessages.getString("label.resForPrefix") + CommonMessages.getString("online.tx.general.frmt_mapp") + CommonMessages.getString("label.mapping.user_class_fullname"),
                    frs_head_user_class,
                    "256"
                })
            );
        }
        // Runs last, so a length breach is reported before a dot. For example, a
        // req_head_mapp_class of "a.b" passes the 256-character check and fails here.
        if ((req_head_mapp_class.indexOf(".") > -1 ||
             res_head_mapp_class.indexOf(".") > -1 ||
             sys_head_mapp_class.indexOf(".") > -1)) {

            throw new IllegalArgumentException(CommonMessages.getString("msg.deploy.validation.rule.1"));

        }

        // Reached only when no rule above has thrown.
        return true;
    }


    /**
     * The accessors below store and return values as given; none validates or copies, so limits
     * apply only through checkValidation.
     */
    public String getAppl_code() {
        return appl_code;
    }

    public void setAppl_code(String appl_code) {
        this.appl_code = appl_code;
    }

    public int getSta_type() {
        return sta_type;
    }

    public void setSta_type(int sta_type) {
        this.sta_type = sta_type;
    }

    public String getAppl_name() {
        return appl_name;
    }

    public void setAppl_name(String appl_name) {
        this.appl_name = appl_name;
    }

    public int getReq_header_size() {
        return req_header_size;
    }

    /**
     * The parameter is named header_size, but it assigns req_header_size.
     */
    public void setReq_header_size(int header_size) {
        req_header_size = header_size;
    }

    public int getRes_header_size() {
        return res_header_size;
    }

    /**
     * The same parameter name is used here; it assigns res_header_size.
     */
    public void setRes_header_size(int header_size) {
        res_header_size = header_size;
    }

    public String getPackage_name() {
        return package_name;
    }

    public void setPackage_name(String package_name) {
        this.package_name = package_name;
    }

    public String getReq_head_mapp_class() {
        return req_head_mapp_class;
    }

    public void setReq_head_mapp_class(String req_head_mapp_class) {
        this.req_head_mapp_class = req_head_mapp_class;
    }

    public String getReq_head_user_class() {
        return req_head_user_class;
    }

    public void setReq_head_user_class(String req_head_user_class) {
        this.req_head_user_class = req_head_user_class;
    }

    public String getRes_head_mapp_class() {
        return res_head_mapp_class;
    }

    public void setRes_head_mapp_class(String res_head_mapp_class) {
        this.res_head_mapp_class = res_head_mapp_class;
    }

    public String getRes_head_user_class() {
        return res_head_user_class;
    }

    public void setRes_head_user_class(String res_head_user_class) {
        this.res_head_user_class = res_head_user_class;
    }

    public String getSys_head_mapp_class() {
        return sys_head_mapp_class;
    }

    public void setSys_head_mapp_class(String sys_head_mapp_class) {
        this.sys_head_mapp_class = sys_head_mapp_class;
    }

    public int getKind_code_offset() {
        return kind_code_offset;
    }

    public void setKind_code_offset(int kind_code_offset) {
        this.kind_code_offset = kind_code_offset;
    }

    public int getKind_code_len() {
        return kind_code_len;
    }

    public void setKind_code_len(int kind_code_len) {
        this.kind_code_len = kind_code_len;
    }

    public String getKind_code_name() {
        return kind_code_name;
    }

    public void setKind_code_name(String kind_code_name) {
        this.kind_code_name = kind_code_name;
    }

    public int getTx_code_len() {
        return tx_code_len;
    }

    public void setTx_code_len(int tx_code_len) {
        this.tx_code_len = tx_code_len;
    }

    public int getUid_len() {
        return uid_len;
    }

    public void setUid_len(int uid_len) {
        this.uid_len = uid_len;
    }

    public int getReq_packet_size() {
        return req_packet_size;
    }

    public void setReq_packet_size(int req_packet_size) {
        this.req_packet_size = req_packet_size;
    }

    public int getRes_packet_size() {
        return res_packet_size;
    }

    /**
     * Setting this changes the int written after the service name in getBytes.
     */
    public void setRes_packet_size(int res_packet_size) {
        this.res_packet_size = res_packet_size;
    }

    public int getRes_err_code_offset() {
        return res_err_code_offset;
    }

    public void setRes_err_code_offset(int res_err_code_offset) {
        this.res_err_code_offset = res_err_code_offset;
    }

    public int getRes_err_code_len() {
        return res_err_code_len;
    }

    public void setRes_err_code_len(int res_err_code_len) {
        this.res_err_code_len = res_err_code_len;
    }

    public String getRes_err_code_name() {
        return res_err_code_name;
    }

    public void setRes_err_code_name(String res_err_code_name) {
        this.res_err_code_name = res_err_code_name;
    }

    public int getReason_code_len() {
        return reason_code_len;
    }

    public void setReason_code_len(int reason_code_len) {
        this.reason_code_len = reason_code_len;
    }

    public int getReason_msg_len() {
        return reason_msg_len;
    }

    public void setReason_msg_len(int reason_msg_len) {
        this.reason_msg_len = reason_msg_len;
    }

    /**
     * The tx_uid accessors read and write through this., with no other logic.
     */
    public int getTx_uid_len() {
        return this.tx_uid_len;
    }

    public void setTx_uid_len(int tx_uid_len) {
        this.tx_uid_len = tx_uid_len;
    }

    public String getTx_uid_name() {
        return this.tx_uid_name;
    }

    public void setTx_uid_name(String tx_uid_name) {
        this.tx_uid_name = tx_uid_name;
    }

    public int getTx_uid_offset() {
        return this.tx_uid_offset;
    }

    public void setTx_uid_offset(int tx_uid_offset) {
        this.tx_uid_offset = tx_uid_offset;
    }

    public int getTx_uid_type() {
        return this.tx_uid_type;
    }

    /**
     * Any int is accepted here; checkValidation later limits it to UID_TYPE's indices.
     */
    public void setTx_uid_type(int tx_uid_type) {
        this.tx_uid_type = tx_uid_type;
    }

    public int getKey_offset1() {
        return key_offset1;
    }

    public void setKey_offset1(int key_offset1) {
        this.key_offset1 = key_offset1;
    }

    public int getKey_len1() {
        return key_len1;
    }

    public void setKey_len1(int key_len1) {
        this.key_len1 = key_len1;
    }

    public String getKey_name1() {
        return key_name1;
    }

    public void setKey_name1(String key_name1) {
        this.key_name1 = key_name1;
    }

    public int getKey_offset2() {
        return key_offset2;
    }

    public void setKey_offset2(int key_offset2) {
        this.key_offset2 = key_offset2;
    }

    public int getKey_len2() {
        return key_len2;
    }

    public void setKey_len2(int key_len2) {
        this.key_len2 = key_len2;
    }

    public String getKey_name2() {
        return key_name2;
    }

    public void setKey_name2(String key_name2) {
        this.key_name2 = key_name2;
    }

    public int getKey_offset3() {
        return key_offset3;
    }

    public void setKey_offset3(int key_offset3) {
        this.key_offset3 = key_offset3;
    }

    public int getKey_len3() {
        return key_len3;
    }

    public void setKey_len3(int key_len3) {
        this.key_len3 = key_len3;
    }

    public String getKey_name3() {
        return key_name3;
    }

    public void setKey_name3(String key_name3) {
        this.key_name3 = key_name3;
    }

    public int getConv_type() {
        return conv_type;
    }

    /**
     * Stored as given; nothing here ties the value to CONV_TYPE's bounds.
     */
    public void setConv_type(int conv_type) {
        this.conv_type = conv_type;
    }

    public int getAck() {
        return ack;
    }

    public void setAck(int ack) {
        this.ack = ack;
    }

    public String getAck_lib() {
        return ack_lib;
    }

    public void setAck_lib(String ack_lib) {
        this.ack_lib = ack_lib;
    }

    public int getTimeout() {
        return timeout;
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    public int getSaf_timeout() {
        return saf_timeout;
    }

    public void setSaf_timeout(int saf_timeout) {
        this.saf_timeout = saf_timeout;
    }

    public String getDelim_val() {
        return delim_val;
    }

    /**
     * Stored as given; getBytes writes it into a 2-byte slot through strToBytesWithNoTrim.
     */
    public void setDelim_val(String delim_val) {
        this.delim_val = delim_val;
    }

    public int getTx_time_limit() {
        return tx_time_limit;
    }

    public void setTx_time_limit(int tx_time_limit) {
        this.tx_time_limit = tx_time_limit;
    }

    public String getDly_svcname() {
        return dly_svcname;
    }

    /**
     * Stored without a length check; checkValidation enforces Common.LEN_SERVICE_NAME.
     */
    public void setDly_svcname(String dly_svcname) {
        this.dly_svcname = dly_svcname;
    }

    public int getMapper_cache_offset() {
        return mapper_cache_offset;
    }

    public void setMapper_cache_offset(int mapper_cache_offset) {
        this.mapper_cache_offset = mapper_cache_offset;
    }

    public int getMapper_cache_len() {
        return mapper_cache_len;
    }

    /**
     * No bound is enforced on the mapper cache values anywhere in this class.
     */
    public void setMapper_cache_len(int mapper_cache_len) {
        this.mapper_cache_len = mapper_cache_len;
    }

    public String getFrq_head_mapp_class() {
        return frq_head_mapp_class;
    }

    public void setFrq_head_mapp_class(String frq_head_mapp_class) {
        this.frq_head_mapp_class = frq_head_mapp_class;
    }

    public String getFrq_head_user_class() {
        return frq_head_user_class;
    }

    public void setFrq_head_user_class(String frq_head_user_class) {
        this.frq_head_user_class = frq_head_user_class;
    }

    public String getFrs_head_mapp_class() {
        return frs_head_mapp_class;
    }

    public void setFrs_head_mapp_class(String frs_head_mapp_class) {
        this.frs_head_mapp_class = frs_head_mapp_class;
    }

    public String getFrs_head_user_class() {
        return frs_head_user_class;
    }

    public void setFrs_head_user_class(String frs_head_user_class) {
        this.frs_head_user_class = frs_head_user_class;
    }

    public String getSys_head_user_class() {
        return sys_head_user_class;
    }

    public void setSys_head_user_class(String sys_head_user_class) {
        this.sys_head_user_class = sys_head_user_class;
    }

    public int getKind_bcd_flag() {
        return kind_bcd_flag;
    }

    /**
     * The flag setters accept any int, and the value is carried through the record unchanged.
     */
    public void setKind_bcd_flag(int kind_bcd_flag) {
        this.kind_bcd_flag = kind_bcd_flag;
    }

    public int getKey1_bcd_flag() {
        return key1_bcd_flag;
    }

    public void setKey1_bcd_flag(int key1_bcd_flag) {
        this.key1_bcd_flag = key1_bcd_flag;
    }

    public int getKey2_bcd_flag() {
        return key2_bcd_flag;
    }

    public void setKey2_bcd_flag(int key2_bcd_flag) {
        this.key2_bcd_flag = key2_bcd_flag;
    }

    public int getKey3_bcd_flag() {
        return key3_bcd_flag;
    }

    public void setKey3_bcd_flag(int key3_bcd_flag) {
        this.key3_bcd_flag = key3_bcd_flag;
    }

    public int getMapper_uid_len() {
        return mapper_uid_len;
    }

    /**
     * Checked in checkValidation against getMaxSize(2), like uid_len.
     */
    public void setMapper_uid_len(int mapper_uid_len) {
        this.mapper_uid_len = mapper_uid_len;
    }

    public String getDelim_val2() {
        return delim_val2;
    }

    /**
     * Like delim_val, it is kept untrimmed on reading and written with strToBytesWithNoTrim.
     */
    public void setDelim_val2(String delim_val2) {
        this.delim_val2 = delim_val2;
    }

    public String getDelim_val3() {
        return delim_val3;
    }

    /**
     * Last field in the record: its two bytes end the layout that LEN_APPL counts.
     */
    public void setDelim_val3(String delim_val3) {
        this.delim_val3 = delim_val3;
    }

}
