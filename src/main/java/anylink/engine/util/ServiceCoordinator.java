package anylink.engine.util;

import anylink.common.exception.AnyLinkException;
import anylink.common.object.BaseTx;
import anylink.common.object.CommonCache;
import anylink.common.object.CompTx;
import anylink.common.object.SimpTx;
import anylink.common.object.TxCall;
import anylink.engine.AnyLink;

import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Runs a composite transaction by calling its callees in list order and keeping each callee's
 * output under its sequence number. The run method does nothing.
 */
public class ServiceCoordinator implements Runnable {

    boolean alInitialze = false;
    
    public ServiceCoordinator() {
        
    }
    
    public ServiceCoordinator(boolean bAnyLinkInit) {
        this.alInitialze = bAnyLinkInit;
    }

    /**
     * 복합 거래 처리
     * 
     * @param CompTxID
     * @param inputData
     * @return
     */
    public byte[] service(String CompTxID, byte[] inputData) throws AnyLinkException {
        byte[] baReturn = null;
        try {
            Hashtable htOutputs = new Hashtable(); // 모든 세부거래의 결과를 <key:seqno, value:byte[]> 이 형태로 저장

            CompTx compTx = CommonCache.getTxCall(CompTxID);
            Vector v = compTx.getTxCallees();
            // 최초 입력 정보를 Index '0'으로 insert
            htOutputs.put("0", inputData);

            // Callees run in vector order, so a callee's input may only name "0" or the seqno of a
            // callee earlier in the list. A later seqno is not in the table yet.
            for (int i = 0; i < v.size(); i++) {
                TxCall txCall = (TxCall)v.get(i);
                String callTxID = txCall.getCall_tx();
                BaseTx bt = CommonCache.getBaseTx(callTxID);
                byte[] input = getInputData(txCall.getInputData(), htOutputs);
                
                // A callee whose type is neither "C" nor "S" is skipped and stores no output.
                if ("C".equals(bt.getTx_type())) { // 복합거래        
                    // A composite callee recurses with its own fresh output table, seeded with
                    // this callee's input as "0".
                    htOutputs.put(String.valueOf(txCall.getSeqno()), service(callTxID, input));
                } else if ("S".equals(bt.getTx_type())) { // 기본 거래
                    byte[] simpOut = callSimpleTx(callTxID, input);
                    if (simpOut == null) {
                        throw new AnyLinkException(320, "callee " + callTxID + " of composite " + CompTxID + " failed");
                    }
                    htOutputs.put(String.valueOf(txCall.getSeqno()), simpOut);
                }
            }
            // the composite answers with the outputs its output_data names, e.g. "2" or "1+2"
            baReturn = getInputData(compTx.getOutput_data(), htOutputs);
        } catch (AnyLinkException e) {
            e.printStackTrace();
            throw e;
        }
        return baReturn;
    }

    /**
     * Utility method to get Input data 
     * 
     * @param inputData   ex) 1+2+3
     * @param prevOutputs
     * @return
     */
    byte[] getInputData(String inputData, Hashtable prevOutputs) {
        // Joins the stored outputs named by '+'-separated keys, in token order. For example, "0+2"
        // with 10 and 5 bytes stored gives 15 bytes, the first 10 from "0". The first pass only
        // sizes the array. A key with no stored entry throws NullPointerException, and an empty
        // spec gives an empty array.
        StringTokenizer st = new StringTokenizer(inputData, "+");
        int intArrLen = 0;
        // 단계지정 전문에서 해당되는 전문만 찾아와서 사용할 수 있게 '+' 로 묶어주는 부분
        while (st.hasMoreTokens()) {
            intArrLen += ((byte[])prevOutputs.get(st.nextToken())).length;
        }
        st = new StringTokenizer(inputData, "+");
        int intCurIdx = 0;
        byte[] baReturn = new byte[intArrLen];
        while (st.hasMoreTokens()) {
            byte[] tmpArr = (byte[])prevOutputs.get(st.nextToken());
            System.arraycopy(tmpArr, 0, baReturn, intCurIdx, tmpArr.length);
            intCurIdx += tmpArr.length;
        }
        return baReturn;
    }

    /**
     * 기본 거래 처리
     * 
     * @param SimpTxID
     * @param inputData
     * @return
     */
    byte[] callSimpleTx(String SimpTxID, byte[] inputData) {
        try {
            SimpTx st = CommonCache.getSimpTx(SimpTxID);
            
            AnyLink al = new AnyLink(st.getInst_code(), st.getAppl_code(), st.getKind_code(), st.getTx_code(), alInitialze);
            byte[] baRet = al.process(inputData);
            // 접근권한 없는 경우 BUSE001 넘어옴
            String strAuth = new String(baRet, 235, 7); // 전문컬럼정보 약속 필요함
            // Reads 7 bytes at offset 235 using the default charset. A reply shorter than 242
            // bytes throws, and null is returned below.
            if (!"BUSE001".equals(strAuth)) {
                return baRet;
            } else {
                // 복합거래 호출
                BaseTx bt = CommonCache.getBaseTx(SimpTxID);
                // On "BUSE001", the composite named by the permit id is run instead, with the
                // original input.
                return service(bt.getPermit_id(), inputData);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public void run() {}

}
