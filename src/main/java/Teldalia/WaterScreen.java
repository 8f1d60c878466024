package Teldalia;

public class WaterScreen extends ValuesForm {

    // Row 0 is English and row 1 French, as in getText.
    static final String[][] labels = {
        {"Temperature", "Amonia", "Nitrits", "Nitrats", "Pomp", "Light", "Bacteria", "PH", "GH", "KH", "Mood", "Hour ON", "Hour OFF"},
        {"Temperature", "Ammoniaque", "Nitrites", "Nitrates", "Pompe", "Eclairage", "Bacteries", "PH", "GH", "KH", "Humeur", "Allumage", "Extinction"}};

    public WaterScreen(TeldaliaMidlet midlet) {
        super("Water", "Water quality", midlet);
    }

    /**
     * Temperature, PH, GH, KH and nitrates are kept in hundredths; nitrites read as 0. and three
     * digits, as in showStatus.
     */
    public void setValues(int language, int money, int hunger, int oxygen, int disease, int pollution, int waterDirt, int energy, int comfortLevel, int mood, int cleanTimer, int feedTimer, int fishCount, int plantCount) {
        setItems(labels[language == 1 ? 1 : 0], new String[] {money / 100 + " C°", "" + disease,
            "0." + String.valueOf(1000 + pollution).substring(1) + " mg/L", waterDirt / 100 + " mg/L",
            "" + cleanTimer, "" + feedTimer, "" + hunger, "" + oxygen / 100, "" + energy / 100,
            "" + comfortLevel / 100, "" + mood, "" + fishCount, "" + plantCount});
    }
}
