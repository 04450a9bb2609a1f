package demo;

/** Value object of the demo's VO requests. */
public class EchoVo implements java.io.Serializable {
	private String kind, text;

	public String getKind() { return kind; }
	public void setKind(String kind) { this.kind = kind; }
	public String getText() { return text; }
	public void setText(String text) { this.text = text; }
}
