/*
 * The inventory grid's own images.
 */
package lq.game;

import java.io.IOException;

import javax.microedition.lcdui.Image;

public final class Images {
    /** Two cell frames side by side: 0 a plain cell, 1 the cursor's cell. */
    public static Image slotFrames;
    public static Image leftEdgeIcon, rightEdgeIcon, slotShade, keyButton;

    public static void load() throws IOException {
        slotFrames = Image.createImage("/img/slots.png");
        leftEdgeIcon = Image.createImage("/img/leftedge.png");
        rightEdgeIcon = Image.createImage("/img/rightedge.png");
        slotShade = Image.createImage("/img/slotshade.png");
        keyButton = Image.createImage("/img/keybutton.png");
    }
}
