/*
 * Tests a tile map decoded from an int array. It checks cell and layer lookups, the three move
 * results 0, 1 and 2, filling rectangles, and passability. The second test sets a scene on the
 * static session and checks that a move into a blocked tile links the mover to the actor or object
 * there. It also checks that clearing that tile lets the move pass again.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import lq.game.GameCanvas;
import lq.game.TestGame;

public class TileMapTest {
    /**
     * The last three checkMove arguments are always 1 here.
     */
    private static byte move(TileMap map, Actor actor, int dir, int row, int col) {
        return map.checkMove(actor, (byte) dir, new Position(row, col), 1, 1, 1);
    }

    @Test
    public void decodesTheMapAndAnswersMoves() throws Exception {
        TestGame.start();
        TileMap map = new TileMap();
        // 4 rows, 5 cols (stride 6), header 7; layer: (1,2) = 9, (2,3) = -1;
        // triples: (0,1) = 3 of type 1, (3,4) = -1 of type 2
        map.loadMap(new int[] {0, 4, 5, 0, 0, 7, 2, 8 * 40000 + 9, -15, 4, 40000 + 3, 1, -22 * 40000, 2});
        // getCell index is 1 + row * 5 + col: (1,2) is cell 8 and (2,3) is cell 14, while cell 0
        // holds the header value 7.
        assertEquals(7, map.getCell(0));
        assertEquals(9, map.getCell(1 + 1 * 5 + 2));
        assertEquals(-1, map.getCell(1 + 2 * 5 + 3));
        assertEquals(3, map.getValue(0, 1, 0));
        assertEquals(-1, map.getValue(3, 4, 0));
        assertEquals(2, map.getValue(3, 4, 1));
        // Row 4 is past the 4 rows, and off-map reads give -100.
        assertEquals(-100, map.getValue(4, 0, 0));

        Actor a = new Actor();
        // These start cells and directions pin one result for each case: 2 for a blocked move, 0
        // for a free one and 1 for the rest.
        assertEquals(2, move(map, a, 0, 0, 0));
        assertEquals(2, move(map, a, 0, 3, 3));
        assertEquals(2, move(map, a, 1, 1, 0));
        assertEquals(0, move(map, a, 6, 0, 0));
        assertEquals(0, move(map, a, 5, 0, 1));
        assertEquals(1, move(map, a, 2, 0, 0));
        assertEquals(1, move(map, a, 0, 0, 4));
        assertEquals(1, move(map, a, 6, 3, 0));

        // A 2 x 2 fill from (0,3): the first cell takes value 4 and the other cell checked takes
        // 6.
        map.fillRect(0, 3, 0, (short) 4, 2, 2, (short) 6);
        assertEquals(4, map.getValue(0, 3, 0));
        assertEquals(6, map.getValue(1, 4, 0));
        // 0 and the off-map -100 pass; -1, 1 and a null actor do not.
        assertTrue(TileMap.isPassable(a, 0) && TileMap.isPassable(a, -100));
        assertFalse(TileMap.isPassable(a, -1) || TileMap.isPassable(a, 1) || TileMap.isPassable(null, 0));
    }

    @Test
    public void aBlockedTileLinksTheMoverWithWhatIsThere() throws Exception {
        GameCanvas game = TestGame.start();
        TileMap map = new TileMap();
        // (2,0) blocked, type 1; (2,2) blocked, type 2; ids via fillRect
        map.loadMap(new int[] {0, 4, 5, 0, 0, 0, 0, 4, 12 * 40000 + 1, 1, 14 * 40000 + 1, 2});
        SceneData scene = new SceneData();
        Actor other = new Actor();
        other.setId((short) 5);
        Actor human = new Actor();
        human.setId((short) 7);
        human.setCategory((byte) 1);
        MapObject fixture = new MapObject();
        fixture.setId((short) 8);
        scene.addActor(other);
        scene.addNpc(human);
        scene.addObject(fixture);
        // The session's scene is static, so it is swapped for this one and put back in finally.
        SceneData old = GameCanvas.session.getScene();
        GameCanvas.session.setScene(scene);
        try {
            map.setGame(game);
            map.fillRect(2, 0, 2, (short) 7, 1, 1, (short) 0);
            map.fillRect(2, 2, 2, (short) 8, 1, 1, (short) 0);
            Actor walker = new Actor();
            // Moving onto the tile filled with id 7 links the walker to the category-1 actor with
            // that id, and id 8 links the object.
            assertEquals(2, move(map, walker, 6, 1, 0));
            assertSame(human, walker.getHuman());
            assertEquals(2, move(map, walker, 6, 1, 2));
            assertSame(fixture, walker.getFixture());
            Actor npc = new Actor();
            npc.setCategory((byte) 2);
            // A category-2 mover is linked the other way round, onto the actor already there.
            move(map, npc, 6, 1, 0);
            assertSame(npc, human.getActor());

            // fillAt clears layer 1 to -1 and layer 2 to 0 at (2,0), so the same move now returns
            // 0.
            map.fillAt(new Position(2, 0), 1, 1);
            assertEquals(-1, map.getValue(2, 0, 1));
            assertEquals(0, map.getValue(2, 0, 2));
            assertEquals(0, move(map, walker, 6, 1, 0));
        } finally {
            GameCanvas.session.setScene(old);
        }
    }
}
