/*
 * Bundles a master-log search request, a target table name and a list of per-field search
 * conditions, and flattens them into one byte request through getByte. mstLogReq must be set
 * before getByte is called, because the header comes from it. The detail list starts empty and may
 * be replaced, including with null.
 */
package anylink.common.object;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;

public class CustomLogReq {
    
    ArrayList<CustomLogReqDetail> cusLogReqDetailList;
    String table_name;
    MasterLogReq mstLogReq;
    
    public CustomLogReq(){
        cusLogReqDetailList = new ArrayList<CustomLogReqDetail>();
    }

    public String getTable_name() {
        return table_name;
    }

    public void setTable_name(String table_name) {
        this.table_name = table_name;
    }

    public ArrayList<CustomLogReqDetail> getCusLogReqDetailList() {
        return cusLogReqDetailList;
    }

    public void setCusLogReqDetailList(ArrayList<CustomLogReqDetail> cusLogReqDetailList) {
        this.cusLogReqDetailList = cusLogReqDetailList;
    }

    public void setMstLogReq(MasterLogReq mstLogReq) {
        this.mstLogReq = mstLogReq;
    }
    
    public MasterLogReq getMstLogReq() {
        return mstLogReq;
    }

    /**
     * Layout: start date 9, start time 10, end date 9, end time 10, institution 5, application 5,
     * kind 9 and tx code 33 bytes. Then come five ints (log point, end type, page, row count, trx
     * flag), the 65-byte table name and a detail count. Each detail adds an int search type and
     * three 129-byte strings. With two details that gives 179 + 2*391 = 961 bytes, if each string
     * converts to exactly its width.
     */
    public byte[] getByte() {
        ByteArrayOutputStream bout = new ByteArrayOutputStream();      
        DataOutputStream out = new DataOutputStream(bout);

        try {
            out.write(Common.strToBytes(mstLogReq.getStrt_date(), 9, true));
            out.write(Common.strToBytes(mstLogReq.getStrt_time(), 10, true));
            out.write(Common.strToBytes(mstLogReq.getEnd_date(), 9, true));
            out.write(Common.strToBytes(mstLogReq.getEnd_time(), 10, true));

            out.write(Common.strToBytes(mstLogReq.getInst_code(), 5, true));
            out.write(Common.strToBytes(mstLogReq.getAppl_code(), 5, true));
            out.write(Common.strToBytes(mstLogReq.getKind_code(), 9, true));
            out.write(Common.strToBytes(mstLogReq.getTx_code(), 33, true));

            out.writeInt(mstLogReq.getLog_point());
            out.writeInt(mstLogReq.getEnd_type());
            out.writeInt(mstLogReq.getPage_no());
            out.writeInt(mstLogReq.getRow_cnt());
            out.writeInt(mstLogReq.getTrx_flag());
            
            out.write(Common.strToBytes(table_name, 65, true));
            
            // A null list is sent as a zero count, the same as an empty one, so the reader sees no
            // details either way.
            if(cusLogReqDetailList == null)
                out.writeInt(0);
            else {
                out.writeInt(cusLogReqDetailList.size());

                CustomLogReqDetail cusLogReqDetail;
                for (Iterator itr = cusLogReqDetailList.iterator(); itr.hasNext();) {
                    cusLogReqDetail = (CustomLogReqDetail) itr.next();
                    
                    out.writeInt(cusLogReqDetail.getSearch_type());
                    // Detail strings go through the no-trim variant, unlike the header fields
                    // above.
                    out.write(Common.strToBytesWithNoTrim(cusLogReqDetail.getField_name(), 129, true));
                    out.write(Common.strToBytesWithNoTrim(cusLogReqDetail.getValue1(), 129, true));
                    out.write(Common.strToBytesWithNoTrim(cusLogReqDetail.getValue2(), 129, true));
                    
                }
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }finally {
            try {
                if(out != null) {
                    out.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return bout.toByteArray();
    } 

    @Override
    public String toString() {
        return "CustomLogReq [mstLogReq=" + mstLogReq + ", table_name=" + table_name + ", cusLogReqDetailList=" + cusLogReqDetailList + "]";
    }

}
