/*
 * Packs a batch into one ebXML message and hands it to the Tmax provider connection. The first
 * payload is the defaulted batch header as XML; the second is the raw data file. Before sending it
 * stores an EBXmlBatchContext and registers EBXmlBatchResultListener, which later handles the
 * partner's reply with that context. The user callback is told right after the send, and again by
 * the listener when the result comes back.
 */
package anylink.batch.banca.ebxml;

import anylink.batch.BatchResultCallback;
import anylink.batch.BatchUtil;
import anylink.batch.banca.BancaBatchHeader;
import anylink.common.base.Logger;
import anylink.common.util.FileUtil;

import com.tmax.ebxml.trp.messaging.EBXMLMessageFactory;
import com.tmax.ebxml.trp.messaging.EBXMLProviderConnectionImpl;
import com.tmax.ebxml.trp.packaging.PayloadContainer;
import com.tmax.ebxml.trp.utils.ByteArrayDataSource;

import java.io.File;
import java.util.Vector;

import javax.xml.messaging.ProviderConnectionFactory;
import javax.xml.soap.MessageFactory;
import javax.xml.soap.SOAPMessage;

public class EBXmlBatchSender {

    /**
     * Returns true once the message is sent and the success callback has run, and false for any
     * failure after the callback is loaded. It throws only when the callback class cannot be
     * loaded.
     */
    public static boolean sendBatch(byte[] batchHeaderBytes, String endpointURL,
            String cpaId, String serviceName, String actionName, String fromPartyId, String toPartyId,
            String dataFilePath, String fileCode, String callbackFqcn, byte[] tmaxHeader, byte[] anylinkHeader,
            String instCode, String applCode) throws Exception {

        BatchResultCallback callback = null;

        try {
            if (callbackFqcn != null && callbackFqcn.length() > 0) {
                callback = BatchUtil.loadBatchResultCallback(callbackFqcn);
            }
        } catch (Exception e) {
            Logger.error("can not load callback class : " + callbackFqcn, e);
            // Rethrown, unlike the listener, so no message is sent when the named callback class
            // cannot be loaded.
            throw e;
        }

        try {

            // The header is parsed from raw bytes, then its defaults are filled from the file
            // code, sender party, data path and the inst and appl codes.
            BancaBatchHeader batchHeader = BancaBatchHeader.newInstanceFromBytes(batchHeaderBytes);
            batchHeader = BancaBatchHeader
                    .setDefaultValues(batchHeader, fileCode, fromPartyId, dataFilePath, instCode, applCode);

            String batchHeaderXml = batchHeader.toXmlString();

            // The order of payloads is fixed: header first as payload-1, then data as payload-2.
            Vector payloads = new Vector();

            // 첫번째 페이로드 : BatchHeader
            PayloadContainer payload1 = new PayloadContainer();
            payload1.setContentID("payload-1");
            payload1.setPayload(new ByteArrayDataSource(batchHeaderXml.getBytes(), null));
            payload1.setContentType("text/xml");

            if (Logger.isDebugEnabled()) {
                Logger.debug("EBXMLBatch - 1st payload = " + batchHeaderXml);
            }
            payloads.add(payload1);

            // 두번째 페이로드 : 배치 데이터
            byte[] dataBytes = FileUtil.readFileFully(dataFilePath);
            PayloadContainer payload2 = new PayloadContainer();
            payload2.setContentID("payload-2");
            payload2.setPayload(new ByteArrayDataSource(dataBytes, null));
            payload2.setContentType("application/octet-stream");

            if (Logger.isDebugEnabled()) {
                Logger.debug("EBXMLBatch - 2nd payload adding...");
            }

            payloads.add(payload2);

            ProviderConnectionFactory pcf = ProviderConnectionFactory.newInstance();

            EBXMLProviderConnectionImpl pc = (EBXMLProviderConnectionImpl) pcf.createConnection();
            MessageFactory mf = pc.createMessageFactory("ebxml");

            SOAPMessage reqmsg = ((EBXMLMessageFactory) mf).createMessage(cpaId, fromPartyId, toPartyId, serviceName,
                    actionName, null, payloads);

            // 결과 리스너에서 사용할 컨텍스트를 생성한다.
            EBXmlBatchContext batchContext = new EBXmlBatchContext();
            batchContext.tmaxHeader = tmaxHeader;
            batchContext.anylinkHeader = anylinkHeader;
            batchContext.callbackClassFqcn = callbackFqcn;
            batchContext.dataFilePath = dataFilePath;
            batchContext.batchHeaderBytes = batchHeaderBytes;

            if (Logger.isDebugEnabled()) {
                Logger.debug("EBXMLBatch - sending message...");
            }
            // The listener class is passed, not an instance; it receives this context through its
            // setContext.
            pc.sendMessage(reqmsg, batchContext, EBXmlBatchResultListener.class);
            if (Logger.isDebugEnabled()) {
                Logger.debug("EBXMLBatch - sending message completed successfully");
            }

            // Here true means only that the send returned. The batch outcome arrives later through
            // the listener, which may call the same callback again.
            if (callback != null) {
                BatchUtil.callSuccessCallback(callback, batchHeaderBytes,
                        (new File(dataFilePath)).getParent(), new String[]{dataFilePath}, true);
            }

            return true;

        } catch (Throwable t) {
            Logger.error("failed to send ebXML message", t);

            if (callback != null) {
                BatchUtil.callErrorCallback(callback, batchHeaderBytes,
                        (new File(dataFilePath)).getParent(), new String[]{dataFilePath}, t);
            }

            return false;
        }

    }
}
