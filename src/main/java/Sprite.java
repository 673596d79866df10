/*
 * Loads an animated sprite from a binary file into arrays of image regions, frames and animations,
 * and paints the current frame of the current animation from one shared image. The constructor
 * parses the whole file up front; if anything throws, loaded stays false and paint draws nothing.
 * setAnimation picks an animation and resets the frame, setFrame and nextFrame move within it, and
 * toggleMirror changes that animation's transform in place. For each part of the frame, paint
 * moves the part's offset to match the animation's transform and combines both transforms before
 * drawing.
 */
import java.io.DataInputStream;
import java.io.InputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class Sprite
{				
	// image positions
	private int[][] regions;
	private int regionCount;

	// frames
	private int[][] frames;
	private int frameCount;
	
	// animations
	private int[][] animations;
	private int animationCount;
	
	private int[][] transformTable; 	
    private int[][] slotMap;
    
	/**
	 * Index into animations; currentFrame counts entries within that animation, not ids in frames.
	 */
	int currentAnimation;
	int currentFrame;
	
	private Image image;	
	private boolean loaded;
	private byte flags;
	/**
	 * Set from bit 0 of the header flags; when true each animation entry is a frame id and
	 * duration pair, otherwise a frame id alone.
	 */
	private boolean compact;

	
	public Sprite(String filename, Image image)
	{
		final int[][] TRANSFORMS =
			{{0x00,0x01,0x02,0x03,0x04,0x05,0x06,0x07},
			 {0x01,0x00,0x03,0x02,0x05,0x04,0x07,0x06},
			 {0x02,0x03,0x00,0x01,0x06,0x07,0x04,0x05},
			 {0x03,0x02,0x01,0x00,0x07,0x06,0x05,0x04},
			 {0x04,0x06,0x05,0x07,0x00,0x02,0x01,0x03},
			 {0x05,0x07,0x04,0x06,0x01,0x03,0x00,0x02},
			 {0x06,0x04,0x07,0x05,0x02,0x00,0x03,0x01},
			 {0x07,0x05,0x06,0x04,0x03,0x01,0x02,0x00}};
			 
		final int[][] TRANSMAP =
			{{0x06,0x05,0x02,0x01},
			 {0x07,0x04,0x03,0x00},
			 {0x04,0x07,0x00,0x03},
			 {0x05,0x06,0x01,0x02},
			 {0x01,0x02,0x05,0x06},
			 {0x00,0x03,0x04,0x07},
			 {0x03,0x00,0x07,0x04},
			 {0x02,0x01,0x06,0x05}};
			
 		// transformTable is read as [part transform][animation transform] and gives the combined
 		// transform passed to drawRegion; slotMap is read only by toggleMirror.
 		transformTable = TRANSFORMS; 	
        slotMap = TRANSMAP;	

		try
		{
			InputStream file = getClass().getResourceAsStream(filename);
			DataInputStream in = new DataInputStream(file);

			// read header
			if(in.readInt() != 0x53505258)
				throw(new Exception("invalid SpriteX format\n"));

			flags = in.readByte();
			if((flags & 0x01) != 0)
				compact = true;

		// read image positions
			regionCount = in.readInt();
			regions = new int[regionCount][4];

			for(int i=0; i<regionCount; i++)
			{
				regions[i][0] = in.readInt();
				regions[i][1] = in.readInt();
				regions[i][2] = in.readInt();
				regions[i][3] = in.readInt();
			}

		// read frames
			frameCount = in.readInt();
			frames = new int[frameCount][];

			for(int i=0; i<frameCount; i++)
			{
				int sources = in.readInt();
				int anchors = in.readInt();
				// Each frame row holds size, source count and anchor count, then four ints per
				// source and four per anchor, so 2 sources and 1 anchor give 3 + 8 + 4 = 15 ints.
				int size = 3 + sources*4 + anchors*4;

				frames[i] = new int[size];
				frames[i][0] = size;
				frames[i][1] = sources;
				frames[i][2] = anchors;

				int j = 3;
				for(int b=0; b<sources; b++)
				{
					frames[i][j + 0] = in.readInt();		// region
					frames[i][j + 1] = in.readInt();		// dx
					frames[i][j + 2] = in.readInt();		// dy
					frames[i][j + 3] = in.readInt();		// transform
					j += 4;
				}

				for(int b=0; b<anchors; b++)
				{
					frames[i][j + 0] = in.readInt();
					frames[i][j + 1] = in.readInt();
					frames[i][j + 2] = in.readInt();
					frames[i][j + 3] = in.readInt();
					j += 4;
				}
			}

		// read animations
			animationCount = in.readInt();
			animations = new int[animationCount][];

			if(compact == true)
			{
				for(int i=0; i<animationCount; i++)
				{
					int animLength = in.readInt();
					int size = 3 + animLength*2;

					animations[i] = new int[size];
					animations[i][0] = size;
					animations[i][1] = animLength;
					// Slot 2 holds the animation's transform, which paint compares against the
					// MIDP Sprite TRANS_ constants.
					animations[i][2] = in.readInt();

					int j = 3;
					for(int b=0; b<animLength; b++)
					{
						animations[i][j] = in.readInt();			// frame number
						animations[i][j + 1] = in.readInt();		// duration
						j += 2;
					}
				}
			}
			else
			{
				for(int i=0; i<animationCount; i++)
				{
					int animLength = in.readInt();
					int size = 3 + animLength;

					animations[i] = new int[size];
					animations[i][0] = size;
					animations[i][1] = animLength;
					animations[i][2] = in.readInt();

					int j = 3;
					for(int b=0; b<animLength; b++)
						animations[i][j++] = in.readInt();
				}
			}

			// Only reached after a full parse, so a truncated file leaves the sprite unloaded.
			this.image = image;
			this.loaded = true;
			file.close();
		}
		catch(Exception e){e.printStackTrace();}
	}


	public final void setAnimation(int animation)
	{
		// Switching always restarts at entry 0; ids out of range throw instead of being clamped.
		if(animation >= 0 && animation < animationCount)
		{
			currentAnimation = animation;
			currentFrame = 0;
		}
		else throw new IndexOutOfBoundsException();
	}


	public final void setFrame(int frame)
	{
		// The bound is the current animation's entry count, so call setAnimation first when
		// changing both.
		if(frame >= 0 && frame < getFrameCount())
			currentFrame = frame;
		else throw new IndexOutOfBoundsException();
	}

	final void toggleMirror()
	{
		int current = animations[currentAnimation][2];
		// Only column 2 of slotMap is read, mapping the current transform to its replacement; the
		// stored animation itself changes, so the new transform lasts for later paints.
		animations[currentAnimation][2] = slotMap[current][2];
	}
		

	public final void nextFrame()
	{
		// Wraps to 0 after the last entry: with 4 entries, frame 3 goes to 0. An animation with no
		// entries makes the modulo throw ArithmeticException.
		currentFrame = (currentFrame + 1) % getFrameCount();
	}
	

	public final int getFrameCount()
	{
		return animations[currentAnimation][1];
	}
	
	public final void paint(Graphics g){
		if(g == null) throw new NullPointerException();
		
		if(!loaded){
			return;
		}
		int animTransform = animations[currentAnimation][2];
		if(animTransform == 0)
		{
			// Compact entries are two ints wide, so entry 2 sits at index 2*2+3 = 7; otherwise it
			// sits at 2+3 = 5.
			int frameId = animations[currentAnimation][compact ? currentFrame * 2 + 3 : currentFrame + 3];
			int partCount = frames[frameId][1];
		
			int i = 3;
			for(int s=0; s<partCount; s++)
			{
				int regionId = frames[frameId][i + 0];			// region id
				int dx = frames[frameId][i + 1];
				int dy = frames[frameId][i + 2];
				int partTransform = frames[frameId][i + 3];

				int srcX = regions[regionId][0];					// region position on image
				int srcY = regions[regionId][1];
				int width = regions[regionId][2];
				int height = regions[regionId][3];

				// dx and dy go straight through as the destination point.
				drawRegion(g, image, srcX, srcY, width, height, partTransform, dx, dy, 0);
				i += 4;
			}
		}
		else
		{
			int frameId = animations[currentAnimation][compact ? currentFrame * 2 + 3 : currentFrame + 3];		
			int partCount = frames[frameId][1];

			int i = 3;
			for(int s=0; s<partCount; s++)
			{
				int regionId = frames[frameId][i + 0];				// region id
				int dx = frames[frameId][i + 1];
				int dy = frames[frameId][i + 2];
				int partTransform = frames[frameId][i + 3];

				int srcX = regions[regionId][0];					// region position on image
				int srcY = regions[regionId][1];
				int width = regions[regionId][2];
				int height = regions[regionId][3];
				{
					int minusDX = 0 - dx;
					// diffDX is width + dx, the far edge of the part; mirroring negates that edge
					// so the part sits the same distance from the origin on the other side. A part
					// of width 10 at dx 4 spans 4..14, and mirrored it starts at -14, spanning
					// -14..-4.
					int diffDX = width - minusDX;
					int minusDY = 0 - dy;
					int diffDY = height - minusDY;
					// The combined transform turns the part's own orientation by the animation's.
					int transformCode = transformTable[partTransform][animTransform];

					switch(animTransform)
					{
						case javax.microedition.lcdui.game.Sprite.TRANS_NONE:
							break;

						case javax.microedition.lcdui.game.Sprite.TRANS_MIRROR_ROT180:    // vertical reflection
							dy = 0 - diffDY;
							break;

						case javax.microedition.lcdui.game.Sprite.TRANS_MIRROR:    // horizontal reflection		
							dx = 0 - diffDX;
							break;

						case javax.microedition.lcdui.game.Sprite.TRANS_ROT180:	   // 180° rotation
							dy = 0 - diffDY;
							dx = 0 - diffDX;
							break;

						// For the quarter turns, width and height swap roles, so new x offsets
						// come from the dy terms and new y offsets from the dx terms.
						case javax.microedition.lcdui.game.Sprite.TRANS_MIRROR_ROT270:
							dy = 0 - minusDX;
							dx = 0 - minusDY;
							break;
				
						case javax.microedition.lcdui.game.Sprite.TRANS_ROT90:
							dx = 0 - diffDY;
							dy = 0 - minusDX;
							break;

						case javax.microedition.lcdui.game.Sprite.TRANS_ROT270:
							dx = 0 - minusDY;
							dy = 0 - diffDX;
							break;

						case javax.microedition.lcdui.game.Sprite.TRANS_MIRROR_ROT90:
							dy = 0 - diffDX;
							dx = 0 - diffDY;
							break;
					}
					drawRegion(g, image, srcX, srcY, width, height, transformCode, dx, dy, 0);
				}
				i += 4;
			}
		}
	}
	
    private static void drawRegion(Graphics g, Image src, int x_src, int y_src, int width, int 
	height, int transform, int x_dest, int y_dest, int anchor){
        // Anchor 0 means top-left in MIDP Graphics.
        g.drawRegion(src, x_src, y_src, width, height, transform, x_dest, y_dest, 0);
    }

}
