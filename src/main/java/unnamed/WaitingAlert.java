/*
 * Shows a countdown alert box centred above the footer. On the confirm key it closes itself and
 * sends a request whose code depends on the mode. Modes 1 and 2 share the 30-second duration and
 * message text and differ only in the request sent.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

import lq.game.Draw;
import lq.game.GameCanvas;
import lq.game.GameEvent;
import lq.game.GameState;
import lq.game.Assets;
import lq.game.Texts;
import lq.game.Ui;

public final class WaitingAlert extends BaseDialog {

	private byte mode;
	private String message;
	private long startTime;
	private int duration;
	
	public WaitingAlert(GameCanvas canvas, byte mode) {
		super(canvas);
		this.mode = mode;
		
		System.out.println("-----Notify: Create WaitingAlert-----");
		
		// Any other mode leaves message null and duration 0.
		switch (mode) {
			case 1: {
				duration = 30;  //wait for 30 sec
				message = Texts.get(672, null);
				break;
			}
			case 2: {
				duration = 30;  //wait for 30 sec
				message = Texts.get(672, null);
				break;
			}
			default:
				break;
		}

		startTime = System.currentTimeMillis();
	}
	
	
	public final void paint(Graphics g) {

		//draws the text box
		int activeFontHeight = Ui.textFont.getLineHeight();
		
		int boxHeight = 5; //upper margin
		// The height is 5 + wrapped lines × text line height + 5 + (5 + label line height), so 3
		// lines at 12 px with a 10 px label give 61. Wrapping at 190 fits the 200-wide box minus 5
		// px on each side.
		boxHeight += Ui.textFont.wrapText(message, 190).length * activeFontHeight; //wrapped message lines
		boxHeight += 5; //bottom margin
		boxHeight += (5 + Ui.labelFont.getLineHeight()); //extra line for the countdown
		
		int boxWidth = 200;
		int boxXofs = (320 - boxWidth) / 2;
		int boxYofs = (240 - GameCanvas.getFooterHeight() - boxHeight) / 2;
		
		//define colors //box border
		int[] boxColors = new int[] {0x2F241C, 0x5E5242, 0x594A38, 0x2F241C, 0x3A3125, 0x3A3125};
	
		//Draw the box using above parameters
		Draw.drawPanel(g, Assets.panelImage, 
				boxColors, 0x43382A, //colors for text box
				boxXofs, boxYofs, boxWidth, boxHeight); 
		
		Ui.textFont.drawWrappedString(
				g, 
				message, 
				boxXofs + 5, 
				boxYofs + 5, 
				190, 
				4);
		
		int enterTextYofs = boxYofs + boxHeight - (5 + Ui.labelFont.getLineHeight());
		// Elapsed milliseconds are divided by 1000 in whole numbers before subtracting. After
		// 12,500 ms with a 30 s duration the count shows 18, and it never goes below 0.
		int timeCount = (int)(duration - ((System.currentTimeMillis() - startTime))/1000);

		String countdown;
		
		if(timeCount < 0)
			timeCount = 0;
		
		// Counts under 60 show seconds with text 673, and larger counts show whole minutes with
		// text 674.
		if(timeCount < 60){
			countdown = new StringBuffer().append(timeCount).append(Texts.get(673, null)).toString();
		}else{
			countdown = new StringBuffer().append(timeCount / 60).append(Texts.get(674, null)).toString();
		}
		
		Ui.labelFont.drawString(g, countdown, 160, enterTextYofs, Graphics.HCENTER);
		
		//Draw button hints
		game.drawSoftKeys(g, null, Texts.confirmLabel, true);
	}

	public final boolean handleKey(int keyCode) {
		if(Ui.isConfirmKey(keyCode)){
			// close this alert if it is the active popup
			if (game.dialog != null && game.dialog instanceof WaitingAlert) {
				game.dialog = null;
			}
			message = null;
			switch(mode){
			case 1:{
				GameState.pendingAction = 0;
				game.sendRequest((byte)0, false,false, (short)3030, GameState.spawnPoint);
				break;}
			case 2:{
				GameState.pendingAction = 0;
				game.sendRequest((byte)0, false,false, (short)4003, GameState.spawnPoint); 
				break;
				}
			default:
				break;
			}
		}
		// Every key is reported as handled, not only the confirm key.
		return true;
	}

	public final void handleCommand(GameEvent event, byte event_type) {
	}

	public final boolean isModal(){
		return false;
	}
	
}
