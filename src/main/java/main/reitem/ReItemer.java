/*
 * Pairs an id with the source and target items used by the right-click transformation.
 */
package main.reitem;

import main.Futh.ZItem;

public class ReItemer {

	String id;
	ZItem from;
	ZItem to;
	
	public ReItemer(String tag, ZItem f, ZItem t) {
		id = tag;
		from = f;
		to = t;
	}
	
	public boolean checkid(String other_id) {
		if(id.equalsIgnoreCase(other_id)) {
			return true;
		}
		else {
			return false;
		}
			
	}
}
