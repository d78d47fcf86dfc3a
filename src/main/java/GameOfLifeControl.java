/*
 * Builds a settings panel applet that looks up the applet named GameOfLife on the same page
 * through the applet context. It edits that applet's colors, seeding threshold and neighbor
 * limits. init fills the color lists and the 0 to 8 number lists, places every control at absolute
 * coordinates and registers the Apply handler. It then finds the target and preloads the controls
 * from its getters. Apply pushes each value through the target's setters, which run their own
 * checks.
 */
import java.applet.Applet;
import java.awt.Button;
import java.awt.Choice;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Label;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class GameOfLifeControl
    extends Applet {
    final int CHOICE_HEIGHT = 30;
    final int CHOICE_WIDTH = 90;
    private Button ApplyBtn = new Button("Apply");

    /**
     * The order here sets each color's list index, which getIndex and the initial selection rely
     * on. The spellings match what GameOfLife.getColorFromString accepts.
     */
    private String[] colorNames = new String[] { "red", "green", "black",
        "blue", "pink", "orange", "magenta", "cyan", "white", "yellow", "gray",
        "darkGray", "lightGray" };

    private Choice deadColorList = new Choice();
    private Choice liveColorList = new Choice();

    private Choice minNeighborsList = new Choice();
    private Choice maxNeighborsList = new Choice();

    private TextField fractionText = new TextField("fractionText");

    private Label deadLabel = new Label("Dead color");
    private Label liveLabel = new Label("Live color");
    private Label minNeighborsLabel = new Label("Min. # of alive neighbors");
    private Label maxNeighborsLabel = new Label("Max. # of alive neighbors");
    private Label generationTimeLabel = new Label("Generation period");
    private Label probabilityLabel = new Label("Being alive at dawn [0-1]");

    private Label Lables[] = new Label[] { deadLabel, liveLabel,
        generationTimeLabel
    };
    private GameOfLife gol = null;

    /**
     * Lays out four label-and-choice columns from left to right, with labels at y 5 and lists at y
     * 24. x runs 20, 120, 220 and then 345; the wider last step leaves room for the longer
     * neighbor labels. The method returns 345 for addTextBoxes to continue from.
     */
    private int addChoices() {
        int startX = 20;
        int compY = 24;
        int lablY = 5;
        deadColorList.setSize(CHOICE_WIDTH, CHOICE_HEIGHT);
        deadLabel.setSize(95, 20);
        liveColorList.setSize(CHOICE_WIDTH, CHOICE_HEIGHT);
        liveLabel.setSize(95, 20);
        minNeighborsList.setSize(CHOICE_WIDTH, CHOICE_HEIGHT);
        minNeighborsLabel.setSize(120, 20);
        maxNeighborsList.setSize(CHOICE_WIDTH, CHOICE_HEIGHT);
        maxNeighborsLabel.setSize(120, 20);
        deadColorList.setLocation(startX, compY);
        deadLabel.setLocation(startX, lablY);
        startX += CHOICE_WIDTH + 10;
        liveColorList.setLocation(startX, compY);
        liveLabel.setLocation(startX, lablY);
        startX += CHOICE_WIDTH + 10;
        minNeighborsList.setLocation(startX, compY);
        minNeighborsLabel.setLocation(startX, lablY);
        startX += CHOICE_WIDTH + 35;
        maxNeighborsList.setLocation(startX, compY);
        maxNeighborsLabel.setLocation(startX, lablY);
        this.add(deadColorList, null);
        this.add(liveColorList, null);
        this.add(minNeighborsList, null);
        this.add(maxNeighborsList, null);
        this.add(minNeighborsLabel, null);
        this.add(maxNeighborsLabel, null);
        return startX;
    }

    private void addGUI() {
        for (int i = 0; i < Lables.length; i++) {
            this.add(Lables[i], null);
        }
        addTextBoxes(addChoices());
    }

    /**
     * Continuing from 345, the text field and its label go at x 495, and Apply goes at 655.
     */
    private void addTextBoxes(int startX) {
        startX += CHOICE_WIDTH + 60;
        int compY = 24;
        int lablY = 5;
        fractionText.setSize(CHOICE_WIDTH, 20);
        probabilityLabel.setSize(122, 20);
        fractionText.setLocation(startX, compY);
        probabilityLabel.setLocation(startX, lablY);
        startX += CHOICE_WIDTH + 10;
        ApplyBtn.setSize(CHOICE_WIDTH, 20);
        ApplyBtn.setLocation(startX + 60, compY);
        this.add(fractionText, null);
        this.add(probabilityLabel, null);
        this.add(ApplyBtn, null);
    }

    private void drawFrames(Graphics g) {
        g.drawRect(0, 0, size().width - 1, size().height - 1);
        g.drawRect(1, 1, size().width - 3, size().height - 3);
    }

    /**
     * Case-insensitive, so names such as "DarkGray" from the game map to their list entries. An
     * unmatched name, including "Unknown", selects index 0, which is red.
     */
    private int getIndex(String aString) {
        for (int i = 0; i < colorNames.length; i++) {
            if (aString.equalsIgnoreCase(colorNames[i])) {
                return i;
            }
        }
        return 0;
    }

    public void init() {
        this.setLayout(null);
        initGUI();
        addGUI();
        // Order matters here: setMinNeighbors runs before setMaxNeighbors, and each is checked
        // against the other's current value. Moving from 3 and 6 to 5 and 8 therefore rejects 5
        // and ends at 3 and 8. New colors show at the game's next repaint.
        ApplyBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                if (gol != null) {
                    gol.setDeadColor(deadColorList.getSelectedItem());
                    gol.setAliveColor(liveColorList.getSelectedItem());
                    gol.setBalanceValue(fractionText.getText());
                    gol.setMinNeighbors(minNeighborsList.getSelectedItem());
                    gol.setMaxNeighbors(maxNeighborsList.getSelectedItem());
                } else {
                    System.out.println("gol is null");
                }
            }
        });
        // The target is found by its page name. Without a context or a match, gol stays null and
        // Apply only prints a message.
        if (getAppletContext() != null) {
            gol = (GameOfLife) getAppletContext().getApplet("GameOfLife");
            if (gol != null) {
                System.out.println(gol.getGenerationTime());
            } else {
                System.out.println("gol is null");
            }
            this.setBackground(Color.pink);
        } else {
            System.out.println("getAppletContext() is null");
        }
        initControls();
    }

    private void initControls() {
        if (gol != null) {
            deadColorList.select(getIndex(gol.getDeadColor()));
            liveColorList.select(getIndex(gol.getAliveColor()));
            // The choice index equals the number because the lists hold 0 to 8 in order.
            minNeighborsList.select(gol.getMinAlive(1));
            maxNeighborsList.select(gol.getMaxAlive(1));
            fractionText.setText(gol.getBalanceValue());
        }
    }

    private void initGUI() {
        for (int i = 0; i < colorNames.length; i++) {
            deadColorList.addItem(colorNames[i]);
            liveColorList.addItem(colorNames[i]);
        }
        for (int i = 0; i <= 8; i++) {
            minNeighborsList.addItem(String.valueOf(i));
            maxNeighborsList.addItem(String.valueOf(i));
        }
    }

    public void paint(Graphics g) {
        drawFrames(g);
    }
}
