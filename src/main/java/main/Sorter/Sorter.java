/*
 * Declares an empty public class with no fields or methods.
 */
package main.Sorter;

public class Sorter {

}
