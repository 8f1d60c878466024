package Teldalia;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Ticker;

public class AboutScreen {

    /**
     * Shown over the current screen, which comes back when the alert is dismissed.
     */
    static void show(Display display) {
        Alert alert = new Alert("About", "Teldalia\nA phone aquarium: keep the water right over real days and the fishes will come, grow and have babies.", null, AlertType.INFO);
        alert.setTicker(new Ticker("Teldalia aquarium"));
        alert.setTimeout(Alert.FOREVER);
        display.setCurrent(alert, display.getCurrent());
    }
}
