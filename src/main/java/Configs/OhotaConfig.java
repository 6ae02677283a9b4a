/*
 * Builds one OhotaDrop per top-level key of the ohota config and exposes the keys and drops. load
 * must run first, since until then the fields are null; getSetOfKeys and getListOhoty return the
 * stored objects themselves, not copies.
 */
package Configs;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import main.Configs;
import main.Settings;
import main.ohota.OhotaDrop;

import org.bukkit.configuration.file.FileConfiguration;

public class OhotaConfig {

	static FileConfiguration ohcf;
	static Set<String> setofkeys;
	
	static List<OhotaDrop> listohd;
	
	public static void load()
	{
		ohcf=Configs.ohotaConfig.get();
		setofkeys=ohcf.getKeys(false);
		listohd=new ArrayList<OhotaDrop>();
		Settings.debug("[huy] §2------------------ОХОТА------------------");
		for (String s : setofkeys)
		{
			Settings.debug("[huy] §2Загрузка хуйни = "+s);
			listohd.add(new OhotaDrop(ohcf.getConfigurationSection(s)));

		}
	}
	
	public static Set<String> getSetOfKeys()
	{
		return setofkeys;
	}

	public static Object[] getArrayOfKeys()
	{
		return setofkeys.toArray();
	}
	
	public static List<OhotaDrop> getListOhoty()
	{
		return listohd;
	}
}
