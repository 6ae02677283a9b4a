/*
 * Stores a player and a chat text in static fields, so each new instance overwrites the values
 * from the previous one.
 */
package main;

import org.bukkit.entity.Player;

public class OnChatCMD {


	public static String new_massage;
	public static String must_massage;
	public static Player p;
	public static String massage;

	public OnChatCMD(Player p, String m){
		this.p = p;
		this.massage = m;
	}
}
