package anylink.common.object;

/**
 * One search condition of a CustomLogReq: a custom log field and its value, or its value1..value2
 * range when search_type is CustomLogField.SEARCH_TYPE__RANGE.
 */
public class CustomLogReqDetail {
	int search_type;
	String field_name;
	String value1;
	String value2;

	public int getSearch_type() {
		return search_type;
	}

	public void setSearch_type(int search_type) {
		this.search_type = search_type;
	}

	public String getField_name() {
		return field_name;
	}

	public void setField_name(String field_name) {
		this.field_name = field_name;
	}

	public String getValue1() {
		return value1;
	}

	public void setValue1(String value1) {
		this.value1 = value1;
	}

	public String getValue2() {
		return value2;
	}

	public void setValue2(String value2) {
		this.value2 = value2;
	}

	public String toString() {
		return TestBed.toString(this);
	}
}
