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
    public void setValues(int language, int temperature, int bacteria, int ph, int ammonia, int nitrites, int nitrates, int gh, int kh, int mood, int pump, int light, int hourOn, int hourOff) {
        setItems(labels[language == 1 ? 1 : 0], new String[] {temperature / 100 + " C°", "" + ammonia,
            "0." + String.valueOf(1000 + nitrites).substring(1) + " mg/L", nitrates / 100 + " mg/L",
            "" + pump, "" + light, "" + bacteria, "" + ph / 100, "" + gh / 100,
            "" + kh / 100, "" + mood, "" + hourOn, "" + hourOff});
    }
}
