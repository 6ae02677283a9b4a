/*
 * Empty class with a no-argument constructor and no fields or methods.
 */
package fun;

public class Woman {
	
	public Woman() {}

}
