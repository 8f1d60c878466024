/*
 * Shows one fish's details through ValuesForm.setItems, with labels in English or French.
 */
package Teldalia;

import java.util.Date;

public class FishInfoScreen extends ValuesForm {

    // Row 0 is English and row 1 French, as in getText.
    static final String[][] labels = {
        {"Name", "Born", "Age (days)", "Health", "Vitality", "Stamina", "Rest", "Hunger"},
        {"Nom", "Né le", "Age (jours)", "Santé", "Vitalité", "Endurance", "Repos", "Faim"}};

    public FishInfoScreen(TeldaliaMidlet midlet) {
        super("Fish", "Your fish", midlet);
    }

    /**
     * Any language other than 1 gives English. The eight values follow the eight labels in order,
     * and Date reads the timestamp as milliseconds.
     */
    public void setFish(int language, String name, long timestamp, int age, int health, int vitality, int stamina, int restTicks, int hungerTicks) {
        setItems(labels[language == 1 ? 1 : 0], new String[] {name, new Date(timestamp).toString(), "" + age, "" + health,
            "" + vitality, "" + stamina, "" + restTicks, "" + hungerTicks});
    }
}
