/*
 * Plain holder for one flow-routing record, filled field by field by ApplFlowResList.setBytes; it
 * does no validation, and toString prints every field.
 */
package anylink.common.object;

/**
 * When built by ApplFlowResList, values arrive trimmed of padding, and a field whose read failed
 * stays null.
 */
public class ApplFlowRes {
	String inst_code; // 기관코드
	String appl_code; // 응용코드
	String kind_code; // 전문종류 코드
	String tx_code; // 거래 코드
	String txparm; // 서비스 명
	String mapper; // 매퍼명
	String node; // Node 명
	String gateway; // Gateway Server 명
	String line; // 라인 명
	public String getInst_code() {
		return inst_code;
	}
	public void setInst_code(String inst_code) {
		this.inst_code = inst_code;
	}
	public String getAppl_code() {
		return appl_code;
	}
	public void setAppl_code(String appl_code) {
		this.appl_code = appl_code;
	}
	public String getKind_code() {
		return kind_code;
	}
	public void setKind_code(String kind_code) {
		this.kind_code = kind_code;
	}
	public String getTx_code() {
		return tx_code;
	}
	public void setTx_code(String tx_code) {
		this.tx_code = tx_code;
	}
	public String getTxparm() {
		return txparm;
	}
	public void setTxparm(String txparm) {
		this.txparm = txparm;
	}
	public String getMapper() {
		return mapper;
	}
	public void setMapper(String mapper) {
		this.mapper = mapper;
	}
	public String getNode() {
		return node;
	}
	public void setNode(String node) {
		this.node = node;
	}
	public String getGateway() {
		return gateway;
	}
	public void setGateway(String gateway) {
		this.gateway = gateway;
	}
	public String getLine() {
		return line;
	}
	public void setLine(String line) {
		this.line = line;
	}
	@Override
	public String toString() {
		return "ApplFlowRes [inst_code=" + inst_code + ", appl_code="
				+ appl_code + ", kind_code=" + kind_code + ", tx_code="
				+ tx_code + ", txparm=" + txparm + ", mapper=" + mapper
				+ ", node=" + node + ", gateway=" + gateway + ", line=" + line
				+ "]";
	}
	
	
}
