/*
 * Plays a looping frame animation from raw image and palette bytes through SpriteRenderer, and
 * separately rolls random amounts from Stats ranges. The constructor prepares the sprite once.
 * Each draw call shows the current frame and starts again at frame 0 after the renderer reports
 * the end.
 */
package unnamed;

import java.util.Random;

import javax.microedition.lcdui.Graphics;

public class SpriteAnimator {

	private boolean loaded;
	private int frameCount;
	private SpriteData sprite;
	
	public SpriteAnimator(byte[] image, byte[] palette){
		loaded = false;
		if((image != null) && (palette != null)){
			try{
				sprite = new SpriteData((short)-2);
				sprite.setImage(image);
				sprite.setPalette(palette);
				SpriteRenderer.prepare(sprite);
				loaded = true;
			}catch(Exception ex){
				loaded = false;
			}
		}
	}
	
	public final boolean draw(Graphics g, int offset, int row){
		if(loaded){
			SpriteRenderer.setFrame(sprite, 0, frameCount);
			boolean end = SpriteRenderer.draw(g, sprite, -offset, -row);
			if(!end){
				frameCount++;
			}else{
				frameCount = 0;
			}
			
			// Resets the clip to the full 320 by 240 area after drawing.
			g.setClip(0,0,320,240);
			
			return end;
		}else{
			return true;
		}
	}
	
	public SpriteAnimator(){
	}
	
	/**
	 * Computes min + |rand % (max - min)|, which runs from min up to max - 1, so a level range of
	 * 10 to 14 gives 10 to 13. Formulas 1, 4 and 5 use the level range and 2 and 3 the potency
	 * range. Formulas 3, 4 and 5 then scale by 125, 250 and 150 percent with integer division, so
	 * a fixed potency of 10 under formula 3 gives 12. Unknown formulas give 0.
	 */
	public static int rollValue(Stats states, byte formula) {
		Random rnd = new Random();
		int amount = 0;
		switch(formula)
		{
		case 1: {
			int variance = states.getMaxLevel()-
						   states.getMinLevel();
			if(variance == 0)
				amount = states.getMinLevel();
			else
				amount = states.getMinLevel() +
						Math.abs(rnd.nextInt()%variance);
			break;
			}
		case 2:{
			int variance = states.getMaxPotency()-
						   states.getMinPotency();
			if(variance == 0)
				amount = states.getMinPotency();
			else
				amount = states.getMinPotency() +
						Math.abs(rnd.nextInt()%variance);
			break;}
		case 3:{
			int variance = states.getMaxPotency()-
						   states.getMinPotency();
			if(variance == 0)
				amount = 125 * states.getMinPotency() / 100;
			else
				amount = 125 * 
						(states.getMinPotency() +
						Math.abs(rnd.nextInt()%variance))/ 100;
			break;}
		case 4:{
			int variance = states.getMaxLevel()-
			   			   states.getMinLevel();
			if(variance == 0)
				amount = 250 * states.getMinLevel() / 100;
			else
				amount = 250 * (states.getMinLevel() +
						Math.abs(rnd.nextInt()%variance)) / 100;
			break;}
		case 5:{
			int variance = states.getMaxLevel()-
			   			   (states.getMinLevel());
			if(variance == 0)
				amount = 150 * states.getMinLevel() / 100;
			else
				amount = 150 * (states.getMinLevel() +
						Math.abs(rnd.nextInt()%variance)) / 100;
			break;}
		default:
			break;
		}
		return amount;
	}//---------------------------------------------------------------------------
	
}
