/*
 * Provides a load method with an empty body.
 */
package Configs;

public class ShopConfig {
	public static void load() {
	}
}
