/*
 * Holds one code-mapping entry (a name, a source code, a regex-or-wildcard type, a destination
 * code and two descriptions) and converts it to and from a fixed-width byte record. getBytes
 * writes the fields in a set order with set widths. setBytes, also used by the byte-array
 * constructor, reads them back in that same order, so the two methods must change together. The
 * age field sits outside that record.
 */
package anylink.common.object;

import anylink.common.CommonMessages;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.Serializable;

public class Code implements CacheObject, Serializable {
	
    public static final int TYPE_REGEX = 0; 
    public static final int TYPE_WILDCARD = 1;

    /**
     * Display labels indexed by the TYPE_ constants, so TYPE[TYPE_WILDCARD] is the label for type
     * 1; getTypeIndex maps these labels back to their numbers.
     */
    public static final String[] TYPE = {
        CommonMessages.getString("code.type.0"),
        CommonMessages.getString("code.type.1")
    };

	public long age;
	
	String code_name;
	String src_code;
	int type;
	String dest_code;
	String code_desc;
	String fld_desc;
	
	/**
	 * Reverse lookup by label text: returns 0 or 1, and -1 for any other string, including null,
	 * since equals(null) is false.
	 */
	public static int getTypeIndex(String name) {
		if (TYPE[TYPE_REGEX].equals(name)) {
			return TYPE_REGEX;
		} else if (TYPE[TYPE_WILDCARD].equals(name)) {
			return TYPE_WILDCARD;
		} else {
			return -1;
		}
	}

	public long getAge() {
		return age;
	}

	public void setAge(long age) {
		this.age=age;
	}
	
    public String toString() {
        return TestBed.toString(this);
    }
	
	public Code() {
		
	}

	public Code(String code_name, String src_code, int type, String dest_code) {
		this.code_name = code_name;
		this.src_code = src_code;
		this.type = type;
		this.dest_code = dest_code;
	}

	public Code(byte[] src) {
        if (src != null) 
            setBytes(src);		
	}

	/**
	 * Reads in the order getBytes writes: 33 bytes of name, 17 of source code, a 4-byte int type,
	 * 17 of destination, 129 of description and 513 of field description, 713 bytes in all, with
	 * each string trimmed. Any failure is printed and swallowed, so fields read before it keep
	 * their new values and the rest keep their old ones.
	 */
	public void setBytes(byte[] src) {
        try {
            DataInputStream in = new DataInputStream(new ByteArrayInputStream(src));
            int length=0;
            byte[] buf = new byte[1025];

            length=in.read(buf,0,33);
            setCode_name(new String(buf,0,length).trim());

            length=in.read(buf,0,17);
            setSrc_code(new String(buf,0,length).trim());

            setType(in.readInt());

            length=in.read(buf,0,17);
            setDest_code(new String(buf,0,length).trim());

            length=in.read(buf,0,129);
            setCode_desc(new String(buf,0,length).trim());
            
            length=in.read(buf,0,513);
            setField_desc(new String(buf,0,length).trim());
        } catch(Throwable t) {
            t.printStackTrace();
        }
    }

    /**
     * age is not part of the record, so it does not survive a getBytes/setBytes round trip.
     */
    public byte[] getBytes() {
        ByteArrayOutputStream bout = new ByteArrayOutputStream();      
        DataOutputStream out = new DataOutputStream(bout);
        try {
            out.write(Common.strToBytes(code_name, 33, true));
            out.write(Common.strToBytes(src_code, 17, true));
            out.writeInt(type);
            out.write(Common.strToBytes(dest_code, 17, true));
            out.write(Common.strToBytes(code_desc, 129, true));
            out.write(Common.strToBytes(fld_desc, 513, true));
        } catch (Throwable t) {
            t.printStackTrace();
        }finally {
            try {
                if(out != null) {
                    out.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return bout.toByteArray();
    }
	public String getCode_name() {
		return code_name;
	}
	public void setCode_name(String code_name) {
		this.code_name = code_name;
	}
	public String getSrc_code() {
		return src_code;
	}
	public void setSrc_code(String src_code) {
		this.src_code = src_code;
	}
	public int getType() {
		return type;
	}
	public void setType(int type) {
		this.type = type;
	}
	public String getDest_code() {
		return dest_code;
	}
	public void setDest_code(String dest_code) {
		this.dest_code = dest_code;
	}
	public String getCode_desc() {
		return code_desc;
	}
	public void setCode_desc(String code_desc) {
		this.code_desc = code_desc;
	}
	public String getField_desc() {
		return fld_desc;
	}
	public void setField_desc(String fld_desc) {
		this.fld_desc = fld_desc;
	}
}
