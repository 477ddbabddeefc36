/**
 * Holds an owning GameScreen, a kind, a position, an Item, a state and a timer, all set by the
 * constructor, which takes yPos before xPos.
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

    SpriteState(GameScreen owner, int kind, int yPos, int xPos, Item item, int state, int timer)
    {
      this.owner = owner;
      this.kind = kind;
      this.yPos = yPos;
      this.xPos = xPos;
      this.item = item;
      this.state = state;
      this.timer = timer;
    }
  }
