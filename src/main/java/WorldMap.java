/*
 * Shows the world map as a scrollable image with blinking place markers and lets the player pick a
 * place. In MODE_FIXED the player can only look around; in MODE_ROUTE the hero walks along the
 * chain of places to the chosen one. show() builds the single instance and switches GameScreen
 * into its world state. After that, onKey handles input, update advances one frame and paint
 * draws. Positions are kept in big-map pixels: targetX/targetY is the cursor or the walking hero,
 * and clampOffset turns it into the image offset. Leaving goes through close(), which returns to
 * the previous screen, or through finish()/open(), which loads the chosen place's map.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class WorldMap {
    /**
     * Set by show and nulled by close, open and releaseImages. close and open read it, so they
     * need a live map.
     */
    static WorldMap instance;
    static int pointIndex;
    static GameScreen game;
    Image bigMapImage;
    Image pointImage;
    int savedX = 0;
    int savedY = 0;
    int currentPoint = 0;
    int routeIndex = 0;
    boolean moving = false;
    /**
     * Places still to walk to in MODE_ROUTE, one {x, y} row each; routeIndex is the row being
     * walked to now.
     */
    int[][] route = null;
    int offsetX = 0;
    int offsetY = 0;
    static int selectedPoint = 0;
    int pointCount = 0;
    boolean flag = false;
    public static final int MODE_FIXED = 0;
    public static final int MODE_ROUTE = 1;
    static int mode = MODE_FIXED;
    int delayFrames = -1;
    static int returnScreenState = -1;
    int halfScreenWidth;
    int halfScreenHeight;
    int targetX;
    int targetY;
    /**
     * -1 on an axis means nothing is left to walk on that axis. While either axis is set, onKey
     * accepts only key -6.
     */
    int nextX = -1;
    int nextY = -1;
    int stepSize = 4;
    static int savedDirection;

    /**
     * Each lookup builds a fresh PlaceTable and asks it about place idx. The Y, name, map id,
     * entry and status helpers below work the same way.
     */
    int getPointX(int idx, GameScreen screen) {
        return (new PlaceTable(screen)).getWorldX(idx);
    }

    int getPointY(int idx, GameScreen screen) {
        return (new PlaceTable(screen)).getWorldY(idx);
    }

    /**
     * Picks the first place whose 10x10 box overlaps the 15x15 cursor box at (x, y). When nothing
     * overlaps, selectedPoint keeps its old value.
     */
    void findPointAt(int x, int y) {
        for (int i = 0; i < PlaceTable.placeCount; i++) {
            if (game.rectsOverlap(x, y, 15, 15, getPointX(i, game), getPointY(i, game), 10, 10)) {
                selectedPoint = i;
                return;
            }
        }
    }

    public void enter(int pointIdx, int pointId) {
        this.routeIndex = 0;
        this.stepSize = 6;
        selectedPoint = pointIdx;
        this.halfScreenWidth = GameScreen.canvas.getWidth() / 2;
        this.halfScreenHeight = GameScreen.canvas.getHeight() / 2;
        if (selectedPoint == 99) {
            selectedPoint = 0;
        }

        // The final selection comes from this lookup by map id, and 0 is used when no place has
        // pointId.
        int found = findIndexById(pointId);
        if (found == -1) {
            found = 0;
        }

        selectedPoint = found;
        // The route starts where the hero is drawn: the point of the current map.
        this.currentPoint = found;
        this.targetX = getPointX(found, game);
        this.targetY = getPointY(found, game);
        // Centers the view on the place. savedX/savedY keep the hero's start point, which paint
        // draws while the hero is not moving and onKey uses as the start of the route.
        clampOffset(this.targetX, this.targetY);
        this.savedX = this.targetX;
        this.savedY = this.targetY;
        this.moving = false;
    }

    String getPointName(int idx, GameScreen screen) {
        return (new PlaceTable(screen)).getPlaceName(idx);
    }

    /**
     * Returns the first place whose name occurs anywhere inside the given string, or -1 when none
     * does.
     */
    int indexOfPointName(String name) {
        for (int i = 0; i < PlaceTable.placeCount; i++) {
            if (name.indexOf(getPointName(i, game)) != -1) {
                return i;
            }
        }
        return -1;
    }

    public WorldMap(GameScreen screen, int pointIdx, int pointId, int mapMode, int delay, int returnState) {
        returnScreenState = returnState;
        game = screen;
        pointImage = GraphicsUtil.loadImage(pointImage, "/mappoint.png");
        mode = mapMode;
        if (mode == MODE_FIXED) {
            stepSize = 6;
        } else {
            stepSize = 6;
        }

        delayFrames = delay;
        // The shift binds after the subtraction, so this is (canvas - map) / 2 and centers the
        // image; enter later replaces it through clampOffset.
        offsetX = GameScreen.canvas.getWidth() - getBigMap().getWidth() >> 1;
        offsetY = GameScreen.canvas.getHeight() - getBigMap().getHeight() >> 1;
        // A place named in game.placeName overrides pointIdx and also updates game.cityId.
        int namedPoint = indexOfPointName(game.placeName);
        if (namedPoint != -1) {
            pointIdx = namedPoint;
            game.cityId = namedPoint;
        }

        enter(pointIdx, pointId);
    }

    /**
     * Turns a world position into an offset that centers it on screen, clamped to the map edges.
     * Example with a 240-wide screen and a 600-wide map: x=300 gives 180, which is under 360, so
     * offsetX=-180; x=50 gives -70, so 0; x=500 gives 380, which is at least 360, so -360.
     */
    void clampOffset(int x, int y) {
        this.offsetX = x - this.halfScreenWidth;
        if (this.offsetX <= 0) {
            this.offsetX = 0;
        } else if (this.offsetX >= getBigMap().getWidth() - GameScreen.canvas.getWidth()) {
            this.offsetX = -1 * (getBigMap().getWidth() - GameScreen.canvas.getWidth());
        } else {
            this.offsetX *= -1;
        }

        this.offsetY = y - this.halfScreenHeight;
        if (this.offsetY <= 0) {
            this.offsetY = 0;
        } else if (this.offsetY >= getBigMap().getHeight() - GameScreen.canvas.getHeight()) {
            this.offsetY = (getBigMap().getHeight() - GameScreen.canvas.getHeight()) * -1;
        } else {
            this.offsetY *= -1;
        }
    }

    void drawMarker(Graphics graphics, int x, int y) {
        int originalColor = graphics.getColor();
        graphics.setColor(0, 0, 255);
        // Three squares shrink from 20 to 1 pixels as gameTick rises and are centered on (x, y).
        // The phase shifts keep them apart: at gameTick 0 the sizes are 20, 5 and 15.
        int val0 = 20 - GameScreen.gameTick % 20;
        graphics.drawRect(x - val0 / 2, y - val0 / 2, val0, val0);
        graphics.setColor(255, 0, 0);
        int val1 = 20 - (GameScreen.gameTick + 15) % 20;
        graphics.drawRect(x - val1 / 2, y - val1 / 2, val1, val1);
        graphics.setColor(0, 255, 0);
        int val2 = 20 - (GameScreen.gameTick + 25) % 20;
        graphics.drawRect(x - val2 / 2, y - val2 / 2, val2, val2);
        graphics.setColor(originalColor);
    }

    void drawPlayer(Graphics graphics, int x, int y) {
        game.spriteOf(game.hero).draw(graphics, x, y, game.hero.currentFrame, game.hero.subFrame, GraphicsUtil.isMinusOne(game.hero.direction));
    }

    /**
     * Loaded on first use. releaseImages nulls it, so a later call loads it again.
     */
    Image getBigMap() {
        if (bigMapImage == null) {
            bigMapImage = GraphicsUtil.loadImage(bigMapImage, "/bigmap.png");
        }
        return bigMapImage;
    }

    static int getPointId(int idx, GameScreen screen) {
        return (new PlaceTable(screen)).getMapId(idx);
    }

    /**
     * Linear search by map id; it returns -1 when no place matches or the table is empty.
     */
    static int findIndexById(int id) {
        if (PlaceTable.placeCount <= 0) {
            return -1;
        }
        for (int idx = 0; idx < PlaceTable.placeCount; idx++) {
            if (getPointId(idx, game) == id) {
                return idx;
            }
        }
        return -1;
    }

    void paint(Graphics graphics) {
        int originalColor = graphics.getColor();
        // Screen positions below are world positions minus |offset|, which matches where the image
        // is drawn while offsets are zero or negative.
        graphics.drawImage(getBigMap(), offsetX, offsetY, 0);
        // In fixed mode only the hero is drawn, at its saved place. In route mode a hero that is
        // not moving stays at savedX/savedY under a marker at the cursor, and a walking hero is
        // drawn at targetX/targetY.
        if (mode == MODE_FIXED) {
            drawPlayer(graphics, savedX - Math.abs(offsetX) + 5, savedY - Math.abs(offsetY) + 10);
        } else if (!moving) {
            drawMarker(graphics, targetX - Math.abs(offsetX) + 6, targetY - Math.abs(offsetY) + 6);
            drawPlayer(graphics, savedX - Math.abs(offsetX), savedY - Math.abs(offsetY) + 10);
        } else {
            drawPlayer(graphics, targetX - Math.abs(offsetX), targetY - Math.abs(offsetY) + 10);
        }

        for (int i = 0; i < PlaceTable.placeCount; i++) {
            int pointX = getPointX(i, game);
            int pointY = getPointY(i, game);
            int screenX = pointX - Math.abs(offsetX);
            int screenY = pointY - Math.abs(offsetY);
            // A point is drawn when its top-left lies on screen, with 10 pixels of slack past the
            // right and bottom edges.
            if (screenX >= 0 && screenX < GameScreen.canvas.getWidth() + 10 && screenY >= 0 && screenY < GameScreen.canvas.getHeight() + 10) {
                if (selectedPoint == i) {
                    // The selected point blinks, drawn only on even three-tick halves of
                    // gameTick.
                    if (GameScreen.gameTick / 3 % 2 == 0) {
                        graphics.drawImage(pointImage, screenX, screenY, 0);
                    }
                } else {
                    graphics.drawImage(pointImage, screenX, screenY, 0);
                }
            }
        }

        drawMarker(graphics, targetX - Math.abs(offsetX) + 6, targetY - Math.abs(offsetY) + 6);
        String pointName = getPointName(selectedPoint, game);
        int textWidth = GameCanvas.font.stringWidth(pointName);
        int textHeight = GameCanvas.font.getHeight();
        // The name box sits at the top of the screen unless the cursor is in the upper half; then
        // it moves to the bottom so it does not cover the cursor.
        int boxY = 0;
        if (targetY - Math.abs(offsetY) + 6 < GameScreen.canvas.getHeight() / 2) {
            boxY = GameScreen.canvas.getHeight() - 10 - textHeight;
        }

        // The box is right-aligned with a 10-pixel margin and is 10 pixels wider and taller than
        // the text, which starts 5 pixels inside it.
        GameScreen.drawFramedBox(graphics, GameScreen.canvas.getWidth() - textWidth - 20, boxY, textWidth + 10, textHeight + 10, 0, 0, 100, -1, -1, 200, 2, 2, true);
        graphics.setColor(255, 255, 255);
        graphics.drawString(pointName, GameScreen.canvas.getWidth() - textWidth - 15, boxY + 5, 0);
        graphics.setColor(originalColor);
        GameScreen.drawNavArrows(graphics, true, true);
    }

    void setNext(int x, int y) {
        this.nextX = x;
        this.nextY = y;
    }

    int getEntryX(int idx, GameScreen screen) {
        return (new PlaceTable(screen)).getArrivalX(idx);
    }

    int getEntryY(int idx, GameScreen screen) {
        return (new PlaceTable(screen)).getArrivalY(idx);
    }

    int getPointStatus(int idx, GameScreen screen) {
        return (new PlaceTable(screen)).getStatus(idx);
    }

    /**
     * Leaves the map and enters the selected place. It frees the map, restores the hero's
     * direction and the previous screen state, then loads the place's map with its status at the
     * entry point snapped to the grid. The hero is put at the screen center and the place name is
     * shown as a message.
     */
    void open() {
        instance.releaseImages();
        instance = null;
        game.hero.direction = savedDirection;
        GameScreen.screenState = returnScreenState;
        game.dirty = false;
        game.cityId = selectedPoint;
        int mapX = GameScreen.snapToGridX(getEntryX(selectedPoint, game));
        int mapY = GameScreen.snapToGridY(getEntryY(selectedPoint, game));
        game.loadMap(getPointId(selectedPoint, game), mapX, mapY, getPointStatus(selectedPoint, game));
        game.hero.x = game.centerX;
        game.hero.y = game.centerY;
        GameScreen.resetState();
        game.addMessage(game.placeName);
    }

    void finish() {
        game.cityId = selectedPoint;
        open();
    }

    /**
     * Keys count only when no automatic close is pending (delayFrames is -1). They also need the
     * hero to be standing still, except key -6, which opens the main menu.
     */
    void onKey(int key) {
        if (key == -6 || nextX == -1 && nextY == -1) {
            if (delayFrames == -1) {
                switch (key) {
                    // In fixed mode this closes the map; in route mode it only resets the
                    // selection.
                    case -7:
                        if (mode == MODE_FIXED) {
                            close();
                        }

                        game.resetSelection(key);
                        break;
                    case -6:
                        game.initMainMenu();
                        game.resetSelection(key);
                        break;
                    case -5:
                    case 53:
                        if (mode == MODE_ROUTE) {
                            // The first press only asks whether to travel to the selected place.
                            // Once GameScreen.confirmPending is true, the next press starts the
                            // walk from the hero's saved spot, not from the cursor.
                            if (!GameScreen.confirmPending) {
                                GameScreen.showMessage("是否前往 " + getPointName(selectedPoint, game) + " ?");
                            } else {
                                game.hero.animateWalking();
                                GameScreen.confirmPending = false;
                                targetX = savedX;
                                targetY = savedY;
                                // route lists the places between the current one and the selected
                                // one, excluding the current one and including the selected one.
                                // Example: current 2 and selected 5 give distance 3 and route 3,
                                // 4, 5; current 5 and selected 2 give 4, 3, 2.
                                int distance = Math.abs(selectedPoint - currentPoint);
                                if (distance <= 0) {
                                    // For the same place the route is empty and the hero walks to
                                    // its own point. update then finishes at once, because
                                    // routeIndex 1 is past a route of length 0.
                                    route = new int[distance][2];
                                    nextX = getPointX(selectedPoint, game);
                                    nextY = getPointY(selectedPoint, game);
                                    clampOffset(targetX, targetY);
                                } else {
                                    route = new int[distance][2];
                                    int step;
                                    if (currentPoint < selectedPoint) {
                                        for(step = 0; step < distance; step++) {
                                            route[step][0] = getPointX(currentPoint + step + 1, game);
                                            route[step][1] = getPointY(currentPoint + step + 1, game);
                                        }
                                    } else if (currentPoint > selectedPoint) {
                                        for(step = 0; step < distance; step++) {
                                            route[step][0] = getPointX(currentPoint - step - 1, game);
                                            route[step][1] = getPointY(currentPoint - step - 1, game);
                                        }
                                    }

                                    nextX = route[routeIndex][0];
                                    nextY = route[routeIndex][1];
                                    clampOffset(targetX, targetY);
                                    game.hero.animateWalking();
                                }

                                moving = true;
                                // Walking moves one pixel per frame, while cursor steps move 6.
                                stepSize = 1;
                            }
                        } else {
                            close();
                        }

                        game.resetSelection(key);
                        break;
                    case -4:
                    case 54:
                        // The cursor stays between 0 and the map size minus 15, the size of the
                        // cursor box that findPointAt tests.
                        targetX += stepSize;
                        if (targetX > getBigMap().getWidth() - 15) {
                            targetX = getBigMap().getWidth() - 15;
                        }

                        clampOffset(targetX, targetY);
                        findPointAt(targetX, targetY);
                        break;
                    case -3:
                    case 52:
                        targetX -= stepSize;
                        if (targetX < 0) {
                            targetX = 0;
                        }

                        clampOffset(targetX, targetY);
                        findPointAt(targetX, targetY);
                        break;
                    case -2:
                    case 56:
                        targetY += stepSize;
                        if (targetY > getBigMap().getHeight() - 15) {
                            targetY = getBigMap().getHeight() - 15;
                        }

                        clampOffset(targetX, targetY);
                        findPointAt(targetX, targetY);
                        break;
                    case -1:
                    case 50:
                        targetY -= stepSize;
                        if (targetY < 0) {
                            targetY = 0;
                        }

                        clampOffset(targetX, targetY);
                        findPointAt(targetX, targetY);
                        break;
                    default:
                        // In fixed mode any other key leaves the map.
                        if (mode == MODE_FIXED) {
                            close();
                        }
                }

            }
        }
    }

    void update() {
        game.hero.updateFrameIndex();
        // Counts down once per frame and closes at 0; the -1 that show passes disables it.
        if (delayFrames != -1) {
            --delayFrames;
            if (delayFrames == 0) {
                close();
            }
        }

        // Each axis steps toward its target on its own and snaps to it once it reaches or passes
        // it, which sets that axis back to -1.
        if (nextX != -1 || nextY != -1) {
            game.hero.animateWalking();
            if (nextX != -1) {
                if (targetX < nextX) {
                    targetX += stepSize;
                    // Direction codes follow the motion: 1 right, -1 left, 2 down, 0 up. The Y
                    // step runs second, so it sets the facing when both axes move.
                    game.hero.direction = 1;
                    if (targetX >= nextX) {
                        targetX = nextX;
                        nextX = -1;
                    }
                } else if (targetX >= nextX) {
                    targetX -= stepSize;
                    game.hero.direction = -1;
                    if (targetX <= nextX) {
                        targetX = nextX;
                        nextX = -1;
                    }
                }
            }

            if (nextY != -1) {
                if (targetY < nextY) {
                    targetY += stepSize;
                    game.hero.direction = 2;
                    if (targetY >= nextY) {
                        targetY = nextY;
                        nextY = -1;
                    }
                } else if (targetY >= nextY) {
                    targetY -= stepSize;
                    game.hero.direction = 0;
                    if (targetY <= nextY) {
                        targetY = nextY;
                        nextY = -1;
                    }
                }
            }

            ++game.worldWalkFrames;
            clampOffset(targetX, targetY);
            // When both axes arrive during a route walk, the next route point becomes the target
            // in the same frame, so onKey never sees a gap. After the last point, finish enters
            // the place.
            if (nextY == -1 && nextX == -1 && moving) {
                ++routeIndex;
                if (routeIndex >= route.length) {
                    finish();
                } else {
                    nextX = route[routeIndex][0];
                    nextY = route[routeIndex][1];
                }
            }
        }

        // These game calls run every frame, whether or not the hero is walking.
        game.dispatchCall();
        game.processInvites();
    }

    /**
     * Leaves the map without travelling. It redraws the current map and restores the hero's saved
     * direction and the screen state from before show.
     */
    static void close() {
        instance.releaseImages();
        instance = null;
        game.renderMap(false);
        game.hero.direction = savedDirection;
        GameScreen.screenState = returnScreenState;
    }

    /**
     * Also clears the static instance, so the map must be built again through show before further
     * use.
     */
    void releaseImages() {
        pointImage = null;
        bigMapImage = null;
        instance = null;
    }

    /**
     * An existing instance is reused as it is, so its place and mode stay unchanged. A new one is
     * built with delay -1, so it never closes by itself. The hero's direction is saved here so
     * that close and open can restore it.
     */
    static void show(GameScreen screen, int pointIdx, int pointId, int mapMode, int index, int returnState) {
        screen.releaseCaches(true);
        screen.releaseResources();
        if (instance == null) {
            instance = new WorldMap(screen, pointIdx, pointId, mapMode, -1, returnState);
        }

        pointIndex = index;
        savedDirection = game.hero.direction;
        GameScreen.screenState = GameScreen.STATE_WORLD;
    }
}
