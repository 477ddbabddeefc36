/**
 * Plain record of one sprite's position, kind, item and timers; state and timer default to -1
 * unless given.
 */
public class SpriteState
{
    GameScreen owner;
    int kind;
    int yPos;
    int xPos;
    Item item;
    int state = -1;
    int timer = -1;

    SpriteState(GameScreen paramGameScreen, int paramInt1, int paramInt2, int paramInt3, Item paramItem, int paramInt4, int paramInt5)
    {
      this.owner = paramGameScreen;
      this.kind = paramInt1;
      this.yPos = paramInt2;
      this.xPos = paramInt3;
      this.item = paramItem;
      this.state = paramInt4;
      this.timer = paramInt5;
    }
  }
