package Teldalia;

import java.util.Random;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public class Turtle extends Sprite
{

	////////////////////////////////////////////
	// Algo IA pour le poisson
	////////////////////////////////////////////

	/**
	 * Le chiffre aléatoire
	 */
	static Random random = new Random();

	/**
	 * L'abscisse initiale du Poisson
	 */
	int startX;

	/**
	 * L'ordonné initiale du Poisson
	 */
	int startY;

	/**
	 * Le poisson est vivant ?
	 */
	boolean alive = true;

	/**
	 * Largeur du Poisson
	 */
	static int frameWidth = 50;

	/**
	 * Hauteur du Poisson
	 */
	static int frameHeight = 43;

	/**
	 * Demi-Largeur du Poisson
	 */
	int halfWidth;

	/**
	 * Abscisse max du Poisson
	 */
	int maxX;

	/**
	 * Demi-Hauteur du Poisson
	 */
	int halfHeight;

	/**
	 * Ordonnée max du Poisson
	 */
	int maxY;

	/**
	 * Variable de stockage de la position X cible du Poisson
	 */
	int targetX = 0;

	/**
	 * Variable de stockage de la position Y cible du Poisson
	 */
	int targetY = 0;

	/**
	 * La vitesse du Poisson.
	 */
	int speed = 1;

	/**
	 * Le Mode courant du Poisson.
	 */
	int mode = 5;

	/**
	 * Le Timer du Poisson.
	 */
	int timer = 0;

	/**
	 * La phase courant de l'algo du Poisson
	 */
	int phase = 0;

	/**
	 * Le compteur courant de l'algo du Poisson
	 */
	int counter = 0;

	/**
	 * La direction courante du Poisson
	 */
	int facing = 5;

	/**
	 * Variable tampon (inutilisée)
	 */
	int spare = 0;

	static int[] FRAME_SEQUENCE_IDLE = new int[]
	{ 0, 0 };
	static int[] FRAME_SEQUENCE_NORMAL = new int[]
	{ 2, 3, 2, 3, 2, 3, 2, 3 };
	static int[] FRAME_SEQUENCE_FAST = new int[]
	{ 2, 3, 2, 3, 2, 3, 2, 3 };
	static int[] FRAME_SEQUENCE_FLEE = new int[]
	{ 2, 3, 2, 3, 2, 3, 2, 3 };
	static int[] FRAME_SEQUENCE_REST = new int[]
	{ 2, 3, 2, 3, 2, 3, 2, 3 };
	static int[] FRAME_SEQUENCE_FLOAT = new int[]
	{ 0, 1, 0, 0, 1, 0, 1, 0 };
	static int[] FRAME_SEQUENCE_SWIM_RIGHT = new int[]
	{ 2, 3, 2, 3, 2, 3, 2, 3 };
	static int[] FRAME_SEQUENCE_SWIM_LEFT = new int[]
	{ 2, 3, 2, 3, 2, 3, 2, 3 };

	////////////////////////////////////////////
	// Constructeurs
	////////////////////////////////////////////

	/**
	 * Creates the turtle sprite and picks a first random target.
	 * 
	 * @param xpos
	 *            int
	 * @param ypos
	 *            int
	 * @param panelWidth
	 *            int
	 * @param panelHeight
	 *            int
	 */
	public Turtle(int xpos, int ypos, int panelWidth, int panelHeight)
			throws Exception
	{
		super(Image.createImage("/Turtle.png"), frameWidth, frameHeight);
		startX = (xpos + 30);
		startY = (panelHeight - frameHeight);
		halfHeight = frameHeight / 2;
		maxY = (panelHeight - frameHeight / 2);
		halfWidth = frameWidth / 2;
		maxX = (panelWidth - frameWidth / 2);
		targetX = (((random.nextInt() >>> 1)) % maxX + 1);
		// The draw is 1 to maxX, and the clamp keeps the target inside halfWidth to maxX.
		if (targetX < halfWidth)
			targetX = halfWidth;
		else if (targetX > maxX)
			targetX = maxX;
		targetY = (((random.nextInt() >>> 1)) % maxY + 1);
		if (targetY < halfHeight)
			targetY = halfHeight;
		else if (targetY > maxY)
			targetY = maxY;

		// The reference pixel is the frame centre, so halfWidth, halfHeight, maxX and maxY bound
		// the centre; with panelHeight 200, maxY is 179 and the frame stays on screen.
		defineReferencePixel(frameWidth / 2, frameHeight / 2);
		setRefPixelPosition(startX, startY);
		setFrameSequence(FRAME_SEQUENCE_NORMAL);
	}

	/**
	 * Advances the turtle by one tick.
	 * 
	 * @param tick
	 *            int
	 * @param frame
	 *            int
	 */
	void update(int tick, int frame)
	{
		// setMode returns early when the drawn mode equals the current one and leaves timer at 0,
		// so a new speed and mode are drawn again on the very next tick.
		if (timer <= 0) // timer is expired:
		{ // choose a good mode
			// The unsigned shift clears the sign bit so the remainder is never negative; speed is
			// 0 to 2, and 0 stops horizontal motion while facing is still updated.
			speed = (random.nextInt() >>> 1) % 3;
			// Draws modes 1 to 6; mode 7 is never chosen here.
			setMode(((((random.nextInt() >>> 1)) % 6) + 1));
		} else
			timer--;

		// Mode 1 steps y by 1 each tick until maxY and does not use targetY.
		if (mode == 1) // rising mode
			rise();

		if (mode > 4) // swimming modes
		{
			wander();
			// Direction changes are delayed: while phase differs from facing, counter rises each
			// tick, and on the sixth such tick the mode switches to facing so the image mirroring
			// follows the direction. Phase then equals facing and counting stops until facing
			// changes again.
			if (phase != facing)
			{
				phase = 0;
				counter++;
			}
			if (counter > 5)
			{
				phase = facing;
				counter = 0;
				setMode(facing);
			}
		}
		// One animation frame every 4 ticks.
		if (tick % 4 == 0)
			nextFrame();
	}

	void rise()
	{
		if (getRefPixelY() < maxY)
			move(0, 1);
	}

	void wander()
	{
		// Moving toward larger x sets facing 6, which setMode shows mirrored; otherwise, including
		// equal x, facing 5 shows the image unmirrored.
		if (getRefPixelX() < targetX)
		{
			move(speed, 0);
			facing = 6;
		} else
		{
			move(-speed, 0);
			facing = 5;
		}
		// Vertical steps are always 1 pixel whatever the speed, and keep the centre within
		// halfHeight to maxY.
		if (getRefPixelY() < targetY)
		{
			if (getRefPixelY() + 1 <= maxY)
				move(0, 1);
		} else if (getRefPixelY() - 1 >= halfHeight)
			move(0, -1);
		if (isNear(getRefPixelX(), targetX, 5))
		{
			// we hit a targetX!
			targetX = (((random.nextInt() >>> 1)) % maxX + 1);
			if (targetX < halfWidth)
				targetX = halfWidth;
			else if (targetX > maxX)
				targetX = maxX;
			targetY = (((random.nextInt() >>> 1)) % maxY + 1);
			if (targetY < halfHeight)
				targetY = halfHeight;
			else if (targetY > maxY)
				targetY = maxY;
			setFrameSequence(FRAME_SEQUENCE_FLEE);
			timer = 30;
		}
		if (isNear(getRefPixelY(), targetY, 5))
		{
			// we hit a targetY!
			targetY = (((random.nextInt() >>> 1)) % maxY + 1);
			if (targetY < halfHeight)
				targetY = halfHeight;
			else if (targetY > maxY)
				targetY = maxY;
			timer = 30;
		}
	}

	/**
	 * Inclusive window: with b 100 and precision 5, any a from 95 to 105 counts as near.
	 */
	boolean isNear(int a, int b, int precision)
	{
		if (a >= b - precision && a <= b + precision)
			return true;
		return false;
	}

	public void setMode(int toward)
	{
		// mode 0 is final
		if (mode == 0)
			toward = 0;
		if (mode == toward)
			return;

		switch (toward)
		{
			case 0:
				mode = 0;
				setFrameSequence(FRAME_SEQUENCE_IDLE);
				break;

			case 1:
				mode = 1;
				timer = 400;
				setFrameSequence(FRAME_SEQUENCE_FLOAT);
				targetY = 10;
				break;

			case 2:
				mode = 2;
				timer = 220;
				setFrameSequence(FRAME_SEQUENCE_NORMAL);
				break;

			case 3:
				mode = 3;
				timer = 180;
				setFrameSequence(FRAME_SEQUENCE_FLEE);
				break;

			case 4:
				mode = 4;
				timer = 150;
				setFrameSequence(FRAME_SEQUENCE_REST);
				break;
			case 5:
				mode = 5;
				timer = 170;
				setFrameSequence(FRAME_SEQUENCE_SWIM_RIGHT);
				setTransform(Sprite.TRANS_NONE);
				break;

			case 6:
				mode = 6;
				timer = 180;
				setFrameSequence(FRAME_SEQUENCE_SWIM_LEFT);
				setTransform(TRANS_MIRROR);
				break;
			case 7:
				mode = 7;
				timer = 140;
				setFrameSequence(FRAME_SEQUENCE_FAST);
				break;
			// Values outside 0 to 7 keep the current mode and only restart the timer at 100.
			default:
				timer = 100;
				break;
		}
	}

	public void reset()
	{
		setMode(0);
	}
}
