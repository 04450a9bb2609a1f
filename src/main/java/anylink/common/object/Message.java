package anylink.common.object;

import anylink.common.CommonMessages;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * This class defines a message to be handled by ANYLINK
 */
public class Message implements CacheObject, Serializable {

	public long age;
	public long getAge() {
		return age;
	}

	public void setAge(long age) { this.age = age; }

	public String toString() {
		return TestBed.toString(this);
	}

    /**
     * DUMMY Message type
     */
	public static final int TYPE_DUMMY = 0;
	/**
     * Fixed length Message type
     */
	public static final int TYPE_FIXED_LENGTH = 1;
	/**
     * Message type which has a delimiter
     */
	public static final int TYPE_DELIMITER = 2;
	/**
     * XML Message type
     */
	public static final int TYPE_XML = 3;
	/**
     * Value object Message type
     */
	public static final int TYPE_VO = 4;
	/**
     * Name-Value Message type
     */
	public static final int TYPE_NAME_VALUE = 5;
	/**
     * Bitmap stream Message type
     */
	public static final int TYPE_BITMAP_STREAM = 6;
	/**
     * Delimiter Message type
     */
	public static final int TYPE_DELIMITER_2 = 7;
	/**
     * FDL Message type
     */
	public static final int TYPE_FDL = 8;
	/**
     * Message Type array
     */
	public static final String[] TYPE = {
		"",
		CommonMessages.getString("message.type.1"),//fixed length
		CommonMessages.getString("message.type.2"),//delimeter
		CommonMessages.getString("message.type.3"),//XML
		CommonMessages.getString("message.type.4"),//VO Object
		CommonMessages.getString("message.type.5"),//Name/Value
		CommonMessages.getString("message.type.6"),//BitStream
		CommonMessages.getString("message.type.7"),
		CommonMessages.getString("message.type.8"),//FDL
	};

	/** 
	 * Message full class name 
	 */
	String class_name;
	/** 
	 * version_no 
	 */
	int version_no;
	/** 
	 * Status type 
	 */
	int  sta_type;
	/** 
	 * Abstract Level File
	 */
	String msg_name;
	/** 
	 * Top of the tree for XML Parsing.
	 */
	String root_name;
	/** 
	 * Message Type Code
	 */
	int data_type;
	/** 
	 * Option name
	 */
	String opt_name;

	/**
	 * Version Name
	 */
	String version_name;

	/**
	 * Elements are cast to MessageField wherever they are read.
	 */
	Vector fields;
	
	/**
	 * Filled lazily from opt_name by getOptions. Changing opt_name afterwards does not rebuild it.
	 */
	Hashtable options;

	/**
	 * Constructor
	 */
	public Message() {
	}

	/**
	 * Constructor using byte of array
	 * @param src byte of MessageHeader array
	 */
	public Message(byte[] src) {
		// A null src leaves every field at its default.
		if(src != null) {
			setBytes(src);
		}
	}

	/**
	 * Analyze the byte of an array of message header value and save the value.
	 * @param src byte of MessageHeader array
	 */
	public void setBytes(byte[] src) {
		DataInputStream in;
		try{
			in = new DataInputStream(new ByteArrayInputStream(src));
			int length = 0;
			byte[] buf = new byte[1025];
	
			// Reads the layout written by getBytes: a 257-byte class_name, two ints, 257-byte
			// msg_name and root_name, an int, a 1025-byte opt_name, and an 11-byte version_name.
			// buf is sized for the widest field. Errors are only printed, and fields read before
			// the failure keep their values.
			length = in.read(buf,0,257);
			setClass_name(new String(buf,0,length).trim());
			setVersion_no(in.readInt());
			setSta_type(in.readInt());
			length = in.read(buf,0,257);
			setMsg_name(new String(buf,0,length).trim());
			length = in.read(buf,0,257);
			setRoot_name(new String(buf,0,length).trim());
			setData_type(in.readInt());
			
			length = in.read(buf,0,1025);
			setOpt_name(new String(buf,0,length).trim());
			length = in.read(buf,0,11);
			setVersion_name(new String(buf,0,length).trim());
		}catch(Throwable t){
			t.printStackTrace();
		}
	}

	/**
	 * Create the message header.
	 * @return byte of message header array
	 */
	public byte[] getBytes() {
		ByteArrayOutputStream bout = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bout);
		
		try {
			// Widths must match setBytes exactly, giving 3*257 + 1025 + 11 + 3*4 = 1819 bytes.
			// Each width is one more than the limit checkValidation enforces.
			out.write(Common.strToBytes(class_name, 257, true));
			out.writeInt(version_no);
			out.writeInt(sta_type);
			out.write(Common.strToBytes(msg_name, 257, true));
			out.write(Common.strToBytes(root_name, 257, true));
			out.writeInt(data_type);
			out.write(Common.strToBytes(opt_name, 1025, true));
			out.write(Common.strToBytes(version_name, 11, true));
		} catch (Throwable t) {
			t.printStackTrace();
		}
		finally	{
			try {
				if (out != null) out.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		return bout.toByteArray();
	}
	
	/** 
	 * Retrieves the message type in string form.
	 * @param msgType message type integer value
	 */
	public static String getMsgTypeAsString(int msgType) {
		// Only negative values are screened out. TYPE has 9 entries, so a value above 8 throws
		// ArrayIndexOutOfBoundsException.
		if(msgType < 0) {
			return null;
		} else {
			return TYPE[msgType];
		}
	}

	/** 
	 * Retrieves the message type in integer form.
	 * @param type message type string value
	 */
	public static int getMsgTypeAsInt(String type) {
		// Matches against the localized labels from CommonMessages, not the constant names. A null
		// type matches nothing and ends in the RuntimeException.
		for(int i=0;i<TYPE.length;i++) {
			if(TYPE[i].equals(type)) {
				return i;
			}
		}
		throw new RuntimeException("type["+type+"] property is undefined in "+Message.class.getName()+".");
	}

	/** 
	 * Validate the field values of Message instance.
	 */
	public boolean checkValidation() {
		// Reports only the first rule that fails, as an IllegalArgumentException. The method never
		// returns false. The name checks run first, so the later length() calls on class_name and
		// msg_name never see null.
		if(class_name == null || "".equals(class_name)) {
			throw new IllegalArgumentException(CommonMessages.formatByKey("msg.noName",new Object[]{"label.mapping.class_fullname"}));
		}
		if(msg_name == null || "".equals(msg_name)) {
			throw new IllegalArgumentException(CommonMessages.formatByKey("msg.noName",new Object[]{"label.mapping.alf"}));
		}
		// 추가 유효성 검증 : XML 메시지 형식일 경우 Option값 필수
		if (data_type == 3) {
			if (opt_name == null || "".equals(opt_name))
				throw new IllegalArgumentException(CommonMessages.getString("msg.message.validation.rule.1"));
		}
		// VO type with an empty XML top is not rejected
		if (data_type == 4) {
			if (root_name == null || "".equals(root_name)) {
			}
		}
		// Limits are one below the wire widths: 256, 1024 and 10. data_type must lie in
		// 1..TYPE.length-1, which is 1..8.
		if(class_name.length() > 256) {
			throw new IllegalArgumentException(CommonMessages.format(CommonMessages.getString("msg.input.lengthExceed"),new Object[]{CommonMessages.getString("label.mapping.class_fullname"),class_name,"256"}));	
		} else if(msg_name.length()>256) {
			throw new IllegalArgumentException(CommonMessages.format(CommonMessages.getString("msg.input.lengthExceed"),new Object[]{CommonMessages.getString("label.mapping.alf"),msg_name,"256"}));
		} else if(data_type < 1 || data_type > (TYPE.length-1)) {
			throw new IllegalArgumentException(CommonMessages.format(CommonMessages.getString("msg.input.lengthExceed"),new Object[]{CommonMessages.getString("label.message.msg_type"),data_type+"","["+1+"-"+(TYPE.length-1)+"]"}));
		} else if(opt_name != null && opt_name.length() > 1024) {
			throw new IllegalArgumentException(CommonMessages.format(CommonMessages.getString("msg.input.lengthExceed"),new Object[]{CommonMessages.getString("label.message.opt_name"),opt_name,"1024"}));
		} else if(version_name.length() > 10) {
			throw new IllegalArgumentException(CommonMessages.format(CommonMessages.getString("msg.input.lengthExceed"),new Object[]{CommonMessages.getString("label.message.version_name"),version_name,"10"}));
		}

		return true;
	}

	/** 
	 * Validate the field values of Message instance
	 */
	public boolean checkArrayValidation() {
		// Needs fields to be non-null. Only ARRAY fields (type 11) whose size starts with '#' are
		// checked. For example, "#cnt" requires a field named cnt, and if that field is an out
		// field it must have a non-empty mapping.
		for (int i = 0; i < fields.size(); i ++) {
			if (((MessageField)fields.get(i)).getType() == 11) {	//ARRAY
				String arrayFieldName = ((MessageField)fields.get(i)).getArray_size();

				if (arrayFieldName.startsWith("#")) {//reference
					String refFieldName = arrayFieldName.substring("#".length(), arrayFieldName.length());
					MessageField msgField = getFiledByName(refFieldName);
					if (msgField == null)
						throw new IllegalArgumentException(CommonMessages.getString("msg.mapping.validation.rule.2"));

					//참조개체가 out-field 일 경우 매핑설정에 있어야 함
					if (msgField.getInout_type() != null && msgField.getInout_type().equals("out")) {
						if (msgField.getMapping() == null
							|| msgField.getMapping().equals(""))
							throw new IllegalArgumentException(CommonMessages.getString("msg.mapping.validation.rule.2"));	
					}
				}
			}
		}
		return true;
	}

	/**
	 * Linear search by exact name, where the first match wins. Returns null when there is no match
	 * or when fields is unset.
	 */
	public MessageField getFiledByName(String fieldName) {
		if (this.fields == null) return null;

		for (int i = 0; i < this.fields.size(); i ++) {
			if (((MessageField)this.fields.get(i)).getFld_name().equals(fieldName)) {
				return (MessageField)this.fields.get(i);
			}
		}
		return null;
	}
	
	public String getClass_name() {
		return class_name;
	}

	public void setClass_name(String class_name) {
		this.class_name = class_name;
	}

	public int getSta_type() {
		return sta_type;
	}

	public void setSta_type(int sta_type) {
		this.sta_type = sta_type;
	}

	public String getMsg_name() {
		return msg_name;
	}

	public void setMsg_name(String msg_name) {
		this.msg_name = msg_name;
	}

	public String getRoot_name() {
		return root_name;
	}

	public void setRoot_name(String root_name) {
		this.root_name = root_name;
	}

	public int getData_type() {
		return data_type;
	}

	public void setData_type(int data_type) {
		this.data_type = data_type;
	}

	public Vector getFields() {
		return fields;
	}

	public void setFields(Vector fields) {
		this.fields = fields;
	}

	public String getOpt_name() {
		return opt_name;
	}

	public void setOpt_name(String opt_name) {
		this.opt_name = opt_name;
	}
	
	/**
	 * Joins with commas and no trailing comma, so [a=1, b=2] becomes "a=1,b=2" and an empty vector
	 * becomes "". Any options table already built is not reset.
	 */
	public void setOpt_name(Vector vOpt) {
		int size = vOpt.size();
		StringBuffer sb = new StringBuffer();
		
		for (int k = 0; k < size; k++) {
			sb.append((String)vOpt.elementAt(k));
			if (k < size - 1		) sb.append(",");
		}
		opt_name = sb.toString();
		System.out.println("***option_name : " + opt_name);
	}

	public String getVersion_name() {
		return version_name;
	}

	public void setVersion_name(String version_name) {
		this.version_name = version_name;
	}

	public int getVersion_no() {
		return version_no;
	}

	public void setVersion_no(int version_no) {
		this.version_no = version_no;
	}
	
	/**
	 * Built once, from the first '=' in each comma token: "a=1,b=x=y" maps a to "1" and b to
	 * "x=y". A repeated name keeps its last value. A token with no '=' throws
	 * StringIndexOutOfBoundsException. Returns null while both opt_name and options are null.
	 */
	public Hashtable getOptions() {
		if(options == null && opt_name != null) {
			options = new Hashtable();
			StringTokenizer tokenizer = new StringTokenizer(opt_name, ",");
			while(tokenizer.hasMoreTokens()) {
				String name = tokenizer.nextToken();
				int equalIndex = name.indexOf('=');
				String value = name.substring(equalIndex+1);
				name = name.substring(0,equalIndex);
				options.put(name,value);
			}
		}
		return options;
	}
	
	public void setOptions(Hashtable options) {
		this.options = options;
	}
}
