/*
 * Queries the statistics service named by SVCNAME and turns its binary reply into per-row counts
 * plus a computed total row. getStatInfo validates the request type and builds a header through
 * the InputInfo overload of makeAnyLinkHeader, which packs the date range into the log id field.
 * It sends the header bytes alone as a CARRAY buffer. It then reads a big-endian row count
 * followed by that many fixed-size records, each parsed by ResultInfo. Result collects the rows
 * and holds the TOTAL row. The connection is closed when getStatInfo returns or throws.
 */
package anylink.common.tmax;

import anylink.common.object.AnyLinkHeader;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.util.ArrayList;

import tmax.webt.WebtBuffer;
import tmax.webt.WebtRemoteService;

public class StatProxy extends Proxy {
    public static final String SVCNAME = "STICSSEL";
    /**
     * Values 1 to 5 group by date. The chosen value is sent as the header's message type, and only
     * 5 adds to_date to the packed date string.
     */
    public static final int PER_DATE_HOUR		= 1;
    public static final int PER_DATE_DAY_WEEK	= 2;
    public static final int PER_DATE_DAY_MON	= 3;
    public static final int PER_DATE_MON		= 4;
    public static final int PER_DATE_YEAR		= 5;
    
    /**
     * Values 11 to 14 group by code, and each of them sends both from_date and to_date.
     */
    public static final int PER_INST_CODE		= 11;
    public static final int PER_APPL_CODE		= 12;
    public static final int PER_KIND_CODE		= 13;
    public static final int PER_TX_CODE			= 14;
    
    public StatProxy ( String hostAddr, int hostPort ) {
        super ( hostAddr, hostPort );
    }
    
    
    /**
     * Requests the statistics and sums them up; the connection is closed afterwards.
     * @param input
     * @return
     * @throws Exception
     */
    public Result getStatInfo ( InputInfo input ) throws Exception {
        if ( input == null ) {
            throw new IllegalArgumentException ( "Null input" );
        }
        // The range check accepts any value from 1 to 14. Values 6 to 10 pass it but match no case
        // in makeAnyLinkHeader, so their date string stays empty.
        if ( input.getReq_type() < PER_DATE_HOUR || input.getReq_type() > PER_TX_CODE ) {
            throw new IllegalArgumentException ( "Invalid req_type" );
        }
        ByteArrayInputStream bin = null;
        System.out.println ( "Trying to connect... ["+conn.getAddress()+":"+conn.getPort()+"]" );
        
        try {
            conn.isAlive();
            // The remote service is bound to SVCNAME on this proxy's own connection.
            WebtRemoteService service = new WebtRemoteService ( SVCNAME, conn );
            WebtBuffer sndbuf = service.createCarrayBuffer();
            // Only the serialized header is sent; the request carries no separate body.
            sndbuf.setBytes ( makeAnyLinkHeader ( input ).getBytes() );
            WebtBuffer rcvbuf = service.tpcall ( sndbuf );
            byte[] receiveData = rcvbuf.getBytes();
            
            bin = new ByteArrayInputStream ( receiveData );
            DataInputStream in = new DataInputStream ( bin );
            // The reply is a 4-byte big-endian row count followed by that many records of
            // LEN_RESULT_INFO bytes. A count of 2 needs 4 + 2 * 81 = 166 bytes. readFully throws
            // EOFException if the reply is shorter.
            int count = in.readInt ();
            System.out.println ( "count = "+count );
            // One buffer is reused for every row. This works because ResultInfo copies the values
            // out into a String and ints during construction.
            byte[] bytes = new byte[ResultInfo.LEN_RESULT_INFO];
            Result result = new Result ();
            
            int success_sum = 0;
            int fail_sum = 0;
            int sum_sum = 0;
            long tot_avg_time = 0;
            for ( int i = 0; i < count; i ++ ) {
                in.readFully( bytes );
                ResultInfo obj = new ResultInfo(bytes);    
                result.add(obj);
                success_sum += obj.getSuccess_cnt();
                fail_sum += obj.getFail_cnt();
                sum_sum += obj.getSum_cnt() ;
                // The average is weighted by success count. Rows (10 successes, avg 200) and (30,
                // 100) give 2000 + 3000 = 5000 over 40 successes, so the total average is 125. The
                // cast to long keeps each product from overflowing int.
                tot_avg_time += (long) obj.getSuccess_cnt() * obj.getAvg_time();
            }
            // When no row has a success, the total average is set to 0, which avoids a division by
            // zero.
            result.setSum( new ResultInfo("TOTAL", success_sum,fail_sum,sum_sum,success_sum > 0 ?(int) ( tot_avg_time / success_sum ):0 ));
            return result;
        } finally {
            // bin stays null if the call fails before the reply arrives, hence the check.
            if ( bin != null ) {
                bin.close();
            }
            // The connection is closed on success and on every exception, so getStatInfo ends this
            // proxy's session.
            if ( conn != null ) {
                conn.close();
            }                       
        }
    }
    
    /**
     * 
     * @param input
     * @return
     */
    protected AnyLinkHeader makeAnyLinkHeader ( InputInfo input ) {
        // Builds the string stored as the header's log id. Modes 1 to 4 use from_date alone; mode
        // 5 and modes 11 to 14 append to_date. For example, from "X1" and to "Y2" give "X1Y2". A
        // null date is concatenated as the text "null".
        String from_date = input.getFrom_date();
        String to_date = input.getTo_date();
        String str_input = "";
        switch ( input.getReq_type() ) {
        	case PER_DATE_HOUR:
        		str_input = from_date;
				break;
        	case PER_DATE_DAY_WEEK:
        		str_input = from_date;
				break;
        	case PER_DATE_DAY_MON:
        		str_input = from_date;
				break;        		
        	case PER_DATE_MON:
        		str_input = from_date;
				break;
        	case PER_DATE_YEAR:
        		str_input = from_date + to_date;
				break;
        	case PER_INST_CODE:
        		str_input = from_date + to_date;
				break;
        	case PER_APPL_CODE:
        		str_input = from_date + to_date;
				break;
			case PER_KIND_CODE:
				str_input = from_date + to_date;
				break;			
			case PER_TX_CODE:
				str_input = from_date + to_date;
				break;					
        }
// The inherited seven-argument overload is called with request type 1, the grouping mode as
// message type, and the packed dates as log id.
return makeAnyLinkHeader ( 1, input.getReq_type(), input.inst_code, input.appl_code, input.kind_code, input.tx_code, str_input );
    }
    
    
    /**
     * Request settings for getStatInfo. The code setters limit lengths, while the date setters
     * accept any string.
     */
    public static class InputInfo {
        /**
         * Defaults to 0, which getStatInfo rejects, so setReq_type must be called before a query.
         */
        int req_type;
        String str_input;
        String from_date;
        String to_date;
        String inst_code;
        String appl_code;
        String kind_code;
        String tx_code;
        
        
        
        public InputInfo () {
            this ( null, null, null, null );
        }
        
        /**
         * 
         * @param inst_code
         * @param appl_code
         * @param kind_code
         * @param tx_code
         */
        public InputInfo ( String inst_code, String appl_code, String kind_code, String tx_code ) {
            // Values go through the setters, so the length limits also apply at construction; a
            // 5-character institution code throws here.
            setInst_code(inst_code);
            setAppl_code(appl_code);
            setKind_code(kind_code);
            setTx_code(tx_code);
        }
        
        public int getReq_type() {
            return req_type;
        }
        public void setReq_type(int req_type) {
            this.req_type = req_type;
        }
        /**
         * @param inst_code the inst_code to set
         */
        public void setInst_code( String inst_code ) {
            // Null is accepted. Length is counted in chars, so 4 multi-byte characters still pass.
            if ( inst_code != null && inst_code.length() > 4 ) throw new IllegalArgumentException ( "The length of institution code must be equal or less than 4." );
            this.inst_code = inst_code;
        }
        
        /**
         * @param appl_code the appl_code to set
         */
        public void setAppl_code ( String appl_code ) {
            if ( appl_code != null && appl_code.length() > 4 ) throw new IllegalArgumentException ( "The length of application code must be equal or less than 4." );
            this.appl_code = appl_code;
        }
        
        /**
         * @param kind_code the kind_code to set
         */
        public void setKind_code ( String kind_code ) {
            // The limits differ per code: 4 for institution and application, 8 for kind, 32 for
            // transaction.
            if ( kind_code != null && kind_code.length() > 8 ) throw new IllegalArgumentException ( "The length of assortment(kind) code must be equal or less than 8." );
            this.kind_code = kind_code;
        }
        
        /**
         * @param tx_code the tx_code to set
         */
        public void setTx_code ( String tx_code ) {
            if ( tx_code != null && tx_code.length() > 32 ) throw new IllegalArgumentException ( "The length of transaction code must be equal or less than 32." );
            this.tx_code = tx_code;
        }
    
        public String getFrom_date() {
            return from_date;
        }
    
        public void setFrom_date(String from_date) {
            this.from_date = from_date;
        }
    
        public String getTo_date() {
            return to_date;
        }
    
        public void setTo_date(String to_date) {
            this.to_date = to_date;
        }
    }
    
    public static class Result {
        /**
         * Rows are kept in arrival order. sum stays null until getStatInfo sets the TOTAL row.
         */
        ArrayList list = new ArrayList();
        ResultInfo sum;
        public void add ( ResultInfo info ) {
            list.add ( info );
        }

        public ResultInfo[] getList() {
            // Each call returns a new array in insertion order, so changing the array does not
            // change the list.
            return (ResultInfo[]) list.toArray( new ResultInfo[0]);
        }

        public ResultInfo getSum() {
            return sum;
        }

        public void setSum(ResultInfo sum) {
            this.sum = sum;
        }
    }
    
    public static class ResultInfo {
        /**
         * 65 bytes of row header plus four 4-byte ints: 65 + 16 = 81.
         */
        public static final int LEN_RESULT_INFO = 81;
        
        /*
         * (EAI용)
         * NAME                 TYPE                 DESCRIPTION
         * -------------------- -------------------- ----------------------------
         * row_header           CHAR(65)              
         * success_cnt          LONG                 Success count
         * fail_cnt             LONG                 Failure count 
         * sum_cnt              LONG                 Total count
         * avg_time             LONG                 Average time
         */
        String row_header;
        /**
         * The counts are read as 4-byte big-endian ints in the order success, fail, sum, average.
         */
        int success_cnt;
        int fail_cnt;
        int sum_cnt;
        int avg_time;
        
        
        public ResultInfo ( String row_header, int success_cnt, int fail_cnt, int sum_cnt, int avg_time ) {
            setRow_header( row_header );
            setSuccess_cnt( success_cnt );
            setFail_cnt( fail_cnt );
            setSum_cnt( sum_cnt );
            setAvg_time( avg_time );
        }
        
        /**
         * 
         * @param src
         */
        public ResultInfo ( byte[] src ) {
            // A null source leaves the header null and all counts 0.
            if ( src != null ) {
                setBytes ( src );
            }
        }
        
        /**
         * 
         * @param src
         */
        public void setBytes ( byte[] src ) {
            try {
                DataInputStream in = new DataInputStream ( new ByteArrayInputStream(src) );
                int length = 0;
                byte[] buf = new byte[1025];
                
                // Only the first 65 bytes of the buffer are used. The header is decoded with the
                // platform default charset and trimmed of padding.
                length = in.read( buf, 0, 65);
                setRow_header ( new String(buf, 0, length).trim() );
                setSuccess_cnt ( in.readInt() );
                setFail_cnt ( in.readInt() );
                setSum_cnt ( in.readInt() );
                setAvg_time ( in.readInt() );
            } catch ( Throwable t ) {
                t.printStackTrace();
            }
        }
        
        
        public int getAvg_time() {
            return avg_time;
        }
        public void setAvg_time(int avg_time) {
            this.avg_time = avg_time;
        }
        public int getFail_cnt() {
            return fail_cnt;
        }
        public void setFail_cnt(int fail_cnt) {
            this.fail_cnt = fail_cnt;
        }
        public String getRow_header() {
            return row_header;
        }
        public void setRow_header(String row_header) {
            this.row_header = row_header;
        }
        public int getSuccess_cnt() {
            return success_cnt;
        }
        public void setSuccess_cnt(int success_cnt) {
            this.success_cnt = success_cnt;
        }
        public int getSum_cnt() {
            return sum_cnt;
        }
        public void setSum_cnt(int sum_cnt) {
            this.sum_cnt = sum_cnt;
        }
        
        public String toString () {
            return "row_header["+getRow_header()+"] "+
            "success_cnt["+getSuccess_cnt()+"] "+
            "fail_cnt["+getFail_cnt()+"] "+
            "sum_cnt["+getSum_cnt()+"] "+
            "avg_time["+getAvg_time()+"]";
        }
    }
}
