package anylink.engine.util;

import anylink.common.base.Logger;
import anylink.common.exception.AnyLinkException;
import anylink.common.object.Application;
import anylink.common.object.CommonCache;
import anylink.common.object.Kind;

/**
 * Reads codes from fixed byte positions of a message, using the offsets and lengths configured in
 * CommonCache.
 */
public class StreamInterpreter {
    
    /**
     * - applicationKind의 코드값을 찾는다
     * 
     * @param doc
     * @param appl_code
     * @return
     * @throws AnyLinkException
     */
    public static String getApplicationKindCode(byte[] doc, String appl_code) throws AnyLinkException {
        Logger.debug("Getting Application kind code : appl_code = [" + appl_code + "]");
        Application appl = CommonCache.getApplication(appl_code);
        int kind_code_offset = appl.getKind_code_offset();
        int kind_code_len = appl.getKind_code_len();
        if (kind_code_len <= 0) {
            throw new AnyLinkException(203, "kind_code_len is empty for appl_code");
        }
        // The buffer matches the configured length; a message shorter than offset plus length
        // throws IndexOutOfBoundsException. Surrounding whitespace is removed by trim. For example,
        // length 4 yields the 4 code bytes.
        byte[] bytes = new byte[kind_code_len];
        System.arraycopy(doc, kind_code_offset,  bytes, 0, kind_code_len);
        return new String(bytes).trim();
    }
    
    /**
     * - Tx 코드값을 찾는다
     * 
     * @param doc
     * @param appl_code
     * @param kind_code
     * @return
     * @throws AnyLinkException
     */
    public static String getKindTxCode(byte[] doc, String appl_code, String kind_code) throws AnyLinkException {
        Kind kind = CommonCache.getKind(appl_code, kind_code);
        
        if (Logger.isDebugEnabled()) {
            Logger.debug("StreamInterpreter#getKindTxCode() - appl_code = [" + appl_code + "], kind_code = [" + kind_code + "]");
        }
        
        if (kind == null) {
            throw new AnyLinkException(203,
                "kind_code_len for appl_code '" + appl_code + "' and kind_code '" +  kind_code + "' is null or empty.");
        }
        int req_tx_code_offset = kind.getReq_tx_code_offset();
        int tx_code_len = kind.getTx_code_len();
        if (tx_code_len <= 0) {
            throw new AnyLinkException(203, "tx_code_len is empty for appl_code");
        }
        // The same buffer sizing and trimming apply as for the kind code.
        byte[] bytes = new byte[tx_code_len];
        System.arraycopy(doc, req_tx_code_offset,  bytes, 0, tx_code_len);
        return new String(bytes).trim();
    }
}
