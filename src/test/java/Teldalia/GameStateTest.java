/*
 * Checks GameState's daily catch-up, stage advance, calendar-day arithmetic, clamped adders and
 * save/load. The emulator and MIDlet are started once for the class, then each test gets a fresh
 * state reset to defaults, sets fields directly and calls tick, an adder or save before asserting.
 */
package Teldalia;

import static org.junit.Assert.*;

import java.util.Calendar;
import java.util.Date;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

// The rules of the water and the fish, on a GameState in the record store of a started MIDlet.
public class GameStateTest {

    GameState state;

    @BeforeClass
    public static void startEmulator() throws Exception {
        // Only started for its effect on the emulator; the MIDlet it returns is not used here.
        TeldaliaMidletTest.start();
    }

    @Before
    public void newState() {
        state = new GameState();
        // A new GameState reads what the store holds, as savedStateLoadsBack shows, so resetting
        // gives every test the same starting values.
        state.resetDefaults();
    }

    /**
     * Month is zero-based as in Calendar, so date(2026, 4, 12) is 12 May; noon keeps an hour's
     * daylight-saving shift from moving the instant into another day.
     */
    static Date date(int year, int month, int day) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(year, month, day, 12, 0);
        return calendar.getTime();
    }

    @Test
    public void tickCatchesUpTheDaysSinceTheLastTime() {
        Calendar last = Calendar.getInstance();
        int days = 3;
        // The calendar is lenient by default, so a day of month of 0 or below rolls back into the
        // previous month.
        last.set(Calendar.DAY_OF_MONTH, last.get(Calendar.DAY_OF_MONTH) - days);
        state.lastTime = last.getTime().getTime();
        state.stage = 2;
        state.age[3] = 4;

        state.tick();
        assertEquals(days, state.totalDays);
        assertEquals(days, state.daysInStage);
        assertEquals(1, state.dayCount);
        // From the default 2500, three days give 2533; bacteria 42 and pump 27 follow the same
        // per-day steps, with their bounds.
        assertEquals(2500 + 11 * days, state.temperature);
        assertEquals(Math.min(100, 14 * days), state.bacteria);
        assertEquals(Math.max(0, 30 - days), state.pump);
        assertEquals(4 + days, state.age[3]);
        // Each slot pays its own penalties.
        assertEquals(state.vitality[0], state.vitality[4]);
        assertEquals(state.stamina[0], state.stamina[4]);

        // The same day again: only the bumps of a started stage.
        int vitality = state.vitality[0];
        int stamina = state.stamina[0];
        // The time has not moved on by a day, so no day is added; only vitality and stamina rise,
        // by 1 and 2.
        state.tick();
        assertEquals(days, state.totalDays);
        assertEquals(vitality + 1, state.vitality[0]);
        assertEquals(stamina + 2, state.stamina[0]);
    }

    @Test
    public void stageAdvancesOnlyWhenEveryConditionHolds() {
        // From stage 0, three days in the stage at 28 C° are enough: the stage becomes 1 and the
        // day count starts again at 0.
        state.daysInStage = 3;
        state.temperature = 2800;
        state.tick();
        assertEquals(1, state.stage);
        assertEquals(0, state.daysInStage);
        assertEquals(2, state.stageB);

        // For stage 1 the test also gives seven days and vitality and health of 60; 2799 keeps the
        // stage and 2800 moves it, so the temperature bound is inclusive.
        state.daysInStage = 7;
        state.vitality[0] = 60;
        state.health[0] = 60;
        state.temperature = 2799;
        state.tick();
        assertEquals(1, state.stage);
        state.temperature = 2800;
        state.tick();
        assertEquals(2, state.stage);
        assertEquals(2, state.stageA);
        assertEquals(0, state.stageB);

        // A fish without vitality ends the game; the scene values stay.
        state.vitality[0] = 2;
        state.tick();
        assertEquals(-1, state.stage);
        assertEquals(2, state.stageA);
    }

    @Test
    public void daysBetweenCountsTheCalendarDays() {
        // The later date comes first; swapped, the result is negative. From 9 May to 12 June is 22
        // + 12 = 34 days, and 28 February to 1 March 2028 is 2 because 2028 is a leap year.
        assertEquals(3, state.daysBetween(date(2026, 4, 12), date(2026, 4, 9)));
        assertEquals(34, state.daysBetween(date(2026, 5, 12), date(2026, 4, 9)));
        assertEquals(-3, state.daysBetween(date(2026, 4, 9), date(2026, 4, 12)));
        assertEquals(365, state.daysBetween(date(2026, 4, 9), date(2025, 4, 9)));
        assertEquals(1, state.daysBetween(date(2027, 0, 1), date(2026, 11, 31)));
        assertEquals(2, state.daysBetween(date(2028, 2, 1), date(2028, 1, 28)));
    }

    @Test
    public void valuesStayWithinTheirBounds() {
        // addClamped keeps results within 0 to 100.
        assertEquals(100, state.addClamped(95, 10));
        assertEquals(0, state.addClamped(3, -10));
        // Temperature stays between 100 and 4500 hundredths, nitrites at most 999, and PH at most
        // 1400.
        state.addTemperature(5000);
        assertEquals(4500, state.temperature);
        state.addTemperature(-9000);
        assertEquals(100, state.temperature);
        state.addNitrites(2000);
        assertEquals(999, state.nitrites);
        state.addNitrates(-500);
        assertEquals(100, state.nitrates);
        state.addPh(5000);
        assertEquals(1400, state.ph);
        // Health bottoms out at 1 here, and the negative amount leaves foodGiven at 0, while
        // adding 5 raises it by 5.
        assertEquals(1, state.addHealth(0, -10));
        assertEquals(0, state.foodGiven);
        state.addHealth(0, 5);
        assertEquals(5, state.foodGiven);
    }

    @Test
    public void savedStateLoadsBack() {
        state.temperature = 3333;
        state.language = 1;
        state.names[0] = "Nemo";
        state.age[4] = 7;
        state.timestamps[2] = 123456789L;
        // resetStore writes the changed fields, including names and the long timestamps, which the
        // constructor then reads back.
        state.resetStore();

        GameState loaded = new GameState();
        assertEquals(3333, loaded.temperature);
        assertEquals(1, loaded.language);
        assertEquals("Nemo", loaded.names[0]);
        assertEquals(7, loaded.age[4]);
        assertEquals(123456789L, loaded.timestamps[2]);

        // A later save, after load has closed the store, is what the next load reads.
        loaded.temperature = 4000;
        loaded.save();
        assertEquals(4000, new GameState().temperature);
    }
}
