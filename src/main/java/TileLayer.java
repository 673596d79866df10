/*
 * Keeps a 288 by 360 off-screen image, 12 by 15 tiles of 24 pixels, as a wrap-around cache of the
 * map. createBuffer makes the image and loads the tileset. drawTiles paints map cells into the
 * image at positions taken modulo its size, and showBuffer copies part of it to the screen.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

//层类，用来保存缓存地图层
public final class TileLayer {
	public short mapId;
	public MapLoader map = null;//保存 Tiles 二维数组

	public Image buffer; // 288 x 360
	private Graphics graphics;
	public int tileLeft;
	public int tileTop;
	public int tileRight;
	public int tileBottom;
	public boolean needsFullRedraw;
	private int tilesPerRow;
	
	public TileLayer(GameScreen2 gameScreen){
	}
	
	public final void createBuffer(){
		// A new image holds none of the map, so the flag marks it for a full redraw.
		needsFullRedraw = true;
		buffer=null;
		buffer = Image.createImage(18 * 16,20 * 18);
		graphics = buffer.getGraphics();
		if(FrameData.images[MapLoader.defaultImageIndex] == null)
		FrameData.images[MapLoader.defaultImageIndex] = PanelRenderer.loadImage("/mapImg/" + MapLoader.currentImageIndex + ".png");
		// Tiles are 24 pixels square and numbered row by row across the tileset image.
		tilesPerRow= FrameData.images[MapLoader.defaultImageIndex].getWidth() / 24;//计算一行可以放几个
		System.gc();
	}
	
	public final void drawTiles(int startCol, int startRow, int endCol, int endRow)//参数是图块的列号和行号
    {		
        // Columns and rows land modulo the buffer size; column 13 starts at 312 % 288 = 24.
        int curX = startCol * 24 % 288;
        int curY = startRow * 24 % 360;
		int srcX;
		int srcY;
		short tileIndex;//用short，更省空间

		// Rows and columns past the map's edge are skipped, so end values may overshoot.
		for(int row = startRow; row <= endRow && row < map.tiles.length; row++)
		{
			int x = curX;

			for(int column = startCol; column <= endCol && column < map.tiles[row].length; column++)
			{	
				tileIndex = map.tiles[row][column];//为了取得将什么图片画出来，且在第几行、第几列
				// With 5 tiles per row, index 7 comes from column 2, row 1: srcX 48, srcY 24.
				srcX = tileIndex % tilesPerRow * 24;
				srcY = tileIndex / tilesPerRow * 24;
				graphics.drawRegion(FrameData.images[MapLoader.defaultImageIndex],  srcX, srcY, 24, 24,0, x, curY, 0);//先剪再画
				x += 24;
				if(x >= 288)
					x -= 288;
			}

			curY +=24;
			if(curY >= 360)
				curY -= 360;
		}
    }//end method drawTiles

    public final void showBuffer(int srcX, int srcY, int width, int height, int destX, int destY){
		GameScreen.graphics.setClip(destX, destY,width,height);
            // The whole buffer is offset so its (srcX, srcY) lands at (destX, destY), and the clip
            // keeps only the width by height window.
            GameScreen.graphics.drawImage(buffer, destX-srcX, destY-srcY, 0);
    }
}
