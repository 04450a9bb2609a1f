package anylink.batch.banca.ebxml;

/**
 * What EBXmlBatchSender hands to EBXmlBatchResultListener with an ebXML batch message, so that
 * the reply can be reported to the callback and to the scheduler.
 */
public class EBXmlBatchContext {

	public byte[] tmaxHeader;
	public byte[] anylinkHeader;
	public String callbackClassFqcn;
	public String dataFilePath;
	public byte[] batchHeaderBytes;
}
