/*
 * One cell of the minefield, with a mine flag, a position and the number of neighbouring mines.
 */
package main.minigames.miner;

public class MineField {
    boolean is_mine = false;
    FieldPos pos;
    /**
     * These stay at 1, because every constructor stores coordinates only in pos.
     */
    int x = 1;
    int y = 1;
    /**
     * Miner raises this directly on non-mine cells; setNear is another way to set it.
     */
    int near = 0;
    public MineField(boolean mine,int x, int y){
        this.is_mine = mine;
        pos = new FieldPos(x, y);
    }
    public MineField(int x, int y){
        pos = new FieldPos(x, y);
    }
    public MineField(FieldPos p){
        this.pos = p;
    }
    public MineField(boolean mine,FieldPos p){
        this.is_mine = mine;
        this.pos = p;
    }
    public void undermine(){
        is_mine = true;
    }
    public void setNear(int n){
        this.near = n;
    }
    public boolean checkField(){
        return is_mine;
    }
}
