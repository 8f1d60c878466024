/*
 * Shows the help text in English or French as an information alert. The alert stays until it is
 * dismissed, and then the screen that was current before it comes back.
 */
package Teldalia;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Ticker;

public class HelpScreen {

    // Row 0 is English and row 1 French, as in getText.
    static final String[] helpTexts = {
        "Keep the water right: temperature, pump, light, bubbles, nitrates... Use Water to read the values, "
            + "Action and Setting to change them. After a few good days the fishes arrive. "
            + "The arrow keys steer the fish, FIRE drops food.",
        "Gardez une eau de bonne qualité: température, pompe, éclairage, bulleur, nitrates... Water montre les valeurs, "
            + "Action et Setting les changent. Après quelques bons jours les poissons arrivent. "
            + "Les flèches dirigent le poisson, FIRE donne à manger."};

    /**
     * Shown over the current screen, which comes back when the alert is dismissed.
     */
    static void show(Display display, int language) {
        // Any language other than 1 gives English.
        Alert alert = new Alert("Help", helpTexts[language == 1 ? 1 : 0], null, AlertType.INFO);
        alert.setTicker(new Ticker("Teldalia aquarium"));
        // Without FOREVER the alert would close after the device's default timeout.
        alert.setTimeout(Alert.FOREVER);
        display.setCurrent(alert, display.getCurrent());
    }
}
