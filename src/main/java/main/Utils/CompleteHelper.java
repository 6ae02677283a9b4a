package main.Utils;

import java.util.ArrayList;
import java.util.List;

public class CompleteHelper {

	/**
	 * Returns the options that start with the last argument, ignoring case.
	 */
	public static List<String> filter(String[] args, String... options) {
		// An empty args array throws here. An empty last argument matches every option, so a bare
		// space completes to the full list.
		String last = args[args.length - 1].toLowerCase();
		List<String> result = new ArrayList<>();
		for (String option : options) {
			if (option.toLowerCase().startsWith(last)) result.add(option);
		}
		return result;
	}
}
