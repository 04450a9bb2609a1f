/*
 * Sends a SOAP request through a WebtoB HTTP gateway as one binary frame and turns the gateway's
 * reply back into XML bytes. service parses the raw XML and adds HTTP MIME headers. writeToGateway
 * then packs a 96-byte binary header, a run of length-prefixed metadata fields and the SOAP bytes
 * into one buffer, and passes it to CallTmaxService (sync) or AsyncCallTmaxService (async). On the
 * sync path the reply stream is consumed in a fixed order: parseWebtobHeader fills the webtob
 * fields, webtobReadRequest walks the metadata fields into a Hashtable, and readFromGateway checks
 * the status and parses the remaining bytes as SOAP. The parse fields belong to the instance and
 * are overwritten by each reply.
 */
package anylink.engine.service;

import anylink.common.base.Logger;
import anylink.common.exception.AnyLinkException;
import anylink.common.object.AnyLinkHeader;
import anylink.common.object.TxParameter;
import anylink.common.tmax.TmaxService;
import anylink.common.util.SoapUtil;
import anylink.common.util.TargetXmlData;
import anylink.engine.AnyLink;
import anylink.engine.Transaction;
import anylink.engine.servlet.util.AnyLinkHeaderSoapUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;

import javax.xml.soap.MimeHeader;
import javax.xml.soap.MimeHeaders;
import javax.xml.soap.SOAPMessage;
import org.apache.axis.transport.http.HTTPConstants;

public class HttpGatewayService {

	/**
	 * ISO-8859-1 maps each byte to exactly one char, so a field of fieldSize bytes decodes to
	 * fieldSize chars.
	 */
	private final String DEFAULT_HTTP_CHARSET = "ISO-8859-1";

	/**
	 * Set by parseWebtobHeader and returned by webtobReadRequest, which resets it to 0 before each
	 * parse.
	 */
	private int webtobMessageType;

	/**
	 * Length of everything after the 96-byte header, read from the SVCI_LEN slot; it covers the
	 * metadata fields plus the content.
	 */
	private int webtobBodySize;

	private int webtobSequenceNumber;

	private int webtobClientId;

	private int webtobEtc;

	private int webtobSvciFlags;

	private int webtobSvciCd;

	private int webtobQcount;

	/**
	 * Content byte count from the CLEN slot; webtobReadRequest treats webtobBodySize minus this as
	 * the length of the metadata fields.
	 */
	private int contentLength;

	private String protocol;

	private String statusCode;

	private String reasonPhrase;

	public HttpGatewayService() {
	}

	/**
	 * Appends to the message's own MimeHeaders and returns that same object; addHeader does not
	 * replace, so a name already present gains a second value. The Content-Length added here is
	 * later skipped by makeWebtobMetaData and written again from the actual length.
	 */
	private MimeHeaders setMimeHeader(SOAPMessage msg, String soapAction,
			int contentLength) {
		MimeHeaders headers = msg.getMimeHeaders();
		headers.addHeader("Content-Type",
				"text/xml; charset=utf-8");
		headers.addHeader("Accept",
				"application/soap+xml, application/dime, multipart/related, text/*");
		headers.addHeader("User-Agent",
				"AnyLink/3");
		headers.addHeader("Content-Length", String
				.valueOf(contentLength));
		headers.addHeader("SOAPAction", soapAction);
		return headers;
	}

	public byte[] service(boolean sync, Transaction transaction,
			TxParameter parameter, AnyLink mapper, String soapAction,
			byte[] sendData, byte[] cachedData) throws AnyLinkException {
		// A request that cannot be parsed as SOAP is logged. A sync call then fails with
		// AnyLinkException 341, and an async call yields null. Later failures become AnyLinkException 341.
		SOAPMessage reqMsg;
		try {
			reqMsg = SoapUtil.makeSOAPMessageFromRawXml(sendData);
		} catch (Throwable t) {
			Logger.debug(t);
			if (sync)
				throw new AnyLinkException(341, t);
			return null;
		}

		SOAPMessage outMsg;
		try {
			// The message is serialized again so that the byte count used for Content-Length and
			// for framing matches what is actually sent, not the raw input.
			byte[] sendDocument = SoapUtil.getSOAP2ByteArray(reqMsg);
			MimeHeaders mimeHeaders = setMimeHeader(reqMsg, soapAction,
					sendDocument.length);
			InputStream inp = writeToGateway(sync, transaction,
					parameter, mapper, soapAction, mimeHeaders,
					sendDocument, cachedData);

			// On the async path writeToGateway returns null, so there is no stream to read here.
			if (!sync)
				return null;

			Hashtable headers = new Hashtable();
			// Order matters: the binary header and the metadata fields must be consumed from inp
			// before readFromGateway parses the rest as the SOAP content.
			webtobReadRequest(inp, headers);
			outMsg = readFromGateway(inp, headers);

			// Only the first child of the SOAP Body is returned as XML bytes, so the envelope and
			// SOAP header are dropped.
			TargetXmlData xmlData = SoapUtil.getSoapBodyFirstChild(outMsg);
			return xmlData.xmlBytes;

		} catch (Throwable t) {
			Logger.debug(t);
			throw new AnyLinkException(341, t);
		}

	}

	/**
	 * Frame layout is [96-byte binary header][metadata fields][sendData]. Example: a 200-byte SOAP
	 * document with 60 bytes of fields gives a 96+60+200 = 356-byte frame.
	 */
	private InputStream writeToGateway(boolean sync,
			Transaction transaction, TxParameter txParam,
			AnyLink mapper, String soapAction, MimeHeaders mimeHeaders,
			byte[] sendData, byte[] cachedData) throws Exception {

		byte[] sendDocument;
		byte[] receiveDocument;

		AnyLinkHeader anylinkHeader = transaction.getAlHeader();

		String action = soapAction;
		if (action == null)
			action = "";

		StringBuffer method = new StringBuffer();
		
		// Runs before the header map is built, so anything it places in mimeHeaders is carried in
		// the metadata fields.
		AnyLinkHeaderSoapUtil.setAnyLinkHeader(anylinkHeader, mimeHeaders);

		// Both length slots of the binary header get sendData.length; the metadata length is not
		// added to either.
		byte webtobHeaderBytes[] = makeWebtobHeaderBytes(sendData.length);
		byte httpHeaderBytes[] = makeWebtobMetaData(makeMapFromMimeHeader(mimeHeaders),sendData.length, txParam.getUrl());

		sendDocument = new byte[webtobHeaderBytes.length
				+ httpHeaderBytes.length + sendData.length];
		System.arraycopy(webtobHeaderBytes, 0, sendDocument, 0,
				webtobHeaderBytes.length);
		System.arraycopy(httpHeaderBytes, 0, sendDocument,
				webtobHeaderBytes.length, httpHeaderBytes.length);
		System.arraycopy(sendData, 0, sendDocument, webtobHeaderBytes.length
				+ httpHeaderBytes.length, sendData.length);

		receiveDocument = null;
		if (sync) {
			CallTmaxService service = CallTmaxService.getInstance();
			// The sync reply is wrapped in a stream so the read methods can consume it in order.
			receiveDocument = service.service(anylinkHeader, txParam,
					sendDocument, true, 0);
			return new ByteArrayInputStream(receiveDocument);
		} else {
			AsyncCallTmaxService service = AsyncCallTmaxService.getInstance();
			// The async result is not read; the reply is left to AsyncCallTmaxService and the
			// caller gets null.
			receiveDocument = service.service(true, transaction,
					anylinkHeader, txParam, mapper, sendDocument, cachedData);
			return null;
		}
	}

	/**
	 * Parses a reply up to the start of its content and leaves in positioned at the SOAP bytes.
	 * The status code ('O'), status message ('A') and 'P' go into headers, other listed ids are
	 * skipped, and an unknown id throws IOException carrying the byte value.
	 */
	public int webtobReadRequest(InputStream in, Hashtable headers) throws IOException {
		webtobMessageType = 0;
		webtobBodySize = 0;
		webtobQcount = 0;

		parseWebtobHeader( in );

		// A zero or negative body size means the frame holds nothing to read.
		if ( webtobBodySize <= 0 )
			throw new IOException();

		if ( contentLength < 0 || contentLength > webtobBodySize )
			throw new IOException( "invalid content length : " + contentLength );

		// Example: a body size of 150 and a content length of 100 give 50 bytes of metadata
		// fields; the 100 content bytes stay in the stream.
		int httpHeaderSize = webtobBodySize - contentLength;
		byte[] buf = readHeaderBytes( in, httpHeaderSize );

		int size = buf.length;

		// readHeaderBytes returns a short array only at end of stream, so a truncated reply fails
		// here.
		if ( size != httpHeaderSize )
			throw new IOException( "read size not equal to message size ("
					+ size + ", " + httpHeaderSize + ")" );

		int mark = 0;
		int fieldSize = 0;
		while ( mark < httpHeaderSize ) {
			// Each field is a 4-digit ASCII length, a 1-byte id, then that many payload bytes;
			// fewer than 4 remaining bytes cannot hold a length.
			if ( httpHeaderSize - mark < 4 )
				throw new IOException( "invalid message size : " + httpHeaderSize );

			// 4-digit ASCII field length
			fieldSize = (buf[mark++] - '0') * 1000 + (buf[mark++] - '0') * 100 + 
			            (buf[mark++] - '0') * 10 + (buf[mark++] - '0');

			// Digits are not validated, and a non-digit byte can make the sum negative, which is
			// rejected here.
			if ( fieldSize < 0 )
				throw new IOException( "invalid message size : " + fieldSize );

			// "0000" is the terminator that makeWebtobMetaData also writes; bytes after it are not
			// examined.
			if ( fieldSize == 0 )
				break;

			// The id byte and the payload must fit in what remains. Example: "0003O200" gives
			// fieldSize 3, id 'O' and value "200", stored as the status code.
			if ( fieldSize > httpHeaderSize - mark - 1 )
				throw new IOException( "invalid message size : " + fieldSize );

			byte id = buf[mark++];
			String str = null;
			try {
				str = new String( buf, mark, fieldSize, DEFAULT_HTTP_CHARSET );
			}
			catch ( UnsupportedEncodingException uee ) {
				str = new String( buf, mark, fieldSize );
			}
			mark += fieldSize;

			switch ( id ) {
			case 'A':
				headers.put( HTTPConstants.MC_HTTP_STATUS_MESSAGE, str );
				break;
			case 'H':
				break;
			case 'X':
				break;
			case 'R':
				break;
			case 'Q':
				break;
			case 'S':
				break;
			case 'M':
				break;
			case 'E':
				break;
			case 'V':
				break;
			case 'C':
				break;
			case 'P':
				headers.put( "P", str );
				break;
			case 'O':
				headers.put( HTTPConstants.MC_HTTP_STATUS_CODE, str );
				break;
			default:
				throw new IOException( new Byte( id ).toString() );
			}
		}

		if ( mark > httpHeaderSize )
			throw new IOException();

		return webtobMessageType;
	}

	/**
	 * Loops because read may return fewer bytes than asked, taking at most 8192 per call; it stops
	 * early at end of stream and returns what it got. A length of 0 returns an empty array.
	 */
	private byte[] readHeaderBytes(InputStream in, int length) throws IOException {
		int chunkSize = Math.min( length, 8192 );
		ByteArrayOutputStream out = new ByteArrayOutputStream( chunkSize );
		byte[] chunk = new byte[ chunkSize ];
		int remaining = length;
		while ( remaining > 0 ) {
			int n = in.read( chunk, 0, Math.min( chunk.length, remaining ) );
			if ( n < 0 )
				break;
			out.write( chunk, 0, n );
			remaining -= n;
		}
		return out.toByteArray();
	}

	private void parseWebtobHeader(InputStream in) throws IOException {
		byte header[] = new byte[WebtobHeader.TMAXHTTPGW_HEADER_SIZE];

		int magic;
		// A single read is used, so the size check passes only if the stream delivers all 96 bytes
		// in one call, as a ByteArrayInputStream does when that many are available.
		int size = in.read( header );

		if ( size < WebtobHeader.TMAXHTTPGW_HEADER_SIZE )
			throw new IOException( ""+ size );

		magic = byteArrayToInt( header, WebtobHeader.HTTP_MAGIC_OFFSET );

		webtobQcount = byteArrayToInt( header, WebtobHeader.HTTP_RCODE_OFFSET );
		// SVCI_LEN sits at offset 84 and carries the body size.
		webtobBodySize = byteArrayToInt( header,
				(WebtobHeader.HTTP_SVCI_LEN_OFFSET) );
		webtobMessageType = (int) byteArrayToInt( header,
				WebtobHeader.HTTP_MSGTYPE_OFFSET );

		webtobSequenceNumber = (int) byteArrayToInt( header,
				WebtobHeader.HTTP_SEQNO_OFFSET );
		webtobClientId = (int) byteArrayToInt( header,
				WebtobHeader.HTTP_CLID_OFFSET );
		webtobEtc = (int) byteArrayToInt( header,
				WebtobHeader.HTTP_ETC_OFFSET );
		webtobSvciFlags = (int) byteArrayToInt( header,
				WebtobHeader.HTTP_SVCI_FLAGS_OFFSET );
		webtobSvciCd = (int) byteArrayToInt( header,
				WebtobHeader.HTTP_SVCI_CD_OFFSET );
		contentLength = (int) byteArrayToInt( header,
				WebtobHeader.HTTP_CLEN_OFFSET );

		// The magic check runs after every slot is read, so on a mismatch the fields already hold
		// the rejected frame's values.
		if ( magic != WebtobHeader.MAGIC_NUMBER )
			throw new IOException( ""+ magic );
	}

	/**
	 * Checks the status in headers and parses the rest of inp as a SOAP message, copying each
	 * header entry into its MIME headers. Keys are looked up lowercased; headers filled by
	 * webtobReadRequest hold only the status code, the status message and "P".
	 */
	public SOAPMessage readFromGateway(InputStream inp,
			Hashtable headers) throws Exception {

		int returnCode = 0;
		// A missing status code makes parseInt(null) throw NumberFormatException, which service
		// wraps as error 341.
		returnCode = Integer
				.parseInt( (String) headers
						.get( HTTPConstants.MC_HTTP_STATUS_CODE ) );
		String contentType = (String) headers.get( "Content-Type".toLowerCase() );
		contentType = null == contentType ? null : contentType.trim();

		String location = (String) headers.get( "Location".toLowerCase() );
		location = null == location ? null : location.trim();

		String contentLength = (String) headers.get( "Content-Length".toLowerCase() );
		contentLength = null == contentLength ? null : contentLength.trim();

		int length = -1;

		if ( contentLength != null )
			length = Integer.parseInt( contentLength );

		// For 2xx, a 202 or a zero Content-Length means there is no body, so null is returned.
		if ( returnCode > 199 && returnCode < 300 ) {
			if ( returnCode == 202 || length == 0 )
				return null;
		}
		else if ( contentType == null || contentType.startsWith( "text/html" ) 
			|| returnCode <= 499 || returnCode >= 600 ) {
			// error
			byte b;
			// Outside 2xx this throws unless the status is 5xx with a content type that is
			// non-null and not text/html. For example, a 500 with text/xml falls through to SOAP
			// parsing, while a 404 always throws. The remaining bytes become the exception text.
			ByteArrayOutputStream buf = new ByteArrayOutputStream(4097);
			while (-1 != (b=(byte) inp.read())) buf.write(b);
			
			throw new Exception("[" + returnCode + "] " + buf.toString());
		}

		String contentLocation = (String) headers.get( "Content-Location".toLowerCase() );
		contentLocation = null == contentLocation ? null : contentLocation.trim();

		String transferEncoding = (String) headers.get( HTTPConstants.HEADER_TRANSFER_ENCODING.toLowerCase() );
		if (null != transferEncoding) {
			transferEncoding = transferEncoding.trim().toLowerCase();
			if (transferEncoding.equals(HTTPConstants.HEADER_TRANSFER_ENCODING_CHUNKED)) {

			}
		}

		// check returning length ...
		if (contentLength != null && "0".equals(contentLength))
			return null;

		// inp must now be positioned at the content, which webtobReadRequest ensures.
		SOAPMessage outMsg = SoapUtil.makeSOAPMessage( inp );
		MimeHeaders mimeHeaders = outMsg.getMimeHeaders();

		// Values are trimmed before copying, and each value must be a String or the cast fails.
		Enumeration e = headers.keys();
		while ( e.hasMoreElements() ) {
			String key = (String) e.nextElement();
			mimeHeaders.addHeader( key, ( (String) headers.get( key ) ).trim() );
		}

		return outMsg;
	}

	/**
	 * Flattens MIME headers into a name-to-value map. For a repeated name only the value iterated
	 * last survives, and null input gives an empty map.
	 */
	private HashMap makeMapFromMimeHeader(MimeHeaders mimeHeaders) {
		HashMap map = new HashMap();
		if (mimeHeaders != null) {
			Iterator i = mimeHeaders.getAllHeaders();
			while( i.hasNext() ) {
				MimeHeader mimeHeader = (MimeHeader) i.next();
				mimeHeader.getName();
				map.put(mimeHeader.getName(), mimeHeader.getValue());
			}
		}
		return map;
	}

	/**
	 * Uses last=true, so CLEN and SVCI_LEN both equal contentLength.
	 */
	private byte[] makeWebtobHeaderBytes(int contentLength) {
		byte buf[] = new byte[WebtobHeader.TMAXHTTPGW_HEADER_SIZE];
		setWebServerHeader(true, contentLength, 0, buf);
		return buf;
	}

	/**
	 * Fills the 96-byte WebtoB gateway header for an outgoing request.
	 */
	public void setWebServerHeader(boolean last, int totalCount, int off, byte [] buf) {
		// buf must hold at least off+96 bytes. Zeroing first means every slot not written below,
		// such as SEQNO and the subtype area, goes out as zero.
		for(int i=off;i<off+WebtobHeader.TMAXHTTPGW_HEADER_SIZE;i++) {
			buf[i] = ((byte)0x00);
		}

		int webtobClenCount = totalCount;
			
		// HTTP_MAGIC_OFFSET
		buf[off + WebtobHeader.HTTP_MAGIC_OFFSET] 			= (byte)(WebtobHeader.MAGIC_NUMBER >> 24);
		buf[off + WebtobHeader.HTTP_MAGIC_OFFSET + 1] 		= (byte)(WebtobHeader.MAGIC_NUMBER >> 16);
		buf[off + WebtobHeader.HTTP_MAGIC_OFFSET + 2] 		= (byte)(WebtobHeader.MAGIC_NUMBER >> 8);
		buf[off + WebtobHeader.HTTP_MAGIC_OFFSET + 3] 		= (byte)WebtobHeader.MAGIC_NUMBER;

		// Type 401 (MSG_TYPE__OUT_REQUEST). Like every slot here, it is written big-endian with
		// the high byte first, matching byteArrayToInt on the read side.
		int type = WebtobHeader.MSG_TYPE__OUT_REQUEST;
		buf[off + WebtobHeader.HTTP_MSGTYPE_OFFSET] 			= (byte)(type >> 24);
		buf[off + WebtobHeader.HTTP_MSGTYPE_OFFSET + 1] 		= (byte)(type >> 16);
		buf[off + WebtobHeader.HTTP_MSGTYPE_OFFSET + 2] 		= (byte)(type >> 8);
		buf[off + WebtobHeader.HTTP_MSGTYPE_OFFSET + 3] 		= (byte)type;

		int value = 0;
		buf[off + WebtobHeader.HTTP_RCODE_OFFSET] 			= (byte)(value >> 24);
		buf[off + WebtobHeader.HTTP_RCODE_OFFSET + 1] 		= (byte)(value >> 16);
		buf[off + WebtobHeader.HTTP_RCODE_OFFSET + 2] 		= (byte)(value >> 8);
		buf[off + WebtobHeader.HTTP_RCODE_OFFSET + 3] 		= (byte)value;

		value = 0;
		buf[off + WebtobHeader.HTTP_CLID_OFFSET] 			= (byte)(value >> 24);
		buf[off + WebtobHeader.HTTP_CLID_OFFSET + 1] 		= (byte)(value >> 16);
		buf[off + WebtobHeader.HTTP_CLID_OFFSET + 2] 		= (byte)(value >> 8);
		buf[off + WebtobHeader.HTTP_CLID_OFFSET + 3] 		= (byte)value;

		value = 0;
		buf[off + WebtobHeader.HTTP_ETC_OFFSET] 			= (byte)(value >> 24);
		buf[off + WebtobHeader.HTTP_ETC_OFFSET + 1] 		= (byte)(value >> 16);
		buf[off + WebtobHeader.HTTP_ETC_OFFSET + 2] 		= (byte)(value >> 8);
		buf[off + WebtobHeader.HTTP_ETC_OFFSET + 3] 		= (byte)value;

		// With last false, CLEN stays zero while SVCI_LEN is still set.
		if (last) {
			buf[off + WebtobHeader.HTTP_CLEN_OFFSET] 			= (byte)(webtobClenCount >> 24);
			buf[off + WebtobHeader.HTTP_CLEN_OFFSET + 1] 		= (byte)(webtobClenCount >> 16);
			buf[off + WebtobHeader.HTTP_CLEN_OFFSET + 2] 		= (byte)(webtobClenCount >> 8);
			buf[off + WebtobHeader.HTTP_CLEN_OFFSET + 3] 		= (byte)webtobClenCount;
			webtobClenCount = 0;
		}

		buf[off + WebtobHeader.HTTP_SVCI_LEN_OFFSET] 			= (byte)(totalCount >> 24);
		buf[off + WebtobHeader.HTTP_SVCI_LEN_OFFSET + 1] 		= (byte)(totalCount >> 16);
		buf[off + WebtobHeader.HTTP_SVCI_LEN_OFFSET + 2] 		= (byte)(totalCount >> 8);
		buf[off + WebtobHeader.HTTP_SVCI_LEN_OFFSET + 3] 		= (byte)totalCount;

		value = 0;
		buf[off + WebtobHeader.HTTP_SVCI_FLAGS_OFFSET] 			= (byte)(value >> 24);
		buf[off + WebtobHeader.HTTP_SVCI_FLAGS_OFFSET + 1] 		= (byte)(value >> 16);
		buf[off + WebtobHeader.HTTP_SVCI_FLAGS_OFFSET + 2] 		= (byte)(value >> 8);
		buf[off + WebtobHeader.HTTP_SVCI_FLAGS_OFFSET + 3] 		= (byte)value;

		value = 0;
		buf[off + WebtobHeader.HTTP_SVCI_CD_OFFSET] 			= (byte)(value >> 24);
		buf[off + WebtobHeader.HTTP_SVCI_CD_OFFSET + 1] 		= (byte)(value >> 16);
		buf[off + WebtobHeader.HTTP_SVCI_CD_OFFSET + 2] 		= (byte)(value >> 8);
		buf[off + WebtobHeader.HTTP_SVCI_CD_OFFSET + 3] 		= (byte)value;
		
	}

	/**
	 * Encodes headers as gateway fields: a 4-digit length, an id byte, then the payload. A header
	 * becomes an 'H' field, or an 'X' field when its name starts with "X-", with payload name,
	 * tab, value. Then come Content-Length, method 'M' POST, request uri 'R' and the "0000"
	 * terminator that webtobReadRequest stops on.
	 */
	private byte[] makeWebtobMetaData(HashMap map, int contentLength, String uri) {
		HashMap headerMap = map;
		try {
			ByteArrayOutputStream bout = new ByteArrayOutputStream();
			byte [] sbyte = null;
			
			// HashMap iteration order is unspecified, so the order of the header fields can vary
			// between calls.
			Iterator iter = headerMap.keySet().iterator();
			while (iter.hasNext()) {
				String key = (String) iter.next();
				// The map's Content-Length is skipped here and written after the loop from
				// contentLength, so the frame carries exactly one.
				if(key.equals("Content-Length")) continue;
				String value = (String)headerMap.get(key);
				value = (value==null)?"":value;
				
				if(key.startsWith("X-")){
					// The length counts the name bytes, the value bytes and the tab: "User-Agent"
					// with "AnyLink/3" gives 10+9+1 = 20, written as "0020H" followed by the
					// payload.
					bout.write(convertLength(key.getBytes().length+value.getBytes().length+1));
					bout.write((int)'X');
					bout.write((key+"\t"+value).getBytes());
				}
				else{
					bout.write(convertLength(key.getBytes().length+value.getBytes().length+1));
					bout.write((int)'H');
					bout.write((key+"\t"+value).getBytes());
				}
			}
			
			String key = "Content-Length";
			String value = String.valueOf(contentLength);
			bout.write(convertLength(key.getBytes().length+value.getBytes().length+1));
			bout.write((int)'H');
			bout.write((key+"\t"+value).getBytes());
			
			// method
			sbyte = "POST".getBytes();
			bout.write(convertLength(sbyte.length));
			bout.write((int)'M');
			bout.write(sbyte);
			
			// request uri
			sbyte = uri.getBytes();
			bout.write(convertLength(sbyte.length));
			bout.write((int)'R');
			bout.write(sbyte);
			
			bout.write("0000".getBytes());
			return bout.toByteArray();			
		} catch (IOException e) {
			// A payload of 10000 bytes or more makes convertLength throw, and a null uri throws as
			// well. Either way, the exception reaches the caller and no frame is sent.
			e.printStackTrace();
		}
		return "0000".getBytes();
	}

	/**
	 * Byte offsets of the 4-byte big-endian slots in the 96-byte gateway header. The service slots
	 * start after the 16-byte subtype at 52+16 = 68, so SVCI_LEN is at 84, FLAGS at 88 and CD at
	 * 92, ending exactly at 96.
	 */
	public class WebtobHeader {

		public static final int TMAXHTTPGW_HEADER_SIZE = 96;

		/**
		 * Written big-endian by setWebServerHeader; parseWebtobHeader rejects any reply whose
		 * first slot holds a different value.
		 */
		public static final int MAGIC_NUMBER = 9999;

		/* Transaction Message Sub Type length */
		public static final int TMSTYPELEN = 16;

		public static final int HTTP_MAGIC_OFFSET = 0;

		public static final int HTTP_SEQNO_OFFSET = 4;

		public static final int HTTP_TYPE_OFFSET = 8;

		public static final int HTTP_ASIZE_OFFSET = 12;

		public static final int HTTP_MSGTYPE_OFFSET = 16;

		public static final int HTTP_RCODE_OFFSET = 20;

		public static final int HTTP_CLID_OFFSET = 24;

		public static final int HTTP_ETC_OFFSET = 28;

		public static final int HTTP_CLEN_OFFSET = 32;

		public static final int HTTP_TXCLII_OFFSET = 36;

		public static final int HTTP_XID_NHTHNO_OFFSET = 40;

		public static final int HTTP_XID_SEQNO_OFFSET = 44;

		public static final int HTTP_XID_BQUALNO_OFFSET = 48;

		public static final int HTTP_SUBTYPE_OFFSET = 52;

		public static final int HTTP_SVCI_START_OFFSET = (HTTP_SUBTYPE_OFFSET + TMSTYPELEN);

		public static final int HTTP_SVCI_NAME_OFFSET = HTTP_SVCI_START_OFFSET;

		public static final int HTTP_SVCI_LEN_OFFSET = (HTTP_SVCI_START_OFFSET + 16);

		public static final int HTTP_SVCI_FLAGS_OFFSET = (HTTP_SVCI_START_OFFSET + 20);

		public static final int HTTP_SVCI_CD_OFFSET = (HTTP_SVCI_START_OFFSET + 24);

		/* Request body's message type */
		public static final int MSG_TYPE__IN_REQUEST = 301;

		public static final int MSG_TYPE__OUT_REQUEST = 401;

		/* Msg Response body's message type */
		public static final int MSG_TYPE__IN_RESPONSE = 1301;

		public static final int MSG_TYPE__OUT_RESPONSE = 1401;

	}

	/* binary convert */

	private byte[] convertLength(int len) {
		// Renders len as 4 ASCII digits left-padded with '0' (0x30): 57 becomes "0057" and 0
		// becomes "0000".
		byte[] b = new byte[4];
		// 원하는 길이는 4byte 이므로, 0으로 초기화
		for (int i = 0; i < 4; i++) {
			b[i] = 0x30;
		}
		String s = String.valueOf(len);
		byte[] bb = s.getBytes();
		int off = 4 - bb.length;
		System.arraycopy(bb, 0, b, off, bb.length);
		return b;
	}

	/**
	 * Reads 4 bytes big-endian as unsigned. Example: FF 00 00 01 gives (255<<24)+1, which wraps to
	 * the negative int -16777215; this is why the callers check for values at or below zero.
	 */
	private int byteArrayToInt(byte[] array, int offset) {
		// bytes are read as unsigned values
		int ch1 = array[offset] >= 0?(int) array[offset]:256+array[offset];
		int ch2 = array[offset + 1] >= 0?(int) array[offset + 1]:256+array[offset+1];
		int ch3 = array[offset + 2] >= 0?(int) array[offset + 2]:256+array[offset+2];
		int ch4 = array[offset + 3] >= 0?(int) array[offset + 3]:256+array[offset+3];
		return ((ch1 << 24) + (ch2 << 16) + (ch3 << 8) + (ch4));
	}

	public static void main(String args[]) throws Exception {
		String s = "<Bancassurance>  <HeaderArea>    <HDR_TRX_ID>TX1234567</HDR_TRX_ID>    <HDR_SYS_ID>A20060916</HDR_SYS_ID>    <HDR_DOC_LEN>0</HDR_DOC_LEN>    <HDR_DAT_GBN>T</HDR_DAT_GBN>    <HDR_INS_ID>L03</HDR_INS_ID>    <HDR_BAK_CLS>01</HDR_BAK_CLS>    <HDR_BAK_ID>20</HDR_BAK_ID>    <HDR_DOC_CODE>0200</HDR_DOC_CODE>    <HDR_BIZ_CODE>250011</HDR_BIZ_CODE>    <HDR_TRA_FLAG>1</HDR_TRA_FLAG>    <HDR_DOC_STATUS/>    <HDR_RET_CODE/>    <HDR_SND_DATE>20031119</HDR_SND_DATE>    <HDR_SND_TIME>112416</HDR_SND_TIME>    <HDR_BAK_DOCSEQ>91124161</HDR_BAK_DOCSEQ>    <HDR_INS_DOCSEQ/>    <HDR_TXN_DATE>20031119</HDR_TXN_DATE>    <HDR_TOT_DOC>01</HDR_TOT_DOC>    <HDR_CUR_DOC>01</HDR_CUR_DOC>    <HDR_AGT_CODE>17710734</HDR_AGT_CODE>    <HDR_BAK_EXT/>    <HDR_INS_EXT>a</HDR_INS_EXT>  </HeaderArea></Bancassurance>";
		TmaxService.init();
		HttpGatewayService gateway = new HttpGatewayService();
		
		AnyLinkHeader alh = new AnyLinkHeader();
		alh.setReqtype(1);
		alh.setMsgtype(101);
		alh.setInst_code("MST");
		alh.setAppl_code("APP1");
		alh.setKind_code("0200");
		alh.setTx_code("54002");
		Transaction transaction = new Transaction(alh);
		
		TxParameter parm = new TxParameter();
		parm.setSvcname("HTTPSVC");
		parm.setUrl("/testUrl/index.jsp");
	}
}
