/*
 * Runs the aquarium MIDlet. startApp builds the game state and, only once, the canvas with its
 * menu commands; commandAction then shows the matching sub-screen filled from state, mostly after
 * pausing the canvas. The public fields fishIndex, language, pendingAction, magicCode and the
 * saved settings hold the choices that applyPendingAction and applyMagicCode read to change state
 * before returning to the canvas. showStatus turns state into the canvas message list and alert
 * flag, and refreshDisplay pushes the current values to the canvas. getText supplies every message
 * in English or French.
 */
package Teldalia;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;

// Main MIDlet: menu commands, magic codes and status messages of the aquarium.
public class TeldaliaMidlet extends MIDlet implements CommandListener
{
    /**
     * Set in startApp; the sub-screens below are built with this MIDlet when the object is
     * created, before display exists.
     */
    Display              display;

    private AquariumCanvas  aquariumCanvas;
    CodeScreen           codeScreen      = new CodeScreen(this);
    FishListScreen       fishListScreen  = new FishListScreen(this);
    LanguageList         languageScreen  = new LanguageList(this);
    SettingsForm         settingScreen   = new SettingsForm(this);
    FishInfoScreen       fishInfoScreen  = new FishInfoScreen(this);
    ActionScreen         actionScreen    = new ActionScreen(this);

    /**
     * Replaced by a fresh GameState on every startApp call.
     */
    GameState            state;
    Counter              counter;


    /**
     * In MIDP a lower priority number ranks higher, so Fish, Water, Action and the like come
     * before Help, About and Init, and Exit is last.
     */
    private Command      exitCommand     = new Command("Exit", Command.EXIT, 99);
    private Command      helpCommand     = new Command("Help", Command.HELP, 2);
    private Command      aboutCommand    = new Command("About", Command.SCREEN, 2);
    private Command      fishCommand     = new Command("Fish", Command.SCREEN, 1);
    private Command      waterCommand    = new Command("Water", Command.SCREEN, 1);
    private Command      actionCommand   = new Command("Action", Command.SCREEN, 1);
    private Command      settingCommand  = new Command("Setting", Command.SCREEN, 1);
    private Command      alertCommand    = new Command("Alert", Command.SCREEN, 1);
    private Command      listCommand     = new Command("List", Command.SCREEN, 1);
    private Command      langueCommand   = new Command("Langue", Command.SCREEN, 1);
    private Command      magicCodeCommand= new Command("Magic Code", Command.SCREEN, 1);
    private Command      initCommand     = new Command("Init", Command.SCREEN, 2);

    Form                 form            = new Form("Teldalia");
    private Command      returnCommand   = new Command("Return", Command.SCREEN, 1);

    /**
     * Index into the per-fish arrays of state, used by the Fish command; applyPendingAction resets
     * it to 0 when it is out of range for stageA.
     */
    public int           fishIndex       = 0;
    /**
     * The value 1 selects the French texts in getText, so French is the default until startApp
     * copies state.language.
     */
    public int           language        = 1;
    /**
     * 0 means no action. The Action command sets -1 and the Setting command sets -5; the values 1
     * to 15 select a change in applyPendingAction.
     */
    public int           pendingAction   = 0;
    public String        magicCode       = "";
    /**
     * The Setting command copies these from state, and applyPendingAction writes them back when
     * pendingAction is -5.
     */
    public int           savedTemperature = 0;
    public int           savedPump        = 0;
    public int           savedLight       = 0;
    /**
     * Set to 1 after the welcome text first shows, so it appears once per MIDlet instance.
     */
    public int           welcomeShown    = 0;
    public int           savedBubbles     = 0;
    /**
     * savedHourOn, savedHourOff and savedBubbles are written into state when settings are
     * applied, but the settings command does not refresh them from state, so they keep their last
     * or initial values.
     */
    public int           savedHourOn      = 9;
    public int           savedHourOff     = 21;


    public TeldaliaMidlet()
    {
    }

    // Initialisation
    public void startApp() throws MIDletStateChangeException
    {
        // Runs on the first start and on each resume; the null check below creates the canvas and
        // its commands only once.
        display = Display.getDisplay(this);
        state = new GameState();
        language = state.language;
        counter = new Counter();

        if (aquariumCanvas == null) 
        {
            aquariumCanvas = new AquariumCanvas (this, display);

            // Main Menus
            aquariumCanvas.addCommand(exitCommand);
            aquariumCanvas.addCommand(helpCommand);
            aquariumCanvas.addCommand(aboutCommand);
            aquariumCanvas.addCommand(fishCommand);
            aquariumCanvas.addCommand(waterCommand);

            aquariumCanvas.addCommand(actionCommand);
            aquariumCanvas.addCommand(settingCommand);
            aquariumCanvas.addCommand(alertCommand);
            aquariumCanvas.addCommand(listCommand);
            aquariumCanvas.addCommand(langueCommand);

            aquariumCanvas.addCommand(magicCodeCommand);
            aquariumCanvas.addCommand(initCommand);

            aquariumCanvas.setCommandListener(this);
        }

        showStatus();
        aquariumCanvas.show();
    }

    public void pauseApp() 
    {
        aquariumCanvas.pause();
    }

    public void destroyApp(boolean unconditional) 
        throws MIDletStateChangeException
    {
        // References are dropped after pausing so the collector can reclaim the screens; System.gc
        // is only a request.
        aquariumCanvas.pause();

        aquariumCanvas    = null;
        codeScreen        = null;
        fishListScreen    = null;
        fishInfoScreen    = null;
        actionScreen      = null;
        settingScreen     = null;

        System.gc();
    }

    /**
     * Commands are matched by reference to the fields above. List, Langue, Setting, Fish, Action
     * and Magic Code pause the canvas before switching screens, and openWaterScreen does the same.
     */
    public void commandAction(Command c, Displayable d)
    {
        if (c == aboutCommand) 
        {
            AboutScreen.show(display);
        }

        else if (c == listCommand)
        {
            pauseApp();
            fishListScreen.setData(state.stageA, state.names, state.timestamps);
            display.setCurrent(fishListScreen);
        }

        else if (c == alertCommand) 
        {
            // Alert
            showStatus();
        }

        else if (c == langueCommand)
        {
            languageScreen.refreshItems( state.language);
            pauseApp();
            display.setCurrent(languageScreen);
        }

        else if (c == settingCommand)
        {
            savedTemperature = state.temperature;
            savedPump = state.pump;
            savedLight = state.light;

            pendingAction = -5; // settings are applied on return
            settingScreen.setValues(state.language, state.temperature, state.pump, state.light, state.bubbles, state.hourOn, state.hourOff);
            pauseApp();
            display.setCurrent(settingScreen);
        }

        else if (c == fishCommand)
        {
            pauseApp();
            // fishIndex must be a valid index into every per-fish array of state here, because it
            // is only clamped in applyPendingAction.
            fishInfoScreen.setFish(state.language,
                state.names[fishIndex],
                state.timestamps[fishIndex],
                state.age[fishIndex],
                state.health[fishIndex],
                state.vitality[fishIndex],
                state.stamina[fishIndex],
                state.restTicks[fishIndex],
                state.hungerTicks[fishIndex]);

            display.setCurrent(fishInfoScreen);
        }


        else if (c == waterCommand)
        {
            openWaterScreen();
        }

        else if (c == actionCommand)
        {
            pauseApp();
            pendingAction = -1;
            actionScreen.setLanguage(state.language);
            display.setCurrent(actionScreen);
        }

        else if (c == magicCodeCommand)
        {
            pauseApp();
            // Cleared so that a code typed earlier is not applied again.
            magicCode = ""; // init
            display.setCurrent(codeScreen);
        }

        else if (c == initCommand) 
        {
            resetAquarium();
        }

        else if (c == helpCommand) 
        {
            HelpScreen.show(display,state.language);
        }

        else if (c == exitCommand) 
        {
            // The store is reset before leaving. An exception from destroyApp is ignored, and it
            // also skips notifyDestroyed.
            state.resetStore();
            try 
            {
                destroyApp(true);
                notifyDestroyed();
            } 
            catch (MIDletStateChangeException ex) 
            {
            }

        }

        else if (c == returnCommand) 
        {
            aquariumCanvas.show();
        }

    }

    public void openWaterScreen()
    {
        // A new WaterScreen is built on each call, unlike the other screens, which are fields; its
        // values come from the current state.
        WaterScreen waterScreen = new WaterScreen(this);

        pauseApp();
        waterScreen.setValues(state.language, state.temperature, state.bacteria, state.ph, state.ammonia, state.nitrites,state.nitrates, state.gh, state.kh, state.mood, state.pump, state.light, state.hourOn,state.hourOff);    
        display.setCurrent(waterScreen);
    }

    public void resetAquarium()
    {
        state.newGame();
        refreshDisplay();
    }

    public void adjustFood(int value)
    {
        // Adds value to the health of fish 0 through state.addHealth.
        state.addHealth(0, value);
    }

    public void adjustStamina(int value)
    {
        // Clamps fish 0's stamina through addClamped and copies the result to fish 1, so both end
        // equal.
        state.stamina[0] = state.addClamped(state.stamina[0], value);
        state.stamina [1] = state.stamina[0];
    }

    /**
     * Called on return from a sub-screen. The order matters: clamp the selection, copy language
     * and fish, restore settings for -5, then apply the numbered action. Both -1 and -5 fall to
     * the default case. The action is then cleared, so a later return applies nothing again.
     */
    public void applyPendingAction()
    {
        aquariumCanvas.show();

        // Valid indexes run from 0 to stageA minus 1; with stageA 3, a fishIndex of 3 becomes 0.
        if (fishIndex < 0 || fishIndex >= state.stageA) 
        {
            fishIndex = 0;
        }

        state.language = language;
        state.saveSlot = fishIndex;

        if (pendingAction == -5)
        {
            state.temperature = savedTemperature;
            state.pump = savedPump;
            state.light = savedLight;
            state.hourOn = savedHourOn;
            state.hourOff = savedHourOff;
            state.bubbles = savedBubbles;
        } 

        // Case 1 adds 1 health to fish 0; 2 and 3 run the bad and good day rules; 4 clears illness
        // and adds 6 vitality; 5 adds bacteria; 6 to 11 raise or lower the pump, light and
        // temperature; 12 and 15 clear the pollution and repair events; 13 and 14 lower bacteria,
        // nitrates and nitrites.
        switch (pendingAction)
        {
            case 1:
                state.addHealth(0, 1);
                break;
            case 2:
                state.applyBadDay();
                break;
            case 3:
                state.applyGoodDay();
                break;
            case 4:
                state.illness = 0;
                state.vitality[0] = state.addClamped(state.vitality[0], 6);
                break;
            case 5:
                state.bacteria = state.addClamped(state.bacteria, 14);
                break;
            case 6:
                state.pump = state.addClamped(state.pump, 2);
                break;
            case 7:
                state.pump = state.addClamped(state.pump, -2);
                break;
            case 8:
                state.light = state.addClamped(state.light, 1);
                break;
            case 9:
                state.light = state.addClamped(state.light, -1);
                break;
            case 10:
                // Temperature is kept in hundredths of a degree, as showStatus divides it by 100,
                // so 100 is one degree: 2650 (26 C°, below the 2700 warning) becomes 2750.
                state.addTemperature(100);
                break;
            case 11:
                state.addTemperature(-100);
                break;
            case 12:
                state.pollutionEvent = 0;
                break;
            case 13:
                state.bacteria = state.addClamped(state.bacteria, -10);
                state.addNitrates(-100);
                break;
            case 14:
                state.addNitrates(-100);
                state.addNitrites(-10);
                break;
            case 15:
                state.repairNeeded = 0;
                break;
            default:
                break;
        }
        pendingAction = 0;

        // Redraws first, then rebuilds the status so that it reflects the change just made.
        aquariumCanvas.refresh();
        showStatus();
    }


    /**
     * Codes match case-sensitively and exactly, except for the N: prefix. An unknown code changes
     * nothing, but the canvas still shows and refreshes with an emptied message list.
     */
    public void applyMagicCode()
    {
        String fishName = "";
        aquariumCanvas.show();
        AquariumCanvas.clearMessages();

        if (magicCode.equals("AGE30"))
        {
            state.age[0] = 30;
            AquariumCanvas.addMessage("* AGE 30 *");
        }
        else if (magicCode.equals("AGE++"))
        {
            state.age[0] += 1;
            AquariumCanvas.addMessage("* AGE++ *");
        }
        else if (magicCode.equals("1BEBE"))
        {
            state.stage = 1;
            AquariumCanvas.addMessage("* Activate Baby *");
        }
        else if (magicCode.equals("5BEBE"))
        {
            state.stage = 1; 
            AquariumCanvas.addMessage("* Activate Baby *");
        }
        else if (magicCode.equals("BFISH"))
        {
            state.stage = 2; 
            AquariumCanvas.addMessage("* Big Fish *");
        }
        else if (magicCode.equals("MFISH"))
        {
            state.stage = 2; 
            AquariumCanvas.addMessage("* Medium Fish *");
        }
        else if (magicCode.equals("SFISH"))
        {
            state.stage = 1; 
            AquariumCanvas.addMessage("* Small Fish *");
        }
        else if (magicCode.equals("FPS"))
        {
            AquariumCanvas.addMessage("* FPS *");
        }
        else if (magicCode.equals("NAUSICAA"))
        {
            AquariumCanvas.addMessage("* MAGIC WORD *");
            state.stage = 3;
            state.ammonia = 0;
            state.nitrites = 0;
            state.nitrates = 100;
            state.bacteria = 100;
            state.vitality[0] = 99;
            state.stamina[0] = 99;
        }

        else if (magicCode.startsWith("N:"))
        {
            // Takes the text after N:, so N:Coral gives Coral and N: alone gives an empty name;
            // the name is only shown in the message, not stored in state.
            fishName = magicCode.substring (2, magicCode.length());
            AquariumCanvas.addMessage("* NAME = " + fishName);
        }


        aquariumCanvas.refresh();
    }

    /**
     * Rebuilds the canvas message list in a fixed order: the welcome text once, the stage line
     * with the day count, a fish line while fish exist, then one water line. Any failed check
     * turns the canvas alert on.
     */
    public void showStatus()
    {

        String               statusLabel  = "";

        boolean              warning      = false;
        String               message      = "Coral Bay aquarium";

        AquariumCanvas.clearMessages ();

        // A negative stage always raises the alert, even when no other check fails.
        if (state.stage < 0) warning = true;

        if (welcomeShown == 0 && state.dayCount < 3)
        {
            welcomeShown = 1;
            if (state.language == 1)
            {
                AquariumCanvas.addMessage("Bienvenu dans Teldalia, jour " + state.dayCount);
                AquariumCanvas.addMessage("Choisissez le langage dans le menu");
                AquariumCanvas.addMessage("Amusez vous, assurez une");
                AquariumCanvas.addMessage("bonne qualite d'eau quelques");
                AquariumCanvas.addMessage("jours et les poissons arriveront !");	
            }
            else
            {
                AquariumCanvas.addMessage("Welcome to Teldalia day " + state.dayCount);
                AquariumCanvas.addMessage("Choose your language in the menu");
                AquariumCanvas.addMessage("Enjoy the game, keep safe");
                AquariumCanvas.addMessage("Water Quality few days to");
                AquariumCanvas.addMessage("get aquarium inhabitants !");	
            }
        }

        // The stage picks its line starting from text 11: stage 0 gives 11, stage 3 gives 14, and
        // stage -1 gives 10, the game over text.
        statusLabel = getText(11+state.stage, state.language) + " " + state.dayCount;
        AquariumCanvas.addMessage(statusLabel); 

        // Only the first of illness, low vitality and low stamina is reported; if none applies,
        // the default Coral Bay line is added instead.
        if (state.stage >0)
        {
            if (state.illness > 0)
            {
                message = getText(18, state.language);
                warning = true;
            }
            else if (state.vitality[0] < 60)
            {
                message = getText( 9, state.language) +":"+state.vitality[0];
                warning = true;
            }

            else if (state.stamina[0] < 60)
            {
                message = getText(15, state.language) +":"+state.stamina[0];
                warning = true;
            }

            AquariumCanvas.addMessage(message); 

            // The +1 avoids dividing by zero at age 0. Integer division applies: foodGiven 20
            // with age 9 gives 2, which is below 3 and warns.
            if  (state.foodGiven/(state.age[0]+1) < 3)
            {
                message = getText(16, state.language) +":"+ state.foodGiven/(state.age[0]+1);
                warning = true;
                AquariumCanvas.addMessage(message);               
            }
        }

        // Cleared so that an empty message is added when no water check below matches.
        message ="";

        // First warning the most important.
        if (state.pollutionEvent > 0)
        {
            message = getText(17, state.language);
            warning = true;
        }
        else if (state.repairNeeded > 0)
        {
            message = getText(19, state.language);
            warning = true;
        }

        else if (state.temperature < 2700) 
        {
            // Integer division drops the fraction, so a temperature of 2650 shows as 26 C°.
            message = getText(1, state.language)
                + (state.temperature/100) + " C°";
            warning = true;
        }
        else if (state.temperature >  3400) 
        {
            message = getText(20, state.language)
                + (state.temperature/100) + " C°";
            warning = true;
        }
        else if (state.ammonia > 5) 
        {
            message = getText(2, state.language)
                + state.ammonia;
            warning = true;
        }
        else if (state.nitrites > 99) 
        {
            // Nitrites are shown as thousandths after the 0. prefix in text 3, so 150 gives 0.150
            // mg/L.
            statusLabel = String.valueOf(state.nitrites);
            if (statusLabel.length() <2)
            {
                statusLabel = "00"+statusLabel;
            }
            else if (statusLabel.length() <3)
            {
                statusLabel = "0" + statusLabel;
            }

            message = getText(3, state.language)
                + statusLabel + " mg/L";
            warning = true;
        }
        else if (state.bubbles < 1)
        {
            message = getText(21, state.language);
            warning = true;  
        }
        else if (state.nitrates > 2500) 
        {
            // Nitrates are stored times 100: 3000 shows as 30 mg/L, and anything above 2500 (25
            // mg/L) warns.
            message = getText(4, state.language)
                + (state.nitrates/100) + " mg/L";
            warning = true;
        }
        else if (state.pump < 50) 
        {
            message = getText(5, state.language)
                + state.pump; 
            warning = true;
        }
        else if (state.light < 50) 
        {
            message = getText(6, state.language)
                + state.light; 
            warning = true;
        }

        else if (state.bacteria < 60) 
        {
            message = getText(7, state.language)
                + state.bacteria; 
            warning = true;
        }

        else if (state.ph < 600 || state.ph > 800)
        {
            // pH is stored times 100, so the accepted band is 6.00 to 8.00; 850 warns and shows as
            // 8 after integer division.
            message = getText(8, state.language)
                + (state.ph/100);
            warning = true;
        }
        else if (state.gh > 800)
        {
            // GH and KH share text 22; each warns above 800 and shows divided by 100.
            message = getText(22, state.language)
                +  (state.gh/100);
            warning = true;
        }
        else if (state.kh > 800)
        {
            message = getText(22, state.language)
                + (state.kh/100);
            warning = true;
        }

        AquariumCanvas.addMessage(message); 
        // The flag combines every check above, including the stage and fish checks.
        AquariumCanvas.setAlert(warning);
        refreshDisplay();

    }

    /**
     * Pushes the current state to the canvas; nitrates go raw to setStats but divided by 100 to
     * setWater.
     */
    public void refreshDisplay()
    {
        aquariumCanvas.setBubbles(state.bubbles);
        aquariumCanvas.setLightHours( state.hourOn, state.hourOff);
        aquariumCanvas.setStats( state.vitality[0], state.stamina[0], state.nitrates);
        aquariumCanvas.setEnvironment( state.stage, state.stageA, state.stageB);

        aquariumCanvas.setWater( state.nitrites,state.nitrates/100, state.light);
    }

    /**
     * Returns text refText in English for lang 0 or in French for lang 1, and any other lang falls
     * back to English. Both rows hold 23 entries, so refText 0 to 22 is valid; any other value
     * returns Ref: n? instead of failing. The table is built anew on each call.
     */
    public String getText(int refText, int lang)
    {
        String[][] mesg={
            {"Coral Bay aquarium",  /*  0 */
            "Temperature is low: ",
            "Warning Amonia: ",
            "Warning Nitrits: 0.",
            "Warning Nitrats: ",
            "Check the Pomp: ",
            "Check the light: ",
            "Bacteria low level: ",
            "Check the PH value: ",

            "Bad health for fishes",
            "Fishes are dead, game over", 	// 10
            "Keep safe water quality",
            "Make fishes become adult",
            "Will fishes have babies ?",
            "Keep fishes familly happy",
            "Fishes are sad",
            "Give more food to Fishes",
            "Pollution ! clean the water",
            "Illness, give medecine",
            "Reparation to be done",
            "Temperature too high !",

            "Activate Bubbles for Oxygen",
            "Check the GH, KH value "
            },

            {"Coral Bay aquarium",
            "Temperature basse: ",
            "Danger ! présence d'Ammoniaque: ",
            "Danger ! nitrites: 0.",
            "Danger ! Nitrates: ",
            "Vérifier la pompe: ",
            "Vérifier l'éclairage: ",
            "Trop peu de bacteries: ",
            "Valeur de PH incorrecte: ",

            "Poissons en mauvaise santé",
            "Les poissons sont morts, fin du jeu.",
            "Surveiller la qualité de l'eau",
            "Faire grandir les poissons",
            "Aurez vous des bébés poissons ?",

            "Gardez votre famille poisson heureuse",
            "Poissons malheureux",
            "Nourrissez les poissons",
            "Pollution ! nettoyer l'eau",
            "Maladie, utiliser la pharmacie",
            "Reparation à effectuer",
            "Temperature trop chaude !",

            "Activer le bulleur pour oxygenation",
            "Vérifier les  GH, KH ! "

            }
        };

        if (lang < 0 || lang > 1) lang =0;

        if (refText <0 || refText > 22)
        {
            return "Ref: "+ refText +"?";
        }
        else
        {
            return mesg [lang] [refText];
        }
    }

}
