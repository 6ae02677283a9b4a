/*
 * Builds a square minefield when constructed. It lays out size*size cells, picks distinct random
 * cells to mine, and then counts each safe cell's mined neighbours.
 */
package main.minigames.miner;

import Configs.Errors;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Random;

public class Miner {
    String name = "мины";
    String lore = "Описание";
    int size = 4;
    int mines = 1;
    static Random rand = new Random();
    List<MineField> fields = new ArrayList<MineField>();
    public Miner(int s, int m, String n, String l){
        this.name = n;
        this.lore = l;
        this.size = s;
        this.mines = m;
        int x = 1;
        int y = 1;
        // Cells are added row by row, with x running from 1 to size before it wraps and y
        // advances. With size 2 the order is (1,1), (2,1), (1,2), (2,2), so the index is
        // (y-1)*size + (x-1).
        for(int i = 0;i<size*size;i++){
            FieldPos pos = new FieldPos(x, y);
            fields.add(new MineField(pos));
            if(x < size){
                x++;
            }else{
                x = 1;
                y++;
            }

        }
        List<Integer> have_mines = new ArrayList<Integer>();
        List<FieldPos> pos_mines = new ArrayList<FieldPos>();
        // This check comes after the cells are built. With size 4, at most 15 mines are allowed,
        // and on failure the board keeps all cells with no mines and zero counts.
        if(mines >= size*size){
            Errors.error("Ошибка, количество мин больше или равно количеству полей");
            return;
        }
        for(int i = 0;i < mines;i++ ){
            int mine = doMine(have_mines);
            have_mines.add(mine);
            MineField mina = fields.get(mine);
            pos_mines.add(mina.pos);
            mina.undermine();

        }
        
        // Each mine adds one to every adjacent safe cell, so a cell touching two mines ends with
        // near = 2.
        for ( Integer mine : have_mines ){

            MineField mina = fields.get(mine);
            for ( MineField field : fields ){

            
                if (!field.is_mine) {

                        
                    if (mina.pos.isSosed(field.pos)){
                        field.near += 1;
                    }

                }  
            }
        }
    

    }
    // Picks a random field index that is not yet mined
    private int doMine(Collection<Integer> have){
        int mine_pos = 0;
        // On a clash it retries by recursion until it draws an unused index. The earlier
        // mine-count check leaves at least one free cell.
        int pos = rand.nextInt(fields.size());
        if(have.contains(pos)){
            mine_pos = doMine(have);
        }else{
            mine_pos = pos;
        }
        return mine_pos;
    }
}
