/*
 * Draws one line of bitmap text and scrolls it left in a loop when it is wider than the given
 * width. The text width is measured once, in the constructor or in setText, and drawScroll reuses
 * it on every call; the no-argument constructor needs setText before drawScroll.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class ScrollingText {

    private BitmapFont font;
    private String text;
    private int textWidth;
    private int scrollX;
    /**
     * 0 means the pause before scrolling has not started.
     */
    private long startTime;

    public ScrollingText(BitmapFont font, String text, int maxwidth, int msbeforereset) {
        this.font = font;
        this.text = text;
        textWidth = font.measure(text.toCharArray());
    }

    public ScrollingText() {
    }

    public final void setText(String text,BitmapFont font) {
        this.text = text;
        this.font = font;
        textWidth = this.font.measure(this.text.toCharArray());
        scrollX = 0;
        startTime = 0;

    }

    // Drawing
    public final boolean drawScroll(Graphics g, int x, int y, int width) {

        boolean done = false;

        // After a 2000 ms pause, scrolling advances 2 pixels per call, so its speed follows the
        // call rate. Example: with textWidth 100 the text resets after 51 moving calls, when
        // scrollX reaches -102.
        if (textWidth <= width) {
            font.drawString(g, text, x, y, Graphics.LEFT);  // draw without scroll
            done = true;
        } else {
            // set timer after first draw
            if (startTime == 0) {
                startTime = System.currentTimeMillis();
            }

            font.drawStringClipped(g, text, x + scrollX, y, x, width, Graphics.LEFT);

            if (System.currentTimeMillis() - startTime >= 2000) {
                scrollX -= 2;        // scroll
            }


            if (scrollX < -textWidth) {
                scrollX = 0;
                startTime = 0;
                done = true;
            }
        }
        return done;
    }
}
