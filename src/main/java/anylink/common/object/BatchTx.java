/*
 * Describes one batch transaction definition and converts it to and from a fixed-width byte layout
 * through setBytes and getBytes, which must keep the same field order and widths. checkValidation
 * applies presence, length and range rules to the fields and reports the first rule broken as an
 * IllegalArgumentException. The age field and its accessors satisfy CacheObject and lie outside
 * the byte layout. The TX_TYPE_* constants and the TX_TYPES label array name the transaction
 * types.
 */
package anylink.common.object;

import anylink.common.CommonMessages;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.Serializable;

public class BatchTx implements CacheObject, Serializable {

	public long age;	//don't save

	public long getAge() {
		return age;
	}

	public void setAge(long age) {
		this.age = age;
	}

	public String toString() {
		return TestBed.toString(this);
	}

	public BatchTx() {
	}

	/**
	 * A null array leaves all fields at their defaults: null strings and zero ints.
	 */
	public BatchTx(byte[] inst_status) {
		if(inst_status != null) {
			setBytes(inst_status);
		}
	}

	/**
	 * Fields are read in declaration order, with string widths of 5, 9, 33, 65, 129, 257 and 257
	 * bytes and four bytes for each int. A short array stops parsing at the first failed read,
	 * which is printed and swallowed, and the remaining fields keep their old values.
	 */
	public void setBytes(byte[] tx_batch_appl)
	{
		try {
			DataInputStream in = new DataInputStream(new ByteArrayInputStream(tx_batch_appl));
			
			int length = 0;
			byte[] buf = new byte[1025];
			
			length = in.read(buf, 0, 5);
			// Decoded with the platform default charset; trim removes padding, zero bytes
			// included, at both ends.
			setAppl_code(new String(buf, 0, length).trim());
			
			length = in.read(buf, 0, 9);
			setRep_kind_code(new String(buf, 0, length).trim());
			
			length = in.read(buf, 0, 33);
			setTx_code(new String(buf, 0, length).trim());
			
			setTx_type(in.readInt());
			
			length = in.read(buf, 0, 65);
			setName(new String(buf, 0, length).trim());
			
			length = in.read(buf, 0, 129);
			setPackage_name(new String(buf, 0, length).trim());
			
			length = in.read(buf, 0, 257);
			setExt_mapp_class(new String(buf, 0, length).trim());
			
			length = in.read(buf, 0, 257);
			setInt_mapp_class(new String(buf, 0, length).trim());
			
			setTimeout(in.readInt());
			setRetry_cnt(in.readInt());
		}
		catch(Throwable t) {
			t.printStackTrace();
		}
	}

	/**
	 * Writes each string through Common.strToBytes at the width setBytes reads it, so a width
	 * change must be made in both methods; a failing write is printed and the bytes written so far
	 * are returned.
	 */
	public byte[] getBytes()
	{
		ByteArrayOutputStream bout = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bout);
		try {
			out.write(Common.strToBytes(appl_code, 5, true));
			out.write(Common.strToBytes(rep_kind_code, 9, true));
			out.write(Common.strToBytes(tx_code, 33, true));
			out.writeInt(tx_type);
			out.write(Common.strToBytes(name, 65, true));
			out.write(Common.strToBytes(package_name, 129, true));
			out.write(Common.strToBytes(ext_mapp_class, 257, true));
			out.write(Common.strToBytes(int_mapp_class, 257, true));
			out.writeInt(timeout);
			out.writeInt(retry_cnt);
		}
		catch(Throwable t) {
			t.printStackTrace();
		}
		finally {
			try {
				// Closing flushes out into bout before toByteArray reads it.
				if(out != null) {out.close();}
			} catch(IOException e) {
				e.printStackTrace();
			} 
		}
		return bout.toByteArray();
	}
	
	/**
	 * Checks presence first, then lengths and ranges, then the dot rule, and stops at the first
	 * failure; it only ever returns true, because every failure throws IllegalArgumentException
	 * with a localized message.
	 */
	public boolean checkValidation() {
		if(this.appl_code == null || "".equals(appl_code))
			throw new IllegalArgumentException(CommonMessages.formatByKey("msg.noCode",   new Object[] { "label.appl_code" }));												//부가업무코드가 존재하지 않습니다.
		if(this.rep_kind_code == null || "".equals(rep_kind_code))
			throw new IllegalArgumentException(CommonMessages.formatByKey("msg.noCode",  new Object[] { "online.kind.general.rep_kind_code" }));												//전문종류코드가 존재하지 않습니다.
		if(this.tx_code == null || "".equals(this.tx_code))
			throw new IllegalArgumentException(CommonMessages.formatByKey("msg.noCode",   new Object[] { "label.tx_code" }));												//전문부분코드가 존재하지 않습니다.
		if(this.name == null || "".equals(name))
			throw new IllegalArgumentException(CommonMessages.formatByKey("msg.noName",   new Object[] { "label.name" }));												//전문명이 존재하지 않습니다.
	
		// Each length limit is one below the field's byte width in the record; appl_code is
		// written into 5 bytes and may hold at most 4 characters, so a 5-character code fails
		// here.
		if(appl_code.length() > 4)
			throw new IllegalArgumentException(CommonMessages.format(CommonMessages.getString("msg.input.lengthExceed"),new Object[] {CommonMessages.getString("label.appl_code")				, appl_code      , "" + 4}));
		if(rep_kind_code.length() > 8)
			throw new IllegalArgumentException(CommonMessages.format(CommonMessages.getString("msg.input.lengthExceed"),new Object[] {CommonMessages.getString("online.kind.general.rep_kind_code")	, rep_kind_code      , "" + 8}));
		if(tx_code.length() > 32)
			throw new IllegalArgumentException(CommonMessages.format(CommonMessages.getString("msg.input.lengthExceed"),new Object[] {CommonMessages.getString("label.tx_code")			, tx_code        , "" + 32}));
		if(name.length() > 64)
			throw new IllegalArgumentException(CommonMessages.format(CommonMessages.getString("msg.input.lengthExceed"),new Object[] {CommonMessages.getString("label.name")				, name           , "" + 64}));
		// TX_TYPES has 7 entries, so the accepted values are 0 to 6; 0 passes although its label
		// is empty, and 7 is rejected.
		if(tx_type < 0 || tx_type >= TX_TYPES.length)
			throw new IllegalArgumentException(CommonMessages.format(CommonMessages.getString("msg.input.lengthExceed"),new Object[] {CommonMessages.getString("batch.tx.general.tx_type")		, "" + tx_type   , "[0-" + (TX_TYPES.length - 1) + "]"}));
		// The upper bound comes from Common.getMaxSize(3) and is shown in the message as a range.
		if(timeout < 0 || timeout > Common.getMaxSize(3)) 
			throw new IllegalArgumentException(CommonMessages.format(CommonMessages.getString("msg.input.lengthExceed"),new Object[] {CommonMessages.getString("online.appl.general.timeout"), "" + timeout   , "[0-" + Common.getMaxSize(3) + "]"}));
		// package_name and the two mapping class names get no earlier null check, so they must be
		// set before validation reaches these lines.
		if(package_name.length() > 128)
			throw new IllegalArgumentException(CommonMessages.format(CommonMessages.getString("msg.input.lengthExceed"),new Object[] {CommonMessages.getString("label.pkgname")				, package_name       , "" + 128}));
		if(ext_mapp_class.length() > 256)
			throw new IllegalArgumentException(CommonMessages.format(CommonMessages.getString("msg.input.lengthExceed"),new Object[] {CommonMessages.getString("batch.tx.general.ext_mapp_class")	, ext_mapp_class       , "" + 256}));
		if(int_mapp_class.length() > 256)
			throw new IllegalArgumentException(CommonMessages.format(CommonMessages.getString("msg.input.lengthExceed"),new Object[] {CommonMessages.getString("batch.tx.general.int_mapp_class")	, int_mapp_class       , "" + 256}));
		// retry_cnt has a lower bound only.
		if(retry_cnt < 0)
			throw new IllegalArgumentException(CommonMessages.format(CommonMessages.getString("msg.input.lengthExceed"),new Object[] {CommonMessages.getString("batch.tx.general.retry_cnt")	, "" + retry_cnt, ">= 0"}));
		// mapping class names must not contain a '.'
		if(ext_mapp_class.indexOf(".") > -1 || int_mapp_class.indexOf(".") > -1)
			throw new IllegalArgumentException(CommonMessages.getString("msg.deploy.validation.rule.1"));
		
		return true;
	}

	
	String appl_code;				//업무구분코드
	String rep_kind_code;			//전문종별코드
	String tx_code;					//구분코드
	int tx_type;					//전문순서
	String name;					//구분코드명
	String package_name;			//package name
	String ext_mapp_class;			//외부MAP CLASS 명
	String int_mapp_class;			//내부MAP CLASS 명
	int timeout;
	int retry_cnt;
	
	
	public String getAppl_code() {
		return appl_code;
	}
	public void setAppl_code(String appl_code) {
		this.appl_code = appl_code;
	}
	public String getExt_mapp_class() {
		return ext_mapp_class;
	}
	public void setExt_mapp_class(String ext_mapp_class) {
		this.ext_mapp_class = ext_mapp_class;
	}
	public String getInt_mapp_class() {
		return int_mapp_class;
	}
	public void setInt_mapp_class(String int_mapp_class) {
		this.int_mapp_class = int_mapp_class;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getPackage_name() {
		return package_name;
	}
	public void setPackage_name(String package_name) {
		this.package_name = package_name;
	}
	public String getRep_kind_code() {
		return rep_kind_code;
	}
	public void setRep_kind_code(String rep_kind_code) {
		this.rep_kind_code = rep_kind_code;
	}
	public int getRetry_cnt() {
		return retry_cnt;
	}
	public void setRetry_cnt(int retry_cnt) {
		this.retry_cnt = retry_cnt;
	}
	public int getTimeout() {
		return timeout;
	}
	public void setTimeout(int timeout) {
		this.timeout = timeout;
	}
	public String getTx_code() {
		return tx_code;
	}
	public void setTx_code(String tx_code) {
		this.tx_code = tx_code;
	}

	public int getTx_type() {
		return tx_type;
	}

	public void setTx_type(int tx_type) {
		this.tx_type = tx_type;
	}

	/**
	 * Values 1 to 6 match the non-empty positions of TX_TYPES, so TX_TYPES[TX_TYPE_END] is the
	 * tx_type.3 label.
	 */
	public static final int TX_TYPE_START = 1;
	public static final int TX_TYPE_APPL_START = 2;
	public static final int TX_TYPE_END = 3;
	public static final int TX_TYPE_APPL_END = 4;
	public static final int TX_TYPE_MISSING = 5;
	public static final int TX_TYPE_DATA = 6;
	//전문구분
	public static final String[] TX_TYPES = new String[] {
			"",
			CommonMessages.getString("batch.tx.general.tx_type.1"),
			CommonMessages.getString("batch.tx.general.tx_type.2"),
			CommonMessages.getString("batch.tx.general.tx_type.3"),
			CommonMessages.getString("batch.tx.general.tx_type.4"),
			CommonMessages.getString("batch.tx.general.tx_type.5"),
			CommonMessages.getString("batch.tx.general.tx_type.6"),
	};
}
