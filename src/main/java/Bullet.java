/*
 * Moves and draws one projectile chosen by mode. update advances it and returns true once it has
 * left the screen, and draw renders the matching shape; the caller passes the current scroll
 * origin to both. MODE_WAVE sways sideways while falling, MODE_IDLE moves down and left, MODE_HOME
 * moves left, and MODE_FLASH does nothing.
 */
import javax.microedition.lcdui.Graphics;

public class Bullet
{
	GameCanvas canvas;
	
	int originX;
	int originY;
	
	int x;
	int y;
	int speed;;
	
	int mode;
	int size = 0;
	int dx = 0;
	int dir = 1;
	int range = 3;
	
	static final int MODE_IDLE = 0;
	static final int MODE_WAVE = 1;
	static final int MODE_HOME = 2;
	static final int MODE_FLASH = 3;
	
	public Bullet(GameCanvas canvas, int mode)
	{
		this.canvas = canvas;
		this.mode = mode;
	}
	
	/**
	 * Returns true when the bullet can be dropped; MODE_FLASH never moves and never reports
	 * finished.
	 */
	boolean update(int originX, int originY)
	{
		boolean result = false;;
		
		switch (mode)
		{
			case MODE_WAVE:	
				result = stepWave(originX,originY);				
				break;			
			case MODE_IDLE:
				result = stepDiagonal(originX,originY);
				break;
			case MODE_HOME:
				result = stepLeft();
				break;
			case MODE_FLASH:				
				break;
		}
		
		return result;
	}
	
	void draw(Graphics g, int originX, int originY)
	{
		switch (mode)
		{
			case MODE_WAVE:				
				drawRound(g,originX,originY);
				break;			
			case MODE_IDLE:
				drawBeam(g,originX,originY);
				break;
			case MODE_HOME:
				drawFlash(g);
				break;
			case MODE_FLASH:
				break;
		}	
	}
	
	void drawFlash(Graphics g)
	{			
			
		int saveColor = g.getColor();
		g.setColor(0xFFFF00);
		g.fillRect(x, y, size, 1);
		g.setColor(saveColor);  
		
	}
	
	void drawRound(Graphics g, int originX, int originY)
	{
		int saveColor = g.getColor();
		g.setColor(0xFFFFFF);
		// Shifted by how far the origin has moved from the origin stored in the fields, so an
		// origin 10 further right draws the bullet 10 pixels further left.
		g.fillRoundRect(x-(originX-this.originX) , y-(originY-this.originY), size, size, 5, 5);
		g.setColor(saveColor);  
		
	}
	
	void drawBeam(Graphics g, int originX, int originY)
	{
		int saveColor = g.getColor();
		g.setColor(0xFFFFFF);
		g.drawLine(x, y, x-size, y+size);
		g.setColor(saveColor);  
	}
	
	boolean stepLeft()
	{
		x-=speed;
		// Done only once the whole bar of width size is left of x = 0.
		if (x < -1*size)
		{			
			return true;
		}
		return false;
	}
	
	boolean stepWave(int originX, int originY)
	{
		// Starting from dx 0, dir 1 and range 3, x moves by 0, 2, 4, 2, 0, -2, -4, -2, 0 per step,
		// swaying back and forth.
		x+=dx;
		dx+=2*dir;
	
		if (dx>=range)
		{
			dir=-1;
		}
		else if(dx<=-1*range)
		{
			dir=1;
		}
		
		y+=speed;		
		if (y-(originY-this.originY)>canvas.getHeight())
		{
			return true;
		}
		return false;
	}

	boolean isInvalid(int param)
	{
		if (param==-1)
		{
			return true;
		}
		return false;
	}
	
	boolean stepDiagonal(int originX, int originY)
	{
		x-=speed;
		y+=speed;		
		// Finished once past the left edge or below the bottom.
		if (x<0 || y>canvas.getHeight())
		{
			return true;
		}
		return false;
	}
}
