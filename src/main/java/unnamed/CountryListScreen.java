/*
 * Draws a panel listing country names from a Vector, with a highlight that up and down move
 * through a five-row window. Fire passes the highlighted name to the CountryListener and sets
 * finished, after which paint draws nothing. Back forwards the key code to the listener.
 * handleKey keeps selectedIndex inside the window from topIndex to topIndex plus visibleRows,
 * shifting the window by one row when the selection leaves it.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import lq.game.Draw;
import lq.game.GameCanvas;
import lq.game.GameEvent;
import lq.game.Assets;
import lq.game.Ui;

public final class CountryListScreen extends Screen
{
    /**
     * Created only when there are more countries than visibleRows. handleKey calls it only when
     * topIndex moves, which happens only in that case.
     */
    private ScrollBar scrollBar;
    private int selectedIndex;
    private int visibleRows;
    private int itemCount;
    private int topIndex;
    private int panelHeight;
    private int rowHeight;
    private Vector countries;
    private CountryListener listener;
    /**
     * Public; set true after a country is chosen and never reset here.
     */
    public boolean finished;

    public CountryListScreen(final GameCanvas canvas, final Vector countries, final CountryListener listener) {
        super(canvas);
        this.selectedIndex = 0;
        this.topIndex = 0;
        this.visibleRows = 5;
        this.finished = false;
        this.countries = countries;
        this.listener = listener;
        // A row is the font height plus spacing plus 4 pixels of padding.
        this.rowHeight = Ui.styleFont4.getFontHeight() + Ui.styleFont4.getLeading() + 4;
        // Addition binds before the shift, so the border of panelColors.length + 4 is doubled for
        // top and bottom. Then the title row plus 2 and five rows are added. Example: 6 colours
        // give 20, a title of 16+2+2 gives 20, and five 20 pixel rows give 100, for 140 in total.
        this.panelHeight = Assets.panelColors.length + 4 << 1;
        this.panelHeight += Ui.titleFont.getFontHeight() + Ui.titleFont.getLeading() + 2;
        this.panelHeight += this.visibleRows * this.rowHeight;
        this.itemCount = this.countries.size();
        if (this.itemCount > this.visibleRows) {
            this.scrollBar = new ScrollBar(this.rowHeight, this.itemCount, this.visibleRows);
        }
    }

    @Override
    public final void paint(final Graphics graphics) {
        if (this.finished) {
            return;
        }
        Draw.drawPanel(graphics, Assets.panelImage, Assets.panelColors, 4405290, 5, 5, 310, this.panelHeight);
        // Content is inset from the panel edge by panelColors.length + 4 pixels, both down and
        // across.
        final int n = 5 + (Assets.panelColors.length + 4);
        Ui.titleFont.drawString(graphics, "Select your Country", 5 + Assets.panelColors.length + 4, n, 4);
        int rowY = n + (Ui.titleFont.getFontHeight() + Ui.titleFont.getLeading() + 2);
        if (this.scrollBar != null) {
            this.scrollBar.paint(graphics, 315 - Assets.panelColors.length - Assets.scrollBarImage.getWidth(), rowY);
        }
        // Draws from topIndex up to the smaller of topIndex + visibleRows and itemCount, so a
        // short list draws fewer rows.
        for (int row = this.topIndex; row < ((this.topIndex + this.visibleRows < this.itemCount) ? (this.topIndex + this.visibleRows) : this.itemCount); ++row) {
            if (this.selectedIndex == row) {
                // The highlight spans the row between the left inset and the scroll bar.
                Draw.fillRect(graphics, 4608894, 13, rowY, 294 - Assets.scrollBarImage.getWidth(), this.rowHeight);
            }
            // the flag image is a strip of four frames
            Draw.drawFrame(graphics, Assets.flagImage, 17, rowY + (this.rowHeight - Assets.flagImage.getHeight()) / 2, 4, Assets.flagImage.getWidth() / 4, Assets.flagImage.getHeight(), 1);
            // The name starts one flag frame's width plus 2 pixels to the right of the flag.
            Ui.bodyFont.drawString(graphics, (String)this.countries.elementAt(row), 17 + (Assets.flagImage.getWidth() / 4 + 2), rowY + 2, 4);
            rowY += this.rowHeight;
        }
    }

    @Override
    public final void handleKey(final int n) {
        if (Ui.isUp(n, false)) {
            if (this.selectedIndex > 0) {
                --this.selectedIndex;
                // Moving above the top row shifts the window up one row, and the scroll bar
                // follows.
                if (this.selectedIndex < this.topIndex) {
                    --this.topIndex;
                    this.scrollBar.scrollUp();
                }
            }
        }
        else if (Ui.isDown(n, false)) {
            if (this.selectedIndex < this.itemCount - 1) {
                ++this.selectedIndex;
                // Moving past the last visible row shifts the window down one row.
                if (this.selectedIndex >= this.topIndex + this.visibleRows) {
                    ++this.topIndex;
                    this.scrollBar.scrollDown();
                }
            }
        }
        else if (Ui.isFire(n, false)) {
            // The index is checked against the current Vector size, and nothing happens without a
            // listener.
            if (this.selectedIndex < this.countries.size() && this.listener != null) {
                this.listener.countrySelected(this.countries.elementAt(this.selectedIndex).toString());
                this.finished = true;
            }
        }
        else if (Ui.isBack(n)) {
            this.listener.backPressed(n);
        }
    }

    @Override
    public final void onKeyReleased(final int n) {
    }

    @Override
    public final void onSignal(final byte b) {
    }

    @Override
    public final void close() {
    }

    @Override
    public final void onFocusChanged(final boolean b) {
    }

    @Override
    public final void handleCommand(final GameEvent gameEvent, final byte b) {
    }
}
