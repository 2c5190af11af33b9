/*
 * Shows a centred, scrollable panel that lists the entries of the menu source's item list and
 * highlights one row, whose label is drawn by a ScrollingText. refreshLayout sizes the panel,
 * fixes how many rows are visible and builds a ScrollBar only when the list is longer than that.
 * It must run once items is set, because paint and handleKey rely on visibleCount, scrollOffset
 * and scrollBar. Up and down keys move selectedIndex and keep it inside the window [scrollOffset,
 * scrollOffset + visibleCount). Fire copies the chosen entry into GameState.selectedItem and sends
 * request 3004 or 3007 by entry type, and handleCommand turns the reply's action id into a
 * follow-up screen or a popup.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

import lq.game.Assets;
import lq.game.Draw;
import lq.game.GameCanvas;
import lq.game.GameEvent;
import lq.game.GameState;
import lq.game.Texts;
import lq.game.Ui;

public final class ItemListScreen extends Screen {
    /**
     * Stays null while every entry fits in visibleCount rows; paint checks for null before drawing
     * it and narrows the highlight when it exists.
     */
    private ScrollBar scrollBar;
    private ScrollingText tooltip;
    /**
     * menuWidth never changes; menuHeight is replaced by refreshLayout before the first paint.
     */
    private int menuWidth = 260;
    private int menuHeight = 160;
    /**
     * Top of the list area, computed by refreshLayout with the same formula paint uses for the
     * first row, so the bar lines up with the rows.
     */
    private int scrollBarY;
    /**
     * Index of the first visible row; like selectedIndex it is a byte, so indices stay correct
     * only up to 127.
     */
    private byte scrollOffset;
    private byte visibleCount;
    private Inventory items = null;
    private byte rowHeight;
    /**
     * Absolute index into items, not relative to the visible window.
     */
    private byte selectedIndex = 0;

    public ItemListScreen(GameCanvas parent) {
        super(parent);
        // Every row is the first icon's height plus 2 pixels, so all item icons are taken to share
        // that height.
        this.rowHeight = (byte)(Assets.itemIcons[0].getHeight() + 2);
        // items must be assigned before refreshLayout, which reads its size and selected entry.
        this.items = game.session.getMenuSource().getItemList();
        this.refreshLayout();
    }

    public final void paint(Graphics g) {
        // x1 is the left edge of the title and rows, 8 pixels inside a panel centred on the
        // 320x240 screen; with menuWidth 260 it is (320 - 260) / 2 + 8 = 38.
        int x1 = (320 - this.menuWidth) / 2 + 8;
        // The border is as thick as there are panel colours, and the title sits 2 pixels below it.
        int y1 = (240 - this.menuHeight) / 2 + Assets.panelColors.length + 2;
        Draw.drawPanel(g, Assets.panelImage, Assets.panelColors, 4405290, (320 - this.menuWidth) / 2, (240 - this.menuHeight) / 2, this.menuWidth, this.menuHeight);
        game.drawSoftKeys(g, Texts.selectLabel, Texts.backLabel, true);
        Ui.labelFont.drawString(g, this.items.getTitle(), x1, y1, 4);

        // Rows begin one label line (height plus spacing) below the title.
        int y = y1 + (Ui.labelFont.getFontHeight() + Ui.labelFont.getLeading());
        if (this.items.itemCount() > 0) {
            int width = this.menuWidth - 2 * Assets.panelColors.length;
            if (this.scrollBar != null) {
                width -= 4 + Assets.scrollBarImage.getWidth();
            }

            // The highlight is placed by the selection's position within the window,
            // (selectedIndex - scrollOffset) * rowHeight, and is made narrower when a scroll bar
            // occupies the right edge.
            if (this.scrollBar != null) {
                Draw.fillRect(g, 4608894, (320 - this.menuWidth) / 2 + Assets.panelColors.length, y + (this.selectedIndex - this.scrollOffset) * this.rowHeight, width - 4 - Assets.scrollBarImage.getHeight(), this.rowHeight);
            } else {
                Draw.fillRect(g, 4608894, (320 - this.menuWidth) / 2 + Assets.panelColors.length, y + (this.selectedIndex - this.scrollOffset) * this.rowHeight, width, this.rowHeight);
            }

            // Draws rows from scrollOffset up to min(scrollOffset + visibleCount, size); with 14
            // entries, offset 4 and 10 visible rows it draws indices 4 to 13.
            for(byte index = this.scrollOffset; index < (this.scrollOffset + this.visibleCount < this.items.itemCount() ? this.scrollOffset + this.visibleCount : this.items.itemCount()); ++index) {
                ItemSlot item = this.items.getItem(index);
                String text = item.getName();
                // The font reflects the item's level minus the player's level, cast to a byte.
                BitmapFont font = Ui.fontForLevelGap((byte)(item.getLevel() - GameState.player.getLevel()));
                // Only types 1 to 3 get an icon; any other type is drawn with text alone, still at
                // x1 + 12.
                switch (item.getType()) {
                    case 1:
                        g.drawImage(Assets.itemIcons[0], x1, y + 1, 0);
                        break;
                    case 2:
                        g.drawImage(Assets.itemIcons[1], x1, y + 1, 0);
                        break;
                    case 3:
                        g.drawImage(Assets.itemIcons[2], x1, y + 1, 0);
                }

                // Only the selected row uses the scrolling tooltip when one exists; other rows are
                // clipped to width - 20 and numbered from 1.
                if (this.selectedIndex == index) {
                    if (this.tooltip != null) {
                        this.tooltip.drawScroll(g, x1 + 12, y + (Assets.itemIcons[0].getHeight() - font.getFontHeight()) / 2, width - 20);
                    } else {
                        font.drawStringClipped(g, (index + 1) + ". " + text, x1 + 12, y + (Assets.itemIcons[0].getHeight() - font.getFontHeight()) / 2, x1 + 12, width - 20, 4);
                    }
                } else {
                    font.drawStringClipped(g, (index + 1) + ". " + text, x1 + 12, y + (Assets.itemIcons[0].getHeight() - font.getFontHeight()) / 2, x1 + 12, width - 20, 4);
                }

                y = y + this.rowHeight;
            }
        }

        if (this.scrollBar != null) {
            // The bar sits against the panel's right inner edge, offset by 4 pixels and by the bar
            // image's height.
            this.scrollBar.paint(g, (320 + this.menuWidth) / 2 - Assets.panelColors.length - 4 - Assets.scrollBarImage.getHeight(), this.scrollBarY);
        }

    }

    /**
     * Each move rebuilds the tooltip for the new selection, and the window shifts by one row only
     * when the selection leaves it.
     */
    public final void handleKey(int keyCode) {
        if (Ui.isUp(keyCode, false)) {
            if (this.selectedIndex > 0) {
                --this.selectedIndex;
                ItemSlot item = this.items.getItem(this.selectedIndex);
                String text = item.getName();
                BitmapFont font = Ui.fontForLevelGap((byte)(item.getLevel() - GameState.player.getLevel()));
                this.tooltip = new ScrollingText(font, (this.selectedIndex + 1) + ". " + text, 320, 240);
                // Moving above the first visible row scrolls the window up one row and keeps the
                // scroll bar in step.
                if (this.selectedIndex < this.scrollOffset) {
                    --this.scrollOffset;
                    this.scrollBar.scrollUp();
                    return;
                }
            }
        } else if (Ui.isDown(keyCode, false)) {
            if (this.selectedIndex < this.items.itemCount() - 1) {
                ++this.selectedIndex;
                ItemSlot item = this.items.getItem(this.selectedIndex);
                String text = item.getName();
                BitmapFont font = Ui.fontForLevelGap((byte)(item.getLevel() - GameState.player.getLevel()));
                this.tooltip = new ScrollingText(font, (this.selectedIndex + 1) + ". " + text, 320, 240);
                // With offset 0 and 10 visible rows, moving from index 9 to 10 leaves the window,
                // so the offset becomes 1.
                if (this.selectedIndex >= this.scrollOffset + this.visibleCount) {
                    ++this.scrollOffset;
                    this.scrollBar.scrollDown();
                    return;
                }
            }
        } else {
            if (Ui.isFire(keyCode, false)) {
                // Fire is always consumed here, even when the entry is null and nothing is sent.
                ItemSlot item = this.items.getItem(this.selectedIndex);
                if (item != null) {
                    // The previous copy is released before it is replaced, so only one selected
                    // item is held at a time.
                    if (GameState.selectedItem != null) {
                        GameState.selectedItem.release();
                        GameState.selectedItem = null;
                    }

                    // Keep a copy of the chosen entry for the follow-up request
                    GameState.selectedItem = new ItemSlot();
                    GameState.selectedItem.setId(item.getId());
                    GameState.selectedItem.setName(item.getName());
                    GameState.selectedItem.setLevel(item.getLevel());
                    // Type 1 sends request 3004 and types 2 and 3 send 3007; any other type sends
                    // nothing, but the copy stays in GameState.selectedItem.
                    switch (item.getType()) {
                        case 1:
                            this.game.sendRequest((byte)0, true, true, (short)3004, GameState.session);
                            break;
                        case 2:
                        case 3:
                            this.game.sendRequest((byte)0, true, true, (short)3007, GameState.session);
                    }
                }
                return;
            }

            if (Ui.isBack(keyCode)) {
                this.close();
                return;
            }
        }

    }

    public final void onKeyReleased(int keyCode) {
    }

    public final void onSignal(byte signalId) {
    }

    /**
     * Clears the list and closes any open menu, then empties subScreen if it is set and otherwise
     * the main screen slot, so this screen expects to be held in whichever of the two is filled.
     */
    public final void close() {
        this.items = null;
        if (this.game.menu != null) {
            this.game.menu.close();
        }

        if (this.game.subScreen != null) {
            this.game.subScreen = null;
        } else {
            this.game.screen = null;
        }

    }

    public final void refreshLayout() {
        // At most 10 rows are ever visible; a shorter list shows all its entries.
        if (this.items.itemCount() >= 10) {
            this.visibleCount = 10;
        } else {
            this.visibleCount = (byte)this.items.itemCount();
        }

        // Panel is sized for at least five and at most ten rows
        int extraHeight = 2 * (Assets.panelColors.length + 2) + (Ui.labelFont.getFontHeight() + Ui.labelFont.getLeading());
        // extraHeight covers both borders with 2 pixels of padding and the title line. With
        // rowHeight 18, three entries still get 5 rows (extraHeight + 90), eight entries get
        // extraHeight + 144 and twelve are capped at extraHeight + 180.
        if (this.items.itemCount() <= 5) {
            this.menuHeight = extraHeight + this.rowHeight * 5;
        } else if (this.items.itemCount() > 10) {
            this.menuHeight = extraHeight + this.rowHeight * 10;
        } else {
            this.menuHeight = extraHeight + this.rowHeight * this.items.itemCount();
        }

        // The bar is rebuilt on every layout from the current size, and only when entries
        // outnumber visible rows; otherwise all of them fit and the window starts at the top.
        this.scrollBar = null;
        if (this.items.itemCount() > this.visibleCount) {
            this.scrollBar = new ScrollBar(this.rowHeight, this.items.itemCount(), this.visibleCount);
        } else {
            this.scrollOffset = 0;
        }

        this.scrollBarY = (240 - this.menuHeight) / 2 + Assets.panelColors.length + 2 + (Ui.labelFont.getFontHeight() + Ui.labelFont.getLeading());
        // After the list shrinks, a selection past its end is clamped to the last entry; for
        // example 5 entries with selection 7 become selection 4, and if that falls above the
        // window it scrolls up one row.
        if (this.selectedIndex >= this.items.itemCount() && this.selectedIndex > 0) {
            this.selectedIndex = (byte)(this.items.itemCount() - 1);
            if (this.selectedIndex < this.scrollOffset) {
                --this.scrollOffset;
                this.scrollBar.scrollUp();
            }
        }

        // The tooltip is rebuilt for the current selection; if get returns null the previous
        // tooltip is kept.
        ItemSlot item = this.items.getItem(this.selectedIndex);
        if (item != null) {
            String text = item.getName();
            BitmapFont font = Ui.fontForLevelGap((byte)(item.getLevel() - GameState.player.getLevel()));
            this.tooltip = new ScrollingText(font, (this.selectedIndex + 1) + ". " + text, 320, 240);
        }

    }

    public final void onFocusChanged(boolean isVisible) {
    }

    /**
     * Handles the replies to the requests fire sent. Action 1 opens an ItemActionScreen as the sub
     * screen (mode 1 with true after 3004, mode 3 with false after 3007), other listed actions
     * show a message popup of kind 0, and unlisted ids do nothing.
     */
    public final void handleCommand(GameEvent event, byte actionId) {
        if (event != null) {
            switch (event.getCommand()) {
                case 3004:
                    switch (actionId) {
                        case 1:
                            this.game.subScreen = new ItemActionScreen(this.game, (byte)1, true);
                            return;
                        case 2:
                            this.game.dialog = new Popup(this.game, Texts.message((byte)-1), (byte)0);
                            return;
                        case 3:
                            this.game.dialog = new Popup(this.game, Texts.message((byte)8), (byte)0);
                            return;
                        default:
                            return;
                    }
                case 3007:
                    switch (actionId) {
                        case 1:
                            this.game.subScreen = new ItemActionScreen(this.game, (byte)3, false);
                            return;
                        case 2:
                            this.game.dialog = new Popup(this.game, Texts.message((byte)-1), (byte)0);
                            return;
                        case 3:
                            this.game.dialog = new Popup(this.game, Texts.message((byte)9), (byte)0);
                            return;
                        case 4:
                            this.game.dialog = new Popup(this.game, Texts.message((byte)10), (byte)0);
                            return;
                        case 5:
                            this.game.dialog = new Popup(this.game, Texts.message((byte)11), (byte)0);
                            return;
                        case 6:
                            this.game.dialog = new Popup(this.game, Texts.message((byte)104), (byte)0);
                            return;
                        default:
                    }
            }
        }

    }
}
