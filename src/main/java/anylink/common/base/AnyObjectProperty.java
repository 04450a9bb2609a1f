package anylink.common.base;

import java.io.Serializable;

/**
 * Code sets an AnyObject is converted between (AnyDocument.setConvertCode); ConversionUtil reads
 * them for every field it writes. -1/-1 means no conversion.
 */
public class AnyObjectProperty implements Serializable {

	private int sourceCode;
	private int targetCode;

	public int getSourceCode() {
		return sourceCode;
	}

	public void setSourceCode(int sourceCode) {
		this.sourceCode = sourceCode;
	}

	public int getTargetCode() {
		return targetCode;
	}

	public void setTargetCode(int targetCode) {
		this.targetCode = targetCode;
	}
}
