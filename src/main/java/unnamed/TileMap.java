/*
 * Holds a tile map decoded from a packed int array and answers movement-collision queries against
 * it. loadMap fills one flat cells array, and getValue, fillRect and getCell/setCell all index
 * that same array, so they depend on the rows, cols and sizes loadMap sets. checkMove first checks
 * the map border, then probes the tiles just outside the actor's rectangle through checkEdge,
 * checkRow and checkDiagonal. Each probe goes through checkTile, which on a blocked tile calls
 * interact to link the actor with the human or fixture there, using the GameCanvas given to
 * setGame.
 */
package unnamed;

import lq.game.GameCanvas;

public final class TileMap {

    public static final Byte FLAG_BYTE = new Byte((byte) 3);
    private GameCanvas game;
    /**
     * Flat storage: index 0 is the single header value, then layerSize ints of the single-value
     * layer at headerSize + row*cols + col, then rows*cols triples (passability, object type,
     * object id) starting at headerSize + layerSize.
     */
    private int[] cells = null;
    private int rows;
    private int cols;
    private int headerSize;
    private int layerSize;
    private int thirdLayerSize;

    public final void setGame(GameCanvas game) {
        this.game = game;
    }

    // this method is loading mapfile.
    public final void loadMap(int[] mapArray) {
        // Input is read strictly in order: an unused value, rows, cols, two unused values, the
        // header value, a count with that many single-layer entries, then a count with the
        // triple-layer entries. Reading past the end of mapArray throws
        // ArrayIndexOutOfBoundsException.
        int cursor = 0;
        // the first header value is not used
        cursor++;
        rows = mapArray[cursor++];
        cols = mapArray[cursor++];
        headerSize = 1;
        layerSize = rows * cols;
        thirdLayerSize = rows * cols * 3;
        // A fresh array replaces any previous map, so cells the input does not list stay 0.
        cells = new int[headerSize + layerSize + thirdLayerSize];
        // two more header values are not used
        cursor += 2;
        cells[0] = mapArray[cursor++];
        int tLayerSize = mapArray[cursor++];
        // Loading the single-value layer
        for (int i = 0; i < tLayerSize; i++) {
            int value = mapArray[cursor++];
            int row;
            int col;
            int n;
            // A negative entry marks a -1 cell and carries its packed position in its magnitude. A
            // positive entry holds position*40000 + value, and positions use a stride of cols + 1.
            // Example with cols = 10: 920005 gives position 23 and value 5, so row 23/11 = 2 and
            // col 23%11 = 1.
            if (value < 0) {
                row = Math.abs(value) / (cols + 1);
                col = Math.abs(value) % (cols + 1);
                value = -1;
            } else {
                n = value / 40000;
                value = value % 40000;
                row = n / (cols + 1);
                col = n % (cols + 1);
            }
            n = headerSize + row * cols + col;
            cells[n] = value;
        }
        tLayerSize = mapArray[cursor++];
        // Loading the three-value cells, two values per entry
        for (int i = 0; i < tLayerSize; i += 2) {
            int value = mapArray[cursor++];
            int objectType = mapArray[cursor++];
            int row;
            int col;
            if (value < 0) {
                // Here the negative value is divided by 40000 before unpacking, so its magnitude
                // holds position*40000 as positive entries do.
                row = Math.abs(value / 40000) / (cols + 1);
                col = Math.abs(value / 40000) % (cols + 1);
                value = -1;
            } else {
                row = (value / 40000) / (cols + 1);
                col = (value / 40000) % (cols + 1);
                value = value % 40000;
            }

            // Only the passability and type slots are written; the id slot at n + 2 keeps 0 until
            // setCell or fillRect changes it, and interact ignores id 0.
            int n = headerSize + layerSize + (row * cols + col) * 3;

            cells[n] = value;
            cells[n + 1] = objectType;
        }
    }

    public final int getCell(int pos) {
        return cells[pos];
    }

    public final void setCell(int pos, int value) {
        cells[pos] = value;
    }

    public final int getCols() {
        return cols;
    }

    public final int getLayerSize() {
        return layerSize;
    }

    public final int getHeaderSize() {
        return headerSize;
    }

    public final int getRows() {
        return rows;
    }

    // This method is search collision off the map
    // Directions: 0 right, 1 right-up, 2 up, 3 left-up, 4 left, 5 left-down, 6 down, 7 right-down.
    // Result: 0 = move allowed, 1 = edge of the map, 2 = blocked.
    public final byte checkMove(Actor actor, byte towardsDir, Position pos, int xSpan, int ySpan, int distance) {

        // The actor is a block xSpan columns wide and ySpan rows tall starting at pos, and each
        // probe tests the row or column just beyond it on the moving side. Example moving right
        // with cols = 20 and xSpan = 2: pos.col 18 is above 17, so the block already touches the
        // last column and the result is 1.
        switch (towardsDir) {
            case 0: {
                if (pos.col > cols - xSpan - 1) {
                    return 1;
                }
                if (checkEdge(actor, true, pos, ySpan, xSpan, 1)) {
                    return 0;
                } else {
                    return 2;
                }
            }
            case 1: {
                if (pos.col > cols - xSpan - 1) {
                    return 1;
                } else if (pos.row <= 0) {
                    return 1;
                }
                // The && chain stops at the first failing probe, so interact runs for at most one
                // blocked tile per move.
                if (checkEdge(actor, true, pos, ySpan, xSpan, 1)
                        && checkRow(actor, true, pos, xSpan, ySpan, 1) && checkDiagonal(actor, 1,
                        pos, ySpan, xSpan, 1)) {
                    return 0;
                } else {
                    return 2;
                }
            }
            case 2: {
                if (pos.row <= 0) {
                    return 1;
                }
                if (checkRow(actor, true, pos, xSpan, ySpan, 1)) {
                    return 0;
                } else {
                    return 2;
                }
            }
            case 3: {
                if (pos.row <= 0) {
                    return 1;
                } else if (pos.col <= 0) {
                    return 1;
                }
                if (checkEdge(actor, false, pos, ySpan, xSpan, 1)
                        && checkRow(actor, true, pos, xSpan, ySpan, 1) && checkDiagonal(actor, 2,
                        pos, ySpan, xSpan, 1)) {
                    return 0;
                } else {
                    return 2;
                }
            }
            case 4: {
                if (pos.col <= 0) {
                    return 1;
                }
                if (checkEdge(actor, false, pos, ySpan, xSpan, 1)) {
                    return 0;
                } else {
                    return 2;
                }
            }

            case 5: {
                if (pos.row > rows - ySpan - 1) {
                    return 1;
                } else if (pos.col <= 0) {
                    return 1;
                }
                if (checkEdge(actor, false, pos, ySpan, xSpan, 1)
                        && checkRow(actor, false, pos, xSpan, ySpan, 1) && checkDiagonal(actor, 3,
                        pos, ySpan, xSpan, 1)) {
                    return 0;
                } else {
                    return 2;
                }
            }
            case 6: {
                if (pos.row > rows - ySpan - 1) {
                    return 1;
                }
                if (checkRow(actor, false, pos, xSpan, ySpan, 1)) {
                    return 0;
                } else {
                    return 2;
                }
            }
            case 7: {
                if (pos.row > rows - ySpan - 1) {
                    return 1;
                } else if (pos.col > cols - xSpan - 1) {
                    return 1;
                }
                if (checkEdge(actor, true, pos, ySpan, xSpan, 1)
                        && checkRow(actor, false, pos, xSpan, ySpan, 1) && checkDiagonal(actor, 4,
                        pos, ySpan, xSpan, 1)) {
                    return 0;
                } else {
                    return 2;
                }
            }
        }
        // Directions outside 0..7 reach this line and count as allowed.
        return 0;
    }

    // Lines of Collision Checks
    private boolean checkEdge(Actor actor, boolean isRight, Position pos,
            int ySpan, int xSpan, int y) {
        // Walks the actor's ySpan rows and tests the column just past its right side (pos.col +
        // xSpan when y is 1) or just left of pos.col; a larger y widens that gap.
        for (int i = 0; i < ySpan; ++i) {
            int row = pos.row + i;
            int col = isRight ? pos.col + xSpan + (y - 1)
                    : pos.col - y;
            if (!checkTile(actor, getValue(row, col, 0), row, col)) {
                return false;
            }
        }
        return true;
    }

    private boolean checkTile(Actor actor, int value, int row, int col) {
        // A null actor blocks without any interaction. Value -1 and any positive value block and
        // trigger interact; 0 and other negatives pass, including the -100 that getValue returns
        // outside the map.
        if (actor == null) {
            return false;
        }
        if (value == -1) {
            interact(actor, row, col);
            return false;
        }
        if (value > 0) {
            interact(actor, row, col);
            return false;
        }
        return true;
    }

    /**
     * Applies the same rule as checkTile but never calls interact, so a value can be tested
     * without side effects.
     */
    public static boolean isPassable(Actor actor, int value) {
        if (actor == null) {
            return false;
        }
        if (value == -1) {
            return false;
        }
        if (value > 0) {
            return false;
        }
        return true;
    }

    // Layer 1 holds the object type (1 = human, 2 = fixity), layer 2 its id.
    private void interact(Actor actor, int row, int col) {

        short type = (short) getValue(row, col, 1);
        short id = (short) getValue(row, col, 2);

        // id 0 means no object; this covers every triple that loadMap left unset.
        if (id == 0) {
            return;
        }


        switch (type) {
            case 1: {
                // setGame must have run first, because game.session supplies the lookup.
                Actor human = game.session.findHuman(id);
                if (human == null) {
                    System.out.println("Class MapArray:Human is Null(Hashcode:" + id + ") ");
                    return;
                }
                // Mode 0 lets the actor record the human it ran into; mode 2 hands the actor to
                // the human only while that human's stats count is 0; other modes do nothing.
                switch (actor.getMode()) {
                    case 0: {
                        actor.setHuman(human);
                        break;
                    }
                    case 2: {
                        if (human.getStats().getCount() == 0) {
                            human.setActor(actor);
                        }
                        break;
                    }
                }

                break;
            }
            case 2: {
                MapObject fix = game.session.findFixture(id);
                if (fix == null) {
                    System.out.println("Class MapArray:Fixity is Null(Hashcode:" + id + ") ");
                    // The same id is looked up as a human only to print an extra diagnostic;
                    // nothing is linked either way.
                    Actor human = game.session.findHuman(id);
                    if (human != null) {
                        System.out.println("Class MapArray:Fixity should be Human(Hashcode:" + id + ") ");
                    }
                    return;
                }
                switch (actor.getMode()) {
                    case 0: {
                        actor.setFixture(fix);
                        break;
                    }
                }

                break;
            }
        }
    }

    // layer : 0 = passability, 1 = object type, 2 = object id
    public final int getValue(int row, int col, int layer) {
        // Out-of-range coordinates return -100 instead of throwing.
        if (row >= rows || col >= cols || row < 0 || col < 0) {
            return -100;
        }
        // Same offset loadMap uses, since (col + 1)*3 - 3 equals col*3. Example with rows = cols =
        // 10, row 2, col 1, layer 1: 1 + 100 + 21*3 + 1 = 165.
        final int pos = headerSize + layerSize + (row * cols + (col + 1)) * 3 - 3 + layer;
        return cells[pos];
    }

    private boolean checkRow(Actor actor, boolean isTop, Position pos,
            int xSpan, int ySpan, int y) {
        for (int i = 0; i < xSpan; ++i) {
            int row = isTop ? pos.row - y : pos.row + ySpan + (y - 1);
            // The actor's span / 8 shifts every probed column to the right.
            int col = pos.col + i + actor.getSpan() / 8;
            if (!checkTile(actor, getValue(row, col, 0), row, col)) {
                return false;
            }
        }
        return true;
    }

    // towardsDir: 1 right-up, 2 left-up, 3 left-down, 4 right-down
    private boolean checkDiagonal(Actor actor, int towardsDir, Position pos,
            int ySpan, int xSpan, int y) {
        // For directions outside 1..4, row and col stay 0, so the corner probe tests tile (0,0).
        int row = 0;
        int col = 0;
        switch (towardsDir) {
            case 1: {
                row = pos.row - y;
                col = pos.col + xSpan + (y - 1);
                break;
            }
            case 2: {
                row = pos.row - y;
                col = pos.col - y;
                break;
            }
            case 3: {
                row = pos.row + ySpan + (y - 1);
                col = pos.col - y;
                break;
            }
            case 4: {
                row = pos.row + ySpan + (y - 1);
                col = pos.col + xSpan + (y - 1);
                break;
            }
        }
        if (!checkTile(actor, getValue(row, col, 0), row, col)) {
            return false;
        }
        return true;
    }

    /**
     * Fill a rectangle of the specified size on one layer: the first cell gets attr, the rest newvalue.
     */
    public final void fillRect(int startRow, int startCol, int layer, short attr, final int rows, final int cols, short newvalue) {
        // The rows and cols parameters shadow the fields, so the stride uses this.cols; a rows or
        // cols of 0 writes nothing.
        final int startOfs = layerSize + headerSize;
        for (int row = 0; row < rows; row++) {
            for (int col = 0; col < cols; col++) {
                int index = startOfs + (((startRow + row) * this.cols + (startCol + col + 1)) * 3 - 3) + layer;
                if (row == 0 && col == 0) {
                    // First tile in the rectangle.  Set to the fill value
                    cells[index] = attr;
                } else {
                    cells[index] = newvalue;
                }
            }
        }
    }

    /**
     * Clears all three layers of the rectangle at the position; layer 1 is set to -1, the others to 0.
     */
    public final void fillAt(Position cur, int rows, int cols) {
        for (int layer = 0; layer < 3; ++layer) {
            int fillValue = 0;
            if (layer == 1) {
                fillValue = -1;
            }
            // attr and newvalue are equal here, so each layer gets one value over the whole
            // rectangle; type -1 matches no case in interact, so cleared tiles trigger nothing.
            fillRect(cur.row, cur.col, layer, (short) fillValue, rows, cols, (short) fillValue);
        }
    }
}
