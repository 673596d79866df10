/*
 * Reads one binary map resource in a fixed order and fills both this object's fields and static
 * tables shared through FrameData and GameScreen2. The order is image ids, then the tile grid,
 * blocked cells, decorations, frame parts, point groups and spawn markers, and finally the size of
 * GameScreen2.sortKeys. FrameData.images, frameTable, pointTable and sortKeys are static, so
 * loading a map replaces the previous map's tables for every user of them. Any exception is
 * printed and stops the read, so fields after the failing step keep their earlier values.
 */
import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Image;

public final class MapLoader {
    /**
     * Width is tileCols * 24, since tiles are 24 px square.
     */
    public short pixelWidth;
    public short pixelHeight;
    public byte tileCols;
    private byte tileRows;
    /**
     * Indexed [row][column], filled row by row from the stream.
     */
    public short[][] tiles;
    /**
     * Flattened row-major: the cell at column c and row r is at r * tileCols + c.
     */
    private boolean[] walkable;
    public CityMarker[] spawns;
    public FrameData[] decorations;
    /**
     * Position in the image list whose id is copied into currentImageIndex.
     */
    public static byte defaultImageIndex;
    public static byte currentImageIndex;

    public MapLoader() {
    }

    public MapLoader(String resourcePath, short mapId) {
        loadMap(resourcePath);
    }

    private void loadMap(String resourcePath) {
        // getResourceAsStream returns null for a missing resource, so the first read throws and
        // the catch below ends loading.
        DataInputStream in = new DataInputStream(getClass().getResourceAsStream(resourcePath));
        try {
            byte imageCount = in.readByte();
            defaultImageIndex = in.readByte();
            FrameData.images = new Image[imageCount];
            for (int i = 0; i < imageCount; ++i) {
                byte imageId = in.readByte();
                // If defaultImageIndex is outside the list, currentImageIndex keeps its previous
                // value.
                if (i == defaultImageIndex) {
                    currentImageIndex = imageId;
                }
                // Only ids below 90 or exactly 99 are loaded, so other slots stay null; id 7 loads
                // "/mapImg/7.png".
                if (imageId < 90 || imageId == 99) {
                    FrameData.images[i] = MapLoader.loadImage(new StringBuffer().append("/mapImg/").append(imageId).append(".png").toString());
                }
            }
            this.tileCols = in.readByte();
            this.tileRows = in.readByte();
            // 10 columns give a width of 240 px.
            this.pixelWidth = (short) (this.tileCols * 24);
            this.pixelHeight = (short) (this.tileRows * 24);
            this.tiles = new short[this.tileRows][this.tileCols];
            for (int r = 0; r < this.tiles.length; ++r) {
                for (int c = 0; c < this.tiles[r].length; ++c) {
                    this.tiles[r][c] = in.readShort();
                }
            }
            this.walkable = new boolean[this.tileRows * this.tileCols];
            for (int w = 0; w < this.walkable.length; ++w) {
                // Every cell starts walkable, and only the listed cells are then blocked.
                this.walkable[w] = true;
            }
            short blockCount = in.readShort();
            for (int b = 0; b < blockCount; ++b) {
                byte bx = in.readByte();
                byte by = in.readByte();
                // A blocked cell at column 3, row 2 in a 10-column map clears index 23; listing a
                // cell twice just clears it again.
                this.walkable[by * this.tileCols + bx] = false;
            }
            // Dropping the old array before the gc call lets it be reclaimed before the new array
            // is allocated.
            this.decorations = null;
            System.gc();
            short decorCount = in.readShort();
            this.decorations = new FrameData[decorCount];
            for (int t = 0; t < decorCount; ++t) {
                // Each decoration takes three shorts, passed in stream order to the constructor.
                this.decorations[t] = new FrameData(in.readShort(), in.readShort(), in.readShort());
            }
            short partCount = in.readShort();
            // Each part has exactly five shorts.
            FrameData.frameTable = new short[partCount][5];
            for (int part = 0; part < partCount; ++part) {
                for (int field = 0; field < 5; ++field) {
                    FrameData.frameTable[part][field] = in.readShort();
                }
            }
            short groupCount = in.readShort();
            FrameData.pointTable = new short[groupCount][];
            for (int group = 0; group < groupCount; ++group) {
                short pointCount = in.readShort();
                // Points are stored flat as triples, so point p of a group occupies indices p * 3
                // to p * 3 + 2.
                FrameData.pointTable[group] = new short[pointCount * 3];
                for (int p = 0; p < pointCount; ++p) {
                    FrameData.pointTable[group][p * 3] = in.readShort();
                    FrameData.pointTable[group][p * 3 + 1] = in.readShort();
                    FrameData.pointTable[group][p * 3 + 2] = in.readShort();
                }
            }
            // skipped byte
            in.readByte();
            byte spawnCount = in.readByte();
            if (this.spawns != null) {
                for (int cl = 0; cl < this.spawns.length; ++cl) {
                    this.spawns[cl] = null;
                }
                this.spawns = null;
            }
            this.spawns = new CityMarker[spawnCount];
            for (int sp = 0; sp < this.spawns.length; ++sp) {
                this.spawns[sp] = new CityMarker();
                this.spawns[sp].pointId = in.readShort();
                // Positions are read as single bytes in tile units and then rewritten as pixel
                // centres, so tile 3 becomes 84.
                this.spawns[sp].posX = in.readByte();
                this.spawns[sp].posY = in.readByte();
                // tile coordinates to the pixel centre of the tile
                this.spawns[sp].posX = (short) (this.spawns[sp].posX * 24 + 12);
                this.spawns[sp].posY = (short) (this.spawns[sp].posY * 24 + 12);
            }
            in.readByte();
            // sortKeys holds one slot per spawn and decoration plus five more.
            GameScreen2.sortKeys = new int[spawnCount + decorCount + 5];
            in.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null on IOException, leaving that image slot null just as for skipped ids.
     */
    private static Image loadImage(String imgPath) {
        try {
            return Image.createImage(imgPath);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
