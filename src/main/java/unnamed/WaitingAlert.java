package unnamed;

import javax.microedition.lcdui.Graphics;

import lq.game.Draw;
import lq.game.GameCanvas;
import lq.game.GameEvent;
import lq.game.GameState;
import lq.game.Resources;
import lq.game.SoftKeys;
import lq.game.Text;
import lq.game.Ui;

public final class WaitingAlert extends Popup {

	private byte mode;
	private String message;
	private long startTime;
	private int duration;
	
	public WaitingAlert(GameCanvas canvas, byte mode) {
		super(canvas);
		this.mode = mode;
		
		System.out.println("-----Notify: Create WaitingAlert-----");
		
		switch (mode) {
			case 1: {
				duration = 30;  //wait for 30 sec
				message = Text.get(672, null);
				break;
			}
			case 2: {
				duration = 30;  //wait for 30 sec
				message = Text.get(672, null);
				break;
			}
			default:
				break;
		}

		startTime = System.currentTimeMillis();
	}
	
	
	public final void render(Graphics g) {

		//draws the text box
		int activeFontHeight = Ui.textFont.getLineHeight();
		
		int boxHeight = 5; //upper margin
		boxHeight += Ui.textFont.wrap(message, 190).length * activeFontHeight; //wrapped message lines
		boxHeight += 5; //bottom margin
		boxHeight += (5 + Ui.labelFont.getLineHeight()); //extra line for the countdown
		
		int boxWidth = 200;
		int boxXofs = (320 - boxWidth) / 2;
		int boxYofs = (240 - GameCanvas.getSoftKeyHeight() - boxHeight) / 2;
		
		//define colors //box border
		int[] boxColors = new int[] {0x2F241C, 0x5E5242, 0x594A38, 0x2F241C, 0x3A3125, 0x3A3125};
	
		//Draw the box using above parameters
		Draw.drawBox(g, Resources.boxFrame, 
				boxColors, 0x43382A, //colors for text box
				boxXofs, boxYofs, boxWidth, boxHeight); 
		
		Ui.textFont.drawWrapped(
				g, 
				message, 
				boxXofs + 5, 
				boxYofs + 5, 
				190, 
				4);
		
		int enterTextYofs = boxYofs + boxHeight - (5 + Ui.labelFont.getLineHeight());
		int timeCount = (int)(duration - ((System.currentTimeMillis() - startTime))/1000);

		String countdown;
		
		if(timeCount < 0)
			timeCount = 0;
		
		if(timeCount < 60){
			countdown = new StringBuffer().append(timeCount).append(Text.get(673, null)).toString();
		}else{
			countdown = new StringBuffer().append(timeCount / 60).append(Text.get(674, null)).toString();
		}
		
		Ui.labelFont.drawString(g, countdown, 160, enterTextYofs, Graphics.HCENTER);
		
		//Draw button hints
		canvas.drawSoftKeys(g, null, SoftKeys.CONFIRM, true);
	}

	public final boolean handleKey(int aclkey) {
		if(Ui.isConfirmKey(aclkey)){
			// close this alert if it is the active popup
			if (canvas.activePopup != null && canvas.activePopup instanceof WaitingAlert) {
				canvas.activePopup = null;
			}
			message = null;
			switch(mode){
			case 1:{
				GameState.pendingAction = 0;
				canvas.changeScene((byte)0, false,false, (short)3030, GameState.spawnPoint);
				break;}
			case 2:{
				GameState.pendingAction = 0;
				canvas.changeScene((byte)0, false,false, (short)4003, GameState.spawnPoint); 
				break;
				}
			default:
				break;
			}
		}
		return true;
	}

	public final void onNotify(GameEvent event, byte event_type) {
	}

	public final boolean isBlocking(){
		return false;
	}
	
}
