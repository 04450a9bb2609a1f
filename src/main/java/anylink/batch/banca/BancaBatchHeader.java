/*
 * Holds the fixed-length header of a bancassurance batch file as 25 public string fields. It
 * converts the header between raw bytes, an XML Bancassurance/HeaderArea document and a log
 * string. newInstanceFromBytes slices the fields at fixed byte offsets, and newInstanceFromXml
 * reads them from the child elements of the root's first child element. toXmlString and
 * toXmlElement write the fields back in byte-layout order. The setDefaultValues methods fill blank
 * dates, send time, business code, receiver code and file name, fitting the generated values to
 * their fixed widths before serialisation.
 */
package anylink.batch.banca;

import anylink.common.base.Logger;
import anylink.common.object.Property;
import anylink.common.util.XmlUtil;
import anylink.common.util.xmlser.DOMWriter;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class BancaBatchHeader {


    /**
     * This is the sum of the widths sliced in newInstanceFromBytes: the last slice covers bytes
     * 160 to 189. A shorter buffer makes that method throw IndexOutOfBoundsException.
     */
    public static int BANCA_BATCH_HEADER_BYTE_LEN = 190;
    private int i;  //  미사용 Header용

    /**
     * Declaration order differs from the wire order. newInstanceFromBytes and toXmlString define
     * the byte and element order, which starts with hdbTrxId, hdbSysId and hdbDocLen.
     */
    public String hdbTrxId  ;      /* 거래식별코드             P   9               */
    public String hdbRetCode;      /* 응답코드                     3               */
    public String hdbBizCode;      /* 배치업무구분             P   6               */
    public String hdbBakCls ;      /* 송신기관코드Ⅰ            P   2               */
    public String hdbBakId  ;      /* 송신기관코드Ⅱ            P   3               */
    public String hdbSysId  ;      /* System ID                P   3               */
    public String hdbDocLen ;   /* 배치화일 Length          P   10              */
    public String hdbDatGbn ;      /* 배치 구별(I,R,T 3가지)   P   1               */
    public String hdbInsId  ;      /* 수신기관코드Ⅰ            P   3               */
    public String hdbDocCode;      /* 업무구별                 P   4               */
    public String hdbTraFlag;      /* 전상 유/무               P   1               */
    public String hdbDocStatus;    /* 에러/처리 Status         P   3               */
    public String hdbSndDate;      /* 파일송신일자             P   8   YYYYMMDD    */
    public String hdbSndTime;      /* 파일송신시간             P   6               */
    public String hdbBakDocSeq;    /* 송신기관일련번호         P   8   편번 Seq    */
    public String hdbInsDocSeq;    /* 수신기관일련번호         P   8               */
    public String hdbTxnDate;      /* 거래일자                 P   8   YYYYMMDD    */
    public String hdbTotFile;      /* 전체 배치화일 전송 갯수  P   2               */
    public String hdbCurFile;      /* 현재 배치화일 전송 순번  P   2               */
    public String hdbDocName;      /* 파일명                       30  2 X 15(오류)*/
    public String hdbCurTot;       /* 보험계번수               P   2               */
    public String hdbCurNow;       /* 보험계약순번             P   2               */
    public String hdbDocCase;      /* 배치사건번호(정보구분)   P   6               */
    public String hdbBakExt;       /* 송신기관보조정보         P   30              */
    public String hdbInsExt;    /* 보험기관보조정보         P   30              */





    /**
     * create newInstance object
     */
    public static BancaBatchHeader newInstanceFromBytes(byte[] bytes) {

        BancaBatchHeader h = new BancaBatchHeader();

        // Offsets and lengths count bytes, and each slice is decoded with the platform default
        // charset, so field widths hold in bytes, not characters. For example, hdbDocLen is bytes
        // 12 to 21 and hdbDocName is bytes 90 to 119.
        h.hdbTrxId   = new String(bytes,  0, 9);
        h.hdbSysId   = new String(bytes,  9, 3);
        h.hdbDocLen  = new String(bytes, 12, 10);
        h.hdbDatGbn  = new String(bytes, 22, 1);
        h.hdbInsId   = new String(bytes, 23, 3);
        h.hdbBakCls  = new String(bytes, 26, 2);
        h.hdbBakId   = new String(bytes, 28, 3);
        h.hdbDocCode = new String(bytes, 31, 4);
        h.hdbBizCode = new String(bytes, 35, 6);
        h.hdbTraFlag = new String(bytes, 41, 1);
        h.hdbDocStatus = new String(bytes, 42, 3);
        h.hdbRetCode = new String(bytes, 45, 3);
        h.hdbSndDate = new String(bytes, 48, 8);
        h.hdbSndTime = new String(bytes, 56, 6);
        h.hdbBakDocSeq = new String(bytes, 62, 8);
        h.hdbInsDocSeq = new String(bytes, 70, 8);
        h.hdbTxnDate = new String(bytes, 78, 8);
        h.hdbTotFile = new String(bytes, 86, 2);
        h.hdbCurFile = new String(bytes, 88, 2);
        h.hdbDocName = new String(bytes, 90, 30);
        h.hdbCurTot = new String(bytes, 120, 2);
        h.hdbCurNow = new String(bytes, 122, 2);

        // The last three slices end at 130, 160 and 190, matching BANCA_BATCH_HEADER_BYTE_LEN.
        // Bytes past 190 are ignored.
        h.hdbDocCase = new String(bytes, 124, 6);
        h.hdbBakExt = new String(bytes, 130, 30);
        h.hdbInsExt = new String(bytes, 160, 30);

        return h;
    }

    //--------------------------------------------------------------
    // Set Default Values of Header
    //--------------------------------------------------------------

    public static BancaBatchHeader setDefaultValues(
    		BancaBatchHeader bancaBatchHeader
    	,	String fileCode
    	,	String toPartyID
    	, 	String dataFilePath
    	,	String instCode
    	,	String applCode) {

    	// The header passed in is changed in place and returned, with no copy made, so a null
    	// header throws NullPointerException at the first field check.
    	BancaBatchHeader h = bancaBatchHeader;

		// The date is read once, so hdbSndDate and hdbTxnDate get the same value when both are
		// blank. A field counts as blank when it is null or only whitespace, and a non-blank value
		// is kept as given whatever its width.
		String yyyyMMdd = new SimpleDateFormat("yyyyMMdd").format(new Date(System.currentTimeMillis()));
		//- 헤더 거래일시 Default 값 SETTING.
		if(h.hdbSndDate == null || "".equals(h.hdbSndDate.trim())) {
			h.hdbSndDate = yyyyMMdd;
		}
		if(h.hdbTxnDate == null || "".equals(h.hdbTxnDate.trim())) {
			h.hdbTxnDate = yyyyMMdd;
		}
		//- 헤더 거래일 시간
		if(h.hdbSndTime == null || "".equals(h.hdbSndTime.trim())) {
			// The time is taken only when hdbSndTime is blank, with a separate clock read from the
			// date above.
			String HHmmss = new SimpleDateFormat("HHmmss").format(new Date(System.currentTimeMillis()));
			h.hdbSndTime = HHmmss;
		}
		// One buffer serves all padding. It starts empty for the business code and is cleared with
		// setLength(0) before each later use.
		StringBuffer sbBlanks = new StringBuffer();

		//- 배치 업무 구분
		if(h.hdbBizCode == null || "".equals(h.hdbBizCode.trim())) {
			h.hdbBizCode = fileCode;
			// fileCode is fitted to 6 characters: "AB12" gets two trailing spaces and "ABCDEFGH"
			// becomes "ABCDEF". A null fileCode throws NullPointerException here.
			int intDiff = 6 - h.hdbBizCode.length();
			if(intDiff < 0) {
				h.hdbBizCode = h.hdbBizCode.substring(0, 6);
			} else if (intDiff > 0){
				for (int i = 0; i < intDiff; i++) {
					sbBlanks.append(" ");
				}
				h.hdbBizCode += sbBlanks.toString();
			}
		}
		//-수신 기관 코드 1
		if(h.hdbInsId == null || "".equals(h.hdbInsId.trim())) {

			h.hdbInsId = toPartyID;
			// toPartyID is fitted to 3 characters the same way, so "12" becomes "12 " and "1234"
			// becomes "123".
			int intDiff = 3 - h.hdbInsId.length();
			if(intDiff < 0) {
				h.hdbInsId = h.hdbInsId.substring(0, 3);
			} else if (intDiff > 0){
				sbBlanks.setLength(0);
				for (int i = 0; i < intDiff; i++) {
					sbBlanks.append(" ");
				}
				h.hdbInsId += sbBlanks.toString();
			}
		}
		//- 파일명
		String key = "use.data_file_path."
			+ instCode
			+ "."
			+ applCode
			+ "."
			+ fileCode;
		// The key joins instCode, applCode and fileCode with dots: "X", "Y" and "Z" give
		// use.data_file_path.X.Y.Z. The option is looked up once for this log line and again for
		// the decision below.
		Logger.debug("Use data file path : key[" + key + "] value[" + Property.getUSE_DATA_FILE_PATH(key) + "]");
		// The data file's own name is used only when the option for this key is on, the header has
		// no file name yet and a non-blank path is given.
		if(Property.getUSE_DATA_FILE_PATH(key) &&
			(h.hdbDocName == null
				|| "".equals(h.hdbDocName.trim())) &&
			(dataFilePath != null
				&& !"".equals(dataFilePath.trim()))
			) {
			//- Use Data File Path 옵션이 켜져 있고,
			//- File Name 없고,
			//- Datafile Path가 설정되어 있으면,
			int pos = dataFilePath.lastIndexOf(File.separator) + 1;
			// When no separator is present, lastIndexOf gives -1, so pos is 0 and the whole path
			// is kept. With "/" as separator, /out/F1.dat gives F1.dat. This name is not fitted to
			// 30, and a path ending in the separator gives an empty name, so the generated name
			// below is used instead.
			h.hdbDocName = dataFilePath.substring(pos);
			Logger.debug("header.hdbDocname use data file path :[" + h.hdbDocName + "]");
		}
		if(h.hdbDocName == null || "".equals(h.hdbDocName.trim())) {
			// The name is receiver code, business code, "(", trimmed transaction date and ")",
			// fitted to 30. When both codes were filled above (3 + 6 characters) and the date has
			// 8 digits, it is 19 characters long and gets 11 trailing spaces. A caller-supplied
			// code of another width shifts these counts.
			h.hdbDocName = h.hdbInsId + h.hdbBizCode + "(" + h.hdbTxnDate.trim() + ")";
			int intDiff = 30 - h.hdbDocName.length();
			if(intDiff < 0) {
				h.hdbDocName = h.hdbDocName.substring(0, 30);
			} else if (intDiff > 0){
				sbBlanks.setLength(0);
				for (int i = 0; i < intDiff; i++) {
					sbBlanks.append(" ");
				}
				h.hdbDocName += sbBlanks.toString();
			}
		}

    	return h;
    }
    /**
     * The same defaulting as setDefaultValues, but with no data-file-path option: a blank file
     * name is always generated, with a space before the parenthesised date.
     */
    public static BancaBatchHeader setDefaultValues_Hungkuk(
    		BancaBatchHeader bancaBatchHeader
    	,	String fileCode
    	,	String toPartyID
    	, 	String dataFilePath) {

    	BancaBatchHeader h = bancaBatchHeader;

		String yyyyMMdd = new SimpleDateFormat("yyyyMMdd").format(new Date(System.currentTimeMillis()));
		//- 헤더 거래일시 Default 값 SETTING.
		if(h.hdbSndDate == null || "".equals(h.hdbSndDate.trim())) {
			h.hdbSndDate = yyyyMMdd;
		}
		if(h.hdbTxnDate == null || "".equals(h.hdbTxnDate.trim())) {
			h.hdbTxnDate = yyyyMMdd;
		}
		//- 헤더 거래일 시간
		if(h.hdbSndTime == null || "".equals(h.hdbSndTime.trim())) {
			String HHmmss = new SimpleDateFormat("HHmmss").format(new Date(System.currentTimeMillis()));
			h.hdbSndTime = HHmmss;
		}
		StringBuffer sbBlanks = new StringBuffer();

		//- 배치 업무 구분
		if(h.hdbBizCode == null || "".equals(h.hdbBizCode.trim())) {
			h.hdbBizCode = fileCode;
			int intDiff = 6 - h.hdbBizCode.length();
			if(intDiff < 0) {
				h.hdbBizCode = h.hdbBizCode.substring(0, 6);
			} else if (intDiff > 0){
				for (int i = 0; i < intDiff; i++) {
					sbBlanks.append(" ");
				}
				h.hdbBizCode += sbBlanks.toString();
			}
		}
		//-수신 기관 코드 1
		if(h.hdbInsId == null || "".equals(h.hdbInsId.trim())) {

			h.hdbInsId = toPartyID;
			int intDiff = 3 - h.hdbInsId.length();
			if(intDiff < 0) {
				h.hdbInsId = h.hdbInsId.substring(0, 3);
			} else if (intDiff > 0){
				sbBlanks.setLength(0);
				for (int i = 0; i < intDiff; i++) {
					sbBlanks.append(" ");
				}
				h.hdbInsId += sbBlanks.toString();
			}
		}
		//- 파일명
		if(h.hdbDocName == null || "".equals(h.hdbDocName.trim())) {
			// With the extra space, 3 + 6 + 2 + 8 + 1 gives 20 characters, padded with 10 spaces
			// to 30.
			h.hdbDocName = h.hdbInsId + h.hdbBizCode + " (" + h.hdbTxnDate.trim() + ")";
			int intDiff = 30 - h.hdbDocName.length();
			if(intDiff < 0) {
				h.hdbDocName = h.hdbDocName.substring(0, 30);
			} else if (intDiff > 0){
				sbBlanks.setLength(0);
				for (int i = 0; i < intDiff; i++) {
					sbBlanks.append(" ");
				}
				h.hdbDocName += sbBlanks.toString();
			}
		}

    	return h;
    }

    /**
     * Parses header XML shaped as root, then header area, then one element per field, and copies
     * each recognised field's character data into a new header.
     */
    public static BancaBatchHeader newInstanceFromXml(byte[] xml)
    throws ParserConfigurationException, SAXException, IOException {

        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
        dbf.setNamespaceAware(false);
        dbf.setValidating(false);
        // do not resolve external entities or DTDs
        dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
        dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        // A parser that does not support one of these feature names makes setFeature throw
        // ParserConfigurationException, which this method passes on.
        dbf.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);

        DocumentBuilder db = dbf.newDocumentBuilder();
        ByteArrayInputStream bais = new ByteArrayInputStream(xml);
        // No encoding is set on the InputSource, so the parser takes it from the XML declaration
        // or the leading bytes.
        InputSource is = new InputSource(bais);
        Document doc = db.parse(is);

        Element docElement = doc.getDocumentElement();

        // Only the root's first child element is read as the header area, whatever its tag name,
        // and its child elements are scanned in order.
        Element headerArea = XmlUtil.getFirstChildElement(docElement);
        Element elem = XmlUtil.getFirstChildElement(headerArea);

        BancaBatchHeader h = new BancaBatchHeader();
        // Tags must match exactly. Unknown tags are skipped, a repeated tag overwrites the earlier
        // value, and an absent tag leaves its field null, which later makes toXmlString throw when
        // it trims that field.
        for (; elem != null; elem = XmlUtil.getNextSiblingElement(elem)) {

            if (elem.getNodeName().equals("HDB_TRX_ID")) {
                h.hdbTrxId = XmlUtil.getChildCharacterData(elem);
            } else
            if (elem.getNodeName().equals("HDB_SYS_ID")) {
                h.hdbSysId = XmlUtil.getChildCharacterData(elem);
            } else
            if (elem.getNodeName().equals("HDB_DOC_LEN")) {
                h.hdbDocLen = XmlUtil.getChildCharacterData(elem);
            } else
            if (elem.getNodeName().equals("HDB_DAT_GBN")) {
                h.hdbDatGbn = XmlUtil.getChildCharacterData(elem);
            } else
            if (elem.getNodeName().equals("HDB_INS_ID")) {
                h.hdbInsId = XmlUtil.getChildCharacterData(elem);
            } else
            if (elem.getNodeName().equals("HDB_BAK_CLS")) {
                h.hdbBakCls = XmlUtil.getChildCharacterData(elem);
            } else
            if (elem.getNodeName().equals("HDB_BAK_ID")) {
                h.hdbBakId = XmlUtil.getChildCharacterData(elem);
            } else
            if (elem.getNodeName().equals("HDB_DOC_CODE")) {
                h.hdbDocCode = XmlUtil.getChildCharacterData(elem);
            } else
            if (elem.getNodeName().equals("HDB_BIZ_CODE")) {
                h.hdbBizCode = XmlUtil.getChildCharacterData(elem);
            } else
            if (elem.getNodeName().equals("HDB_TRA_FLAG")) {
                h.hdbTraFlag = XmlUtil.getChildCharacterData(elem);
            } else
            if (elem.getNodeName().equals("HDB_DOC_STATUS")) {
                h.hdbDocStatus = XmlUtil.getChildCharacterData(elem);
            } else
            if (elem.getNodeName().equals("HDB_RET_CODE")) {
                h.hdbRetCode = XmlUtil.getChildCharacterData(elem);
            } else
            if (elem.getNodeName().equals("HDB_SND_DATE")) {
                h.hdbSndDate = XmlUtil.getChildCharacterData(elem);
            } else
            if (elem.getNodeName().equals("HDB_SND_TIME")) {
                h.hdbSndTime = XmlUtil.getChildCharacterData(elem);
            } else
            if (elem.getNodeName().equals("HDB_BAK_DOCSEQ")) {
                h.hdbBakDocSeq = XmlUtil.getChildCharacterData(elem);
            } else
            if (elem.getNodeName().equals("HDB_INS_DOCSEQ")) {
                h.hdbInsDocSeq = XmlUtil.getChildCharacterData(elem);
            } else
            if (elem.getNodeName().equals("HDB_TXN_DATE")) {
                h.hdbTxnDate = XmlUtil.getChildCharacterData(elem);
            } else
            if (elem.getNodeName().equals("HDB_TOT_FILE")) {
                h.hdbTotFile = XmlUtil.getChildCharacterData(elem);
            } else
            if (elem.getNodeName().equals("HDB_CUR_FILE")) {
                h.hdbCurFile = XmlUtil.getChildCharacterData(elem);
            } else
            if (elem.getNodeName().equals("HDB_DOC_NAME")) {
                h.hdbDocName = XmlUtil.getChildCharacterData(elem);
            } else
            if (elem.getNodeName().equals("HDB_CUR_TOT")) {
                h.hdbCurTot = XmlUtil.getChildCharacterData(elem);
            } else
            if (elem.getNodeName().equals("HDB_CUR_NOW")) {
                h.hdbCurNow = XmlUtil.getChildCharacterData(elem);
            } else
            if (elem.getNodeName().equals("HDB_DOC_CASE")) {
                h.hdbDocCase = XmlUtil.getChildCharacterData(elem);
            } else
            if (elem.getNodeName().equals("HDB_BAK_EXT")) {
                h.hdbBakExt = XmlUtil.getChildCharacterData(elem);
            } else
            if (elem.getNodeName().equals("HDB_INS_EXT")) {
                h.hdbInsExt = XmlUtil.getChildCharacterData(elem);
            }
        }

        return h;
    }

    /**
     * Writes the fields in byte-layout order inside Bancassurance/HeaderArea, the shape
     * newInstanceFromXml reads back.
     */
    public String toXmlString() {
        StringBuffer sb = new StringBuffer();

		sb.append("<Bancassurance>");
		sb.append("<HeaderArea>");

        // Every field must be non-null, since each is trimmed. Trimming removes the fixed-width
        // padding, so a header read back from this XML no longer has its padded widths.
        sb.append("<HDB_TRX_ID>" + escapeXml(this.hdbTrxId.trim()) + "</HDB_TRX_ID>");
        sb.append("<HDB_SYS_ID>" + escapeXml(this.hdbSysId.trim()) + "</HDB_SYS_ID>");
        sb.append("<HDB_DOC_LEN>" + escapeXml(this.hdbDocLen.trim()) + "</HDB_DOC_LEN>");
        sb.append("<HDB_DAT_GBN>" + escapeXml(this.hdbDatGbn.trim()) + "</HDB_DAT_GBN>");
        sb.append("<HDB_INS_ID>" + escapeXml(this.hdbInsId.trim()) + "</HDB_INS_ID>");
        sb.append("<HDB_BAK_CLS>" + escapeXml(this.hdbBakCls.trim()) + "</HDB_BAK_CLS>");
        sb.append("<HDB_BAK_ID>" + escapeXml(this.hdbBakId.trim()) + "</HDB_BAK_ID>");
        sb.append("<HDB_DOC_CODE>" + escapeXml(this.hdbDocCode.trim()) + "</HDB_DOC_CODE>");
        sb.append("<HDB_BIZ_CODE>" + escapeXml(this.hdbBizCode.trim()) + "</HDB_BIZ_CODE>");
        sb.append("<HDB_TRA_FLAG>" + escapeXml(this.hdbTraFlag.trim()) + "</HDB_TRA_FLAG>");
        sb.append("<HDB_DOC_STATUS>" + escapeXml(this.hdbDocStatus.trim()) + "</HDB_DOC_STATUS>");
        sb.append("<HDB_RET_CODE>" + escapeXml(this.hdbRetCode.trim()) + "</HDB_RET_CODE>");
        sb.append("<HDB_SND_DATE>" + escapeXml(this.hdbSndDate.trim()) + "</HDB_SND_DATE>");
        sb.append("<HDB_SND_TIME>" + escapeXml(this.hdbSndTime.trim()) + "</HDB_SND_TIME>");
        sb.append("<HDB_BAK_DOCSEQ>" + escapeXml(this.hdbBakDocSeq.trim()) + "</HDB_BAK_DOCSEQ>");
        sb.append("<HDB_INS_DOCSEQ>" + escapeXml(this.hdbInsDocSeq.trim()) + "</HDB_INS_DOCSEQ>");
        sb.append("<HDB_TXN_DATE>" + escapeXml(this.hdbTxnDate.trim()) + "</HDB_TXN_DATE>");
 		sb.append("<HDB_TOT_FILE>" + escapeXml(this.hdbTotFile.trim()) + "</HDB_TOT_FILE>");
        sb.append("<HDB_CUR_FILE>" + escapeXml(this.hdbCurFile.trim()) + "</HDB_CUR_FILE>");
        sb.append("<HDB_DOC_NAME>" + escapeXml(this.hdbDocName.trim()) + "</HDB_DOC_NAME>");
        sb.append("<HDB_CUR_TOT>" + escapeXml(this.hdbCurTot.trim()) + "</HDB_CUR_TOT>");
        sb.append("<HDB_CUR_NOW>" + escapeXml(this.hdbCurNow.trim()) + "</HDB_CUR_NOW>");
        sb.append("<HDB_DOC_CASE>" + escapeXml(this.hdbDocCase.trim()) + "</HDB_DOC_CASE>");
        sb.append("<HDB_BAK_EXT>" + escapeXml(this.hdbBakExt.trim()) + "</HDB_BAK_EXT>");
        sb.append("<HDB_INS_EXT>" + escapeXml(this.hdbInsExt.trim()) + "</HDB_INS_EXT>");

		sb.append("</HeaderArea>");
		sb.append("</Bancassurance>");
        return sb.toString();
    }

    private static String escapeXml(String s) {
        return DOMWriter.escape(s, false);
    }

    public Element toXmlElement()
    throws ParserConfigurationException, SAXException, IOException {
        // Builds the DOM element by serialising to text and parsing it back with a
        // default-configured parser. The bytes come from the platform default charset.
        String xmlStr = toXmlString();
        byte[] xml = xmlStr.getBytes();

        ByteArrayInputStream bais = new ByteArrayInputStream(xml);
        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
        DocumentBuilder db = dbf.newDocumentBuilder();
        Document doc = db.parse(bais);
        // The element belongs to a new Document, so it must be imported before it is added to
        // another document's tree.
        Element e = doc.getDocumentElement();
        return e;
    }

	public String getHdbDocName() {
		return hdbDocName;
	}

	public void setHdbDocName(String hdbDocName) {
		this.hdbDocName = hdbDocName;
	}

    @Override
    public String toString() {
        // Produces a one-line dump for logging. Null fields print as "null" rather than throwing,
        // unlike toXmlString.
        return new StringBuilder()
                .append("hdbTrxId=").append(hdbTrxId).append(", ")
                .append("hdbRetCode= ").append(hdbRetCode).append(", ")
                .append("hdbBizCode=").append(hdbBizCode).append(", ")
                .append("hdbBakCls=").append(hdbBakCls).append(", ")
                .append("hdbBakId=").append(hdbBakId).append(", ")
                .append("hdbSysId=").append(hdbSysId).append(", ")
                .append("hdbDocLen=").append(hdbDocLen).append(", ")
                .append("hdbDatGbn=").append(hdbDatGbn).append(", ")
                .append("hdbInsId=").append(hdbInsId).append(", ")
                .append("hdbDocCode=").append(hdbDocCode).append(", ")
                .append("hdbTraFlag=").append(hdbTraFlag).append(", ")
                .append("hdbDocStatus=").append(hdbDocStatus).append(", ")
                .append("hdbSndDate=").append(hdbSndDate).append(", ")
                .append("hdbSndTime=").append(hdbSndTime).append(", ")
                .append("hdbBakDocSeq=").append(hdbBakDocSeq).append(", ")
               .append("hdbInsDocSeq=").append(hdbInsDocSeq).append(", ")
                .append("hdbTxnDate=").append(hdbTxnDate).append(", ")
                .append("hdbTotFile=").append(hdbTotFile).append(", ")
                .append("hdbCurFile=").append(hdbCurFile).append(", ")
                .append("hdbDocName=").append(hdbDocName).append(", ")
                .append("hdbCurTot=").append(hdbCurTot).append(", ")
                .append("hdbCurNow=").append(hdbCurNow).append(", ")
                .append("hdbDocCase=").append(hdbDocCase).append(", ")
                .append("hdbBakExt=").append(hdbBakExt).append(", ")
                .append("hdbInsExt=").append(hdbInsExt)
                .toString();
    }

}
