package Teldalia;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Calendar;
import java.util.Date;
import java.util.Random;

import javax.microedition.rms.RecordStore;

/**
 * Game state kept as one RMS record in the store named J2aquariumDB; every slot array has
 * slotCount entries.
 */
public class GameState
{
	static Random random = new Random();

	public RecordStore store = null; // RMS data store

	final int slotCount = 5; // game slots

	public int saveVersion = 0; // save version

	public int saveSlot = 0; // current slot

	public int stageA = 0; // stage var

	public int language = 0;

	public int dayCount = 0; // day count

	public long lastTime = 0; // last time saved

	public int temperature = 0; // hundredths of a degree

	public int bacteria = 0;

	public int ph = 0;

	public int ammonia = 0;

	public int nitrites = 0;

	public int nitrates = 0;

	public int gh = 0;

	public int kh = 0;

	public int mood = 0;

	public int pump = 0;

	public int light = 0;

	public int hourOn = 0;

	public int hourOff = 0;

	public int stageB = 0;

	public int stage = 0; // current stage

	public int foodGiven = 0;

	public int pollutionEvent = 0; // scenario var

	public int illness = 0;

	public int repairNeeded = 0;

	public int totalDays = 0;

	public int daysInStage = 0;

	public int bubbles = 0;

	public int reserveA = 0; // reserve var

	public int reserveB = 0; // reserve var

	public int reserveC = 0; // reserve var

	public int reserveD = 0; // reserve var

	public String[] names = new String[slotCount]; // slots name

	public int[] ranks = new int[slotCount]; // slot ranking var

	public long[] timestamps = new long[slotCount]; // slots time stamps

	public int[] age = new int[slotCount];

	public int[] health = new int[slotCount];

	public int[] vitality = new int[slotCount];

	public int[] stamina = new int[slotCount];

	public int[] restTicks = new int[slotCount];

	public int[] hungerTicks = new int[slotCount];

	/**
	 * load runs first so tick measures elapsed days from the saved lastTime.
	 */
	public GameState()
	{
		// load data from RMS store
		load();

		// execute a game tick
		tick();
	}

	public void newGame()
	{
		// resetDefaults must come first, since resetStore saves the fields as they are.
		resetDefaults();
		resetStore();
	}

	public void resetDefaults()
	{
		Date date = new Date(); // Récupération de la date actuelle

		saveVersion = 0; // save version

		dayCount = 0; // day count

		lastTime = date.getTime(); // last time saved

		stageA = 0; // stage var

		stageB = 0;

		stage = 0;

		foodGiven = 0;

		pollutionEvent = 0;

		illness = 0;

		repairNeeded = 0;

		totalDays = 0;

		daysInStage = 0;

		for (int i = 0; i < slotCount; ++i) // all slots
		{
			ranks[i] = 0; // slot rank
			age[i] = 0;
			health[i] = 0;
			vitality[i] = 50;
			stamina[i] = 50;
			restTicks[i] = 0;
			hungerTicks[i] = 0;
		}

		names[0] = "Camililas"; // default first choice
		timestamps[0] = date.getTime(); // Récupération de la date actuelle
		ranks[0] = 1; // top ranking

		names[1] = "Wabyanko";
		timestamps[1] = date.getTime(); // Récupération de la date actuelle
		ranks[1] = 2;

		names[2] = "";
		timestamps[2] = date.getTime(); // Récupération de la date actuelle
		ranks[2] = 0;
		names[3] = "";
		timestamps[3] = date.getTime(); // Récupération de la date actuelle
		ranks[3] = 0;
		names[4] = "";
		timestamps[4] = date.getTime(); // Récupération de la date actuelle
		ranks[4] = 0;

		temperature = 2500; // hundredths of a degree
		bacteria = 0;
		ph = 700;
		ammonia = 0;
		nitrites = 90;
		nitrates = 100;
		gh = 600;
		kh = 700;
		mood = 3;
		bubbles = 0;

		pump = 30;
		light = 30;
		hourOn = 9;
		hourOff = 21;
	}

	public void tick()
	{ // this method is called when using the game
		// calculate number of days to be updated
		int v_nbDay = 0; // nombre de jour à rattraper

		int delta = 0;
		int vitalityPenalty = 0;
		int staminaPenalty = 0;
		int loopVal = 0; // tmp val de boucle

		Date date = new Date(); // Récupération de la date actuelle

		// calculer le nombre de jour à estimer entre date et lastTime
		v_nbDay = daysBetween(date, new Date(lastTime));

		if (stage > 0) // stage is started, set some variables
		{ // check stage is broken
			// Only slot 0's vitality decides the cancellation.
			if (vitality[0] <= 2) // vitality is too low:
				stage = (-1); // stage is cancelled
		}

		// random scenario events
		int scenario = (((random.nextInt() >>> 1)) % 50);
		// The shift keeps the draw in 0 to 49, so each flag has a 1 in 50 chance per call; in this
		// class only resetDefaults clears them, and a set flag keeps adding to later penalties.
		if (scenario == 1)
			pollutionEvent = 1;
		else if (scenario == 2)
			illness = 1;

		// update STAGE in actual scenario
		if ((stage == 0) && (daysInStage > 2) && (temperature >= 2800) && (ammonia <= 0) && (nitrites < 100) && (nitrates <= 1200))
		{ // next position!
			// The else-if chain lets the stage move at most one step per call; a cancelled stage
			// of -1 matches no branch.
			stage = 1;
			daysInStage = 0;

			timestamps[0] = date.getTime(); // Update game time: date
			timestamps[1] = date.getTime(); // Update game time: date
			timestamps[2] = date.getTime(); // Update game time: date
			timestamps[3] = date.getTime(); // Update game time: date
			timestamps[4] = date.getTime(); // Update game time: date
		} else if ((stage == 1) && (daysInStage > 6) && (vitality[0] > 50) && (health[0] > 50) && (temperature >= 2800) && (ammonia <= 0) && (nitrites < 100) && (nitrates <= 2000))
		{ // next position!
			stage = 2;
			daysInStage = 0;
		} else if ((stage == 2) && (daysInStage > 10) && (vitality[0] > 50) && (stamina[0] > 50) && (health[0] > 50) && (temperature >= 2800) && (ammonia <= 0) && (nitrites <= 100) && (nitrates <= 2000))
		{ // next position!
			stage = 3;
			daysInStage = 0;
		} // END STAGE AVANCE !

		// For stage -1, stageA and stageB keep their previous values.
		if (stage == 0)
		{
			stageA = 0;
			stageB = 0;
		} else if (stage == 1)
		{
			stageA = 0;
			stageB = 2;
		} else if (stage == 2)
		{
			stageA = 2;
			stageB = 0;
		} else if (stage == 3)
		{
			stageA = 2;
			stageB = 2;
		}

		// update other variables in actual scenario (if stage > 0)
		if ((stage > 0) && (v_nbDay == 0)) // stage is started, set some
		{ // variables
			// Every call on the same day with a started stage adds these bumps again, each held in
			// 0 to 100.
			for (loopVal = 0; loopVal < slotCount; ++loopVal) // all
			{ // slots
				vitality[loopVal] = addClamped(vitality[loopVal], 1);
				stamina[loopVal] = addClamped(stamina[loopVal], 2);
				restTicks[loopVal] = addClamped(restTicks[loopVal], 3);
				hungerTicks[loopVal] = addClamped(hungerTicks[loopVal], 1);
			}
		}

		// lastTime comes from this call, so the next call counts days from now.
		lastTime = date.getTime(); // Update variable date système

		// A zero or negative day count skips this block; only zero runs the same-day bumps above.
		if (v_nbDay > 0) // more than 0 day to update
		{
			// increase nb_days of this scenario
			dayCount = (dayCount + 1);
			// increase nb total days
			totalDays += v_nbDay;
			// increase nb days in this stage
			daysInStage += v_nbDay;

			// +value means improvement
			// -value means degradation
			addTemperature(11 * v_nbDay);
			// Later steps read this updated bacteria. Example with 2 days, bacteria 0 and pump
			// 30: bacteria becomes 28, the ammonia step is 2 minus 1 = 1, the nitrites step 20
			// minus 28 = -8, the nitrates step 1020 minus 168 minus 30 = 822.
			bacteria = addClamped(bacteria, 14 * v_nbDay);
			addPh(6 * v_nbDay);

			// ammonia depends on the days passed and the bacteria
			delta = (v_nbDay - (bacteria / 20)); // trop de nourriture
			// par rapport au
			// poisson
			ammonia = addClamped(ammonia, (delta));

			delta = ((10 * v_nbDay) - bacteria + (pollutionEvent * 30));
			addNitrites(delta);
			delta = ((510 * v_nbDay) - (bacteria * 6) - pump + (pollutionEvent * 250));
			addNitrates(delta);

			addGh(14 * v_nbDay);
			addKh(8 * v_nbDay);

			mood = 3;

			// These timers drop one per elapsed day and are held in 0 to 100.
			pump = addClamped(pump, -v_nbDay);
			light = addClamped(light, -v_nbDay);

			if (stage > 0) // stage started normally, adjust numbers
			{
				for (loopVal = 0; loopVal < slotCount; ++loopVal) // all
				{ // slots
					vitalityPenalty = 0;
					staminaPenalty = 0;
					age[loopVal] += v_nbDay;
					// Decrease health points
					addHealth(loopVal, -v_nbDay);

					// Add penalties (each slot pays its own)
					if (ammonia > 0)
					{
						vitalityPenalty += 5;
					}
					if (nitrites > 50)
					{
						vitalityPenalty += 5;
					}
					// addHealth has just run addNitrates, so nitrates is at least 100 here and both
					// this step and the staminaPenalty step apply on every pass.
					if (nitrates > 10)
					{
						vitalityPenalty += 4;
					}
					if (health[loopVal] < 2) {
						vitalityPenalty += 4;
					}

					// Decrease vitality by penalties and events
					vitality[loopVal] = addClamped(vitality[loopVal], -(v_nbDay + vitalityPenalty + illness + pollutionEvent));

					// Decrease stamina
					if (nitrates > 0)
						staminaPenalty += 4;
					stamina[loopVal] = addClamped(stamina[loopVal], -(5 + v_nbDay + staminaPenalty));

					// Increase rest timer (days without rest)
					restTicks[loopVal] = addClamped(restTicks[loopVal], v_nbDay);

					// Increase hunger timer per day
					hungerTicks[loopVal] = addClamped(hungerTicks[loopVal], v_nbDay);
				}
			}
		}
	}

	/**
	 * The result is the number of calendar days from date2 to date1, negative when date1 comes
	 * first: the 12th against the 9th gives 3, the 1st of January against the 31st of December 1.
	 */
	public int daysBetween(Date date1, Date date2)
	{
		int v_nbDay = 0;
		// Récupération d'un objet de type calendar
		Calendar cal1 = Calendar.getInstance();
		// Affectation de la date dans le calendrier
		cal1.setTime(date1);

		// Récupération d'un objet de type calendar
		Calendar cal2 = Calendar.getInstance();
		// Affectation de la date dans le calendrier
		cal2.setTime(date2);

		// calcule diff en jour
		// Both days are taken at noon: the time between them is then whole days give or take an
		// hour of summer time and the minutes, which the rounding takes away.
		cal1.set(Calendar.HOUR_OF_DAY, 12);
		cal2.set(Calendar.HOUR_OF_DAY, 12);
		long time = cal1.getTime().getTime() - cal2.getTime().getTime();
		v_nbDay = (int) ((time + (time < 0 ? -43200000L : 43200000L)) / 86400000L);
		System.out.println("Date NB_Day :" + v_nbDay + "_Dayi=" + cal1.get(Calendar.DAY_OF_MONTH) + "_Dayf=" + cal2.get(Calendar.DAY_OF_MONTH));

		return v_nbDay;
	}

	/**
	 * Keeps results in 0 to 100; used for bacteria, ammonia, the timers and all per-slot counters.
	 */
	public int addClamped(int a, int delta)
	{
		int newAmount = a + delta;
		if (newAmount < 0)
			newAmount = 0;
		if (newAmount > 100)
			newAmount = 100;
		return newAmount;
	}

	/**
	 * Temperature stays within 100 to 4500; ph, gh and kh use 100 to 1400, nitrites 0 to 999.
	 */
	public void addTemperature(int delta)
	{
		temperature = temperature + delta;
		if (temperature < 100)
			temperature = 100;
		if (temperature > 4500)
			temperature = 4500;
	}

	public void addPh(int delta)
	{
		ph = ph + delta;
		if (ph < 100)
			ph = 100;
		if (ph > 1400)
			ph = 1400;
	}

	public void addGh(int delta)
	{
		gh = gh + delta;
		if (gh < 100)
			gh = 100;
		if (gh > 1400)
			gh = 1400;
	}

	public void addKh(int delta)
	{
		kh = kh + delta;
		if (kh < 100)
			kh = 100;
		if (kh > 1400)
			kh = 1400;
	}

	public void addNitrites(int delta)
	{
		nitrites = nitrites + delta;
		if (nitrites < 0)
			nitrites = 0;
		if (nitrites > 999)
			nitrites = 999;
	}

	/**
	 * This adjusts nitrates, kept in 100 to 10000.
	 */
	public void addNitrates(int delta)
	{
		nitrates = nitrates + delta;
		if (nitrates < 100)
			nitrates = 100;
		if (nitrates > 10000)
			nitrates = 10000;
	}

	/**
	 * Health never drops below 1; only positive deltas are added to foodGiven.
	 */
	public int addHealth(int fish, int delta)
	{
		int newHealth = health[fish] + delta;
		if (newHealth < 1)
			newHealth = 1;
		if (newHealth > 100)
			newHealth = 100;
		health[fish] = newHealth;

		vitality[fish] = addClamped(vitality[fish], 1);
		stamina[fish] = addClamped(stamina[fish], 1);
		hungerTicks[fish] = addClamped(hungerTicks[fish], -1);

		if (delta > 0)
			foodGiven += delta;

		addNitrites(4);
		addNitrates(100);

		return newHealth;
	}

	/**
	 * Both day effects lower the temperature and nitrates; the mood set here is reset to 3 the next
	 * time tick sees a day pass.
	 */
	public void applyBadDay()
	{
		addTemperature(-42);
		bacteria = addClamped(bacteria, -11);
		addPh(-7);
		ammonia = addClamped(ammonia, -25);
		addNitrites(-34);
		addNitrates(-500);
		addGh(-7);
		addKh(-4);
		mood = 7;
	}

	public void applyGoodDay()
	{
		addTemperature(-35);
		bacteria = addClamped(bacteria, -11);
		addPh(7);
		addGh(7);
		addKh(4);
		ammonia = addClamped(ammonia, -25);
		addNitrites(-25);
		addNitrates(-300);
		mood = 8;
	}

	public void load()
	{
		try
		{ // try to open store
			store = RecordStore.openRecordStore("J2aquariumDB",
					true);

			// An empty store gets the defaults written as record 1, the only record load reads.
			if (store.getNumRecords() < 1)
			{ // store is empty
				resetDefaults();
				save();
			}
		} catch (Exception err)
		{ // store error
			System.err.println(err.toString());
		}
		// If opening failed, store is null, getRecord throws, the catch logs it, and the fields
		// keep their current values.
		try
		{
			// load first record
			byte[] bytes = store.getRecord(1);

			// init data input stream
			ByteArrayInputStream strbi = new ByteArrayInputStream(
					bytes);
			DataInputStream stri = new DataInputStream(strbi);

			// global game vars
			saveVersion = stri.readInt(); // save version
			// Fields are read in exactly the order save writes them; a change must be made in both
			// methods, or every later value shifts.
			saveSlot = stri.readInt(); // current slot
			stageA = stri.readInt(); // stage var
			language = stri.readInt(); // language var
			dayCount = stri.readInt(); // day count
			lastTime = stri.readLong(); // last tick time
			temperature = stri.readInt();
			bacteria = stri.readInt();
			ph = stri.readInt();
			ammonia = stri.readInt();
			nitrites = stri.readInt();
			nitrates = stri.readInt();
			gh = stri.readInt();
			kh = stri.readInt();
			mood = stri.readInt();
			pump = stri.readInt();
			light = stri.readInt();
			hourOn = stri.readInt();
			hourOff = stri.readInt();
			stageB = stri.readInt();
			stage = stri.readInt();
			foodGiven = stri.readInt();
			pollutionEvent = stri.readInt();
			totalDays = stri.readInt();
			daysInStage = stri.readInt();
			illness = stri.readInt();
			repairNeeded = stri.readInt();
			bubbles = stri.readInt();
			// reserved variables
			reserveA = stri.readInt(); // reserved var
			reserveB = stri.readInt(); // reserved var
			reserveC = stri.readInt(); // reserved var
			reserveD = stri.readInt(); // reserved var

			// each slot data

			for (int i = 0; i < slotCount; ++i)
			{
				// slot name
				names[i] = stri.readUTF();

				// slot rank
				ranks[i] = stri.readInt();

				// slot time
				timestamps[i] = stri.readLong();

				// slot-player stats
				age[i] = stri.readInt();
				health[i] = stri.readInt();
				vitality[i] = stri.readInt();
				stamina[i] = stri.readInt();
				restTicks[i] = stri.readInt();
				hungerTicks[i] = stri.readInt();
			}

			// close bytestream
			strbi.close();
			stri.close();
		} catch (Exception err)
		{
			System.err.println("KO_READBuild:" + err.toString());
		}
		// close recordstore
		try
		{
			store.closeRecordStore();
		} catch (Exception err)
		{ // store error
			System.err.println(err.toString());
		}
	}

	public void save()
	{
		byte[] bytes = null; // byte undefined
		try
		{ // init data output stream
			ByteArrayOutputStream strbo = new ByteArrayOutputStream();
			DataOutputStream stro = new DataOutputStream(strbo);

			// global game vars
			stro.writeInt(saveVersion); // save version
			stro.writeInt(saveSlot); // current slot
			stro.writeInt(stageA); // stage value
			stro.writeInt(language); // language value
			stro.writeInt(dayCount); // day count
			stro.writeLong(lastTime); // time stamp
			stro.writeInt(temperature);
			stro.writeInt(bacteria);
			stro.writeInt(ph);
			stro.writeInt(ammonia);
			stro.writeInt(nitrites);
			stro.writeInt(nitrates);
			stro.writeInt(gh);
			stro.writeInt(kh);
			stro.writeInt(mood);
			stro.writeInt(pump);
			stro.writeInt(light);
			stro.writeInt(hourOn);
			stro.writeInt(hourOff);
			stro.writeInt(stageB);
			stro.writeInt(stage);
			stro.writeInt(foodGiven);
			stro.writeInt(pollutionEvent);
			stro.writeInt(totalDays);
			stro.writeInt(daysInStage);
			stro.writeInt(illness);
			stro.writeInt(repairNeeded);
			stro.writeInt(bubbles);
			// reserved variables
			stro.writeInt(reserveA); // reserved var
			stro.writeInt(reserveB); // reserved var
			stro.writeInt(reserveC); // reserved var
			stro.writeInt(reserveD); // reserved var

			// save each slot
			for (int i = 0; i < slotCount; ++i)
			{
				// slot name
				stro.writeUTF(names[i]);

				// slot rank
				stro.writeInt(ranks[i]);

				// slot time
				stro.writeLong(timestamps[i]);

				// slot-player stats
				stro.writeInt(age[i]);
				stro.writeInt(health[i]);
				stro.writeInt(vitality[i]);
				stro.writeInt(stamina[i]);
				stro.writeInt(restTicks[i]);
				stro.writeInt(hungerTicks[i]);
			}
			// grab byte stream pre-record and close
			bytes = strbo.toByteArray();
			strbo.close();
			stro.close();
		} catch (Exception err)
		{
			System.err.println("KO_WR_PRE_Build:" + err.toString());
		}
		// write record 1, the one load reads
		try
		{
			// The store is opened here too, so a save after load has closed it still writes.
			store = RecordStore.openRecordStore("J2aquariumDB", true);
			if (store.getNumRecords() > 0)
				store.setRecord(1, bytes, 0, bytes.length);
			else
				store.addRecord(bytes, 0, bytes.length);
		} catch (Exception err)
		{ // file write error!
			System.err.println("KO_WRITE:" + err.toString());
		}
	}

	public void resetStore()
	{
		// delete existing record store
		try
		{
			// RMS only deletes a closed store; load leaves it closed.
			store.deleteRecordStore("J2aquariumDB");
		} catch (Exception err)
		{
			System.err.println("KO_DELRS:" + err.toString());
		}
		try
		{ // create fresh record store
			store = RecordStore.openRecordStore("J2aquariumDB",
					true);
		} catch (Exception err)
		{ // store error
			System.err.println(err.toString());
		} // save initial default values
		save();
		// close good
		try
		{
			store.closeRecordStore();
		} catch (Exception err)
		{
			System.err.println(err.toString());
		}
	}
}
