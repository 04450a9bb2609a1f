/*
 * Carries a transaction id and an output-data string as a 30-byte record (13 bytes of id, 17 bytes
 * of output data), plus a vector of callees and an age that stay out of the record. setBytes, also
 * called by the byte-array constructor, reads exactly what getBytes writes, in the same order.
 */
package anylink.common.object;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.util.Vector;

/**
 * Composite Tx Object 
 */
public class CompTx implements CacheObject, Serializable {
    
    String tx_id;
    String output_data;
    Vector txCallees;
    
    public static final int LEN_OUTPUT_DATA = 16;
    /**
     * Record length checked by setBytes: 13 for tx_id plus 17 for output_data gives 30.
     */
    public static final int LEN_COMPTX = 30;
    
    public CompTx(){
    }
    
    public CompTx(byte[] src) {
        if (src != null) 
            setBytes(src);        
    }

    public long age;
    
    public long getAge() {
        return age;
    }

    public void setAge(long age) {
        this.age = age;
    }
    
    public String toString() {
        return TestBed.toString(this);
    }

    public void setTxCallees(Vector txCallees) {
        this.txCallees = txCallees;
    }
    
    public Vector getTxCallees() {
        return txCallees;
    }
    public String getOutput_data() {
        return output_data;
    }

    public void setOutput_data(String output_data) {
        this.output_data = output_data;
    }

    public String getTx_id() {
        return tx_id;
    }

    public void setTx_id(String tx_id) {
        this.tx_id = tx_id;
    }

    public void setBytes(byte[] src) {
        // A non-null array shorter than 30 bytes is rejected up front; longer arrays pass, and
        // only their first 30 bytes are read.
        if (src != null && src.length < LEN_COMPTX)
            throw new IllegalArgumentException("CompTx needs " + LEN_COMPTX + " bytes, got " + src.length);
        try {
            DataInputStream in = new DataInputStream(new ByteArrayInputStream(src));
            int length=0;
            byte[] buf = new byte[1025];

            length=in.read(buf,0,13);
            setTx_id(new String(buf,0,length).trim());

            length=in.read(buf,0,17);
            setOutput_data(new String(buf,0,length).trim());
            
        } catch(Throwable t) {
            // Read failures are printed and not rethrown, so the caller sees no error, and tx_id
            // may already be set while output_data is not.
            t.printStackTrace();
        }
    }

  public byte[] getBytes() {
      ByteArrayOutputStream bout = new ByteArrayOutputStream();      
      DataOutputStream out = new DataOutputStream(bout);

      try {
          out.write(Common.strToBytes(tx_id, 13, true));
          out.write(Common.strToBytes(output_data, 17, true));
      } catch (Throwable t) {
          t.printStackTrace();
      }finally {
          try {
              out.close();
          } catch (IOException e) {
              e.printStackTrace();
          }
      }
      return bout.toByteArray();
  } 
    
    /**
     * Accepts every object; no field is checked.
     */
    public boolean checkValidation() {
        return true;
    }
    
}
