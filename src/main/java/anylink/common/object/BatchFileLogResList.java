/*
 * Decodes a binary response into a list of BatchFileLogRes records. setBytes skips a 120-byte
 * header and reads a 4-byte record count. It then parses that many fixed-layout records one after
 * another from the same stream and adds each to a fresh list, which the getter then returns.
 */
package anylink.common.object;

import anylink.common.base.Logger;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.util.ArrayList;

public class BatchFileLogResList {
    /**
     * This list is null until setBytes or the setter runs, and each setBytes call replaces it with
     * a new list.
     */
    ArrayList<BatchFileLogRes> batchFileLogResList;

    public ArrayList<BatchFileLogRes> getBatchFileLogResList() {
        return batchFileLogResList;
    }

    public void setBatchFileLogResList(ArrayList<BatchFileLogRes> batchFileLogResList) {
        this.batchFileLogResList = batchFileLogResList;
    }

    public void setBytes(byte[] src) {
        batchFileLogResList = new ArrayList<BatchFileLogRes>();
        int cur_count = 0;
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(src));
        try {
            // The 120 header bytes are not examined. If the data is too short to hold the count,
            // the exception is printed and cur_count stays 0, which gives an empty list. A
            // negative count also gives an empty list.
            in.skip(120);
            cur_count = in.readInt();
            Logger.debug("cur_count: " + cur_count);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        byte[] buf = new byte[1025];
        // Each record takes 1294 + Common.LEN_SERVICE_NAME bytes. The first 1292 +
        // LEN_SERVICE_NAME follow BatchFile's layout through diff_date, then 2 bytes hold
        // ext_proc_flag. Records are read back to back with no separator, so a wrong width shifts
        // every later record.
        for (int i = 0; i < cur_count; i++) {

            BatchFileLogRes batfilelogres = new BatchFileLogRes();
            try {
                int length = 0;
                length = in.read(buf, 0, 5);
                batfilelogres.setInst_code(new String(buf, 0, length).trim());
                length = in.read(buf, 0, 5);
                batfilelogres.setAppl_code(new String(buf, 0, length).trim());
                length = in.read(buf, 0, 25);
                batfilelogres.setFile_code(new String(buf, 0, length).trim());
                batfilelogres.setSta_type(in.readInt());
                length = in.read(buf, 0, 65);
                batfilelogres.setFile_desc(new String(buf, 0, length).trim());
                batfilelogres.setHeader_size(in.readInt());
                batfilelogres.setDup_recv_flag(in.readInt());
                batfilelogres.setRec_size(in.readInt());
                batfilelogres.setRec_cnt(in.readInt());

                batfilelogres.setConv_type(in.readInt());
                length = in.read(buf, 0, Common.LEN_SERVICE_NAME + 1);
                batfilelogres.setUser_svc(new String(buf, 0, length).trim());
                length = in.read(buf, 0, 257);
                batfilelogres.setFile_name(new String(buf, 0, length).trim());
                length = in.read(buf, 0, 257);
                batfilelogres.setHead_mapp_class(new String(buf, 0, length).trim());
                length = in.read(buf, 0, 257);
                batfilelogres.setData_mapp_class(new String(buf, 0, length).trim());

                length = in.read(buf, 0, 257);
                batfilelogres.setTrailer_mapp_class(new String(buf, 0, length).trim());
                length = in.read(buf, 0, 65);
                batfilelogres.setEbsoap_req_action(new String(buf, 0, length).trim());
                length = in.read(buf, 0, 65);
                batfilelogres.setEbsoap_res_action(new String(buf, 0, length).trim());
                length = in.read(buf, 0, 5);
                batfilelogres.setNewline_val(new String(buf, 0, length).trim());
                batfilelogres.setDiff_date(in.readInt());
                length = in.read(buf, 0, 2);
                batfilelogres.setExt_proc_flag(new String(buf, 0, length).trim());
            } catch (Exception e) {
                e.printStackTrace();
            }
            // A record is added even when parsing it threw, keeping whatever fields were set
            // before the failure. Once the data runs out, each remaining iteration adds such a
            // partly filled record, so a positive cur_count always equals the final list size.
            batchFileLogResList.add(batfilelogres);
        }
    }
}
