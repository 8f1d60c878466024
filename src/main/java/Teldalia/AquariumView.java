package Teldalia;

import java.io.IOException;
import java.util.Random;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.LayerManager;
import javax.microedition.lcdui.game.Sprite;
import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;

// Responsibilities:
// Draw background with objects: fish, plant
// Fish and plant sprites
public class AquariumView extends LayerManager 
{
    /**
     * These are static, so the last constructed view sets them for all instances.
     */
    static int           offsetX;
    static int           offsetY;
    static int           viewWidth;
    static int           viewHeight;
    static Random        random     = new Random();

    TiconeSprite         hungerIcon ;
    TiconeSprite         alertIcon  ;
    TiconeSprite         oxygenIcon ;
    TiconeSprite         tempIcon ;
    TiconeSprite         menuIcon ;
    Turtle               snailSprite;
    FishSprite           fishSprite ;
    CamiSprite           plantSprite;
    BubbleSprite         bubbleSprite;
    BubbleSprite         weedSprite;
    FoodSprite           foodSprite;
    BobSprite            algaeSprite;
    CorySprite           treeSprite;
    SeaweedSprite        seaweedSprite;
    private Sprite       mouthSprite;
    boolean              mouthMoving  = false;
    boolean              foodFalling  = false;
    boolean              paused       = false;
    int                  foodEaten    = 0;
    int                  fishEaten    = 0;

    final int            fishCount    = 5;
    private Fish[]       fishes       = new Fish[fishCount];


    static int           maxFishes    = 5;
    static boolean       ready        = false ;

    boolean sceneHidden  = false;
    int               frame        = 0;

    /**
     * Actions 1 to 4 set the mode of the four moving sprites, and 5 drops food. Any other value
     * does nothing.
     */
    void applyAction(int action)
    {
        switch (action)
        {
            case 1: fishSprite.setMode(action) ;
                plantSprite.enterFromEdge(action);
                break;
            case 2: fishSprite.setMode(action) ;
                plantSprite.enterFromEdge(action);
                break;
            case 3: fishSprite.setMode(action) ;
                plantSprite.enterFromEdge(action);
                break;
            case 4: fishSprite.setMode(action) ;
                plantSprite.enterFromEdge(action);
                break;
            case 5: dropFood ();
                break;
            default:

        }
        if (action > 0 && action < 5) 
        {
            bubbleSprite.setMode(action);
            weedSprite.setMode(action);
        }
    }

    // Constructor
    // Get the Bitmap
    public AquariumView(int x, int y, int width, int height) 
    {
        super();
        offsetX = x;
        offsetY = y;
        viewWidth = width;
        viewHeight = height;
        // The view window starts at 0,0. The screen offset is applied only when painting.
        setViewWindow(0, 0, viewWidth, viewHeight);

        try 
        {
            // If the image fails to load, mouthSprite stays null. dropFood then returns false, so
            // the food flags never turn on.
            mouthSprite = new Sprite(Image.createImage("/Miam.png"));
            // y = -10 parks the food above the visible area.
            mouthSprite.setPosition(60, -10);
            append(mouthSprite);

        } 
        catch (IOException e) 
        {
            System.err.println("Failed Load Miam");
        }
    }


    // Paint the Aquarium
    public void paintView(Graphics g) throws Exception
    {
        int         i;

        // The loop fills every slot, so checking slot 0 covers the whole array.
        if (fishes[0] == null) 
        {
            for (i = 0; i < fishCount; i++) 
            {
                fishes[i] = new Fish(0, 0, viewWidth, viewHeight, i);
            }
        }

        // All five icons are created together, so testing one covers them all.
        if (menuIcon == null)
        {
            tempIcon = new TiconeSprite(14, 4, viewWidth, viewHeight, 0,12);
            menuIcon = new TiconeSprite(22, 4, viewWidth, viewHeight, 0,0);
            hungerIcon = new TiconeSprite(30, 4, viewWidth, viewHeight, 0,2);
            oxygenIcon = new TiconeSprite(38, 4, viewWidth, viewHeight, 0,7);
            alertIcon = new TiconeSprite(30, viewHeight-10, viewWidth, viewHeight, 1,6);
        }


        if (bubbleSprite == null)
        {
            bubbleSprite = new BubbleSprite(21, 20, viewWidth, viewHeight);
        }

        if (weedSprite == null)
        {
            weedSprite = new BubbleSprite(41, 15, viewWidth, viewHeight);
        }

        if (snailSprite == null)
        {
            snailSprite = new Turtle(21, 40, viewWidth, viewHeight);
        }

        if (fishSprite == null) 
        {
            fishSprite = new FishSprite(51, 40, viewWidth, viewHeight);	
        }

        if (plantSprite == null) 
        {
            plantSprite = new CamiSprite(10, 20, viewWidth, viewHeight);	
        }

        if (foodSprite == null)
        {
            foodSprite = new FoodSprite(10, viewHeight, viewWidth, viewHeight, 1);
        }

        if (algaeSprite == null)
        {
            algaeSprite = new BobSprite(21, 30, viewWidth, viewHeight);
        }

        if (treeSprite == null)
        {
            treeSprite = new CorySprite(31, 40, viewWidth, viewHeight);
        }

        if (seaweedSprite == null)
        {
            seaweedSprite = new SeaweedSprite(11, 30, viewWidth, viewHeight);
        }

        setViewWindow(0, 0, viewWidth, viewHeight);

        paint(g, offsetX, offsetY);
        ready = true;
    }

    /**
     * Runs one animation step. Most sprites are skipped while the scene is hidden, and the method
     * returns 0 on every path.
     */
    int update(int color) 
    {
        int 		i;
        int 		statusCode=0;

        if (!ready) return 0;


        hungerIcon.update(color,frame);
        oxygenIcon.update(color,frame);
        tempIcon.update(color,frame);
        menuIcon.update(color,frame);
        if (snailSprite.alive)  snailSprite.update(color,frame);

        if (fishSprite.active) fishSprite.update(color,frame);
        if (plantSprite.active) plantSprite.update(color,frame);
        if (bubbleSprite.active) bubbleSprite.update(color,frame);
        if (weedSprite.active) weedSprite.update(color,frame);

        if (!sceneHidden)
        {
            // the alert icon shows up again at random
            if (alertIcon.active)
            {
                alertIcon.update(color,frame);
            }
            else
            {
                // >>>1 makes the value non-negative before %, which gives a 1-in-100 chance each
                // update of the alert icon reappearing.
                if ((random.nextInt()>>>1) % 100 == 10)  
                {
                    alertIcon.active = true;
                    alertIcon.setVisible(true);
                }
            }

            for (i = 0; i < fishCount; i++) 
            {
                if (fishes[i].active) fishes[i].update(color,frame);
            }
            if (foodSprite.active) foodSprite.update(color,frame);
            if (algaeSprite.active) algaeSprite.update(color,frame);
            if (treeSprite.active) treeSprite.update(color,frame);
            if (seaweedSprite.active) seaweedSprite.update(color,frame);
            if (fishSprite.active) 
            {
                // Pixel-level collision: touching a moving sprite resets it, beeps, and sends the
                // icon home hidden.
                if (alertIcon.collidesWith(fishSprite, true))
                {
                    fishSprite.reset();
                    playSound(0);
                    alertIcon.resetToHome();
                    alertIcon.active = false;
                    alertIcon.setVisible(false);
                    fishEaten++;
                }
            }

            if (plantSprite.active) 
            {
                if (alertIcon.collidesWith(plantSprite, true))
                {
                    plantSprite.reset();
                    playSound(0);
                    alertIcon.resetToHome();
                    alertIcon.active = false;
                    alertIcon.setVisible(false);
                    fishEaten++;
                }
            }

            if (foodFalling ) 
            {
                // Food sinks 1 pixel per update until keepAboveFloor moves it back onto the bottom
                // edge.
                mouthSprite.move(0, 1);
                foodFalling = !keepAboveFloor(mouthSprite);
            }

            // When food arrives, all fish try to eat it.
            if (mouthMoving) 
            {
                if (fishSprite.active) 
                {
                    fishSprite.placeAt(mouthSprite.getX(), mouthSprite.getY());
                    if (mouthSprite.collidesWith(fishSprite, true)) 
                    {
                        mouthMoving = false;
                    }
                }

                if (plantSprite.active) 
                {
                    plantSprite.placeAt(mouthSprite.getX()+5, mouthSprite.getY());
                    if (mouthSprite.collidesWith(plantSprite, true)) 
                    {
                        mouthMoving = false;
                    }
                }

                if (bubbleSprite.active) 
                {
                    bubbleSprite.placeAt(mouthSprite.getX()-5, mouthSprite.getY());
                    if (mouthSprite.collidesWith(bubbleSprite, true)) 
                    {
                        mouthMoving = false;
                    }
                }

                if (weedSprite.active) 
                {
                    weedSprite.placeAt(mouthSprite.getX()-5, mouthSprite.getY());
                    if (mouthSprite.collidesWith(weedSprite, true)) 
                    {
                        mouthMoving = false;
                    }
                }


                // Once the food is reached, it is parked above the view again and counted.
                if (!mouthMoving)
                {
                    foodFalling = false;
                    mouthSprite.setPosition(60, -10);
                    foodEaten++;
                }
            }
        }
        return statusCode;
    }

    /**
     * Triggers only once the top edge is below the view. The sprite is then moved so its bottom
     * sits on the bottom edge, and true is returned.
     */
    boolean keepAboveFloor(Sprite sprite) 
    {
        if (sprite.getY() > viewHeight) 
        {
            sprite.setPosition(sprite.getX(), viewHeight - sprite.getHeight());

            return true;
        } 
        else 
        {
            return false;
        }
    }

    boolean dropFood() 
    {
        if (mouthSprite != null) 
        {
            // Keeps the current x and restarts just inside the top edge.
            mouthSprite.setPosition(mouthSprite.getX() , 1);
            foodFalling = true;
            mouthMoving = true;
            return true;
        } 
        else 
        {
            return false;
        }
    }

    void setSpeed(boolean rotation) 
    {

        // speed is shared by all sprites of a class
        if (!rotation) 
        {
            fishSprite.speed = 10;
            plantSprite.speed = 10;
            bubbleSprite.speed = 10;
            weedSprite.speed = 10;
            menuIcon.setAnimation(1);
        }
        else 
        {
            fishSprite.speed = 45;
            plantSprite.speed = 45;
            bubbleSprite.speed = 45;
            weedSprite.speed = 45;
            menuIcon.setAnimation(0);
        }
    }

    /**
     * Each icon's animation index starts at a fixed base: hunger at 1, oxygen at 6, temperature at
     * 11. An oxygenRow of 2 selects 8.
     */
    void setRowPositions(int hungerRow, int oxygenRow, int thermoRow)
    {
        if (hungerIcon != null)
        {
            // hungerIcon stands for all three icons, because they are created together in
            // paintView.
            hungerIcon.setAnimation(1+hungerRow);
            oxygenIcon.setAnimation(6+oxygenRow);
            tempIcon.setAnimation(11+thermoRow);
        }
    }

    /**
     * LayerManager.append removes a layer that is already present and re-adds it at the bottom.
     * The icons are inserted first in the order, so they stay above the scene and above any
     * sprite of an earlier scene that this call does not append again.
     */
    void setScene(int scene, int h, int i)
    {
        menuIcon.active = true;
        insert(menuIcon, 0);

        hungerIcon.active = true;
        insert(hungerIcon, 1);

        oxygenIcon.active = true;
        insert(oxygenIcon, 2);

        tempIcon.active = true;
        insert(tempIcon, 3);

        alertIcon.active = true;
        insert(alertIcon, 4);

        // A negative scene resets the scene sprites and sets sceneHidden, so update then skips
        // them.
        if (scene < 0) 
        {
            bubbleSprite.reset();
            append(bubbleSprite);

            weedSprite.reset();
            append(weedSprite);

            fishSprite.rest();

            append(fishSprite);
            plantSprite.rest();
            append(plantSprite);

            algaeSprite.reset();
            treeSprite.reset();
            seaweedSprite.reset();

            snailSprite.reset();
            append(snailSprite);

            foodSprite.sink();

            for (i = 0; i < fishCount; i++) 
            {
                fishes[i].sink();
            }

            sceneHidden = true;

        } 
        else if (scene == 0) 
        {
            foodSprite.active = false;
            fishSprite.active = false;
            plantSprite.active = false;

            bubbleSprite.active = false;
            weedSprite.active = false;
            algaeSprite.active = false;
            treeSprite.active = false;
            seaweedSprite.active = false;

            for (i = 0; i < fishCount; i++) 
            {
                fishes[i].active = false;
            }

            snailSprite.alive = true;
            append(snailSprite);
        } 
        else if (scene == 1)
        {
            foodSprite.active = true;
            append(foodSprite);

            fishSprite.active = false;
            plantSprite.active = false;

            bubbleSprite.active = true;
            append(bubbleSprite);
            weedSprite.active = true;
            append(weedSprite);

            algaeSprite.active = true;
            append(algaeSprite);
            treeSprite.active = true;
            append(treeSprite);
            seaweedSprite.active = true;
            append(seaweedSprite);

            for (i = 0; i < fishCount; i++) 
            {
                fishes[i].active = true;
                append(fishes[i]);
            }

            snailSprite.alive = true;

            append(snailSprite);

        } 
        else if (scene == 2)
        {
            foodSprite.active = true;
            append(foodSprite);

            fishSprite.active = true;
            append(fishSprite);
            plantSprite.active = true;
            append(plantSprite);

            bubbleSprite.active = false;
            weedSprite.active = false;
            algaeSprite.active = true;
            append(algaeSprite);
            treeSprite.active = true;
            append(treeSprite);
            seaweedSprite.active = true;
            append(seaweedSprite);

            for (i = 0; i < fishCount; i++) 
            {
                fishes[i].active = true;
                append(fishes[i]);
            }

            snailSprite.alive = true;
            append(snailSprite);
        } 
        else if (scene == 3)
        {

            foodSprite.active = true;
            append(foodSprite);

            bubbleSprite.active = true;
            append(bubbleSprite);
            weedSprite.active = true;
            append(weedSprite);
            fishSprite.active = true;
            append(fishSprite);
            plantSprite.active = true;
            append(plantSprite);

            algaeSprite.active = true;
            append(algaeSprite);

            treeSprite.active = true;
            append(treeSprite);
            seaweedSprite.active = true;
            append(seaweedSprite);

            for (i = 0; i < fishCount; i++) 
            {
                fishes[i].active = true;
                append(fishes[i]);
            }

            snailSprite.alive = true;
            append(snailSprite);
        }
    }

    void playSound(int noteA) 
    {
        try 
        {
            // Plays MIDI note 60 for 150 ms whatever noteA is. A MediaException is ignored, so the
            // sound is simply skipped.
            Manager.playTone(60, 150, 150);
        } 
        catch (MediaException e) 
        {
        }
    }
}
