package anylink.common.object;

import anylink.common.CommonMessages;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.Serializable;

/**
 * <p>사용자 로그 테이블 스키마의 개별 필드 관련 객체이다.</p>
 * <p>사용자 로그 생성시 전문테이블대장의 항목을 사용자 로그 테이블 스키마 필드로 정의해야 한다.</p>
 * <p>RDBMS 테이블 스키마의 개별 필드 구성항목은 테이블 필드명, 필드 데이터 타입, 필드 데이터 Maximum Length 이고 이를 RDBMS 테이블 스키마 생성시 사용한다.</p>
 * <p>공통모듈에서는 AnyLink 시스템의 동적 테이블 스키마 생성이기 때문에, 본 각리게 관리되는 개별 필드 객체는 사용자 로그 테이블 스키마 생성을 위해 필수성을 가진다.</p>
 */
public class CustomLogField implements Comparable, Serializable {
    
    /**
     * 테이블 필드명 접두사
     */
    public static final String TABLE_FIELD_NAME_PREFIX = "AL";
    
    /**
     * 사용자 로그 필드 조회구분 접미사(Postfix)
     */
    public static final String FIELD_NAME_POSTFIX = "__POSTFIX__";
    /**
     * "~~이상" 부을 나타내는 접미사(Postfix)
     */
    public static final String FIELD_NAME_POSTFIX_FROM   = "__POSTFIX__FROM__";
    /**
     * "~~이하" 부을 나타내는 접미사(Postfix)
     */
    public static final String FIELD_NAME_POSTFIX_TO     = "__POSTFIX__TO__";
    /**
     * "~~이 아닌 경우" 를 나타내는 접미사(Postfix)
     */
    public static final String FIELD_NAME_POSTFIX_NOT    = "__POSTFIX__NOT__";
    
    /**
     * "사용자 로그 필드 데이터 타입"에서 문자열 필드 타입을 의미한다.
     */
    public static final int VALUE_TYPE__STRING = 1;
    
    /**
     * "사용자 로그 필드 데이터 타입"에서 숫자형 필드 타입을 의미한다(int, double, etc).
     */
    public static final int VALUE_TYPE__NUMBER = 2;
    
    /**
     * 사용자 로그 필드의 화면 검색 조건이 "from ~ to" 범위구분인지를 나타낸다. <br>
     */
    public static final int SEARCH_TYPE__RANGE = 1;
    /**
     * 사용자 로그 필드의 화면 검색 조건이 "일치구분" 인지를 나타낸다. <br>
     */
    public static final int SEARCH_TYPE__MATCH = 2;
    
    /**
     * <p>사용자 로그 저장 전문 부분의 확장타입이 "외부전문" 부분임을 나타낸다.</p> 
     * <p>사용자 로그를 위한 전문중에서 외부전문에서만 수집되는 사용자 로그 추출필드가 있기 때문이다.</p> 
     */
    public static final int EXT_LOGGING_POINT = 1;    
    /**
     * <p>사용자 로그 저장 전문 부분의 확장타입이 "내부전문" 부분임을 나타낸다.</p> 
     * <p>사용자 로그를 위한 전문중에서 내부전문에서만 수집되는 사용자 로그 추출필드가 있기 때문이다.</p> 
     */
    public static final int INT_LOGGING_POINT = 2;    
    
    /**
     * <p>사용자 로그를 위한 전문중에서 필드명이 일반필드명에 해당하는 것</p>
     */
    public static final int FIELD_TYPE__NOT_CUSTOM = 0;
    /**
     * <p>사용자 로그를 위한 전문중에서 <br>
     * (1) 사용자로그 설정 팝업메뉴의 "일치 이면" 조건에 해당하는 필드명 <br>
     * (2) 사용자로그 설정 메인메뉴의 "사용자 로그 출력 필드" 조건에 해당하는 필드명</p>
     */
    public static final int FIELD_TYPE__MATCH = 1;
    /**
     * <p>사용자로그 설정 팝업메뉴의 "일치 아니면" 조건에 해당하는 필드명</p>
     */
    public static final int FIELD_TYPE__NOT = 2;
    /**
     * <p>사용자로그 설정 팝업메뉴의 "이상" 조건에 해당하는 필드명</p>
     */
    public static final int FIELD_TYPE__FROM = 3;
    /**
     * <p>사용자로그 설정 팝업메뉴의 "이하" 조건에 해당하는 필드명</p>
     */
    public static final int FIELD_TYPE__TO = 4;
    
    /**
     * 필드 데이터 타입 문자열을 인티저형으로 전환한다.
     * @param type String
     * @return int
     */
    public static int getTypeAsInt(String type) {
        // Matching is exact and case-sensitive, and a null type throws NullPointerException. Note
        // that "numeric" and "bitmap-string" count as string types. Unknown names return -1.
        if (   (type.equals("char"))
                || (type.equals("string"))
                || (type.equals("numeric"))
                || (type.equals("korean")) 
                || (type.equals("calendar"))
                || (type.equals("numeric (no validation)"))
                || (type.equals("bitmap-string"))        
            )
            return VALUE_TYPE__STRING;
        else if (
                (type.equals("boolean"))
                || (type.equals("byte"))
                || (type.equals("short"))
                || (type.equals("int"))
                || (type.equals("float"))
                || (type.equals("long"))
                || (type.equals("double"))
                || (type.equals("biginteger"))
                || (type.equals("decimal"))
            )
            return VALUE_TYPE__NUMBER;
        else
            return -1;
    }
    
    /**
     * 사용자 로그 저장 전문 부분인 내/외부 전문 구분에 따르는 사용자 로그의 추출 필드 구분을 확인한다.
     * @param logPoint 내부/외부전문 구분
     * @return 로그 확장타입(외부/내부)
     */
    public static int bisectLogPointIntoExtType(int logPoint) {
        // Only log points 3 and 6 map to the internal type. Every other value, including unknown
        // ones, maps to the external type.
        switch(logPoint) {
            case 3:
            case 6:
                return INT_LOGGING_POINT;
            
            default :
                return EXT_LOGGING_POINT;
        }
    }
    
    
    /**전송 필드명의 정의된 접미사에 따른 "사용자 로그 출력 필드" 구분을 주어진 필드명으로부터 파악한다.
     * @param toCheck 확인하고자 하는 필드명
     * @return "사용자로그 설정 메뉴의 사용자로그 출력 필드" 구분 정수값
     * @see #FIELD_TYPE__NOT_CUSTOM
     * @see #FIELD_TYPE__MATCH
     * @see #FIELD_TYPE__NOT
     * @see #FIELD_TYPE__FROM
     * @see #FIELD_TYPE__TO
     */
    public static int checkFieldType(String toCheck) {
        //1. 사용자로그 출력필드로 지정되었는지 여부 확인
        if(! toCheck.startsWith(TABLE_FIELD_NAME_PREFIX))
            return FIELD_TYPE__NOT_CUSTOM;
        
        //2. 사용자로그 출력필드의 접미사에 따른 구분
        if(toCheck.endsWith(FIELD_NAME_POSTFIX_FROM))
            return FIELD_TYPE__FROM;
        else if(toCheck.endsWith(FIELD_NAME_POSTFIX_TO))
            return FIELD_TYPE__TO;
        else if(toCheck.endsWith(FIELD_NAME_POSTFIX_NOT))
            return FIELD_TYPE__NOT;
        else
            return FIELD_TYPE__MATCH;
    }
    
    /**
     * 주어진 필드명으로부터 정의된 접두/접미사로부터 순수한 필드명을 추출한다.
     * @param source 접두/접미사 추출대상 필드명
     * @return 접두/접미사 제거된 결과필드명
     */
    public static String detachAllAffixes(String source) {
        //1. 접두사(Prefix) 제거
        if(source.startsWith(TABLE_FIELD_NAME_PREFIX))
            source = source.substring(TABLE_FIELD_NAME_PREFIX.length());
        
        //2. 접미사(Postfix) 제거
        int index;
        // All three suffixes begin with FIELD_NAME_POSTFIX, so cutting at its first occurrence
        // removes any of them. For example, "ALamount__POSTFIX__FROM__" becomes "amount". Only one
        // leading "AL" is removed.
        if((index = source.indexOf(FIELD_NAME_POSTFIX)) != -1)
            source = source.substring(0,index);
        
        return source;
    }
    
    /**
     * True only for SEARCH_TYPE__RANGE. Any other value, including an unvalidated one, gives
     * false.
     */
    public boolean isSearchTypeRange() {
        return (this.searchType == SEARCH_TYPE__RANGE);
    }

    /**
     * 기본 생성자이다.
     */
    public CustomLogField() {   
    }
    
    public CustomLogField(byte[] src) {
        if (src != null) setBytes(src);        
    }

    /**
     * Layout: instCode 5 bytes, applCode 5, extType int, fieldName 129, then valueType,
     * searchType, fieldSize and indexOrder as ints. That is 5+5+4+129+16 = 159 bytes at full
     * width. A short src stops at the failing read, and the later fields keep their values.
     */
    public void setBytes(byte[] src) {
        try {
            DataInputStream in = new DataInputStream(new ByteArrayInputStream(src));
            int length=0;
            byte[] buf = new byte[1025];

            length=in.read(buf,0,5);
            setInstCode(new String(buf,0,length).trim());
            
            length=in.read(buf,0,5);
            setApplCode(new String(buf,0,length).trim());

            setExtType(in.readInt());
            
            length=in.read(buf,0,129);
            setFieldName(new String(buf,0,length).trim());

            setValueType(in.readInt());
            setSearchType(in.readInt());
            setFieldSize(in.readInt());
            setIndexOrder(in.readInt());
        } catch(Throwable t) {
            t.printStackTrace();
        }
    }
    
    /**
     * The order must stay identical to setBytes, or every field after a change is misread.
     */
    public byte[] getBytes() {
        ByteArrayOutputStream bout = new ByteArrayOutputStream();       
        DataOutputStream out = new DataOutputStream(bout);
        
        try {
            out.write(Common.strToBytes(instCode, 5, true));
            out.write(Common.strToBytes(applCode, 5, true));

            out.writeInt(extType);

            out.write(Common.strToBytes(fieldName, 129, true));
            out.writeInt(valueType);
            out.writeInt(searchType);
            out.writeInt(fieldSize);
            out.writeInt(indexOrder);
        }
        catch (Throwable t) {
            t.printStackTrace();    
        }
        finally {
            try {
                out.close();
            }catch (IOException e) {
                e.printStackTrace();
            }
        }
        return bout.toByteArray();
    }
    
    /**
     * The null and empty checks come first so that the length checks below cannot throw
     * NullPointerException. The first failing rule throws IllegalArgumentException. When all rules
     * pass, the method returns true.
     */
    public boolean checkValidation() {
        //기관코드값 확인
        if(    (this.instCode == null) 
                || ("".equals(this.instCode))
            )
            throw new IllegalArgumentException(CommonMessages.formatByKey("msg.noCode", new Object[]{"label.inst_code"}));
        
        //업무코드값 확인
        if(    (this.applCode == null) 
                || ("".equals(this.applCode))
            )
            throw new IllegalArgumentException(CommonMessages.formatByKey("msg.noCode", new Object[]{"label.appl_code"}));
        
        //전문필드명 확인
        if(    (this.fieldName == null) 
                || ("".equals(this.fieldName))
            )
            throw new IllegalArgumentException(CommonMessages.formatByKey("msg.noName", new Object[]{"inst.grp.customLog.fld_name",}));
        
        // Each limit is one less than the byte width used by getBytes: 4 against 5 for the codes,
        // and 128 against 129 for fieldName. The range checks below reuse the length-exceeded
        // message and pass the allowed set as its third argument.
        if      (this.instCode.length() > 4)
            throw new IllegalArgumentException(
                    CommonMessages.format(CommonMessages.getString("msg.input.lengthExceed")
                    , new Object[]{CommonMessages.getString("label.inst_code")
                            ,instCode,"4"}));
        else if (this.applCode.length() > 4)
            throw new IllegalArgumentException(
                    CommonMessages.format(CommonMessages.getString("msg.input.lengthExceed")
                            , new Object[]{CommonMessages.getString("label.appl_code")
                                    ,applCode,"4"}));
        else if (this.fieldName.length() > 128)
            throw new IllegalArgumentException(
                    CommonMessages.format(CommonMessages.getString("msg.input.lengthExceed")
                            , new Object[]{CommonMessages.getString("inst.grp.customLog.fld_name")
                                    ,fieldName,"128"}));
        else if (this.extType != CustomLogField.EXT_LOGGING_POINT && this.extType != CustomLogField.INT_LOGGING_POINT)
            throw new IllegalArgumentException(
                    CommonMessages.format(CommonMessages.getString("msg.input.lengthExceed")
                            , new Object[]{CommonMessages.getString("inst.grp.customLog.ext_type")
                                    ,extType+"","["+CustomLogField.EXT_LOGGING_POINT+","+CustomLogField.INT_LOGGING_POINT+"]"}));
        
        else if (this.valueType != CustomLogField.VALUE_TYPE__STRING && this.valueType != CustomLogField.VALUE_TYPE__NUMBER)
            throw new IllegalArgumentException(
                    CommonMessages.format(CommonMessages.getString("msg.input.lengthExceed")
                            , new Object[]{CommonMessages.getString("inst.grp.customLog.value_type")
                                    ,valueType+"","["+CustomLogField.VALUE_TYPE__STRING+","+CustomLogField.VALUE_TYPE__NUMBER+"]"}));
        else if (this.searchType != CustomLogField.SEARCH_TYPE__RANGE && this.searchType != CustomLogField.SEARCH_TYPE__MATCH)
            throw new IllegalArgumentException(
                    CommonMessages.format(CommonMessages.getString("msg.input.lengthExceed")
                            , new Object[]{CommonMessages.getString("inst.grp.customLog.search_type")
                                    ,searchType+"","["+CustomLogField.SEARCH_TYPE__RANGE+","+CustomLogField.SEARCH_TYPE__MATCH+"]"}));
        else if (     (this.fieldSize < 0)
                    || (this.fieldSize > Common.getMaxSize(6))
                )
            throw new IllegalArgumentException(
                    CommonMessages.format(CommonMessages.getString("msg.input.lengthExceed")
                            , new Object[]{CommonMessages.getString("inst.grp.customLog.fld_size")
                                    ,fieldSize+"","[0-"+Common.getMaxSize(6)+"]"}));
        
        else if (     (this.indexOrder < 1)
                    || (this.indexOrder > Common.getMaxSize(3))
                )
            throw new IllegalArgumentException(
                    CommonMessages.format(CommonMessages.getString("msg.input.lengthExceed")
                            , new Object[]{CommonMessages.getString("inst.grp.customLog.index_order")
                                    ,indexOrder+"","[1-"+Common.getMaxSize(3)+"]"}));
        
        
        return true;
    }
    
    /**
     * 업무코드(APPL_CODE)를 로드한다 <br>
     * @return String
     */
    public String getApplCode() {
        return applCode;
    }
    /**
     * 업무코드(APPL_CODE)를 설정한다.
     * @param applCode 업무코드(APPL_CODE)
     */
    public void setApplCode(String applCode) {
        this.applCode = applCode;
    }
    /**
     * 전문 필드명(field_name)을 로드한다.
     * @return String
     */
    public String getFieldName() {
        return fieldName;
    }
    /**
     * 전문필드명을 설정한다.
     * @param fieldName 전문필드명
     */
    public void setFieldName(String fieldName) {
        this.fieldName = fieldName;
    }
    /**
     * 전문 필드 길이(Max Length) 를 로드한다.
     * @return int
     */
    public int getFieldSize() {
        return fieldSize;
    }
    /**
     * 전문 필드 길이(Max LEngth)를 설정한다.
     * @param maxLength 전문필드 Max Length 
     */
    public void setFieldSize(int maxLength) {
        this.fieldSize = maxLength;
    }
    /**
     * <p>사용자 로그 필드의 화면 검색 조건을 설정한다.</p>
     * <p>이때, 검색 조건은 다음과 같은 선택 조건이 있음: <br>
     * <li> Range 검색조건(from ~ to)
     * <li> 일치 검색조건(=)
     * 
     * @param searchType 화면 검색조건
     * @see #SEARCH_TYPE__RANGE
     * @see #SEARCH_TYPE__MATCH
     */
    public void setSearchType(int searchType) {
        this.searchType = searchType;
    }
    public int getSearchType() {
        return searchType;
    }
    /**
     * <p>사용자로그 필드의 데이터 타입을 설정한다.</p> 
     * <p>이때, 데이터 타입은 다음과 같은 것들이 있다: <p> 
     * <li> 문자열 데이터 타입
     * <li> 숫자형 데이터 타입
     * <br>데이터 타입은 추후 화면에서 해당 타입의 사용자로그 추출 필드의 화면 검색 GIU 생성을 위한 필수정보이다.</p>
     * @param valueType 사용자로그 추출 필드 데이터 타입
     * @see VALUE_TYPE__STRING
     * @see VALUE_TYPE__NUMBER
     */
    public void setValueType(int valueType) {
        this.valueType = valueType;
    }
    public int getValueType() {
        return valueType;
    }
    /**
     * <p>전문대장 필드가 "사용자 로그 전문필드" 로 지정되면 RDBMS 인덱스 생성시 인덱스 구성정보가 필요한데,<br>
     * 인덱스 구성 컬럼 순서를 의미한다.
     * @param indexOrder 사용자 로그 필드를 RDBMS 인덱스 구성시 컬럼 순서
     */
    public void setIndexOrder(int indexOrder) {
        this.indexOrder = indexOrder;
    }
    public int getIndexOrder() {
        return indexOrder;
    }
    
    /**
     * 기관코드(INST_CODE)를 설정한다.
     * @param instCode 기관코드(INST_CODE)
     */
    public void setInstCode(String instCode) {
        this.instCode = instCode;
    }
    /**
     * 기관코드(Inst_CODE)를 로드한다.
     * @return String
     */
    public String getInstCode() {
        return instCode;
    }
    /**
     * 로그 확장타입을 로드한다.
     * @return int
     */
    public int getExtType() {
        return extType;
    }
    /**
     * 로그 확장타입을 설정한다.
     * @param extType
     */
    public void setExtType(int extType) {
        this.extType = extType;
    }
    /**
     * 주어진 문자열에 사용자로그 필드 접두사를 부착하여 반환한다.
     * @param name hello
     * @return ALhello
     */
    public static String getFieldName_PREFIX(String name) {
        // checkFieldType depends on this prefix. A name that already starts with "AL" is treated
        // as a custom field even without this call.
        return TABLE_FIELD_NAME_PREFIX + name;
    }
    
    /**
     * 주어진 문자열에 사용자로그 필드>=(from) 접미사를 부착하여 반환한다.
     * @param name hello
     * @return AL(hello)__POSTFIX__FROM__
     */
    public static String getFieldName_PREFIX_POSTFIX_FROM(String name) {
        // For example, "amount" becomes "ALamount__POSTFIX__FROM__". checkFieldType maps that
        // result back to FIELD_TYPE__FROM, and detachAllAffixes maps it back to "amount".
        return getFieldName_PREFIX(name) + FIELD_NAME_POSTFIX_FROM;
    }

    /**
     * 주어진 문자열에 사용자로그 필드<=(to) 접미사를 부착하여 반환한다.
     * @param name hello
     * @return AL(hello)__POSTFIX__TO__
     */    
    public static String getFieldName_PREFIX_POSTFIX_TO(String name) {
        return getFieldName_PREFIX(name) + FIELD_NAME_POSTFIX_TO;
    }

    /**
     * 주어진 문자열에 사용자로그 필드 != 접미사를 부착하여 반환한다.
     * @param name hello
     * @return AL(hello)__POSTFIX__NOT__
     */
    public static String getFieldName_PREFIX_POSTFIX_NOT(String name) {
        return getFieldName_PREFIX(name) + FIELD_NAME_POSTFIX_NOT;
    }

    /**
     * 인스턴스 변수(fieldName)에 사용자로그 필드 접두사를 부착하여 반환한다.
     * @return
     * @see #getFieldName_PREFIX(String)
     */
    public String getFieldName_PREFIX() {
       return getFieldName_PREFIX(getFieldName());
    }
    
    /**
     * 인스턴스 변수(fieldName)에 사용자로그 필드>=(from) 접미사를 부착하여 반환한다.
     * @return
     * @see #getFieldName_PREFIX_POSTFIX_FROM(String)
     */
    public String getFieldName_PREFIX_POSTFIX_FROM() {
        return getFieldName_PREFIX_POSTFIX_FROM(getFieldName());
    }

    /**
     * 인스턴스 변수(fieldName)에 사용자로그 필드<=(to) 접미사를 부착하여 반환한다.
     * @return
     * @see #getFieldName_PREFIX_POSTFIX_TO(String)
     */
    public String getFieldName_PREFIX_POSTFIX_TO() {
        return getFieldName_PREFIX_POSTFIX_TO(getFieldName());
    }

    /**
     * The name includes extType, so external and internal fields of the same institution and
     * application land in different tables.
     */
    public String findTableName() {
        return CustomLogTable.findTableName(getInstCode(), getApplCode(), extType);
    }

    public String findIndexName() {
        return CustomLogTable.findIndexName(getInstCode(), getApplCode(), extType);
    }
    
    /**
     * 인스턴스 변수(fieldName)에 사용자로그 필드 != 접미사를 부착하여 반환한다.
     * @return
     * @see #getFieldName_PREFIX_POSTFIX_NOT(String)
     */
    public String getFieldName_PREFIX_POSTFIX_NOT() {
        return getFieldName_PREFIX_POSTFIX_NOT(getFieldName());
    }
    
    /**
     * The lengths noted here are the byte widths in getBytes. checkValidation allows one fewer
     * character.
     */
    private String instCode;    //기관코드, LEN:5
    private String applCode;    //업무코드, LEN:5
    private int extType;
    private String fieldName;   //전문 필드명
    
    private int valueType;      //필드 데이터 타입(문자열형 or 숫자형)
    private int searchType;
    private int fieldSize;
    private int indexOrder;
    
    /**
     * Subtracting this order from the other's sorts in descending indexOrder. For example, orders
     * 1, 3, 2 sort to 3, 2, 1. A non-CustomLogField argument throws ClassCastException.
     */
    public int compareTo(Object o) {
        CustomLogField other = (CustomLogField)o;
        return other.getIndexOrder() - getIndexOrder();
    }
    
}
