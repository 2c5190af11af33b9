/*
 * The shop's options: the country to buy from, chosen from AppState.countries. The choice is kept
 * in AppState.country and sent with the shop's later requests. Back returns to the shop, or to
 * the title menu while no shop was loaded.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

import lq.game.AppState;
import lq.game.GameCanvas;
import lq.game.Texts;
import lq.game.Ui;

public final class OptionsScreen extends Screen implements CountryListener {
    private CountryListScreen countries;

    public OptionsScreen(GameCanvas game) {
        super(game);
        this.countries = new CountryListScreen(game, AppState.countries, this);
    }

    public final void paint(Graphics g) {
        this.game.drawBackground(g, (byte)0, (byte)0);
        if (this.countries.finished) {
            Ui.bodyFont.drawWrappedString(g, Texts.get(1121, new String[] {AppState.country}), 10, GameCanvas.getHeaderHeight() + 10, 300, Graphics.LEFT);
        } else {
            this.countries.paint(g);
        }
        this.game.drawSoftKeys(g, null, Texts.backLabel, false);
    }

    public final void handleKey(int keyCode) {
        if (!this.countries.finished) {
            this.countries.handleKey(keyCode);
        } else if (Ui.isBack(keyCode)) {
            this.close();
        }
    }

    public final void countrySelected(String country) {
        AppState.country = country;
    }

    public final void backPressed(int keyCode) {
        this.close();
    }

    public final void close() {
        this.game.screen = AppState.countries.isEmpty() ? (Screen) new MainMenuScreen(this.game) : new SmsPurchaseScreen(this.game);
    }
}
