import javax.microedition.lcdui.Image;

/**
 * A decoration placed on a map tile, and the tables of the loaded map that draw it: MapLoader
 * fills images, frameTable and pointTable on every load; GameScreen2.renderMap works out each
 * decoration's parts and draws them.
 */
public final class FrameData {
    /** The map's images, /mapImg/<id>.png, in the order the map lists them. */
    static Image[] images;
    /** One row per part: image index, clip x, clip y, clip width, clip height. */
    static short[][] frameTable;
    /** One row per decoration type: (part index, x offset, y offset) for each of its parts. */
    static short[][] pointTable;

    short typeId;
    short tileX;
    short tileY;
    int partIndex;
    int imageIndex;
    int offsetX;
    int offsetY;
    int clipX;
    int clipY;
    int clipWidth;
    int clipHeight;
    int drawX;
    int drawY;

    FrameData(short typeId, short tileX, short tileY) {
        this.typeId = typeId;
        this.tileX = tileX;
        this.tileY = tileY;
    }
}
