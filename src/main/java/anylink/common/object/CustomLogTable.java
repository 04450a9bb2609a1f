package anylink.common.object;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;

/**
 * 사용자 로그 필드의 효율적 관리를 위해 '사용자 로그 테이블' 을 관리한다. <br>
 * 본 객체는 RDBMS 의 테이블명과 인덱스명을 필수적으로 포함한다.
 * @see CustomLogField
 */
public class CustomLogTable implements Serializable {
    
    /**
     * 테이블명 접두사
     */
    public static final String TABLE_NAME_PREFIX = "AL";
    
    /**
     * RDBMS 인덱스명 접두사
     */
    public static final String INDEX_NAME_PREFIX = "ALX";
    
    /**
     * 기관/업무별 사용자 로그 테이블명을 생성한다. <br>
     * ( 전문기록 확장유형 구분이 반영됨 )
     * @param instCode 기관코드
     * @param applCode 업무코드 
     * @see #findIndexName
     */
    public static String findTableName(String instCode, String applCode, int extType) {
        // For example, instCode "0001", applCode "0002" and extType 1 give "AL_0001_0002_1". Null
        // codes appear as "null" in the name.
        return TABLE_NAME_PREFIX + "_" + instCode + "_" + applCode + "_" + extType;
    }
    
    /** 
     * 기관/업무별 사용자 로그 테이블의 인덱스명을 생성한다. <br>
     * (전문기록 확장유형 구분이 반영됨) 
     * @param instCode 기관코드
     * @param applCode 업무코드 
     * @see #findTableName
     */
    public static String findIndexName(String instCode, String applCode, int extType) {
        // This differs from the table name only by the "ALX" prefix, so the same inputs give
        // "ALX_0001_0002_1".
        return INDEX_NAME_PREFIX + "_" + instCode + "_" + applCode + "_" + extType;
    }
    
    /**
     * 기본 생성자이다.
     */
    public CustomLogTable() {    
    }
    /** 
     * RDBMS 인덱스명을 로드한다. 
     * @return
     */
    public String getIndexName() {
        return indexName;
    }
    /**
     * RDBMS 인덱스명을 조작한다.
     * @param indexName 인덱스명
     */
    public void setIndexName(String indexName) {
        this.indexName = indexName;
    }
    /**
     * RDBMS 테이블명을 로드한다.
     * @return String
     */
    public String getTableName() {
        return tableName;
    }
    /**
     * RDBMS 테이블명을 조작한다.
     * @param tableName
     */
    public void setTableName(String tableName) {
        this.tableName = tableName;
    }
    /**
     * The list is sorted in place on every call, in descending indexOrder through
     * CustomLogField.compareTo. The internal list itself is returned, so changes made by a caller
     * affect this table. Any element that is not a CustomLogField makes the sort throw
     * ClassCastException.
     */
    public ArrayList getFieldList() {
        Collections.sort(fieldList);
        return fieldList;
    }
    /**
     * 사용자로그 테이블 관리목적의 사용자로그 필드를 추가한다.
     * @param field 사용자로그 필드
     */
    public void addField(CustomLogField field) {
        fieldList.add(field);
    }
    
    private String tableName;
    private String indexName;
    /**
     * Starts empty and is filled only through addField or the list returned by getFieldList.
     */
    private ArrayList fieldList = new ArrayList();
}
