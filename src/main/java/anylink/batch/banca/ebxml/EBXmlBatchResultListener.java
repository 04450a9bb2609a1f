/*
 * Sends nothing itself: it handles the asynchronous ebXML reply to a batch sent by
 * EBXmlBatchSender, using the EBXmlBatchContext given through setContext before any message
 * arrives. onMessage prints the reply and loads the user callback named in the context. It then
 * tells a delivery-failure error message apart from a normal reply whose first payload is the
 * result batch header. The matching error or success callback is called. Whatever happens, the
 * finally block reports the final isSuccess flag to the AnyLink scheduler using the headers saved
 * in the context.
 */
package anylink.batch.banca.ebxml;

import anylink.batch.AnyLinkBatchRunnable;
import anylink.batch.BatchResultCallback;
import anylink.batch.BatchUtil;
import anylink.batch.banca.BancaBatchHeader;
import anylink.common.base.Logger;
import anylink.common.exception.AnyLinkException;
import anylink.common.object.AnyLinkHeader;
import anylink.common.object.TmaxHeader;

import com.tmax.ebxml.trp.messaging.AsyncContextListener;
import com.tmax.ebxml.trp.packaging.EBXMLMessage;
import com.tmax.ebxml.trp.packaging.ErrorElement;
import com.tmax.ebxml.trp.packaging.ErrorList;
import com.tmax.ebxml.trp.packaging.PayloadContainer;

import java.io.File;
import java.util.Vector;

import javax.xml.messaging.OnewayListener;
import javax.xml.soap.SOAPMessage;

public class EBXmlBatchResultListener implements OnewayListener, AsyncContextListener {

    /**
     * Holds the headers, callback class name, data file path and original header bytes stored by
     * the sender; onMessage dereferences it at once, so a null context fails before any handling.
     */
    EBXmlBatchContext batchContext = null;

    @Override
    public void setContext(Object context) {
        this.batchContext = (EBXmlBatchContext) context;
    }

    @Override
    public void onMessage(SOAPMessage msg) {
        Logger.debug("EBXML Batch result received.");

        BatchResultCallback callback = null;
        EBXMLMessage ebmsg = (EBXMLMessage) msg;
        // Stays false unless a result header arrives; the finally block always reports it, so
        // every error path tells the scheduler the batch failed.
        boolean isSuccess = false;
        String callbackFqcn = this.batchContext.callbackClassFqcn;

        System.out.println("---------- EBXML Batch Result Received Message -------");
        // Exceptions while dumping the message are swallowed so a print failure cannot stop result
        // handling.
        try {
            msg.writeTo(System.out);
        } catch (Exception e) {
        }

        // A failed load is only logged: callback stays null, all callback calls below are skipped,
        // but the scheduler is still updated.
        try {
            if (callbackFqcn != null && callbackFqcn.length() > 0) {
                callback = BatchUtil.loadBatchResultCallback(callbackFqcn);
            }
        } catch (Exception e) {
            Logger.error("cannot load callback class : " + callbackFqcn, e);
        }

        try {
            // A non-null error list marks the reply as an error message rather than a batch
            // result.
            ErrorList errorlist = ebmsg.getEBXMLEnvelope().getEBXMLEnvelopeHeader().getErrorList();
            if (errorlist != null) {
                String service = ebmsg.getServiceValue();
                String action = ebmsg.getAction();
                // An error list with any other service or action falls through silently, leaving
                // isSuccess false and calling no callback.
                if ("urn:oasis:names:tc:ebxml-msg:service".equals(service)
                        && "MessageError".equals(action)) {
                    // 에러 처리
                    Vector errors = errorlist.getErrorElements();
                    for (int i = 0; i < errors.size(); i++) {
                        ErrorElement error = (ErrorElement) errors.get(i);
                        String errorCode = error.getErrorCode().getValue();
                        // Only DeliveryFailure triggers a callback; other codes are ignored, and
                        // several DeliveryFailure elements would each call the error callback.
                        if ("DeliveryFailure".equals(errorCode)) {

                            // 거래가 아예 안날아간경우. 성공콜백호출안함.
                            if (callback != null) {
                                // No result header exists here, so the original header bytes from
                                // the context are passed, with the data file's parent directory as
                                // the working directory.
                                BatchUtil.callErrorCallback(callback, this.batchContext.batchHeaderBytes,
                                        (new File(this.batchContext.dataFilePath)).getParent(),
                                        new String[]{this.batchContext.dataFilePath},
                                        new Exception("EBXML delivery failure"));
                            }
                            isSuccess = false;
                        }
                    }
                }
            } else { // 정상일 경우 사용자 콜백을 호출한다.

                Vector payloads = ebmsg.getPayloads();
                if (payloads.size() > 0) {
                    // 처음 Payload 가 배치 결과
                    PayloadContainer payload = ebmsg.getPayloadContainer(0);
                    // The first payload's bytes are parsed as XML into the result header.
                    BancaBatchHeader batchHeader = BancaBatchHeader.newInstanceFromXml(payload.getPayloadBytes());

                    // For example, hdbRetCode "000" gives a success callback with true, while
                    // "999" still gives a success callback, but with false.
                    if ("000".equals(batchHeader.hdbRetCode)) {
                        isSuccess = true;
                    } else {
                        isSuccess = false;
                    }

                    if (callback != null) {
                        // Unlike the error paths, this passes the parsed result header
                        // re-serialized to XML.
                        BatchUtil.callSuccessCallback(callback, batchHeader.toXmlString().getBytes(),
                                (new File(this.batchContext.dataFilePath)).getParent(),
                                new String[]{this.batchContext.dataFilePath}, isSuccess);
                    }
                } else {
                    if (callback != null) {
                        BatchUtil.callErrorCallback(callback, this.batchContext.batchHeaderBytes,
                                (new File(this.batchContext.dataFilePath)).getParent(),
                                new String[]{this.batchContext.dataFilePath},
                                new Exception("no payload attached"));
                    }
                    isSuccess = false;
                }

            }
        } catch (Throwable e) {
            e.printStackTrace();

            if (callback != null) {
                BatchUtil.callErrorCallback(callback, this.batchContext.batchHeaderBytes,
                        (new File(this.batchContext.dataFilePath)).getParent(),
                        new String[]{this.batchContext.dataFilePath}, e);
            }
        } finally {
            // The headers are rebuilt from the bytes the sender saved. A scheduler failure is only
            // printed, so onMessage never throws.
            TmaxHeader tmaxHeader = new TmaxHeader(batchContext.tmaxHeader);
            AnyLinkHeader alHeader = new AnyLinkHeader(batchContext.anylinkHeader);
            try {
                AnyLinkBatchRunnable.applyBatchResultToAnyLinkScheduler(tmaxHeader, alHeader, isSuccess);
            } catch (AnyLinkException e) {
                e.printStackTrace();
            }
        }

    }
}
