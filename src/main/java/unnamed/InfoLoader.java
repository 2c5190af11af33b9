/*
 * Reads the text resource info.txt through the given class, splits it on semicolons and stores a
 * GameInfo titled with the first field in the shared Assets.gameInfo. readText supplies the whole
 * resource as one string, and loadInfo then splits it.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Vector;

import lq.game.Assets;

public final class InfoLoader{
	
	public final void loadInfo(Class theClass){
		GameInfo info = new GameInfo();
		
		// a leading "/" loads the resource from the root of the jar
		String text = readText("/info.txt", theClass);
		String separator = ";";
		String token = text;
		String[] tokens = null;
		
		if(!Fixture.isBlank(token)){
			Vector vec = new Vector();
			// Each pass cuts off the text before the next ";" as a token, and the rest after the
			// last separator becomes the final token, so "Quest;a;" yields "Quest", "a" and "".
			while(true){
				int pos = token.indexOf(separator);
				if(pos == -1){
					vec.addElement(token);
					break;
				}else{
					vec.addElement(token.substring(0, pos));
					token = token.substring(pos + 1);
				}
			}
			
			if (!vec.isEmpty()){
				tokens = new String[vec.size()];
				for (int i = 0; i < vec.size(); i++){
					tokens[i] = (String)vec.elementAt(i);
				}
			}
		}
		
		info.setTitle(tokens[0]);
		
		Assets.gameInfo = info;
	}//---------------------------------------------------------------------------
	
	private static String readText(String file, Class theClass)		{
		InputStream in = theClass.getResourceAsStream(file);
		StringBuffer string = new StringBuffer();
		int ch;
		try {
			InputStreamReader reader = new InputStreamReader(in, "UTF-8");
			// Decodes UTF-8 one char at a time. On an IOException the trace is printed and the
			// text read so far is returned; the stream is closed either way.
			while ((ch = reader.read()) != -1) {
				string.append((char)ch);
			}
		} catch (IOException ex)		{
			ex.printStackTrace();
		} finally {
			try {
				in.close();
			} catch (IOException ex) {
			}
		}
	
		return string.toString();
	}//---------------------------------------------------------------------------
}
