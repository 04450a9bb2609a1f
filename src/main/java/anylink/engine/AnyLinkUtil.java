/*
 * Pulls the response code out of a raw response document using the offset and length configured on
 * the transaction's application, converting the code from EBCDIC to ASCII for the convert types
 * that carry EBCDIC.
 */
package anylink.engine;

import anylink.common.base.Logger;
import anylink.common.exception.AnyLinkException;
import anylink.common.util.ConversionUtil;


public class AnyLinkUtil
{
	public static String getStreamDocumentResCode(byte[] responseDocument, Transaction transaction) throws AnyLinkException {

		String resCode = null;
		int offset = -1;
		int length = 0;
		
		 offset = transaction.getApplication().getRes_err_code_offset();
		 length = transaction.getApplication().getRes_err_code_len();
		
		// A missing offset or length is logged and answered with a fixed marker instead of an
		// exception.
		if( offset < 0 || length <= 0 ){
			Logger.fatal("you need to set response code offset or length!! appl_code="+transaction.getApplication().getAppl_code());
			Logger.fatal("it is set to default offset(0) or length(0) of response code");
			return ")";
		}else if( responseDocument.length < offset+length ) {
			throw new AnyLinkException(
				113,
				"document is too short!! you need to correct offset("+offset+") or length("+length+") of response code"
			);
		}
		
		// convert types 2 and 4 carry EBCDIC data
		if( transaction.getConvertType() == 2 ||
			transaction.getConvertType() == 4   ) 
		{
			// Only the code bytes are copied, so the conversion touches nothing else in the
			// document.
			byte[] bytes = new byte[length];
			System.arraycopy(responseDocument, offset, bytes, 0, length);
			bytes = ConversionUtil.EBCDIC_TO_ASCII(bytes, 0);
			
			resCode = new String(bytes);
			Logger.debug("resCode(E->A)="+resCode);
			
		}else {
			// The bytes are decoded with the platform default charset.
			resCode = new String(responseDocument, offset, length);
			Logger.debug("resCode(A->A)="+resCode);

		}

		return resCode;
	}
}
