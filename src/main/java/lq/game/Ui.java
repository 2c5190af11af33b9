/*
 * The fonts every screen draws with, and the key tests. Keys: the arrows or 2, 4, 6, 8 move;
 * fire, 5 or the left soft key select; the right soft key or clear go back.
 */
package lq.game;

import javax.microedition.lcdui.Canvas;

import unnamed.BitmapFont;

public final class Ui {
    public static BitmapFont textFont, labelFont, messageFont, titleFont, bodyFont, valueFont;
    public static BitmapFont styleFont1, styleFont2, styleFont3, styleFont4, styleFont5, styleFont6, styleFont7, styleFont9;
    public static BitmapFont countFont, menuFont, statFont, levelFont, scrollFont;
    /** The last direction a popup took as an answer: 0 right, 1 up, 2 left, 3 down. */
    public static byte lastDirection = -1;

    public static final int SOFT_LEFT = -6;
    public static final int SOFT_RIGHT = -7;

    /** Gives each font its colour: 0 plain, 1 title, 2 grey, 3 green, 4 yellow, 5 orange, 6 red. */
    public static void init() {
        FontRegistry.load();
        textFont = bodyFont = countFont = menuFont = scrollFont = styleFont3 = styleFont9 = FontRegistry.get(0);
        labelFont = titleFont = styleFont7 = FontRegistry.get(1);
        styleFont6 = FontRegistry.get(2);
        statFont = styleFont2 = FontRegistry.get(3);
        messageFont = valueFont = levelFont = styleFont4 = FontRegistry.get(4);
        styleFont5 = FontRegistry.get(5);
        styleFont1 = FontRegistry.get(6);
    }

    /** Colours an entry by its level less the player's: grey, green, yellow, orange, red. */
    public static BitmapFont fontForLevelGap(byte gap) {
        if (gap <= -5) {
            return FontRegistry.get(2);
        }
        if (gap <= -2) {
            return FontRegistry.get(3);
        }
        if (gap <= 1) {
            return FontRegistry.get(4);
        }
        return FontRegistry.get(gap <= 4 ? 5 : 6);
    }

    /** With arrowsOnly the number keys do not count. */
    public static boolean isFire(int key, boolean arrowsOnly) {
        return key == -5 || !arrowsOnly && (key == Canvas.KEY_NUM5 || key == SOFT_LEFT);
    }

    public static boolean isBack(int key) {
        return key == SOFT_RIGHT || key == -8;
    }

    public static boolean isUp(int key, boolean arrowsOnly) {
        return key == -1 || !arrowsOnly && key == Canvas.KEY_NUM2;
    }

    public static boolean isDown(int key, boolean arrowsOnly) {
        return key == -2 || !arrowsOnly && key == Canvas.KEY_NUM8;
    }

    public static boolean isLeft(int key, boolean arrowsOnly) {
        return key == -3 || !arrowsOnly && key == Canvas.KEY_NUM4;
    }

    public static boolean isRight(int key, boolean arrowsOnly) {
        return key == -4 || !arrowsOnly && key == Canvas.KEY_NUM6;
    }

    public static boolean isStarKey(int key) {
        return key == Canvas.KEY_STAR;
    }

    public static boolean isPoundKey(int key) {
        return key == Canvas.KEY_POUND;
    }

    /** Fire, or the right soft key under a Confirm label. */
    public static boolean isConfirmKey(int key) {
        return isFire(key, false) || key == SOFT_RIGHT;
    }
}
