/*
 * Runs the Teldalia MIDlet headless under MicroEmulator and drives it as a user would: commands
 * are found by label on the current screen, list entries are selected and confirmed, text is
 * typed, keys are pressed. Each test then checks the game state, the shown forms and the
 * aquarium's message log. start boots the emulator and waits for the aquarium canvas; the helpers
 * poll with short sleeps, because a screen change or an animated result can come after the
 * triggering call returns.
 */
package Teldalia;

import static org.junit.Assert.*;

import java.io.File;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Gauge;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;

import org.junit.Test;
import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import org.microemu.device.ui.CommandUI;

// Each test starts the MIDlet under MicroEmulator and drives it through its menu commands and keys.
public class TeldaliaMidletTest {

    /**
     * Set by start to the MIDlet just launched; the helpers and tests reach its state through it.
     */
    static TeldaliaMidlet midlet;

    /**
     * Options go first and the MIDlet class name last; for start("--rms", "file") the arguments
     * are --rms, file, --appclassloader, system, Teldalia.TeldaliaMidlet. The system class loader
     * lets the cast at the end see the same TeldaliaMidlet class as the test.
     */
    static TeldaliaMidlet start(String... options) throws Exception {
        String[] args = new String[options.length + 3];
        System.arraycopy(options, 0, args, 0, options.length);
        args[options.length] = "--appclassloader";
        args[options.length + 1] = "system";
        args[options.length + 2] = "Teldalia.TeldaliaMidlet";
        Headless.main(args);
        waitFor(AquariumCanvas.class);
        midlet = (TeldaliaMidlet) MIDletBridge.getCurrentMIDlet();
        // The start's random events (1 in 50 each) would come before the warnings looked for.
        midlet.state.pollutionEvent = 0;
        midlet.state.illness = 0;
        return midlet;
    }

    static DisplayAccess display() {
        return MIDletBridge.getMIDletAccess().getDisplayAccess();
    }

    /**
     * Polls up to 200 times at 20 ms, about four seconds, and then fails naming the screen
     * actually shown.
     */
    static Displayable waitFor(Class type) throws Exception {
        for (int i = 0; i < 200; i++) {
            Displayable shown = display().getCurrent();
            if (type.isInstance(shown)) return shown;
            Thread.sleep(20);
        }
        throw new AssertionError(type.getSimpleName() + " is not shown but " + display().getCurrent());
    }

    /**
     * Takes the first command of the current screen whose label matches exactly and sends it
     * straight to the display, as a user's choice would be; no match fails the test.
     */
    static void choose(String label) {
        for (Object ui : display().getCurrentUI().getCommandsUI()) {
            Command command = ((CommandUI) ui).getCommand();
            if (command.getLabel().equals(label)) {
                display().commandAction(command, display().getCurrent());
                return;
            }
        }
        throw new AssertionError("no command " + label);
    }

    /** Picks entry index of the List that is shown, as the user selects it. */
    static void pick(Class type, int index) throws Exception {
        List list = (List) waitFor(type);
        // The true argument selects the entry, and SELECT_COMMAND then confirms it.
        list.setSelectedIndex(index, true);
        display().commandAction(List.SELECT_COMMAND, list);
        // Every list used with pick must lead back to the aquarium, or this wait fails.
        waitFor(AquariumCanvas.class);
    }

    /**
     * Up to 500 tries of 20 ms, about ten seconds; the last assert decides, so a condition met
     * late still passes.
     */
    static void waitUntil(BooleanSupplier done) throws Exception {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) Thread.sleep(20);
        assertTrue(done.getAsBoolean());
    }

    /**
     * ValuesForm labels end in ": ", so the joined text reads like "Temperature: 25 C°".
     */
    static String text(Form form, int item) {
        StringItem field = (StringItem) form.get(item);
        return field.getLabel() + field.getText();
    }

    static String lastMessage() {
        return (String) AquariumCanvas.messages.lastElement();
    }

    static AquariumView view() throws Exception {
        return ((AquariumCanvas) waitFor(AquariumCanvas.class)).view;
    }

    @Test
    public void startShowsWelcomeStageAndScene() throws Exception {
        start();
        assertEquals("Welcome to Teldalia day 0", AquariumCanvas.messages.elementAt(0));
        assertEquals("Keep safe water quality 0", AquariumCanvas.messages.elementAt(5));
        AquariumView view = view();
        assertTrue(view.turtleSprite.alive);
        assertFalse(view.fishSprite.active);
        // The view must hold at least seven layers.
        assertTrue(view.getSize() > 6);
    }

    /**
     * Declared here because a lambda of a java.util.function type could not throw the checked
     * Exception that the drawing code may throw.
     */
    interface Target { int[] draw() throws Exception; }

    /** Thirty targets drawn: each lies within the bounds, and some x and some y inside them. */
    static void assertTargetsInside(Target target, int minX, int maxX, int minY, int maxY) throws Exception {
        // Each draw must fall within the bounds inclusive, and at least one x and one y must lie
        // strictly inside, so targets that only ever sit on an edge fail.
        boolean insideX = false, insideY = false;
        for (int i = 0; i < 30; i++) {
            int[] xy = target.draw();
            assertTrue(xy[0] >= minX && xy[0] <= maxX && xy[1] >= minY && xy[1] <= maxY);
            insideX |= xy[0] > minX && xy[0] < maxX;
            insideY |= xy[1] > minY && xy[1] < maxY;
        }
        assertTrue(insideX && insideY);
    }

    // The swimmers head for random points of the water, not for its edges alone: at the start and
    // each time one reaches its target. The catfish stays within 10 pixels of the ground.
    @Test
    public void swimmersHeadForRandomPointsOfTheWater() throws Exception {
        start();
        int width = AquariumView.viewWidth, height = AquariumView.viewHeight;
        // Each swimmer is checked twice: targets from fresh constructions, and targets picked by
        // wander after the sprite is moved onto its current target.
        BobSprite bob = new BobSprite(21, 30, width, height);
        assertTargetsInside(() -> { BobSprite b = new BobSprite(21, 30, width, height); return new int[] {b.targetX, b.targetY}; },
                bob.minX, bob.maxX, bob.minY, bob.maxY);
        assertTargetsInside(() -> { bob.setRefPixelPosition(bob.targetX, bob.targetY); bob.wander(); return new int[] {bob.targetX, bob.targetY}; },
                bob.minX, bob.maxX, bob.minY, bob.maxY);

        CamiSprite cami = new CamiSprite(10, 20, width, height);
        // CamiSprite keeps its target and bounds in static fields, so the constructed instance is
        // dropped and the values are read off the class.
        assertTargetsInside(() -> { new CamiSprite(10, 20, width, height); return new int[] {CamiSprite.targetX, CamiSprite.targetY}; },
                CamiSprite.minX, CamiSprite.maxX, CamiSprite.minY, CamiSprite.maxY);
        assertTargetsInside(() -> { cami.setRefPixelPosition(CamiSprite.targetX, CamiSprite.targetY); cami.wander(); return new int[] {CamiSprite.targetX, CamiSprite.targetY}; },
                CamiSprite.minX, CamiSprite.maxX, CamiSprite.minY, CamiSprite.maxY);

        CorySprite cory = new CorySprite(31, 40, width, height);
        assertTargetsInside(() -> { CorySprite c = new CorySprite(31, 40, width, height); return new int[] {c.targetX, c.targetY}; },
                cory.minX, cory.maxX, cory.minY, cory.maxY);
        // Here the y range is only maxY - 9 through maxY.
        assertTargetsInside(() -> { cory.setRefPixelPosition(cory.targetX, cory.targetY); cory.wander(); return new int[] {cory.targetX, cory.targetY}; },
                cory.minX, cory.maxX, cory.maxY - 9, cory.maxY);

        Turtle turtle = new Turtle(21, 40, width, height);
        // The turtle's lower bounds are taken as its half width and half height.
        assertTargetsInside(() -> { Turtle t = new Turtle(21, 40, width, height); return new int[] {t.targetX, t.targetY}; },
                turtle.halfWidth, turtle.maxX, turtle.halfHeight, turtle.maxY);
        assertTargetsInside(() -> { turtle.setRefPixelPosition(turtle.targetX, turtle.targetY); turtle.wander(); return new int[] {turtle.targetX, turtle.targetY}; },
                turtle.halfWidth, turtle.maxX, turtle.halfHeight, turtle.maxY);
    }

    @Test
    public void alertShowsTheWarningOfABadValue() throws Exception {
        // Temperature is in hundredths, so 3500 is shown as 35 C°; choosing Alert adds the warning
        // and raises the alert flag.
        start().state.temperature = 3500;
        choose("Alert");
        assertEquals("Temperature too high !35 C°", lastMessage());
        assertTrue(AquariumCanvas.alert);
    }

    @Test
    public void helpAndAboutShowOverTheAquariumAndReturn() throws Exception {
        start();
        choose("Help");
        // Help and About each show an Alert whose OK returns to the aquarium.
        assertTrue(((Alert) waitFor(Alert.class)).getString().startsWith("Keep the water right"));
        choose("OK");
        waitFor(AquariumCanvas.class);
        choose("About");
        assertTrue(((Alert) waitFor(Alert.class)).getString().startsWith("Teldalia"));
        choose("OK");
        waitFor(AquariumCanvas.class);
    }

    @Test
    public void fishShowsTheSelectedFish() throws Exception {
        // The first fish is selected at start, so its age of 12 appears on the third line of the
        // fish screen.
        start().state.age[0] = 12;
        choose("Fish");
        Form form = (Form) waitFor(FishInfoScreen.class);
        assertEquals("Name: Camililas", text(form, 0));
        assertEquals("Age (days): 12", text(form, 2));
        choose("OK");
        waitFor(AquariumCanvas.class);
    }

    @Test
    public void listChoosesAFishAndFallsBackToTheFirst() throws Exception {
        // With stageA at 2 the list holds two fish; picking the second makes slot 1 the save slot.
        start().state.stageA = 2;
        choose("List");
        List list = (List) waitFor(FishListScreen.class);
        assertEquals(2, list.size());
        assertTrue(list.getString(1).startsWith("Wabyanko "));
        pick(FishListScreen.class, 1);
        assertEquals(1, midlet.state.saveSlot);

        // With no fish listed nothing can be picked, and the selection goes back to the first.
        midlet.state.stageA = 0;
        choose("List");
        waitFor(FishListScreen.class);
        choose("OK");
        waitFor(AquariumCanvas.class);
        assertEquals(0, midlet.fishIndex);
    }

    @Test
    public void waterShowsTheValues() throws Exception {
        // 45 becomes "0." plus the last three digits of 1045, giving 0.045; the default
        // temperature of 2500 shows as 25 C°.
        start().state.nitrites = 45;
        choose("Water");
        Form form = (Form) waitFor(WaterScreen.class);
        assertEquals("Temperature: 25 C°", text(form, 0));
        assertEquals("Nitrits: 0.045 mg/L", text(form, 2));
        assertEquals("Hour OFF: 21", text(form, 12));
        choose("OK");
        waitFor(AquariumCanvas.class);
    }

    @Test
    public void actionIsAppliedOnce() throws Exception {
        start();
        choose("Action");
        assertEquals("Temperature +1 C°", ((List) waitFor(ActionScreen.class)).getString(9));
        // Entry 9 adds 100 to the default 2500.
        pick(ActionScreen.class, 9);
        assertEquals(2600, midlet.state.temperature);
        // Later selections from the language and fish lists also go through the aquarium, yet the
        // temperature stays at 2600, so the chosen action is not applied again.
        choose("Langue");
        pick(LanguageList.class, 0);
        midlet.state.stageA = 2;
        choose("List");
        pick(FishListScreen.class, 1);
        assertEquals(2600, midlet.state.temperature);
    }

    /**
     * Items 0 and 2 are gauges and 4 and 5 text fields; items 1 and 3 are left as they are. The
     * temperature gauge is in whole degrees, so 30 is stored as 3000.
     */
    static void settings(int temperature, int bubbles, String hourOn, String hourOff) throws Exception {
        choose("Setting");
        Form form = (Form) waitFor(SettingsForm.class);
        ((Gauge) form.get(0)).setValue(temperature);
        ((Gauge) form.get(2)).setValue(bubbles);
        ((TextField) form.get(4)).setString(hourOn);
        ((TextField) form.get(5)).setString(hourOff);
        choose("OK");
        waitFor(AquariumCanvas.class);
    }

    @Test
    public void settingAppliesValuesAndFallsBackToDefaultHours() throws Exception {
        start();
        // Bubbles at 2 set the fish speed to 45, and the new on-hour reaches the canvas as well.
        settings(30, 2, "8", "20");
        assertEquals(3000, midlet.state.temperature);
        assertEquals(8, midlet.state.hourOn);
        assertEquals(20, midlet.state.hourOff);
        assertEquals(45, FishSprite.speed);
        assertEquals(8, ((AquariumCanvas) waitFor(AquariumCanvas.class)).hourOn);

        // An on-hour of 22 with an off-hour of 6 is not kept: both hours go back to 9 and 21, not
        // to the previous 8 and 20, and zero bubbles set the speed to 10.
        settings(30, 0, "22", "6");
        assertEquals(9, midlet.state.hourOn);
        assertEquals(21, midlet.state.hourOff);
        assertEquals(10, FishSprite.speed);

        // An empty on-hour also leaves the hours at 9 and 21.
        settings(30, 0, "", "20");
        assertEquals(9, midlet.state.hourOn);
        assertEquals(21, midlet.state.hourOff);
    }

    @Test
    public void langueTurnsTheTextsFrench() throws Exception {
        start();
        choose("Langue");
        // Entry 1 is French; the message log is rebuilt in French at once.
        pick(LanguageList.class, 1);
        assertEquals(1, midlet.state.language);
        assertEquals("Surveiller la qualité de l'eau 0", AquariumCanvas.messages.elementAt(0));
        assertEquals("Temperature basse: 25 C°", lastMessage());
    }

    /**
     * Types the code into the code box and confirms it, then waits for the aquarium.
     */
    static void magicCode(String code) throws Exception {
        choose("Magic Code");
        ((TextBox) waitFor(CodeScreen.class)).setString(code);
        choose("OK");
        waitFor(AquariumCanvas.class);
    }

    @Test
    public void magicCodesChangeTheGame() throws Exception {
        start();
        // AGE30 sets the selected fish's age to 30 and logs a banner.
        magicCode("AGE30");
        assertEquals(30, midlet.state.age[0]);
        assertEquals("* AGE 30 *", lastMessage());

        // NAUSICAA jumps to stage 3 with vitality 99 and shows the fish and bubble sprites.
        magicCode("NAUSICAA");
        assertEquals(3, midlet.state.stage);
        assertEquals(99, midlet.state.vitality[0]);
        assertTrue(view().fishSprite.active);
        assertTrue(view().bubbleSprite.active);

        // An unknown code changes neither stage nor age and leaves the message log empty.
        magicCode("XYZZY");
        assertEquals(3, midlet.state.stage);
        assertEquals(30, midlet.state.age[0]);
        assertTrue(AquariumCanvas.messages.isEmpty());
    }

    @Test
    public void initStartsANewGame() throws Exception {
        start();
        magicCode("NAUSICAA");
        midlet.state.temperature = 3100;
        // Init restores the new-game values: stage 0, 2500 and 90 nitrites, with the fish hidden
        // again.
        choose("Init");
        assertEquals(0, midlet.state.stage);
        assertEquals(2500, midlet.state.temperature);
        assertEquals(90, midlet.state.nitrites);
        assertFalse(view().fishSprite.active);
    }

    @Test
    public void exitSavesTheStateForTheNextStart() throws Exception {
        // Removes the emulator's files from earlier runs so the file record store starts empty;
        // the "--rms file" option keeps records across the two starts, and Exit saves the raised
        // temperature.
        deleteAll(new File(System.getProperty("user.home"), ".microemulator"));
        start("--rms", "file");
        choose("Action");
        pick(ActionScreen.class, 9);
        choose("Exit");
        assertEquals(2600, start("--rms", "file").state.temperature);
    }

    /**
     * Deletes depth first; listFiles gives null for a plain file, which ends the recursion, and
     * the result of delete is not checked.
     */
    static void deleteAll(File file) {
        File[] inside = file.listFiles();
        for (int i = 0; inside != null && i < inside.length; i++) deleteAll(inside[i]);
        file.delete();
    }

    @Test
    public void keysSteerTheFishAndFireDropsFoodThatIsEaten() throws Exception {
        start();
        magicCode("NAUSICAA");
        AquariumCanvas canvas = (AquariumCanvas) waitFor(AquariumCanvas.class);
        AquariumView view = canvas.view;
        // LEFT sends the fish's target to its left bound.
        display().keyPressed(canvas.getKeyCode(Canvas.LEFT));
        waitUntil(() -> view.fishSprite.targetX == view.fishSprite.minX);

        // FIRE drops food; the first wait passes either while it falls or once it is already
        // eaten, then health reaches 1 and the stats line starts with full vitality and stamina.
        display().keyPressed(canvas.getKeyCode(Canvas.FIRE));
        waitUntil(() -> view.foodFalling || midlet.state.health[0] > 0);
        waitUntil(() -> midlet.state.health[0] == 1);
        waitUntil(() -> canvas.stats.startsWith("V:100 S:100 "));
    }
    @Test
    public void gameOverSinksTheFishesForGood() throws Exception {
        start();
        magicCode("NAUSICAA");
        // A stage of -1 is game over; Alert then logs the game-over text first and raises the
        // alert flag.
        midlet.state.stage = -1;
        choose("Alert");
        assertEquals("Fishes are dead, game over 0", AquariumCanvas.messages.elementAt(0));
        assertTrue(AquariumCanvas.alert);
        AquariumView view = view();
        Fish fish = null;
        // Keeps the last Fish layer found in the view.
        for (int i = 0; i < view.getSize(); i++) {
            if (view.getLayerAt(i) instanceof Fish) fish = (Fish) view.getLayerAt(i);
        }
        int x = fish.getRefPixelX();
        assertEquals(fish.maxY, fish.getRefPixelY());
        assertTrue(view.fishSprite.resting);
        // The fish lies on the ground at maxY and has not moved 300 ms later.
        Thread.sleep(300);
        assertEquals(x, fish.getRefPixelX());
        assertEquals(fish.maxY, fish.getRefPixelY());
    }

    @Test
    public void warningsComeMostImportantFirst() throws Exception {
        GameState state = start().state;
        // Pollution is told first; without it the low temperature of 2000 shows as 20 C°; at 3000
        // the 150 nitrites show as 0.150 mg/L.
        state.temperature = 2000;
        state.nitrites = 150;
        state.pollutionEvent = 1;
        midlet.showStatus();
        assertEquals("Pollution ! clean the water", lastMessage());
        state.pollutionEvent = 0;
        midlet.showStatus();
        assertEquals("Temperature is low: 20 C°", lastMessage());
        state.temperature = 3000;
        midlet.showStatus();
        assertEquals("Warning Nitrits: 0.150 mg/L", lastMessage());

        // Once the fish are there, their health is told before the water.
        state.stage = 2;
        state.vitality[0] = 40;
        midlet.showStatus();
        assertTrue(AquariumCanvas.messages.contains("Bad health for fishes:40"));

        // With every value in range and no fish stage, the last message is empty and no alert is
        // raised.
        state.stage = 0;
        state.nitrites = 0;
        state.bubbles = 1;
        state.pump = 60;
        state.light = 60;
        state.bacteria = 70;
        midlet.showStatus();
        assertEquals("", lastMessage());
        assertFalse(AquariumCanvas.alert);
    }

    @Test
    public void getTextFallsBackToEnglishAndAReference() throws Exception {
        start();
        // An unknown language such as 7 falls back to English, and an index with no text, such as
        // 23 or -1, gives "Ref: " and the index with a question mark.
        assertEquals("Check the Pomp: ", midlet.getText(5, 7));
        assertEquals("Vérifier la pompe: ", midlet.getText(5, 1));
        assertEquals("Ref: 23?", midlet.getText(23, 0));
        assertEquals("Ref: -1?", midlet.getText(-1, 1));
    }
}
