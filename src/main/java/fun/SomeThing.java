/*
 * Holds a static method that only creates a Woman instance and discards it.
 */
package fun;

public class SomeThing {
	
	public SomeThing() {
	}
	
	public static void someThing() {
		@SuppressWarnings("unused")
		Woman w = new Woman();
	}
}
