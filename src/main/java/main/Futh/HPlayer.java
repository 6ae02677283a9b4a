/*
 * Wraps one player to set walk speed, clamped to 0–1, and warns the sender when the requested
 * speed equals the current one.
 */
package main.Futh;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

@SuppressWarnings("deprecation")
public class HPlayer {
    public Player p; 
    public float walk_speed;

    public HPlayer(Player p_a){
        p=p_a;
    }

    @SuppressWarnings("rawtypes")
	public void changeSpeedMovement(float speed,CommandSender sender){
		walk_speed=speed;
        float base_speed = p.getWalkSpeed();
        if(base_speed==walk_speed){
            sender.sendMessage("Бля, чел, у тебя и так такая скорость.");
        }
		// Example: 1.5 sets 1.0 and -0.2 sets 0, while walk_speed keeps the requested value.
		p.setWalkSpeed(walk_speed>1f?1f:(walk_speed<0f)?0f:walk_speed);
	}
}
