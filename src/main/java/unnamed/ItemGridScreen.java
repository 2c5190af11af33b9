/*
 * Shows a 6-by-3 grid of inventory items and units held in GameState, with a detail panel under
 * the grid for whichever cell the cursor is on. paint draws the cells from the shared
 * GameState lists and lays out the selected entry's details. handleKey moves GameState.gridCursor,
 * scrolls the panel, or opens a context menu or dialog 3028 depending on mode. A menu choice leads
 * through onSignal, then the confirmation popup handled by onFocusChanged, then dialogs
 * whose answers reach handleCommand. close clears the shared grid state, so the screen must not be
 * drawn or fed keys after it runs.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import lq.game.Draw;
import lq.game.GameEvent;
import lq.game.GameCanvas;
import lq.game.GameState;
import lq.game.Images;
import lq.game.Texts;
import lq.game.Ui;

/**
 * Item grid screen showing a 6-column x 3-row grid of items with a detail panel
 * for the selected cell.
 */
public final class ItemGridScreen extends Screen {

    /** Action awaiting confirmation from the popup: 0, 1 or 2. */
    private byte pendingAction;
    /** Grid mode: 0 opens the context menu on fire, 1 and 2 ask dialog 3028. */
    private byte mode;
    /** Draws the details of a selected item. */
    private Cursor cursor = null;
    /** Context menu. */
    private Vector menuItems;

    /** Top boundary for description text (below the grid). */
    private int listTop;
    /** Bottom boundary for description text (above footer). */
    private int listBottom;
    /** Y-position for drawing the current description line. */
    private int yPos;
    /** Scroll offset for the description panel. */
    private int scrollOffset;
    /** Whether the description panel can scroll. */
    private boolean scrollEnabled = true;
    /** Set once dialog 3001 has been accepted. */
    private boolean retryEnabled = false;
    /** Set once dialog 3014 has been accepted. */
    private boolean reequipEnabled = false;

    /** Cached scrolling text for the selected unit's title. */
    private ScrollingText detailText;

    /**
     * Creates an item grid screen.
     *
     * @param game canvas
     * @param mode grid mode ({@code 0}, {@code 1} or {@code 2})
     */
    public ItemGridScreen(GameCanvas game, byte mode) {
        // Selection is cleared only in mode 0; modes 1 and 2 keep whatever item or unit GameState
        // already holds.
        super(game);
        this.mode = mode;
        cursor = new Cursor();

        if (mode == 0) {
            GameState.selectedItem = null;
            GameState.selectedUnit = null;
        }
        // The cursor is a {column, row} pair and starts at column 1, because navigation keeps it
        // within columns 1 to 4.
        GameState.gridCursor = new byte[2];
        GameState.gridCursor[0] = 1;
        GameState.gridCursor[1] = 0;

        // The description panel starts 5 pixels below the three grid rows. For example, a header
        // of 20 and a cell height of 30 give 20 + 5 + 90 + 5 = 120.
        listTop = GameCanvas.getHeaderHeight() + 5 + 3 * Images.slotFrames.getHeight() + 5;
        // With a footer of 20 this gives 240 - 20 - 5 = 215, so the panel spans y 120 to 215 in
        // that example.
        listBottom = 240 - GameCanvas.getFooterHeight() - 5;
    }

    /** Resets scroll state for the description panel. */
    private void resetScroll() {
        // Called whenever the cursor moves, so a new cell's details start unscrolled and the
        // cached title is rebuilt for the new unit.
        scrollEnabled = true;
        scrollOffset = 0;
        detailText = null;
    }

    /**
     * Draws the item grid and description panel.
     *
     * @param display graphics context
     */
    public final void paint(Graphics display) {
        int xPos, itemX;

        int itemY;
        // Cell frames sit side by side in slotFrames, so one cell is half the image width; frame 1
        // marks the cursor cell and frame 0 marks the others.
        game.drawBackground(display, (byte) 7, (byte) 0);

        itemY = GameCanvas.getHeaderHeight() + 5;
        int cellHeight = Images.slotFrames.getHeight();
        int cellWidth = Images.slotFrames.getWidth() / 2;

        // itemY steps down one cell height per row and ends at the grid's bottom edge, where the
        // detail section's key hints are placed.
        for (int row = 0; row < 3; row++) {
            itemX = 6;
            for (int col = 0; col < 6; col++) {
                if (GameState.gridCursor[0] == col && GameState.gridCursor[1] == row) {
                    Draw.drawFrame(display, Images.slotFrames, itemX, itemY, 2, Images.slotFrames.getWidth() / 2, Images.slotFrames.getHeight(), 1);
                } else {
                    Draw.drawFrame(display, Images.slotFrames, itemX, itemY, 2, Images.slotFrames.getWidth() / 2, Images.slotFrames.getHeight(), 0);
                }
                // Columns 0 and 5 are edge cells the cursor never reaches. They get a fixed icon
                // and a shade overlay, which is clipped to the cell so it cannot spill into
                // neighbouring cells.
                if (col == 0) {
                    display.drawImage(Images.leftEdgeIcon,
                            itemX + (Images.slotFrames.getWidth() / 2 - Images.leftEdgeIcon.getWidth()) / 2,
                            itemY + (Images.slotFrames.getHeight() - Images.leftEdgeIcon.getHeight()) / 2, 0);
                    display.setClip(itemX, itemY, cellWidth, cellHeight);
                    display.drawImage(Images.slotShade, itemX, itemY, 0);
                }
                if (col == 5) {
                    display.drawImage(Images.rightEdgeIcon,
                            itemX + (Images.slotFrames.getWidth() / 2 - Images.rightEdgeIcon.getWidth()) / 2,
                            itemY + (Images.slotFrames.getHeight() - Images.rightEdgeIcon.getHeight()) / 2, 0);
                    display.setClip(itemX, itemY, cellWidth, cellHeight);
                    display.drawImage(Images.slotShade, itemX, itemY, 0);
                }
                // The full 320x240 clip is restored on every cell so the icon and count drawing
                // below are never cut by an edge cell's clip.
                display.setClip(0, 0, 320, 240);
                ItemSlot inventoryItem;
                Unit unitItem;
                // An item takes precedence over a unit in the same cell; a unit is looked up only
                // when no item sits there. The count is always drawn for an item, even when it has
                // no icon.
                if ((inventoryItem = findItemAt((byte) col, (byte) row)) != null) {
                    if (inventoryItem.getIcon() != null) {
                        display.drawImage(inventoryItem.getIcon(),
                                itemX + (Images.slotFrames.getWidth() / 2 - inventoryItem.getIcon().getWidth()) / 2,
                                itemY + (Images.slotFrames.getHeight() - inventoryItem.getIcon().getHeight()) / 2, 0);
                    }
                    Ui.countFont.drawString(display, String.valueOf(inventoryItem.getCount()),
                            itemX + Images.slotFrames.getWidth() / 2 - 4,
                            itemY + Images.slotFrames.getHeight() - 4 - Ui.countFont.getFontHeight(), 8);
                } else if ((unitItem = this.findUnitAt((byte) col, (byte) row)) != null && unitItem.getIcon() != null) {
                    display.drawImage(unitItem.getIcon(),
                            itemX + (Images.slotFrames.getWidth() / 2 - unitItem.getIcon().getWidth()) / 2,
                            itemY + (Images.slotFrames.getHeight() - unitItem.getIcon().getHeight()) / 2, 0);
                }

                itemX += cellWidth;
            }
            itemY += cellHeight;
        }

        // The same precedence as the grid drawing decides what the detail panel shows.
        ItemSlot inventoryItem = findItemAt(GameState.gridCursor[0], GameState.gridCursor[1]);
        Unit unitItem = null;

        if (inventoryItem == null) {
            unitItem = findUnitAt(GameState.gridCursor[0], GameState.gridCursor[1]);
        }

        // The label lets any layout step jump straight past the rest of the panel while still
        // reaching the soft-key drawing below.
        details:
        if (inventoryItem != null || unitItem != null) {
            // xPos is the horizontal centre of the key-button column, 2 pixels in from the right
            // edge, and is used to centre the "*" and "#" glyphs.
            xPos = 318 - Images.keyButton.getHeight() / 2;
            int poundY = 240 - GameCanvas.getFooterHeight() - Images.keyButton.getHeight();
            int keyX = 318 - Images.keyButton.getHeight();

            // Scroll key hints: "*" beside the grid bottom, "#" above the footer
            Draw.drawOriented(display, Images.keyButton, keyX, itemY, Draw.ORIENT_TOP);
            Draw.drawOriented(display, Images.keyButton, keyX, poundY + 2, Draw.ORIENT_BOTTOM);
            Ui.menuFont.drawString(display, "*", xPos, itemY + 3, 1);
            Ui.menuFont.drawString(display, "#", xPos, poundY, 1);

            if (inventoryItem != null) {
                // Items hand their whole detail layout and scrolling to the cursor; only units are
                // laid out line by line below.
                cursor.drawDetails(game, display, inventoryItem, 5, listTop, listBottom);
                break details;
            }

            // The wrap width for unit text is 315 minus the key-button column minus two 5-pixel
            // gaps, which keeps text clear of the scroll hints.
            itemX = 315 - Images.keyButton.getHeight();
            itemX -= 5;
            itemX -= 5;

            // scrollOffset is zero or negative, so scrolling moves the first line up and above
            // listTop.
            yPos = listTop + scrollOffset;

            // itemY is reused here as the label line height; later it holds the wrapped
            // description's total height.
            itemY = Ui.labelFont.getLineHeight();

            // Each line follows one pattern. State 2 draws the line, state 0 skips drawing because
            // the line is above the panel, and state 1 stops the layout because nothing further
            // can be visible. yPos advances in states 0 and 2 so the lines below keep their
            // places.
            if (fitState(Ui.titleFont.getLineHeight()) == 2) {
                // The scrolling title is built once per selection and kept until resetScroll
                // clears it, so its internal scroll position survives between frames.
                if (detailText == null) {
                    detailText = new ScrollingText(Ui.titleFont, unitItem.getTitle(),
                            itemX - Images.slotFrames.getWidth() / 2 - 2, Ui.titleFont.getFontHeight());
                }
                if (detailText != null) {
                    detailText.drawScroll(display, 5, yPos, itemX - Images.slotFrames.getWidth() / 2 - 2);
                }
            } else if (fitState(Ui.titleFont.getLineHeight()) == 1) {
                break details;
            }
            yPos += Ui.titleFont.getLineHeight();

            if (fitState(itemY) == 2) {
                Ui.labelFont.drawString(display, Texts.labels[2], 5, yPos, 4);
            } else if (fitState(itemY) == 1) {
                break details;
            }
            yPos += itemY;

            if (fitState(Ui.statFont.getLineHeight()) == 2) {
                // The stat line is drawn only for a positive value with a non-empty label. Its
                // height is still added, so the layout below does not shift when it is absent.
                if (unitItem.getStatValue() > 0 && !Fixture.isBlank(Texts.statLabel(unitItem.getStatType()))) {
                    Ui.statFont.drawString(display,
                            new StringBuffer().append(Texts.statLabel(unitItem.getStatType())).append(unitItem.getStatValue()).toString(),
                            5, yPos, 4);
                }
            } else if (fitState(Ui.statFont.getLineHeight()) == 1) {
                break details;
            }
            yPos += Ui.statFont.getLineHeight();

            if (fitState(Ui.levelFont.getLineHeight()) == 2) {
                Ui.levelFont.drawString(display, new StringBuffer().append(Texts.levelLabel).append(" ").append(unitItem.getLevel()).toString(),
                        5, yPos, 4);
            } else if (fitState(Ui.levelFont.getLineHeight()) == 1) {
                break details;
            }
            yPos += Ui.levelFont.getLineHeight();

            // The description is wrapped only to measure its block height; drawClipped is handed
            // the raw text and the same width.
            short[][] lines = Ui.bodyFont.wrapText(unitItem.getDescription(), itemX);
            itemY = lines.length;
            itemY *= Ui.bodyFont.getLineHeight();

            // The block is drawn if any part overlaps the panel. For example, with listTop 120,
            // yPos 100 and a 60-pixel block, drawY is clamped to 120, so drawing starts at the
            // panel top while the text keeps its origin at 100.
            if (yPos + itemY > listTop && yPos < listBottom) {
                int drawY = (yPos > listTop) ? yPos : listTop;
                int drawH = listBottom - drawY;
                Ui.bodyFont.drawBlockClipped(display, unitItem.getDescription(), 5, yPos, drawY, itemX, drawH, 4);
            }
            yPos += itemY;

            // Whole description is visible: no further scrolling down
            if (yPos <= listBottom) {
                // scrollEnabled turns false once the whole description ends within the panel,
                // which stops the "#" key from scrolling further; the "*" key turns it back on.
                scrollEnabled = false;
            }
        }

        // Mode 0 offers the context menu on the left soft key, while modes 1 and 2 offer a select
        // action.
        switch (mode) {
            case 0:
                game.drawSoftKeys(display, Texts.menuSoftKey, Texts.backLabel, false);
                break;
            case 1:
            case 2:
                game.drawSoftKeys(display, Texts.selectLabel, Texts.backLabel, false);
                break;
        }
    }

    /**
     * Handles key input for grid navigation and item selection.
     *
     * @param code key code
     */
    public final void handleKey(int code) {
        if (Ui.isStarKey(code)) {
            // The cursor scrolls too, which drives item details. The unit panel moves back one
            // scroll-font line, and the offset is clamped at 0 so it never moves below its
            // starting position.
            cursor.scroll(true);
            if (scrollOffset < 0) {
                scrollOffset += Ui.scrollFont.getFontHeight() + Ui.scrollFont.getLeading();
                scrollEnabled = true;
            }
            if (scrollOffset > 0) {
                scrollOffset = 0;
            }
        } else if (Ui.isPoundKey(code)) {
            cursor.scroll(false);
            if (scrollEnabled) {
                // The offset grows more negative only while scrollEnabled is set. Because that
                // flag is computed at the end of paint, one more step may be taken before
                // drawing stops it.
                scrollOffset -= Ui.scrollFont.getFontHeight() + Ui.scrollFont.getLeading();
            }
        } else if (Ui.isLeft(code, false)) {
            // Horizontal movement wraps between rows inside columns 1 to 4. Left from column 1
            // jumps to column 4 of the row above, and it does nothing at row 0.
            if (GameState.gridCursor[0] > 1) {
                GameState.gridCursor[0]--;
                cursor.reset();
                this.resetScroll();
            } else if (GameState.gridCursor[1] > 0) {
                GameState.gridCursor[0] = 4;
                GameState.gridCursor[1]--;
                cursor.reset();
                this.resetScroll();
            }
        } else if (Ui.isRight(code, false)) {
            // Right from column 4 jumps to column 1 of the next row and does nothing on the last
            // row. Up and down never wrap.
            if (GameState.gridCursor[0] < 4) {
                GameState.gridCursor[0]++;
                cursor.reset();
                this.resetScroll();
            } else if (GameState.gridCursor[1] < 2) {
                GameState.gridCursor[0] = 1;
                GameState.gridCursor[1]++;
                cursor.reset();
                this.resetScroll();
            }
        } else if (Ui.isUp(code, false)) {
            if (GameState.gridCursor[1] > 0) {
                GameState.gridCursor[1]--;
                cursor.reset();
                this.resetScroll();
            }
        } else if (Ui.isDown(code, false)) {
            if (GameState.gridCursor[1] < 2) {
                GameState.gridCursor[1]++;
                cursor.reset();
                this.resetScroll();
            }
        } else if (Ui.isFire(code, false)) {
            switch (mode) {
                case 0:
                    // selectedItem is always overwritten, while selectedUnit is looked up only
                    // when no item occupies the cell.
                    GameState.selectedItem = findItemAt(GameState.gridCursor[0], GameState.gridCursor[1]);

                    if ((GameState.selectedItem) == null) {
                        GameState.selectedUnit = findUnitAt(GameState.gridCursor[0], GameState.gridCursor[1]);
                    }

                    // The menu vector is reused across openings; it is emptied rather than
                    // replaced.
                    if (menuItems == null) {
                        menuItems = new Vector();
                    } else {
                        menuItems.removeAllElements();
                    }

                    // The discard entry is added only when something is selected, so the positions
                    // of the party and transition entries vary. onSignal therefore
                    // switches on each entry's kind rather than on its index.
                    if (GameState.selectedItem != null) {
                        menuItems.addElement(new NamedValue(Texts.discardLabel, (byte) -126, true));
                    } else if (GameState.selectedUnit != null) {
                        menuItems.addElement(new NamedValue(Texts.discardLabel, (byte) -126, true));
                    }

                    menuItems.addElement(new NamedValue(Texts.partyLabel, (byte) -114, true));
                    menuItems.addElement(new NamedValue(Texts.transitionLabel, (byte) -115, true));

                    // A new MenuScreen is placed on the game each time; its chosen index comes
                    // back through onSignal.
                    game.menu = new MenuScreen(game, Ui.menuFont, null, menuItems, true, true);
                    break;
                case 1:
                    game.sendRequest((byte) 0, true, true, (short) 3028, GameState.dialogContext);
                    break;
                case 2:
                    game.sendRequest((byte) 0, true, true, (short) 3028, GameState.dialogContext);
                    break;
            }
        } else if (Ui.isBack(code)) {
            // The back key tears the screen down through close, with the same clean-up a dialog
            // 3028 acceptance performs.
            close();
        }
    }

    /** Handles key release (unused). */
    public final void onKeyReleased(int key) {
    }

    /** Handles the grid context menu selection. */
    public final void onSignal(byte action) {
        // An index outside the current menu clears the selection and does nothing else.
        if (menuItems != null && action < menuItems.size()) {
            switch (((NamedValue) this.menuItems.elementAt(action)).getKind()) {
                case -115:
                    // With a selection, the transition first asks for confirmation and records
                    // pendingAction 1 for onFocusChanged. Without one, it goes straight to the
                    // TransitionScreen once dialog 3001 has been accepted, and otherwise it asks
                    // that dialog.
                    if (GameState.selectedItem != null || GameState.selectedUnit != null) {
                        pendingAction = 1;
                        game.dialog = new Popup(game, Texts.prompt((byte) 19), (byte) 2);
                    } else if (retryEnabled) {
                        GameState.selectedItem = null;
                        GameState.selectedUnit = null;
                        game.subScreen = new TransitionScreen(game, (byte) 4);
                    } else {
                        GameState.selectedItem = null;
                        GameState.selectedUnit = null;
                        game.sendRequest((byte) 0, true, true, (short) 3001, GameState.dialogContext);
                    }
                    break;
                case -114:
                    // This mirrors the transition path for the party entry. Here pendingAction 2,
                    // dialog 3014 and reequipEnabled gate a PartyScreen, and returnMode is set to
                    // 2 before the dialog is shown.
                    if (GameState.selectedItem != null || GameState.selectedUnit != null) {
                        pendingAction = 2;
                        game.dialog = new Popup(game, Texts.prompt((byte) 19), (byte) 2);
                    } else if (reequipEnabled) {
                        GameState.selectedItem = null;
                        GameState.selectedUnit = null;
                        game.subScreen = new PartyScreen(game, (byte) 1);
                    } else {
                        GameState.selectedItem = null;
                        GameState.selectedUnit = null;
                        GameState.returnMode = 2;
                        game.sendRequest((byte) 0, true, true, (short) 3014, GameState.dialogContext);
                    }
                    break;
                case -126:
                    // Discard needs a selection and always goes through a confirmation popup
                    // before dialog 3029 is shown.
                    if (GameState.selectedItem != null || GameState.selectedUnit != null) {
                        pendingAction = 0;
                        game.dialog = new Popup(game, Texts.prompt((byte) 20), (byte) 2);
                    }
                    break;
            }
        } else {
            GameState.selectedItem = null;
            GameState.selectedUnit = null;
        }
    }

    /** Releases grid resources. */
    public final void close() {
        // Both branches release the sub-screen if one is open, otherwise the parent screen, and
        // then empty the shared item and unit lists. Only mode 0 also reloads the profile.
        switch (mode) {
            case 0:
                if (game.subScreen != null) {
                    game.subScreen = null;
                } else if (game.topScreen != null) {
                    game.topScreen = null;
                    game.restoreScreen();
                }

                GameState.gridCursor = null;

                if (GameState.items != null) {
                    GameState.items.removeAllElements();
                }

                if (GameState.units != null) {
                    GameState.units.removeAllElements();
                }

                GameState.selectedItem = null;
                GameState.selectedUnit = null;
                GameState.player.reload();
                break;
            case 1:
            case 2:
                if (game.subScreen != null) {
                    game.subScreen = null;
                } else if (game.topScreen != null) {
                    game.topScreen = null;
                    game.restoreScreen();
                }

                GameState.gridCursor = null;

                if (GameState.items != null) {
                    GameState.items.removeAllElements();
                }

                if (GameState.units != null) {
                    GameState.units.removeAllElements();
                }

                GameState.selectedItem = null;
                GameState.selectedUnit = null;
                break;
        }

        // Runs after the mode branch, so scroll state and the cursor are cleared in every mode.
        // The cursor is reset before it is dropped.
        this.resetScroll();

        cursor.reset();
        cursor = null;
    }

    /** Handles the confirmation popup result. */
    public final void onFocusChanged(boolean selected) {
        // A declined popup leaves pendingAction and the selection as they are and does nothing.
        if (selected) {
            // pendingAction is set by onSignal just before the popup opens: 0 for discard,
            // 1 for transition, 2 for party.
            switch (pendingAction) {
                case 0:
                    game.sendRequest((byte) 0, true, true, (short) 3029, GameState.dialogContext);
                    break;
                case 1:
                    if (retryEnabled) {
                        GameState.selectedItem = null;
                        GameState.selectedUnit = null;
                        game.subScreen = new TransitionScreen(game, (byte) 4);
                    } else {
                        game.sendRequest((byte) 0, true, true, (short) 3001, GameState.dialogContext);
                    }
                    break;
                case 2:
                    if (reequipEnabled) {
                        GameState.selectedItem = null;
                        GameState.selectedUnit = null;
                        game.subScreen = new PartyScreen(game, (byte) 1);
                    } else {
                        GameState.returnMode = 2;
                        game.sendRequest((byte) 0, true, true, (short) 3014, GameState.dialogContext);
                    }
                    break;
            }
        }
    }

    /** Handles dialog results for events 3001, 3014, 3028 and 3029. */
    public final void handleCommand(GameEvent event, byte result) {
        // A null event is ignored, and result values other than 1 and 2 fall through each inner
        // switch without effect.
        if (event == null) {
            return;
        }

        switch (event.getCommand()) {
            case 3001:
                switch (result) {
                    case 1:
                        // Accepting dialog 3001 sets retryEnabled for the life of this screen, so
                        // later transition requests skip the dialog.
                        retryEnabled = true;
                        GameState.selectedItem = null;
                        GameState.selectedUnit = null;
                        game.subScreen = new TransitionScreen(game, (byte) 4);
                        break;
                    case 2:
                        game.dialog = new Popup(game, Texts.message((byte) -1), (byte) 0);
                        break;
                }
                break;
            case 3014:
                switch (result) {
                    case 1:
                        // Accepting dialog 3014 sets reequipEnabled in the same way, so later
                        // party requests open the PartyScreen directly.
                        reequipEnabled = true;
                        GameState.selectedItem = null;
                        GameState.selectedUnit = null;
                        game.subScreen = new PartyScreen(game, (byte) 1);
                        break;
                    case 2:
                        game.dialog = new Popup(game, Texts.message((byte) -1), (byte) 0);
                        break;
                }
                break;
            case 3029:
                switch (result) {
                    case 1:
                        if (GameState.selectedItem != null) {
                            // The selection is removed from the shared list this grid draws from.
                            // When retryEnabled is set, the profile's copy of the item is also
                            // given position (-1, -1), which matches no grid cell.
                            GameState.items.removeElement(GameState.selectedItem);

                            if (retryEnabled) {
                                ItemSlot item;
                                if ((item = GameState.player.findItem(GameState.selectedItem.getId())) != null && item.getPosition() != null) {
                                    item.getPosition().setColumn((byte) -1);
                                    item.getPosition().setRow((byte) -1);
                                }
                            }

                        } else if (GameState.selectedUnit != null) {
                            GameState.units.removeElement(GameState.selectedUnit);

                            Unit unit;
                            // A unit's profile copy is moved to (-1, -1) only when reequipEnabled
                            // is set; otherwise only the displayed list loses it.
                            if (reequipEnabled && (unit = GameState.player.findUnit(GameState.selectedUnit.getId())) != null) {
                                unit.setX((byte) -1);
                                unit.setY((byte) -1);
                            }
                        }
                        GameState.selectedItem = null;
                        GameState.selectedUnit = null;
                        break;
                    case 2:
                        game.dialog = new Popup(game, Texts.message((byte) -1), (byte) 0);
                        break;
                }
                break;
            case 3028:
                switch (result) {
                    case 1:
                        // close runs before the popup is shown, so the grid is torn down before
                        // message 42 appears.
                        close();
                        game.dialog = new Popup(game, Texts.message((byte) 42), (byte) 0);
                        break;
                    case 2:
                        game.dialog = new Popup(game, Texts.message((byte) -1), (byte) 0);
                        break;
                }
                break;
        }
    }

    /** Looks up an item by grid position. */
    private static ItemSlot findItemAt(byte col, byte row) {
        // Returns the first item in list order whose position matches. Entries without a position
        // are skipped, and a missing or empty list gives null.
        if (GameState.items != null && !GameState.items.isEmpty()) {
            for (int i = 0; i < GameState.items.size(); i++) {
                ItemSlot candidate = (ItemSlot) GameState.items.elementAt(i);
                GridPosition pos = candidate.getPosition();
                if (pos != null && pos.getColumn() == col && pos.getRow() == row) {
                    return candidate;
                }
            }
            return null;
        }
        return null;
    }

    /** Looks up a unit by grid position. */
    private static Unit findUnitAt(byte col, byte row) {
        // Matches units on their own x and y fields. A unit at (-1, -1) never matches any cell,
        // because cells run from 0 to 5 and 0 to 2.
        if (GameState.units != null && !GameState.units.isEmpty()) {
            for (int i = 0; i < GameState.units.size(); i++) {
                Unit candidate = (Unit) GameState.units.elementAt(i);
                if (candidate.getX() == col && candidate.getY() == row) {
                    return candidate;
                }
            }
            return null;
        }
        return null;
    }

    /**
     * Determines whether a line at the current position fits in the visible region:
     * 0 above it, 1 past its bottom, 2 visible.
     */
    private byte fitState(int height) {
        // Relies on yPos as set by paint. For example, with listTop 120 and listBottom 215, a
        // 12-pixel line at yPos 100 gives 0, at 210 gives 1 because 222 > 215, and at 150 gives 2.
        if (yPos < listTop) {
            return 0;
        } else if (yPos + height > listBottom) {
            return 1;
        } else {
            return 2;
        }
    }
}
