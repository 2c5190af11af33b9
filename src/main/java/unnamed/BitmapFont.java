/*
 * Renders text from a bitmap font. load reads one binary stream: glyph rectangles in an atlas,
 * then metrics, then a sorted character table that maps each char to one or more glyphs, then the
 * atlas image. Drawing looks up each char by binary search, then drawGlyph clips to the glyph's
 * box and draws the whole atlas, offset so only that glyph shows. wrapText splits a string into
 * {start, end, width} line records, and the block methods draw each record through drawGlyphRun.
 * Every draw method resets the Graphics clip to 0,0,320,240 before it returns. The single-line
 * methods draw once more with a fallback font when a char was missing; missingChar and a shared
 * static flag coordinate that retry.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class BitmapFont {
    private int fontHeight;
    private int charSpacing;
    private int leading;
    private int spaceWidth;
    private int glyphCount;
    private int charCount;
    /**
     * Each glyph is {atlasX, atlasY, width, height, offsetX, offsetY}; the first four are read as
     * unsigned bytes, the offsets as signed bytes.
     */
    private short[][] glyphs;
    /**
     * Must be sorted ascending, because findGlyph binary-searches it; charGlyphs runs parallel to
     * it.
     */
    private char[] charCodes;
    /**
     * Per char, indexes into glyphs; the first index gives the char's advance, and every listed
     * glyph is drawn at the same origin.
     */
    private byte[][] charGlyphs;
    private Image image;
    private int fontId;
    /**
     * Set by drawChar when a char has no entry; drawString and drawStringClipped read it and clear
     * it for the fallback retry.
     */
    private boolean missingChar = false;

    protected BitmapFont() {
    }

    public BitmapFont(DataInputStream in, int fontId) {
        this.fontId = fontId;
        this.load(in);
    }

    private void load(DataInputStream in) {
        ByteArrayOutputStream bos = null;
        try {
            // The leading byte is read and discarded.
            in.readByte();
            this.glyphCount = in.readUnsignedByte();
            this.glyphs = new short[this.glyphCount][6];
            for (int i = 0; i < this.glyphCount; ++i) {
                this.glyphs[i][0] = (short)in.readUnsignedByte();
                this.glyphs[i][1] = (short)in.readUnsignedByte();
                this.glyphs[i][2] = (short)in.readUnsignedByte();
                this.glyphs[i][3] = (short)in.readUnsignedByte();
                this.glyphs[i][4] = (short)in.readByte();
                this.glyphs[i][5] = (short)in.readByte();
            }
            this.fontHeight = in.readUnsignedByte();
            this.charSpacing = in.readByte();
            this.leading = in.readUnsignedByte();
            this.spaceWidth = in.readUnsignedByte();
            this.charCount = in.readUnsignedByte();
            this.charCodes = new char[this.charCount];
            this.charGlyphs = new byte[this.charCount][];
            for (int i = 0; i < this.charCount; ++i) {
                this.charCodes[i] = in.readChar();
                int n = in.readUnsignedByte();
                this.charGlyphs[i] = new byte[n];
                for (int j = 0; j < n; ++j) {
                    this.charGlyphs[i][j] = (byte)in.readUnsignedByte();
                }
            }
            // Everything left in the stream, up to its end, is the atlas image, copied through a
            // 128-byte buffer.
            bos = new ByteArrayOutputStream();
            byte[] buffer = new byte[128];
            int n = in.read(buffer);
            while (n != -1) {
                bos.write(buffer, 0, n);
                n = in.read(buffer);
            }
            byte[] imgBytes = bos.toByteArray();
            this.image = Image.createImage(imgBytes, 0, imgBytes.length);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        finally {
            // The caller's stream is always closed here, so it cannot be read again after
            // construction.
            try {
                if (in != null) {
                    in.close();
                }
            }
            catch (IOException iOException) {
            }
            try {
                if (bos != null) {
                    bos.close();
                }
            }
            catch (IOException iOException) {}
        }
    }

    /**
     * Splits the text into lines no wider than the given width.
     * Each line is {first char index, last char index, pixel width}.
     */
    public final short[][] wrapText(String string, int width) {
        char[] ch = string.toCharArray();
        Vector vec = new Vector();
        // state: 'C' inside a word, 'S' after a space, 'N' at a line break
        int codeByte = 48;
        // line is the last char index of the pending line (-1 before the first break) and word1 its
        // pixel width without trailing spacing; word2 is the line's first char, nline the first
        // char after the latest break point.
        int line = -1;
        int width2 = 0;
        int word1 = 0;
        int nline = 0;
        int word2 = 0;
        boolean firstWord = true;
        for (int i = 0; i < ch.length; ++i) {
            switch (ch[i]) {
                case ' ': {
                    if (codeByte == 67) {
                        line = i - 1;
                        word1 = width2 - this.charSpacing;
                    }
                    width2 += this.spaceWidth + this.charSpacing;
                    codeByte = 83;
                    break;
                }
                case '\n': {
                    line = i - 1;
                    word1 = width2 - this.charSpacing;
                    codeByte = 78;
                    break;
                }
                default: {
                    if (firstWord) {
                        word2 = i;
                        firstWord = false;
                    }
                    if (codeByte == 83 || codeByte == 78) {
                        nline = i;
                    }
                    width2 += this.charAdvance(ch[i]) + this.charSpacing;
                    codeByte = 67;
                }
            }
            if (i == ch.length - 1) {
                line = i;
                word1 = width2 - this.charSpacing;
                codeByte = 78;
            }
            // A line is emitted once the running width reaches the limit, or at a break or at the
            // end of text. Example: advance 5, spaceWidth 3, charSpacing 1, width 14, text "ab
            // cd". After "ab", width2 is 12; the space records line=1 and word1=11 and raises
            // width2 to 16, so {0,1,11} is emitted and width2 falls to 4.
            if (width2 < width && codeByte != 78) continue;
            short[] lineDetails = new short[3];
            if (!firstWord) {
                // When no break point lies after the line start, as with one word wider than the
                // limit, the line is cut at the current char and keeps the full running width.
                if (line < word2) {
                    line = i;
                    word1 = width2;
                }
                lineDetails[0] = (short)word2;
                lineDetails[1] = (short)line;
                lineDetails[2] = (short)word1;
            }
            // If no char has started a line, an all-zero record is added; the draw methods skip
            // any record whose width is 0.
            vec.addElement(lineDetails);
            // If no word has started after the break, the next line starts fresh; otherwise it
            // starts at nline, and the width is adjusted for the skipped span.
            if (nline <= line) {
                firstWord = true;
            } else {
                word2 = nline;
                width2 -= (nline - line) * this.spaceWidth - 2;
            }
            width2 -= word1 + this.charSpacing;
        }
        short[][] ret = new short[vec.size()][];
        Enumeration en = vec.elements();
        for (int i = 0; i < ret.length; ++i) {
            ret[i] = (short[])en.nextElement();
        }
        return ret;
    }

    protected final int charAdvance(char ch) {
        // Precondition: charCodes is non-empty, since findGlyph reads charCodes[0] even when the
        // range is empty.
        int idx = this.findGlyph(ch, 0, this.charCodes.length - 1);
        short[] g = idx == -1 ? null : this.glyphs[this.charGlyphs[idx][0] & 0xFF];
        // An unknown char advances 0, except space, which uses spaceWidth; a known char advances
        // by its first glyph's width.
        if (g == null) {
            if (ch == ' ') {
                return this.spaceWidth;
            }
            return 0;
        }
        return g[2];
    }

    // Binary search in the sorted character table
    private int findGlyph(char ch, int iStart, int iPos) {
        // Lower-bound search: it ends with iStart at the first code not less than ch, then checks
        // for an exact match. Example: codes {A,C,E} and ch 'D'; mid 1 holds C < D, so the range
        // becomes 2..2, and charCodes[2] is E, giving -1.
        while (iStart < iPos) {
            int value = iStart + iPos >> 1;
            if (this.charCodes[value] < ch) {
                iStart = value + 1;
                continue;
            }
            iPos = value;
        }
        if (this.charCodes[iStart] == ch) {
            return iStart;
        }
        return -1;
    }

    /**
     * Space is handled before the lookup, so it draws nothing and needs no entry in charCodes.
     */
    private int drawChar(Graphics g, char ch, int x, int y) {
        if (ch == ' ') {
            return this.spaceWidth;
        }
        int idx = this.findGlyph(ch, 0, this.charCodes.length - 1);
        if (idx == -1) {
            this.missingChar = true;
            return 0;
        }
        byte[] glyphs = this.charGlyphs[idx];
        int width = this.drawGlyph(g, this.glyphs[glyphs[0] & 0xFF], x, y);
        // All glyphs of a composite char share x and y, and the first one gives the advance, as in
        // charAdvance.
        for (int i = 1; i < glyphs.length; ++i) {
            this.drawGlyph(g, this.glyphs[glyphs[i] & 0xFF], x, y);
        }
        return width;
    }

    /**
     * Adds charSpacing only between chars: advances 5 and 6 with spacing 1 give 12.
     */
    public final int measure(char[] str) {
        int width = 0;
        if (str.length <= 0) {
            return 0;
        }
        width += this.charAdvance(str[0]);
        for (int i = 1; i < str.length; ++i) {
            width += this.charAdvance(str[i]) + this.charSpacing;
        }
        return width;
    }

    private int drawGlyph(Graphics g, short[] glyph, int x, int y) {
        // The signed offsets move the glyph's top-left corner away from the pen position.
        x -= glyph[4];
        y -= glyph[5];
        // The clip limits drawing to the glyph's width×height box, and anchor 20 is TOP|LEFT, so
        // atlas point (atlasX, atlasY) lands on the box's corner.
        g.setClip(x, y, glyph[2], glyph[3]);
        g.drawImage(this.image, x - glyph[0], y - glyph[1], 20);
        return glyph[2];
    }

    public final int drawString(Graphics g, String str, int x, int y, int anchor) {
        BitmapFont f = this;
        while (true) {
            int width = 0;
            char ch[] = str.toCharArray();
            // Anchor bits follow Graphics: BOTTOM (32) raises y by leading, and VCENTER (2) lowers
            // it by half the font height. Otherwise y is taken as the top and moved down one font
            // height to the baseline.
            if ((anchor & 32) != 0) {
                y -= f.leading;
            } else if ((anchor & 2) != 0) {
                y += f.fontHeight >> 1;
            } else {
                y += f.fontHeight;
            }
            // RIGHT (8) and HCENTER (1) measure first and shift x; otherwise width stays 0 and the
            // left-aligned loop adds it up while drawing.
            if ((anchor & 8) != 0) {
                width = f.measure(ch);
                x -= width;
            } else if ((anchor & 1) != 0) {
                width = f.measure(ch);
                x -= width / 2;
            }
            if (width == 0) {
                for (int i = 0; i < ch.length; ++i) {
                    int w = f.drawChar(g, ch[i], x + width, y);
                    // A char worth 0 after spacing, such as a missing char when charSpacing is 0,
                    // ends the run.
                    if ((w += f.charSpacing) == 0) {
                        break;
                    }
                    width += w;
                }
            } else {
                for (int i = 0; i < ch.length; ++i) {
                    int w = f.drawChar(g, ch[i], x, y);
                    if ((w += f.charSpacing) == 0) {
                        break;
                    }
                    x += w;
                }

            }
            g.setClip(0, 0, 320, 240);
            // Returns unless a char was missing from a non-empty string and no retry is running;
            // the static flag limits the retry to one pass and is cleared on the way out.
            if (str == null || str.equals("") || !f.missingChar || lq.game.TextState.fallbackActive) {
                lq.game.TextState.fallbackActive = false;
                f.missingChar = false;
                return width;
            }
            // Some characters were missing: draw again with the fallback font, 5 pixels higher
            BitmapFont fallback = lq.game.FontRegistry.getFallback(f);
            f.missingChar = false;
            lq.game.TextState.fallbackActive = true;
            // y already holds this pass's anchor shift, and the next pass adds the fallback font's
            // own shift on top of it.
            y -= 5;
            f = fallback;
        }
    }

    public final int drawStringClipped(Graphics g, String str, int x, int y, int clipX, int clipW, int anchor) {
        BitmapFont f = this;
        while (true) {
            int width = 0;
            char ch[] = str.toCharArray();
            if ((anchor & 32) != 0) {
                y -= f.leading;
            } else if ((anchor & 2) != 0) {
                y += f.fontHeight >> 1;
            } else {
                y += f.fontHeight;
            }
            if ((anchor & 8) != 0) {
                width = f.measure(ch);
                x -= width;
            } else if ((anchor & 1) != 0) {
                width = f.measure(ch);
                x -= width / 2;
            }
            if (width == 0) {
                for (int i = 0; i < ch.length; ++i) {
                    int x1 = x + width;
                    // A char starting left of clipX only moves the pen forward, and drawing stops
                    // at the first char starting at or past clipX + clipW; in the left-aligned
                    // branch, width counts the skipped chars too.
                    if (x1 < clipX) {
                        width += f.charAdvance(ch[i]) + f.charSpacing;
                        continue;
                    }
                    if (x1 >= clipX + clipW) break;
                    width += f.drawChar(g, ch[i], x1, y) + f.charSpacing;
                }
            } else {
                for (int i = 0; i < ch.length; ++i) {
                    if (x < clipX) {
                        x += f.charAdvance(ch[i]) + f.charSpacing;
                        continue;
                    }
                    if (x >= clipX + clipW) break;
                    x += f.drawChar(g, ch[i], x, y) + f.charSpacing;
                }
            }
            g.setClip(0, 0, 320, 240);
            if (str == null || str.equals("") || !f.missingChar || lq.game.TextState.fallbackActive) {
                lq.game.TextState.fallbackActive = false;
                f.missingChar = false;
                return width;
            }
            lq.game.TextState.fallbackActive = true;
            BitmapFont fallback = lq.game.FontRegistry.getFallback(f);
            f.missingChar = false;
            y -= 5;
            f = fallback;
        }
    }

    public final short[][] drawWrapped(Graphics g, String str, int x, int y, int w, int height, int align) {
        short[][] lines = this.wrapText(str, w);
        // Passes anchor 4, which sets none of the tested bits, so lines start at x with y as the
        // top; the align argument is not used.
        this.drawLines(g, str, lines, x, y, height, 4);
        g.setClip(0, 0, 320, 240);
        return lines;
    }

    public final int drawBlock(Graphics g, String str, int x, int y, int w, int height, int align) {
        short[][] lines = this.wrapText(str, w);
        // Lines are centred (anchor 1) on x 160 rather than the given x; the result is y plus one
        // line height per wrapped line.
        this.drawLines(g, str, lines, 160, y, height, 1);
        g.setClip(0, 0, 320, 240);
        return y + (this.fontHeight + this.leading) * lines.length;
    }

    private short[][] drawLines(Graphics g, String str, short[][] lines, int x, int y, int maxHeight, int align) {
        int linesOnScreen;
        // Visible lines are maxHeight / line height, at least 1 and at most lines.length. Example:
        // maxHeight 50, fontHeight 10 and leading 2 give 4 lines and a block height of 48, and
        // with VCENTER the first baseline is y + 10 + 1.
        linesOnScreen = (linesOnScreen = maxHeight / (this.fontHeight + this.leading)) <= 0 ? 1 : linesOnScreen;
        linesOnScreen = lines.length < linesOnScreen ? lines.length : linesOnScreen;
        // A single line counts only fontHeight, with no leading under it.
        int blockHeight = linesOnScreen == 1 ? linesOnScreen * this.fontHeight : linesOnScreen * (this.leading + this.fontHeight);
        y = (align & 32) != 0 ? y - blockHeight : ((align & 2) != 0 ? y + this.fontHeight + (maxHeight - blockHeight >> 1) : y + this.fontHeight);
        for (int i = 0; i < linesOnScreen; ++i) {
            if (lines[i][2] != 0) {
                this.drawGlyphRun(g, str.toCharArray(), x, y, align, lines[i]);
            }
            y += this.leading + this.fontHeight;
        }
        return lines;
    }

    public final int drawBlockClipped(Graphics g, String str, int x, int y, int clipY, int w, int visH, int align) {
        short[][] lines = this.wrapText(str, w);
        int linesOnScreen;
        linesOnScreen = (linesOnScreen = visH / (this.fontHeight + this.leading)) <= 0 ? 1 : linesOnScreen;
        linesOnScreen = lines.length < linesOnScreen ? lines.length : linesOnScreen;
        int blockHeight = linesOnScreen == 1 ? linesOnScreen * this.fontHeight : linesOnScreen * (this.leading + this.fontHeight);
        int lineY = (align & 32) != 0 ? y - blockHeight : ((align & 2) != 0 ? y + this.fontHeight + (visH - blockHeight >> 1) : y + this.fontHeight);
        int visibleLines = 0;
        // Only lines whose baseline lies within (clipY, clipY + visH] are drawn
        for (int lineCounter = 0; visibleLines < linesOnScreen && lineCounter < lines.length; ++lineCounter) {
            if (lineY > clipY && lineY <= clipY + visH) {
                if (lines[lineCounter][2] != 0) {
                    this.drawGlyphRun(g, str.toCharArray(), x, lineY, align, lines[lineCounter]);
                }
                ++visibleLines;
            }
            lineY += this.leading + this.fontHeight;
        }
        g.setClip(0, 0, 320, 240);
        // The result covers every wrapped line, drawn or not, so the caller can place content
        // below the whole text.
        return y + (this.fontHeight + this.leading) * lines.length;
    }

    public final int drawWrappedString(Graphics g, String str, int x, int y, int w, int align) {
        short[][] lines = this.wrapText(str, w);
        // Draws every line with no height limit; with VCENTER the first baseline moves down by
        // half the block height.
        int height = lines.length == 1 ? lines.length * this.fontHeight : lines.length * (this.leading + this.fontHeight);
        int lineY = (align & 32) != 0 ? y - height : ((align & 2) != 0 ? y + this.fontHeight + (height >> 1) : y + this.fontHeight);
        for (int i = 0; i < lines.length; ++i) {
            if (lines[i][2] != 0) {
                this.drawGlyphRun(g, str.toCharArray(), x, lineY, align, lines[i]);
            }
            lineY += this.leading + this.fontHeight;
        }
        g.setClip(0, 0, 320, 240);
        return y + (this.fontHeight + this.leading) * lines.length;
    }

    private void drawGlyphRun(Graphics g, char[] ch, int x, int y, int align, short[] lineDetails) {
        // Right alignment shifts left by the whole line width and centring by half of it; the char
        // range includes lineDetails[1].
        if ((align & 8) != 0) {
            x -= lineDetails[2];
        } else if ((align & 1) != 0) {
            x -= lineDetails[2] / 2;
        }
        for (int i = lineDetails[0]; i < lineDetails[1] + 1; ++i) {
            x += this.drawChar(g, ch[i], x, y) + this.charSpacing;
        }
    }

    public final int getFontHeight() {
        return this.fontHeight;
    }

    public final int getLineHeight() {
        // Distance between consecutive baselines.
        return this.fontHeight + this.leading;
    }

    public final int getLeading() {
        return this.leading;
    }

    public final int getFontId() {
        return this.fontId;
    }
}
