/*
 * Holds one tile map read from a binary resource and draws its cells onto an LCDUI Graphics. The
 * map consists of tile-set images, a table of tile pieces cut from them, and layered grids of tile
 * ids. readMap fills the instance fields and also the static tile size, which every instance and
 * other classes read. Tile-set images are loaded on first draw and can be dropped again with
 * resetTileImages or unload. A separate static table, loaded by loadMapNames from a text resource,
 * lets getTileFrame map a tile's position in its tile-set image to a per-map id.
 */
import java.io.DataInputStream;
import java.io.InputStream;

import javax.microedition.lcdui.Graphics;

public final class TileMap {
    /**
     * Parallel arrays filled by loadMapNames, where mapTileIds[i] holds the ids for mapNames[i].
     * Both stay null until then, and getTileFrame returns 0 in that case.
     */
    static String[] mapNames = null;
    static int[][] mapTileIds = null;

    public int mapPixelWidth;
    public int mapPixelHeight;
    /**
     * Static and overwritten by every readMap, so the last map read sets the tile size for all
     * maps and for any code that scales tile coordinates.
     */
    public static int tileWidth = 16;
    public static int tileHeight = 16;

    public int tilesAcross;
    public int tilesDown;

    /**
     * Loaded by readMap. Each tile set holds an image label and a lazily loaded icon, each tile
     * entry describes a source rectangle and its transform, and layers is indexed
     * [layer][column][row] with 0 meaning no tile.
     */
    public IconEntry[] tileSets;
    public TileEntry[] tiles;
    public ByteTriplet[][] cells;
    public byte[][][] layers;

    /**
     * Requires tileId to be in tiles and its iconKind in tileSets, since both lookups are used
     * without a null check. The tile set is matched to a map when either label contains the other,
     * and the tile's source cell in the image then indexes that map's id list row by row. Example:
     * a 128-pixel-wide image with 16-pixel tiles has 8 columns, so srcX 48 and srcY 32 give column
     * 3, row 2 and index 2 * 8 + 3 = 19.
     */
    int getTileFrame(int tileId) {
        if (tileId == 0) {
            return 0;
        } else if (mapNames == null) {
            return 0;
        } else {
            TileEntry tileEntry = this.findTile(tileId);
            IconEntry iconEntry = this.findTileSet(tileEntry.iconKind);
            int mapIndex = -1;

            for(int i = 0; i < mapNames.length; ++i) {
                if (iconEntry.label.indexOf(mapNames[i]) != -1 || mapNames[i].indexOf(iconEntry.label) != -1) {
                    mapIndex = i;
                    break;
                }
            }

            if (mapIndex == -1) {
                return 0;
            } else {
                int[] mapSpecificTileIds = mapTileIds[mapIndex];
                if (iconEntry.icon == null) {
                    iconEntry.icon = GraphicsUtil.loadImage(iconEntry.icon, iconEntry.label);
                }

                int imageWidth = iconEntry.icon.getWidth();
                int imageHeight = iconEntry.icon.getHeight();
                int columns = imageWidth / tileWidth;
                int rows = imageHeight / this.mapPixelHeight;
                int column = tileEntry.srcX / tileWidth;
                int row = tileEntry.srcY / tileHeight;
                return mapSpecificTileIds[row * columns + column];
            }
        }
    }

    // Parses "@count=", then per map "@mapName=", "@mapTileCount=" and "@detail=" (comma-separated "key:value" entries).
    static void loadMapNames(GameCanvas canvas) {
        String text = canvas.readTextFile("/option/mapValue.txt");
        int startIndex = 0;
        int countEquals = text.indexOf("=", text.indexOf("@count", startIndex));
        int lineEnd = text.indexOf("\r\n", countEquals);
        int mapCount = Integer.parseInt(text.substring(countEquals + 1, lineEnd));
        mapNames = new String[mapCount];
        mapTileIds = new int[mapCount][];

        for(int i = 0; i < mapCount; ++i) {
            // Each search starts from where the previous section ended, so the sections must
            // appear in this order, each line ending in \r\n.
            int nameEquals = text.indexOf("=", text.indexOf("@mapName=", lineEnd));
            String mapName = text.substring(nameEquals + 1, text.indexOf("\r\n", nameEquals));
            mapNames[i] = mapName;
            int tileCountEquals = text.indexOf("=", text.indexOf("@mapTileCount=", nameEquals));
            String countStr = text.substring(tileCountEquals + 1, text.indexOf("\r\n", tileCountEquals));
            int tileCount = Integer.parseInt(countStr);
            mapTileIds[i] = new int[tileCount];
            int detailEquals = text.indexOf("=", text.indexOf("@detail=", tileCountEquals));
            lineEnd = text.indexOf("\r\n", detailEquals);
            String detailStr = text.substring(detailEquals + 1, lineEnd);
            int commaIndex = 0;
            int colonIndex = 0;

            // Only the value after the colon is used, and the j-th entry fills index j. The last
            // entry has no trailing comma, so the end of the string closes it. Example: "a:5,b:7"
            // gives {5, 7}.
            for(int j = 0; j < tileCount; ++j) {
                int nextComma = detailStr.indexOf(",", commaIndex);
                if (nextComma == -1) {
                    nextComma = detailStr.length();
                }

                String entry = detailStr.substring(commaIndex, nextComma);
                commaIndex = nextComma + 1;
                colonIndex = entry.indexOf(":");
                String valueStr = entry.substring(colonIndex + 1, entry.length());
                int tileId = Integer.parseInt(valueStr);
                mapTileIds[i][j] = tileId;
            }
        }

    }

    /**
     * Drops the cached images only; drawTile and getTileFrame reload each one on next use.
     */
    void resetTileImages() {
        if (this.tileSets != null) {
            for(int i = 0; i < this.tileSets.length; ++i) {
                this.tileSets[i].icon = null;
            }
        }

    }

    /**
     * After this call the map cannot be drawn until load reads a map again.
     */
    void unload() {
        if (this.tileSets != null) {
            for(int i = 0; i < this.tileSets.length; ++i) {
                this.tileSets[i].icon = null;
            }

            this.tileSets = null;
        }

        this.tiles = null;
        this.cells = null;
        this.layers = null;
    }

    /**
     * Both lookups scan linearly and return the first match, or null when nothing matches.
     */
    IconEntry findTileSet(int kind) {
        for(int i = 0; i < this.tileSets.length; ++i) {
            if (this.tileSets[i].kind == kind) {
                return this.tileSets[i];
            }
        }

        return null;
    }

    TileEntry findTile(int tileId) {
        for(int i = 0; i < this.tiles.length; ++i) {
            if (this.tiles[i].tileId == tileId) {
                return this.tiles[i];
            }
        }

        return null;
    }

    /**
     * Draws every layer of cell (mapX, mapY) at (x, y), with later layers painted over earlier
     * ones. An empty bottom layer is filled black first, and the previous colour is then restored
     * so the caller's drawing colour is unchanged.
     */
    public void drawLayers(Graphics graphics, int x, int y, int mapX, int mapY) {
        for(int i = 0; i < this.layers.length; ++i) {
            if (i == 0 && this.layers[i][mapX][mapY] == 0) {
                int savedColor = graphics.getColor();
                graphics.setColor(0, 0, 0);
                graphics.fillRect(x, y, tileWidth, tileHeight);
                graphics.setColor(savedColor);
            }

            this.drawTile(graphics, x, y, this.layers[i][mapX][mapY]);
        }

    }

    /**
     * Tile id 0 draws nothing. Otherwise the same lookups as in getTileFrame apply, so an id
     * missing from tiles fails here. The mirror and rotate bytes are combined into one transform
     * key for GraphicsUtil.
     */
    public void drawTile(Graphics graphics, int x, int y, int tileId) {
        if (tileId != 0) {
            TileEntry tileEntry = this.findTile(tileId);
            IconEntry iconEntry = this.findTileSet(tileEntry.iconKind);
            byte transformKey = GraphicsUtil.encodeFlags(tileEntry.mirror, tileEntry.rotate);
            if (iconEntry.icon == null) {
                iconEntry.icon = GraphicsUtil.loadImage(iconEntry.icon, iconEntry.label);
            }

            GraphicsUtil.drawTransformed(graphics, iconEntry.icon, tileEntry.srcX, tileEntry.srcY, tileEntry.srcW, tileEntry.srcH, transformKey, x, y, 0);
        }
    }

    /**
     * Reads the map at once. The no-argument constructor leaves every field empty until load is
     * called.
     */
    public TileMap(String mapPath) {
        this.readMap(mapPath);
    }

    public TileMap() {
    }

    public void load(String mapPath) {
        this.readMap(mapPath);
    }

    /**
     * Reads big-endian values in this order: pixel width and height; tile width and height;
     * tile-set count, then a kind byte and UTF label for each set; tile count, then id, kind,
     * source x, y, width, height, mirror and rotate for each tile; finally layer count and one
     * byte per cell, column by column. Any exception is printed and swallowed, leaving the fields
     * filled only as far as they were read.
     */
    private boolean readMap(String mapPath) {
        try {
            InputStream inputStream = this.getClass().getResourceAsStream(mapPath);
            DataInputStream dataInputStream = new DataInputStream(inputStream);
            this.mapPixelWidth = dataInputStream.readInt();
            this.mapPixelHeight = dataInputStream.readInt();
            tileWidth = dataInputStream.readInt();
            tileHeight = dataInputStream.readInt();
            // Uses the tile size just read. Example: a 320 by 240 pixel map with 16-pixel tiles
            // gives 20 by 15 cells.
            this.tilesAcross = this.mapPixelWidth / tileWidth;
            this.tilesDown = this.mapPixelHeight / tileHeight;
            int tileSetCount = dataInputStream.readInt();
            this.tileSets = new IconEntry[tileSetCount];

            for(int i = 0; i < tileSetCount; ++i) {
                byte kind = dataInputStream.readByte();
                String label = dataInputStream.readUTF();
                IconEntry tileSet = new IconEntry();
                tileSet.kind = kind;
                tileSet.label = label;
                this.tileSets[i] = tileSet;
                IconEntry tileSetEntry = null;
            }

            this.tiles = new TileEntry[dataInputStream.readInt()];

            for(int i = 0; i < this.tiles.length; ++i) {
                short tileId = dataInputStream.readShort();
                byte iconKind = dataInputStream.readByte();
                short srcX = dataInputStream.readShort();
                short srcY = dataInputStream.readShort();
                short srcW = dataInputStream.readShort();
                short srcH = dataInputStream.readShort();
                byte mirror = dataInputStream.readByte();
                byte rotate = dataInputStream.readByte();
                TileEntry tileEntry = new TileEntry();
                tileEntry.tileId = tileId;
                tileEntry.iconKind = iconKind;
                tileEntry.srcX = srcX;
                tileEntry.srcY = srcY;
                tileEntry.srcW = srcW;
                tileEntry.srcH = srcH;
                tileEntry.mirror = mirror;
                tileEntry.rotate = rotate;
                this.tiles[i] = tileEntry;
                tileEntry = null;
            }

            int layerCount = dataInputStream.readInt();
            this.layers = new byte[layerCount][this.tilesAcross][this.tilesDown];

            for(int i = 0; i < layerCount; ++i) {
                for(int j = 0; j < this.tilesAcross; ++j) {
                    for(int k = 0; k < this.tilesDown; ++k) {
                        this.layers[i][j][k] = dataInputStream.readByte();
                    }
                }
            }

            dataInputStream.close();
            inputStream = null;
        } catch (Exception e) {
            System.out.println(e.toString());
        }

        System.gc();
        return true;
    }
}
