/*
 * Pairs a name with a kind byte, and as a static helper decodes a saved game state from a
 * DataInputStream into the global GameState and the canvas session. loadState reads one fixed
 * sequence: a header byte choosing how much character data follows, the entry info, then a
 * SceneData built section by section (layers, images, markers, placements, sprites, paths,
 * objects, animations, actors, NPCs, two optional actions), and last the messages via
 * MessageReader. The read order is the stream format itself, so every read must stay where it is.
 * readEntries, grow and rethrow serve this reader.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Image;

import lq.game.GameCanvas;
import lq.game.GameState;

public class NamedValue {
	
	private byte kind;
	
	private String name;

	public NamedValue(String s, byte b, boolean quiet) {
		name = s;
		kind = b;
	}//---------------------------------------------------------------------------

	public final byte getKind() {
		return kind;
	}//---------------------------------------------------------------------------

	public final String getName() {
		return name;
	}//---------------------------------------------------------------------------
	
	public NamedValue() {}
	
	/**
	 * Any exception, checked or not, leaves through rethrow with its original type, although this
	 * method declares none. Data already written into GameState before a failure stays written.
	 */
	public static void loadState(GameCanvas canvas, DataInputStream dstream) {
		EntryInfo idata = null;
		Stats stats = null;
		SpriteData portrait = null;
		byte k;
				
		try {
			idata = new EntryInfo();
				
			k=dstream.readByte();
			
			// Header byte 0 carries a full character setup: portrait, titles, seven stats, the
			// level table and the player identity. Byte 1 carries only the seven stats, written
			// into the existing Stats object. Any other value carries no character data before the
			// entry info.
			switch(k) {
			case 0:{
				int anInt = 0;
				byte[] rgb = null;
				int txtLength = 0;
				byte[] palette = null;
				
				portrait = new SpriteData((short)-3);
				// Each byte array is preceded by its int length, and a length of zero or less
				// means the part is absent and nothing more is read for it.
				if( (txtLength = dstream.readInt()) > 0) {
					rgb = StreamUtil.readBytes(dstream, txtLength);
					portrait.setImage(rgb);
				}
				if( (txtLength = dstream.readInt()) > 0) {
					palette = StreamUtil.readBytes(dstream, txtLength);
					portrait.setPalette(palette);
				}
				GameState.characterSetup.setPortrait(portrait);
				
				txtLength = dstream.readInt();
				if (txtLength > 0) {
					// replace the current titles
					GameState.characterSetup.clearTitles();
					for (int k1 = 0; k1 < txtLength; k1++) {
						TitleEntry title = new TitleEntry();
						title.setType(dstream.readByte());
						title.setText(dstream.readUTF());
						GameState.characterSetup.addTitle(title);
					}
				}
				anInt = dstream.readInt();
				stats = new Stats();
				stats.setHealth(anInt);
				anInt = dstream.readInt();
				stats.setMana(anInt);
				anInt = dstream.readInt();
				stats.setAttack(anInt);
				anInt = dstream.readInt();
				stats.setDefense(anInt);
				anInt = dstream.readInt();
				stats.setMagic(anInt);
				anInt = dstream.readInt();
				stats.setResistance(anInt);
				anInt = dstream.readInt();
				stats.setSpeed(anInt);
				
				GameState.characterSetup.setStats(stats);
				
				// Each level row holds three values: a byte widened with its sign into a short,
				// then two shorts. A stored byte of -3 stays -3 in entry[0].
				int xpTableRead = dstream.readInt();
				for(int i=0; i<xpTableRead; ++i){
					short[] entry = new short[3];
					entry[0] = dstream.readByte();
					entry[1] = dstream.readShort();
					entry[2] = dstream.readShort();
				
					GameState.characterSetup.addLevel(entry);
				}
				
				GameState.player.setId(dstream.readInt());
				GameState.player.setName(dstream.readUTF());
				GameState.player.setGender(dstream.readByte());
				break;}
			case 1: {
				// Needs a Stats object already set on characterSetup, as header 0 does. The values
				// come in the same order as in case 0: health, mana, attack, defense, magic,
				// resistance, speed.
				GameState.characterSetup.getStats().setHealth(dstream.readInt());
				GameState.characterSetup.getStats().setMana(dstream.readInt());
				GameState.characterSetup.getStats().setAttack(dstream.readInt());
				GameState.characterSetup.getStats().setDefense(dstream.readInt());
				GameState.characterSetup.getStats().setMagic(dstream.readInt());
				GameState.characterSetup.getStats().setResistance(dstream.readInt());
				GameState.characterSetup.getStats().setSpeed(dstream.readInt());
				
				break;}
			default:
				break;
			}
			
			idata.setKind(dstream.readByte());
			idata.setVariant(dstream.readByte());
			idata.setName(dstream.readUTF());
			idata.setLabel(dstream.readUTF());
			idata.setPath(dstream.readUTF());
			idata.setWidth(dstream.readShort());
			idata.setHeight(dstream.readShort());
			
			int anInt;

			// The three layers are mandatory. A zero length for any of them clears the scene and
			// returns at once, so neither the item data nor the scene reaches the session and the
			// rest of the stream stays unread.
			SceneData scene = new SceneData();
			anInt = dstream.readInt();
			if (anInt == 0) {
				scene.clear();
				return;
			}
			scene.setGroundLayer(StreamUtil.readBytes(dstream, anInt));

			anInt = dstream.readInt();
			if (anInt == 0) {
				scene.clear();
				return;
			}
			scene.setObjectLayer(StreamUtil.readBytes(dstream, anInt));
			
			anInt = dstream.readInt();
			if (anInt == 0) {
				scene.clear();
				return;
			}
			scene.setCollisionLayer(StreamUtil.readBytes(dstream, anInt));
			

			anInt = dstream.readInt();
			if (anInt > 0) {
				byte[] animBytes = StreamUtil.readBytes(dstream, anInt);
				scene.setTileset(Image.createImage(animBytes, 0, animBytes.length));
			}
			// Images are stored by id and read before the objects, actors and NPCs, which fetch
			// their image through scene.getImage. An id with a zero length is consumed, but no
			// image is stored for it.
			anInt = dstream.readInt();
			for (int k1 = 0; k1 < anInt; k1++) {
				short frameId = dstream.readShort();
				int frameLen = dstream.readInt();
				if (frameLen > 0) {
					byte[] frameBytes = StreamUtil.readBytes(dstream, frameLen);
					scene.addImage(frameId, Image.createImage(frameBytes, 0, frameBytes.length));
				}
			}
			anInt = dstream.readInt();
			for (int k1 = 0; k1 < anInt; k1++) {
				MapMarker marker = new MapMarker();
				marker.setId(dstream.readByte());
				marker.setTitle(dstream.readUTF());
				marker.setText(dstream.readUTF());
				marker.setX(dstream.readByte());
				marker.setY(dstream.readByte());
				marker.setWidth(dstream.readByte());
				marker.setHeight(dstream.readByte());
				scene.addMarker(marker);
			}
			anInt = dstream.readInt();
			for (int k1 = 0; k1 < anInt; k1++) {
				Placement placement = new Placement();
				placement.setLayer(dstream.readByte());
				placement.setFlags(dstream.readByte());
				placement.setTileId(dstream.readShort());
				placement.setX(dstream.readByte());
				placement.setY(dstream.readByte());
				scene.addPlacement(placement);
			}
			// Sprite entries go straight into scene.spriteList, and readEntries decides which ones
			// are kept.
			readEntries(dstream, scene.spriteList);
			anInt = dstream.readInt();
			for (int k1 = 0; k1 < anInt; k1++) {
				MapObject path = new MapObject();
				path.setId(dstream.readShort());
				int pathLength = dstream.readInt();
				// Points are stored as interleaved x,y byte pairs and split into two arrays. A
				// path with no points consumes only its id and length and is not added to the
				// scene.
				if (pathLength > 0) {
					ByteArrayOutputStream pathX = new ByteArrayOutputStream();
					ByteArrayOutputStream pathY = new ByteArrayOutputStream();
					for (int i1 = 0; i1 < pathLength; i1++) {
						pathX.write(dstream.readByte());
						pathY.write(dstream.readByte());
					}
					path.setPathX(pathX.toByteArray());
					path.setPathY(pathY.toByteArray());
					scene.addPath(path);
				}
			}
			anInt = dstream.readInt();
			for (int k1 = 0; k1 < anInt; k1++) {
				MapObject mapObject = new MapObject();
				mapObject.setId(dstream.readShort());
				mapObject.setType(dstream.readByte());
				mapObject.setVisible(dstream.readBoolean());
				mapObject.setName(dstream.readUTF());
				mapObject.setImage(scene.getImage(dstream.readShort()));

				// Type 2 carries one extra string and type 9 two, while other types carry none. A
				// type with more fields needs its own case here, or every later read shifts.
				switch (mapObject.getType()) {
					case 2: {
						mapObject.setTarget(dstream.readUTF());
						break;
					}
					case 9: {
						mapObject.setPrompt(dstream.readUTF());
						mapObject.setReply(dstream.readUTF());
						break;
					}
					default:
						break;
				}

				int pCount = dstream.readInt();
				for (int i1 = 0; i1 < pCount; i1++) {
					String pName = dstream.readUTF();
					byte pKind = dstream.readByte();
					boolean pValue = dstream.readBoolean();
					mapObject.addProperty(new NamedValue(pName, pKind, pValue));
				}
				scene.addObject(mapObject);
			}
			
			anInt = dstream.readInt();
			for (int k1 = 0; k1 < anInt; k1++) {
				Actor animation = new Actor();
				animation.setId(dstream.readShort());

				int frameTotal = dstream.readInt();
				if (frameTotal > 0) {
					ByteArrayOutputStream frames = new ByteArrayOutputStream();
					ByteArrayOutputStream flips = new ByteArrayOutputStream();
					// delays starts with at most 16 slots and grow widens it when full. With
					// frameTotal 40 it grows to 32 at frame 16 and to 40 at frame 32, so it ends
					// exactly frameTotal long. Each frame is read as a frame byte, a flip byte and
					// a long delay.
					long[] delays = new long[Math.min(frameTotal, 16)];

					for (int i1 = 0; i1 < frameTotal; i1++) {
						frames.write(dstream.readByte());
						flips.write(dstream.readByte());
						if (i1 == delays.length) {
							delays = grow(delays, frameTotal);
						}
						delays[i1] = dstream.readLong();
					}
					animation.setFrames(frames.toByteArray());
					animation.setFlips(flips.toByteArray());
					animation.setDelays(delays);
					scene.addAnimation(animation);
				}
			}
			anInt = dstream.readInt();
			for (int k1 = 0; k1 < anInt; k1++) {
				Actor spriteAnimation = new Actor();
				spriteAnimation.setId(dstream.readShort());
				spriteAnimation.setDirection(dstream.readByte());
				spriteAnimation.setLayer(dstream.readByte());
				spriteAnimation.setName(dstream.readUTF());
				spriteAnimation.setSpriteName(dstream.readUTF());
				spriteAnimation.setImage(scene.getImage(dstream.readShort()));
				int pCount = dstream.readInt();
				for (int i1 = 0; i1 < pCount; i1++) {
					String pName = dstream.readUTF();
					byte pKind = dstream.readByte();
					boolean pValue = dstream.readBoolean();
					spriteAnimation.addProperty(new NamedValue(pName, pKind, pValue));
				}
				pCount = dstream.readInt();
				for (int i1 = 0; i1 < pCount; i1++) {
					Action frame = new Action();
					frame.setId(dstream.readInt());
					frame.setName(dstream.readUTF());
					frame.setType(dstream.readByte());
					frame.setTarget(dstream.readByte());
					spriteAnimation.addAction(frame);
				}
				// Actors from this section get category 1 and NPCs from the next section category
				// 2. Both are Actor objects, but their stream layouts differ.
				spriteAnimation.setCategory((byte)1);
				scene.addActor(spriteAnimation);
			}
			anInt = dstream.readInt();
			for (int k1 = 0; k1 < anInt; k1++) {
				Actor anmAction = new Actor();
				anmAction.setId(dstream.readShort());
				anmAction.setPosX(dstream.readByte());
				anmAction.setPosY(dstream.readByte());
				anmAction.setDirection(dstream.readByte());
				anmAction.setSpriteName(dstream.readUTF());
				anmAction.setName(dstream.readUTF());
				anmAction.setSpeed(dstream.readByte());
				anmAction.setRange(dstream.readByte());
				anmAction.setBehavior(dstream.readByte());
				anmAction.setDialogId(dstream.readInt());
				anmAction.setImage(scene.getImage(dstream.readShort()));
				anmAction.setCategory((byte)2);
				scene.addNpc(anmAction);
			}
			anInt = dstream.readInt();
			// An id of 0 means no primary action and nothing more is read for it. The same rule
			// holds for its item and for the secondary action.
			if (anInt != 0) {
				Action attackSet = new Action();
				attackSet.setId(anInt);
				attackSet.setEnabled(dstream.readBoolean());
				attackSet.setType(dstream.readByte());
				attackSet.setName(dstream.readUTF());
				attackSet.setDescription(dstream.readUTF());
				attackSet.setEffect(dstream.readUTF());
				attackSet.setCost(dstream.readInt());
				attackSet.setValue(dstream.readInt());
				anInt = dstream.readInt();
				if (anInt != 0) {
					ItemSlot item = new ItemSlot();
					item.setId(anInt);
					item.setName(dstream.readUTF());
					item.setType(dstream.readByte());
					item.setCount((short)dstream.readByte());
					anInt = dstream.readInt();
					if (anInt > 0) {
						byte[] itemFaceBytes = StreamUtil.readBytes(dstream, anInt);
						item.setIcon(Image.createImage(itemFaceBytes, 0,itemFaceBytes.length));
					}
					attackSet.setItem(item);
				}
				scene.setPrimaryAction(attackSet);
			}
			anInt = dstream.readInt();
			if (anInt != 0) {
				// The secondary action has no enabled flag, so its layout is one boolean shorter
				// than the primary's.
				Action attackSet = new Action();
				attackSet.setId(anInt);
				attackSet.setType(dstream.readByte());
				attackSet.setName(dstream.readUTF());
				attackSet.setDescription(dstream.readUTF());
				attackSet.setEffect(dstream.readUTF());
				attackSet.setCost(dstream.readInt());
				attackSet.setValue(dstream.readInt());

				anInt = dstream.readInt();
				if (anInt != 0) {
					ItemSlot item = new ItemSlot();
					item.setId(anInt);
					item.setName(dstream.readUTF());
					item.setType(dstream.readByte());
					item.setCount((short)dstream.readByte());
					anInt = dstream.readInt();
					if (anInt > 0) {
						byte[] itemFaceBytes = StreamUtil.readBytes(dstream, anInt);
						item.setIcon(Image.createImage(itemFaceBytes, 0,itemFaceBytes.length));
					}
					attackSet.setItem(item);
				}
				scene.setSecondaryAction(attackSet);
			}
			scene.setTitle(dstream.readUTF());
			
			// The item data and scene reach the session only here, after every scene section has
			// been read.
			canvas.session.setItemData(idata);
			canvas.session.setScene(scene);
			dstream.readUTF(); // skipped string
			// MessageReader continues from the stream position right after the discarded string.
			MessageReader.read(dstream, (byte)1);
	}
	catch (Throwable th) {
		// rethrow always throws, and the throw statement only ends the method here for Java's flow
		// rules.
		throw rethrow(th);
	}
	
	}//---------------------------------------------------------------------------

	/** Reads sprite entries; an entry is only added when both of its byte arrays are present. */
	public static void readEntries(DataInputStream dstream, Vector vector) throws IOException {
		// Each entry is a short index followed by two length-prefixed byte arrays. Both arrays are
		// always read, so dropping an incomplete entry still keeps the stream aligned. The first
		// array becomes the palette and the second the image, and a null vector still consumes
		// every entry.
		byte[] rgb1, rgb0;
		
		int count = dstream.readInt();
		
		for (int k1 = 0; k1 < count; k1++) {
			rgb0 = rgb1 = null;
			
			short index = dstream.readShort();
			int txtLength = 0;
			
			if ((txtLength = dstream.readInt()) > 0) {
				rgb0 = StreamUtil.readBytes(dstream, txtLength);
			}
			if ((txtLength = dstream.readInt()) > 0) {
				rgb1 = StreamUtil.readBytes(dstream, txtLength);
			}
			if(rgb0 != null && rgb1 != null) {
				SpriteData prt = new SpriteData(index);
				prt.setImage(rgb1);
				prt.setPalette(rgb0);
				if (vector != null)
					vector.addElement(prt);
			}
		}
	}//---------------------------------------------------------------------------

	// doubles the array, up to the given length
	private static long[] grow(long[] array, int limit) {
		// The size is computed in long arithmetic, so doubling a large length cannot overflow. For
		// example, 16 with a limit of 40 gives 32, and 32 then gives 40.
		long[] larger = new long[(int) Math.min((long) array.length * 2, (long) limit)];
		System.arraycopy(array, 0, larger, 0, array.length);
		return larger;
	}//---------------------------------------------------------------------------

	// rethrows any throwable without declaring it
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		// The cast to T is unchecked, and at the call site T is inferred as RuntimeException. A
		// checked exception therefore passes out unchanged with no throws clause.
		throw (T) thrown;
	}//---------------------------------------------------------------------------

}
