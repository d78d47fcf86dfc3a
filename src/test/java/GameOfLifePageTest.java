/*
 * Opens GameOfLife.html through AppletPage and checks how the GameOfLifeControl applet drives the
 * GameOfLife applet on the same page. Each test gets a freshly opened page and collects the
 * control's widgets in component order, and every frame is closed afterwards. The two helpers turn
 * the control's selections and the grid's settings into strings, so that a single assertEquals
 * compares each of them.
 */
import static org.junit.Assert.assertEquals;

import java.awt.Button;
import java.awt.Choice;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class GameOfLifePageTest {
    private GameOfLife gol;
    private GameOfLifeControl control;
    private List<Choice> choices = new ArrayList<Choice>(); // dead, live, min, max
    private TextField fraction;
    private Button apply;

    @Before
    public void openPage() throws Exception {
        AppletPage.main(new String[] { "GameOfLife.html" });
        for (Frame f : Frame.getFrames()) {
            if (f.isShowing()) {
                // The frame's first component is AppletPage's applet panel, which was added before
                // the status label, and the applets sit in it in page order: the grid first and
                // the control second.
                Container applets = (Container) f.getComponent(0);
                gol = (GameOfLife) applets.getComponent(0);
                control = (GameOfLifeControl) applets.getComponent(1);
            }
        }
        // Choices are collected in component order, and the other helpers take that order to be
        // dead colour, live colour, minimum, maximum; if the control had more than one text field
        // or button, only the last of each would be kept.
        for (Component c : control.getComponents()) {
            if (c instanceof Choice) {
                choices.add((Choice) c);
            } else if (c instanceof TextField) {
                fraction = (TextField) c;
            } else if (c instanceof Button) {
                apply = (Button) c;
            }
        }
    }

    @After
    public void closePage() {
        for (Frame f : Frame.getFrames()) {
            f.dispose();
        }
    }

    /**
     * Lists the four selections in collection order and adds the fraction text, so the whole
     * control state compares as one string.
     */
    private String selected() {
        String[] items = new String[choices.size()];
        for (int i = 0; i < items.length; i++) {
            items[i] = choices.get(i).getSelectedItem();
        }
        return Arrays.toString(items) + " " + fraction.getText();
    }

    /**
     * The grid reports its colours as capitalised names such as DarkGray, unlike the lower-case
     * items of the choices.
     */
    private String grid() {
        return gol.getDeadColor() + " " + gol.getAliveColor() + " " + gol.getMinAlive() + ".."
            + gol.getMaxAlive() + " " + gol.getBalanceValue();
    }

    private void apply(String dead, String live, String min, String max, String seed) {
        choices.get(0).select(dead);
        choices.get(1).select(live);
        choices.get(2).select(min);
        choices.get(3).select(max);
        fraction.setText(seed);
        // dispatchEvent hands the event to the button's listeners on the test thread before it
        // returns, so the assertions that follow already see its effect.
        apply.dispatchEvent(new ActionEvent(apply, ActionEvent.ACTION_PERFORMED, "Apply"));
    }

    @Test
    public void controlOpensWithThePageSettings() {
        // The first index is the column, so the page's grid is 14 columns of 12 cells each.
        assertEquals(14, gol.statusMatrix.length);
        assertEquals(12, gol.statusMatrix[0].length);
        assertEquals(Color.pink, control.getBackground());
        assertEquals("[white, blue, 3, 6] 0.5", selected());
    }

    @Test
    public void applyPushesTheChoicesThatTheRulesAllow() {
        apply("darkGray", "red", "4", "8", "0.2");
        assertEquals("DarkGray Red 4..8 0.2", grid());
        // clone on a 2D array copies only the outer array, so each column is cloned too; otherwise
        // the snapshot would share its columns with the live grid and the final comparison could
        // not fail.
        boolean[][] seeded = gol.statusMatrix.clone();
        for (int i = 0; i < seeded.length; i++) {
            seeded[i] = seeded[i].clone();
        }
        apply("yellow", "red", "7", "8", "1.5"); // 8 - 7 < 2, and 1.5 is out of range
        // The dead colour is still pushed, while the refused min/max pair and the out-of-range
        // fraction leave 4..8 and 0.2 in place, and since no new fraction was taken the grid keeps
        // the cells seeded by the first apply.
        assertEquals("Yellow Red 4..8 0.2", grid());
        assertEquals(Arrays.deepToString(seeded), Arrays.deepToString(gol.statusMatrix));
    }
}
