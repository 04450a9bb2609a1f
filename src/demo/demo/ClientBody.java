package demo;

/** Body as the client sends it: text, amount (28 bytes). */
public class ClientBody extends Rec {
	public ClientBody() {
		super(new String[] { "TEXT", "AMOUNT" }, 20, 8);
	}
}
