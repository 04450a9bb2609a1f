package demo;

/** Body in the target service's layout: amount, text (28 bytes). */
public class HostBody extends Rec {
	public HostBody() {
		super(new String[] { "AMOUNT", "TEXT" }, 8, 20);
	}
}
