package demo;

import anylink.common.base.AnyObject;

/** Request body mapping, client layout to the target's layout; the text goes in upper case. */
public class ToHost extends Copy {
	public void mapping(AnyObject document, AnyObject source, AnyObject target) {
		super.mapping(document, source, target);
		((Rec) target).set("TEXT", ((Rec) source).get("TEXT").toUpperCase());
	}
}
