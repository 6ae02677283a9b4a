/*
 * Holds whole-number block coordinates, either given directly or parsed from "x,y,z"; fewer than
 * three parts or a non-integer part throws.
 */
package main.blocks;

/**
 * Block coordinates without a world, read from "x,y,z".
 */
public class BlockLocation {

    public int x, y, z;

    public BlockLocation(String s){
        String[] cords = s.split(",");
        x = Integer.parseInt(cords[0]);
        y = Integer.parseInt(cords[1]);
        z = Integer.parseInt(cords[2]);
    }

    public BlockLocation(int x, int y, int z){
        this.x = x;
        this.y = y;
        this.z = z;
    }
}
