/*
 * Holds one map point and draws it on the board. loadPointData reads the point's record from
 * /data/point.bin into level, sizeTier and frame. loadCityData reads a city record from
 * /data/city.bin into a new PlayerStats, so both must run before any drawing method that reads
 * those fields. Each draw method places its image at posX and posY minus RichRole's camera offset
 * on GameScreen.graphics, setting a clip first so that only one cell of a sheet image shows. City
 * images are cached by rank in the shared static mapImages array.
 */
import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Image;

public final class CityMarker {
	short pointId;//哪张地图
	String name;//显示名称
	byte level;  //级别，用于显示哪个图片
	byte sizeTier;
	byte frame;  //帧号（级别为5时才有帧动画）
	short posX;// x 坐标
	short posY;// y 坐标
	PlayerStats cityInfo;
	int index;
	boolean occupied;
	private byte[] pointData = null;
	private byte[] cityData = null;
	public static Image[] mapImages = new Image[8];

    CityMarker() {
	}
	
	//将指定据点的数据拷贝到buffer中
	public final void loadPointData(short pointIndex){
		DataInputStream input = new DataInputStream(getClass().getResourceAsStream("/data/point.bin"));
		try{
			// Both data files start with two shorts, the second being the fixed record length, and
			// records follow back to back, so record n starts n*size bytes after the header; size
			// 12 and index 3 skip 36 bytes.
			input.readShort();
			short size = input.readShort();//每条数据的字节数
			input.skipBytes(pointIndex*size);//PointIndex 为第几条
			pointData = new byte[size];//自动初始化为零
			input.read(pointData, 0, pointData.length);
			input.close();
		}
		catch(Exception e){
		}
		input = new DataInputStream(new ByteArrayInputStream(pointData));
		try{
			level = input.readByte();
			sizeTier = input.readByte();
			frame = input.readByte();
			// Loading always clears occupied, so reloading a point resets it.
			occupied = false;
			input.close();
		}
		catch(IOException e){
			e.printStackTrace();
		}
	}
	
	public final void loadCityData(int cityIndex){
		DataInputStream input = new DataInputStream(getClass().getResourceAsStream("/data/city.bin"));
		try{
			input.readShort();
			short size = input.readShort();//每条数据的字节数
			input.skipBytes(cityIndex*size);
			cityData = new byte[size];//自动初始化为零
			input.read(cityData, 0, cityData.length);
			input.close();
		}
		catch(Exception e){
		}
		// Each call replaces cityInfo with a fresh PlayerStats, so values set on the previous one
		// are dropped.
		cityInfo = new PlayerStats();
		input = new DataInputStream(new ByteArrayInputStream(cityData));
		try{
			// The record starts with rank (byte), wealth (int), garrison (short) and maxGarrison
			// (short), which is 9 bytes.
			cityInfo.rank = input.readByte();
			cityInfo.wealth = input.readInt();
			cityInfo.garrison = input.readShort();
			cityInfo.maxGarrison = input.readShort();
			input.close();
		}
		catch(IOException e){
			e.printStackTrace();
		}
	}
	
	public final void drawMarker(){
		// The marker images are loaded here, since the map is drawn under every board state and
		// each state's entry releases the game images it does not load itself.
		int image = level == 5 ? 52 : 51;
		if(PanelRenderer.images == null || PanelRenderer.images[image] == null)
			PanelRenderer.loadGameImage(image);
		// Levels outside 1 to 5 fall through the switch and draw nothing, though the image was
		// still loaded above.
		switch(level){
			case 5:
				// Image 52 is treated as a vertical strip of 57 cells: the clip is one cell
				// (height/57) tall and starts half a cell (height/114) above posY, and the image
				// is raised by frame cells so that cell fills the clip.
				GameScreen.graphics.setClip(posX-RichRole.cameraOffsetX-PanelRenderer.images[52].getWidth()/2,
				posY-RichRole.cameraOffsetY-PanelRenderer.images[52].getHeight()/114,PanelRenderer.images[52].getWidth(),PanelRenderer.images[52].getHeight()/57);
				GameScreen.graphics.drawImage(PanelRenderer.images[52],
				posX-RichRole.cameraOffsetX-PanelRenderer.images[52].getWidth()/2, posY-RichRole.cameraOffsetY-
				PanelRenderer.images[52].getHeight()/114-frame*PanelRenderer.images[52].getHeight()/57, 0);
				break;
			case 1:
			case 2:
			case 3:
			case 4:
				// Image 51 holds four rows, one per level; the clip is one row tall and starts
				// half a row above posY, and the image is raised by level-1 rows, so level 3 shows
				// its third row.
				GameScreen.graphics.setClip(posX-RichRole.cameraOffsetX-PanelRenderer.images[51].getWidth()/2,
				posY-RichRole.cameraOffsetY-PanelRenderer.images[51].getHeight()/8,PanelRenderer.images[51].getWidth(),PanelRenderer.images[51].getHeight()/4);
					GameScreen.graphics.drawImage(PanelRenderer.images[51],
					posX-RichRole.cameraOffsetX-
					PanelRenderer.images[51].getWidth()/2, posY-RichRole.cameraOffsetY-(level-1)*				
					PanelRenderer.images[51].getHeight()/4-PanelRenderer.images[51].getHeight()/8, 0);
				break;
		}
	}
	
	// The point's name, centred under it; the map view (state 98) draws it for every point.
	public final void drawLabel(){
		// A frame of -1 takes the point's own name; any other frame takes the name from cityInfo,
		// so loadCityData must have run. The x offset centres the text by its length times
		// charWidth.
		String label = frame != -1 ? cityInfo.name : name;
		PanelRenderer.drawTextAt(label, posX - RichRole.cameraOffsetX - label.length() * PanelRenderer.charWidth / 2,
				posY - RichRole.cameraOffsetY + 12, 0xFFFFFF);
	}
	
	public final void drawCity(){
		if(mapImages[cityInfo.rank] == null){
			try{
				// File numbers count down by two from 31 per rank: rank 0 loads 31.png and rank 2
				// loads 27.png.
				mapImages[cityInfo.rank]=Image.createImage("/mapImg/"+(31-(cityInfo.rank<< 1))+".png");
			}
			catch(IOException e){
				e.printStackTrace();
			}
		}
		// The image is centred on the point and clipped to its own size.
		GameScreen.graphics.setClip(posX-RichRole.cameraOffsetX - mapImages[cityInfo.rank].getWidth()/2,
		posY-RichRole.cameraOffsetY-mapImages[cityInfo.rank].getHeight()/2,mapImages[cityInfo.rank].getWidth(),mapImages[cityInfo.rank].getHeight());
			GameScreen.graphics.drawImage(mapImages[cityInfo.rank],
			posX-RichRole.cameraOffsetX - mapImages[cityInfo.rank].getWidth()/2, posY-RichRole.cameraOffsetY-mapImages[cityInfo.rank].getHeight()/2, 0);
	}
	
	public final void showNpcSprite(){
		if(RichRole.ownerFlagRole == null) RichRole.ownerFlagRole = new RichRole(100);
		int ownerSlot = 0;
		// Level 7 draws no NPC. The last member whose roleId matches wins, and ownerSlot stays 0 if
		// none match.
		if(cityInfo.ownerId != 7){
			for(int i=0; i<GameScreen2.members.size(); i++){
				RichRole role = (RichRole)GameScreen2.members.elementAt(i);
				if(role.roleId == cityInfo.ownerId) ownerSlot = i;
			}
			// The owner's position in members becomes the action index of the shared flag role.
			RichRole.ownerFlagRole.setAction((short)ownerSlot, (short)0);
			// The flag role and sprite are made on first use and kept in static fields, so every
			// marker draws with the same instances.
			if(RichRole.ownerFlagSprite == null)
				RichRole.ownerFlagSprite = new Sprite("/npcSpx/100.sprite", PanelRenderer.loadImage("/npcSpx/100.png"));
			RichRole.ownerFlagRole.drawAtNode(RichRole.ownerFlagSprite, this);
		}
	}
}
