/*
 * The images and shared resources the screens draw with, loaded once at the start.
 */
package lq.game;

import java.io.IOException;

import javax.microedition.lcdui.Image;

import unnamed.Device;
import unnamed.GameInfo;

public final class Assets {
    public static Image headerImage, footerImage, dividerImage, markerImage, arrowImage, mapImage;
    public static Image panelImage, scrollBarImage, flagImage;
    public static Image[] itemIcons;
    /** A panel's border colours from the outside in; the border is as thick as there are colours. */
    public static int[] panelColors = {3089436, 6181442, 5851704, 3089436, 3813669, 3813669};
    public static GameInfo gameInfo;
    public static Device device = new Device();

    public static void load() throws IOException {
        headerImage = Image.createImage("/img/header.png");
        footerImage = Image.createImage("/img/footer.png");
        dividerImage = Image.createImage("/img/divider.png");
        markerImage = Image.createImage("/img/marker.png");
        arrowImage = Image.createImage("/img/arrow.png");
        mapImage = Image.createImage("/img/map.png");
        panelImage = Image.createImage("/img/panel.png");
        scrollBarImage = Image.createImage("/img/scrollbar.png");
        flagImage = Image.createImage("/img/flags.png");
        itemIcons = new Image[3];
        for (int i = 0; i < itemIcons.length; i++) {
            itemIcons[i] = Image.createImage("/img/icon" + i + ".png");
        }
    }
}
