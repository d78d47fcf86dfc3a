/*
 * Runs a cellular automaton on a boolean grid inside an AWT applet, which main can also host in a
 * desktop window. init reads the grid size, timing, seeding threshold, neighbor limits and colors
 * from applet parameters or system properties and seeds the grid at random. It also wires the Go,
 * Stop and New buttons, and the F1, F2 and F3 keys, to the same three actions. Go starts a
 * background thread whose loop computes a generation, repaints and sleeps; Stop clears the shared
 * running flag, so the loop ends after its current pass. paint re-pins the buttons and sizes the
 * cells from the current applet size each time, and mouse clicks map back through those cell sizes
 * to a grid index shown in the status line.
 */
import java.applet.Applet;
import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Date;

public class GameOfLife
    extends Applet
    implements Runnable, MouseListener, KeyListener {
    final int GAME_ZONE_WIDTH = 94; // percent of the applet width
    final int GAME_ZONE_HEIGHT = 85; // percent of the applet height
    final int BTN_HEIGHT = 30;
    final int BTN_WIDTH = 50;
    /**
     * Gap between each button and the bottom edge; it also serves as the left margin of Go and the
     * right margin of New.
     */
    final int BTN_SHIFT_UP = 8;
    final int BTN_SHIFT_HORIZONTAL = 10;
    // internal variables
    boolean debug; // write to console when true
    boolean isStandalone = false; // run as application (true) or applet (false)
    /**
     * Written on the event thread by Go, Stop and the applet's stop, and read on each pass of the
     * drawing loop; volatile makes a cleared flag visible to that loop.
     */
    volatile boolean running = false; // true if animation is currently running
    /**
     * A cell is seeded alive when Math.random() is at least this value, so 0.3 leaves about seven
     * cells in ten alive. jbInit and setBalanceValue keep it strictly between 0 and 1.
     */
    float balance_value = 0.0f; // used in initMatrix()
    /**
     * Indexed [column][row]. calcNextGeneration swaps in a whole new array rather than writing
     * into this one.
     */
    boolean[][] statusMatrix; // true=alive , false=dead
    Color colorAlive, colorDead; // colors for dead and alive cells
    Date start_date = new Date(); // Date instance to keep tabs on current time
    Thread draw; // thread in which the actual loop of drawing (creating generations) happens
    Thread thread = new Thread(); // dummy object, just for initial creation
    int number_of_colos = 0, number_of_rows = 0, cell_width = 0, cell_height = 0; // column and row counts, and the pixel size of one cell
    int game_zone_width = 0, game_zone_height = 0, appletWidth = 0, appletHeight = 0; // pixel width and height of game_zone area
    long generation_counter = 0; // currently displayed generation
    int generation_time = 0, // time between the generation is displayed
        min_number_of_alive_neighbors = 0, // minimum number of neighbors each cell needs to remain alive
        max_number_of_alive_neighbors = 0; // maximum number of neighbors each cell may have to remain alive
    /**
     * Top-left pixel of the grid. Drawing, the click bounds check and calcCellIndex all offset by
     * it, so they agree only while they share it.
     */
    Point GameZonePoint = new Point(10, 10);
    Button StartBtn = new Button("Go");
    Button StopBtn = new Button("Stop");
    Button NewBtn = new Button("New");

    public void Log(String msg) {
        if (debug) {
            System.out.println(msg);
        }
    }

    private void _initMatrix() {
        // fills the matrix with alternating values
        boolean ind = true;
        // The flag keeps toggling across column ends. With 10 rows every column starts with true
        // and the pattern forms stripes, while an odd row count such as 9 gives a checkerboard.
        for (int i = 0; i < number_of_colos; i++) {
            for (int j = 0; j < number_of_rows; j++) {
                statusMatrix[i][j] = ind;
                ind = !ind;
            }
        }
    }

    /**
     * With setBounds, sizes the three buttons and pins them to the bottom edge: Go at the left,
     * Stop centred and New at the right. For a 400 by 300 applet they land at x 8, 175 and 342,
     * with y 262. It also caches the applet size in appletWidth and appletHeight, which drawCells
     * reads. jbInit adds the buttons once, and paint repeats only the placement so they follow
     * resizing.
     */
    private void addButtons(boolean setBounds, boolean addToApplet) {
        if (setBounds) {
            StartBtn.setSize(BTN_WIDTH, BTN_HEIGHT);
            StopBtn.setSize(BTN_WIDTH, BTN_HEIGHT);
            NewBtn.setSize(BTN_WIDTH, BTN_HEIGHT);
            appletWidth = getBounds().getSize().width;
            appletHeight = getBounds().getSize().height;
            StartBtn.setLocation(BTN_SHIFT_UP, appletHeight - (BTN_HEIGHT + BTN_SHIFT_UP));
            StopBtn.setLocation(appletWidth / 2 - BTN_WIDTH / 2, appletHeight - (BTN_HEIGHT + BTN_SHIFT_UP));
            NewBtn.setLocation(appletWidth - (BTN_WIDTH + BTN_SHIFT_UP), appletHeight - (BTN_HEIGHT + BTN_SHIFT_UP));
        }
        if (addToApplet) {
            this.add(StartBtn, null);
            this.add(StopBtn, null);
            this.add(NewBtn, null);
        }
    }

    /**
     * Counts how many column or row steps fit up to the click coordinate less the zone offset,
     * then subtracts one. With cell_width 30 and x 50, the limit is 40, the loop runs twice and the
     * result is 1. Steps must be positive or the loops never end.
     */
    private Point calcCellIndex(MouseEvent me) {
        int xCell = 0,
            yCell = 0;
        for (int i = 0; i <= me.getX() - GameZonePoint.x; i += cell_width) {
            xCell++;
        }
        for (int i = 0; i <= me.getY() - GameZonePoint.y; i += cell_height) {
            yCell++;
        }
        xCell--;
        yCell--;
        return new Point(xCell, yCell);
    }

    /**
     * Counts the live cells among the eight neighbors in the current statusMatrix. It returns true
     * when that count lies within min..max inclusive, whatever the cell's own state; with limits 3
     * and 6, four live neighbors give true and two give false. x and y must be at least one cell
     * inside every edge, which calcNextGeneration ensures, or the neighbor indices leave the
     * array.
     */
    private boolean calcNewCellStatus(int x, int y) {
        int numOfAliveNeighbors = 0;
        for (int i = x - 1; i <= x + 1; i++) {
            for (int j = y - 1; j <= y + 1; j++) {
                if ((!(i == x && y == j)) && // not counting self
                    statusMatrix[i][j] == true) { // count if the neighbors is alive
                    numOfAliveNeighbors++;
                }
            }
        }
        return numOfAliveNeighbors >= min_number_of_alive_neighbors && numOfAliveNeighbors <= max_number_of_alive_neighbors;
    }

    /**
     * Border cells are never recalculated and keep their seeded values. Every cell is counted
     * against the previous generation, and the new one replaces it when all cells are done.
     */
    private void calcNextGeneration() {
        // Each column is cloned, so border cells carry over and interior writes never touch the
        // array that the neighbor counts read.
        boolean[][] nextMatrix = new boolean[number_of_colos][];
        for (int i = 0; i < number_of_colos; i++) {
            nextMatrix[i] = statusMatrix[i].clone();
        }
        for (int i = 1; i < number_of_colos - 1; i++) {
            for (int j = 1; j < number_of_rows - 1; j++) {
                nextMatrix[i][j] = calcNewCellStatus(i, j);
            }
        }
        statusMatrix = nextMatrix;
    }

    /**
     * Maps the thirteen named AWT colors to capitalised names, comparing RGB values through
     * equals; any other color gives "Unknown". The control applet matches these names back to its
     * list case-insensitively.
     */
    private String colorToString(Color c) {
        if (c.equals(Color.red)) {
            return "Red";
        }
        if (c.equals(Color.green)) {
            return "Green";
        }
        if (c.equals(Color.blue)) {
            return "Blue";
        }
        if (c.equals(Color.black)) {
            return "Black";
        }
        if (c.equals(Color.pink)) {
            return "Pink";
        }
        if (c.equals(Color.orange)) {
            return "Orange";
        }
        if (c.equals(Color.magenta)) {
            return "Magenta";
        }
        if (c.equals(Color.cyan)) {
            return "Cyan";
        }
        if (c.equals(Color.white)) {
            return "White";
        }
        if (c.equals(Color.yellow)) {
            return "Yellow";
        }
        if (c.equals(Color.gray)) {
            return "Gray";
        }
        if (c.equals(Color.darkGray)) {
            return "DarkGray";
        }
        if (c.equals(Color.lightGray)) {
            return "LightGray";
        }
        return "Unknown";
    }

    public void destroy() {
    }

    /**
     * Cell size is recomputed on every paint, both with integer division: width splits the applet
     * width to the right of the offset, and height splits game_zone_height. For a 400 by 300
     * applet and a 10 by 10 grid, cells are 39 by 25 and span x 10 to 400 and y 10 to 260, just
     * above the buttons at y 262. The outer index walks columns and sets the horizontal position.
     */
    private void drawCells(Graphics g) {
        cell_width = (appletWidth - GameZonePoint.x) / number_of_colos;
        cell_height = game_zone_height / number_of_rows;
        for (int y = 0; y < number_of_colos; y++) {
            for (int x = 0; x < number_of_rows; x++) {
                g.setColor(statusMatrix[y][x] ? colorAlive : colorDead);
                g.fillRect(y * cell_width + GameZonePoint.x,
                           x * cell_height + GameZonePoint.y,
                           cell_width,
                           cell_height);
            }
        }
    }

    private void drawFrames(Graphics g) {
        g.drawRect(0, 0, size().width - 1, size().height - 1);
    }

    public String getAliveColor() {
        return colorToString(colorAlive);
    }

    public String getAppletInfo() {
        return "Applet Information";
    }

    public String getBalanceValue() {
        return Float.toString(balance_value);
    }

    /**
     * Matches exact, case-sensitive lower-case or camel-case names, so anything else, including
     * "Red", yields gray. The accepted names line up with the control applet's color list.
     */
    private Color getColorFromString(String aString) {
        Color result;
        if (aString.equals("red")) {
            result = Color.red;
        } else if (aString.equals("green")) {
            result = Color.green;
        } else if (aString.equals("black")) {
            result = Color.black;
        } else if (aString.equals("blue")) {
            result = Color.blue;
        } else if (aString.equals("pink")) {
            result = Color.pink;
        } else if (aString.equals("orange")) {
            result = Color.orange;
        } else if (aString.equals("magenta")) {
            result = Color.magenta;
        } else if (aString.equals("cyan")) {
            result = Color.cyan;
        } else if (aString.equals("white")) {
            result = Color.white;
        } else if (aString.equals("yellow")) {
            result = Color.yellow;
        } else if (aString.equals("gray")) {
            result = Color.gray;
        } else if (aString.equals("darkGray")) {
            result = Color.darkGray;
        } else if (aString.equals("lightGray")) {
            result = Color.lightGray;
        } else {
            result = Color.gray;
        }
        return result;
    }

    public String getDeadColor() {
        return colorToString(colorDead);
    }

    public String getDebugMode() {
        return (debug ? " is in debug mode " : " is NOT in debug mode");
    }

    public String getGenerationTime() {
        return Integer.toString(generation_time);
    }

    public String getHorizontalSize() {
        return Integer.toString(number_of_colos);
    }

    private int getHpct() {
        return getHpct(1);
    }

    private int getHpct(int pct) {
        // Multiplies before dividing, so a height of 250 gives 212 for 85%.
        return pct * getBounds().getSize().height / 100;
    }

    public String getMaxAlive() {
        return Integer.toString(max_number_of_alive_neighbors);
    }

    /**
     * The argument is ignored; this int form lets the control applet use the value directly as a
     * list index.
     */
    public int getMaxAlive(int i) {
        return max_number_of_alive_neighbors;
    }

    public String getMinAlive() {
        return Integer.toString(min_number_of_alive_neighbors);
    }

    public int getMinAlive(int i) {
        return min_number_of_alive_neighbors;
    }

    /**
     * Standalone runs read JVM system properties, so -Dnumber_of_rows=20 sets the grid height;
     * inside a page, the applet parameter is used. Either way a missing value falls back to def,
     * so the callers shown never get null.
     */
    public String getParameter(String key, String def) {
        return isStandalone ? System.getProperty(key, def) :
            (getParameter(key) != null ? getParameter(key) : def);
    }

    public String[][] getParameterInfo() {
        return null;
    }

    /**
     * Math.random() lies in [0, 1), so a threshold of 0.5 makes each cell alive with even odds.
     */
    private boolean getRandomStatus() {
        return (Math.random() >= balance_value ? true : false);
    }

    public String getStartDate() {
        return start_date.toString();
    }

    public String getVerticalSize() {
        return Integer.toString(number_of_rows);
    }

    private int getWpct() {
        return getWpct(1);
    }

    private int getWpct(int pct) {
        return pct * getBounds().getSize().width / 100;
    }

    /**
     * Go and F1 both land here. The thread is started, New is disabled while it runs, and
     * start_date is reset in place to now.
     */
    private void goBtnAction() {
        startDrawing();
        NewBtn.setEnabled(false);
        StopBtn.setEnabled(true);
        StartBtn.setEnabled(false);
        start_date.setTime(System.currentTimeMillis());
    }

    public void init() {
        try {
            jbInit();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void initMatrix() {
        for (int i = 0; i < number_of_colos; i++) {
            for (int j = 0; j < number_of_rows; j++) {
                statusMatrix[i][j] = getRandomStatus();
            }
        }
    }

    /**
     * A parameter value that doesn't parse throws out to init, which prints the trace and leaves
     * the rest of this setup undone. A zero row or column count fails the same way at the
     * cell-size division.
     */
    private void jbInit() throws Exception {
        number_of_rows = Integer.parseInt(getParameter("number_of_rows", "10"));
        number_of_colos = Integer.parseInt(getParameter("number_of_colos", "10"));
        generation_time = Integer.parseInt(getParameter("generation_time", "1000"));
        balance_value = Float.valueOf(getParameter("balance_value", "0.5")).floatValue();
        // Values outside the open range 0 to 1 reset to 0.5, so 1.0 or -2 both seed about half the
        // cells alive.
        balance_value = balance_value >= 1.0f || balance_value <= 0.0f ? 0.5f : balance_value;
        min_number_of_alive_neighbors = Integer.parseInt(getParameter("min_number", "3"));
        max_number_of_alive_neighbors = Integer.parseInt(getParameter("max_number", "6"));
        // The limits are kept only when max exceeds min: 4 and 4, or 5 and 2, both fall back to 3
        // and 6.
        if (max_number_of_alive_neighbors <= min_number_of_alive_neighbors) {
            min_number_of_alive_neighbors = 3;
            max_number_of_alive_neighbors = 6;
        }
        colorDead = getColorFromString(getParameter("dead_color", "cyan"));
        colorAlive = getColorFromString(getParameter("alive_color", "green"));
        // Equal colors would make live and dead cells look the same, so they reset to green on
        // cyan.
        if (colorAlive.equals(colorDead)) {
            colorAlive = Color.green;
            colorDead = Color.cyan;
        }
        debug = getParameter("debug", "false").equals("true") ? true : false;
        statusMatrix = new boolean[number_of_colos][number_of_rows];
        initMatrix();
        this.setLayout(null);
        // Provisional sizes from the bounds at init time; paint recomputes the zone from the
        // percentage constants.
        game_zone_width = (int) (getBounds().getSize().width * 0.94);
        game_zone_height = (int) (getBounds().getSize().height * .60);
        addButtons(true, true);
        cell_width = (appletWidth - GameZonePoint.x) / number_of_colos;
        cell_height = game_zone_height / number_of_rows;
        StartBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                goBtnAction();
            }
        });
        StopBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                stopBtnAction();
            }
        });
        NewBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                newBtnAction();
            }
        });
        this.addMouseListener(this);
        this.addKeyListener(this);
        // The applet needs focus for the F-key handler. Stop starts disabled because no thread
        // runs yet.
        requestFocus();
        StopBtn.setEnabled(false);
    }

    /**
     * F1, F2 and F3 run the same actions as Go, Stop and New.
     */
    public void keyPressed(KeyEvent e) {
        switch (e.getKeyCode()) {
            case KeyEvent.VK_F1: {
                goBtnAction();
                break;
            }
            case KeyEvent.VK_F2: {
                stopBtnAction();
                break;
            }
            case KeyEvent.VK_F3: {
                newBtnAction();
                break;
            }
        }
    }

    public void keyReleased(KeyEvent e) {
    }

    public void keyTyped(KeyEvent e) {
    }

    /**
     * Hosts the applet in a Frame for desktop runs. isStandalone must be set before init, so
     * parameters come from system properties and status text goes to standard output. The frame is
     * 400 by 320 and centred, so on a 1920 by 1080 screen it sits at 760, 380.
     */
    public static void main(String[] args) {
        GameOfLife applet = new GameOfLife();
        applet.isStandalone = true;
        Frame frame = new Frame();
        frame.setTitle("Game of life");
        frame.add(applet, BorderLayout.CENTER);
        frame.addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                System.exit(0);
            }
        });
        applet.init();
        applet.start();
        frame.setSize(400, 320);
        Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
        frame.setLocation((d.width - frame.getSize().width) / 2,
                          (d.height - frame.getSize().height) / 2);
        frame.setVisible(true);
        // The focus asked for in init went to the Go button when the frame was shown.
        applet.requestFocus();
    }

    public void mouseClicked(MouseEvent e) {
        // Meta-down means a right click under AWT. It reports the colours instead of a cell.
        // The right button no longer sets meta-down in a click event, so it is asked for too.
        if (e.isMetaDown() || e.getButton() == MouseEvent.BUTTON3) {
            showStatus(new StringBuffer("Alive color is ").
                       append(colorToString(colorAlive)).append(" , Dead color is ").
                       append(colorToString(colorDead)).append(".").toString());
            return;
        }
        // Clicks outside the drawn cells clear the status line.
        if (e.getX() < GameZonePoint.x ||
            e.getY() < GameZonePoint.y ||
            e.getX() >= cell_width * number_of_colos + GameZonePoint.x ||
            e.getY() >= cell_height * number_of_rows + GameZonePoint.y) {
            showStatus("");
            return;

        }
        // The bounds check above keeps the result inside the grid. For example, a click at 50, 20
        // with 30-pixel cells gives [1,0].
        Point p = calcCellIndex(e);
        showStatus(new StringBuffer("Last mouse clicked @ [").append(p.x).append(",").append(p.y).append("]").toString());
    }

    public void mouseEntered(MouseEvent e) {
    }

    public void mouseExited(MouseEvent e) {
    }

    public void mousePressed(MouseEvent e) {
    }

    public void mouseReleased(MouseEvent e) {
    }

    /**
     * Reseeds using the current balance_value and resets the counter; the display refreshes on the
     * next paint.
     */
    private void newBtnAction() {
        initMatrix();
        repaint();
        generation_counter = 0;
        showStatus("");
    }

    /**
     * Each paint re-derives the zone as 94% by 85% of the current size and re-pins the buttons
     * before drawing, so resizing the window keeps the layout in step.
     */
    public void paint(Graphics g) {
        game_zone_width = getWpct(GAME_ZONE_WIDTH);
        game_zone_height = getHpct(GAME_ZONE_HEIGHT);
        addButtons(true, false);
        drawFrames(g);
        drawCells(g);
    }

    /**
     * Runs on the draw thread. The first generation is computed without delay, then each pass
     * sleeps generation_time milliseconds. An interrupt only cuts the sleep short, and the loop
     * ends only when running is false at the check. The counter resets to 0 on reaching
     * Long.MAX_VALUE, so the next status shows 1.
     */
    public void run() {
        while (running) {
            calcNextGeneration();
            repaint();
            try {
                Thread.sleep(generation_time);
            } catch (InterruptedException ex) {
                Log("InterruptedException");
            }
            if (generation_counter == Long.MAX_VALUE) {
                generation_counter = 0;
            }
            generation_counter++;
            showStatus(new StringBuffer("Generation # ").append(generation_counter).toString());
        }
    }

    public void setAliveColor(String _aColor) {
        colorAlive = getColorFromString(_aColor);
    }

    /**
     * Ignores values equal to the current one or outside .0001 to .999, and otherwise reseeds at
     * once. Text that is not a number throws NumberFormatException to the caller; in the control's
     * Apply handler, that skips the neighbor settings that come after it.
     */
    public void setBalanceValue(String aValue) {
        float _tmp = Float.valueOf(aValue).floatValue();
        if (_tmp == balance_value || _tmp > .999 || _tmp < .0001) {
            return;
        }
        balance_value = _tmp;
        initMatrix();
    }

    public void setDeadColor(String _aColor) {
        colorDead = getColorFromString(_aColor);
    }

    /**
     * Replaces the grid with a fresh random one of the new width and recomputes cell_width; 0
     * columns fail at that division.
     */
    public void setHorizontalSize(String adim) {
        if (Integer.parseInt(adim) == number_of_colos)
            return;
        number_of_colos = Integer.parseInt(adim);
        statusMatrix = null; // free space
        statusMatrix = new boolean[number_of_colos][number_of_rows];
        cell_width = (appletWidth - GameZonePoint.x) / number_of_colos;
        initMatrix();
    }

    /**
     * Accepted only when it stays at least two above the current minimum; with a minimum of 3,
     * values of 5 and up are taken.
     */
    public void setMaxNeighbors(String x) {
        int y = Integer.parseInt(x);
        if (y == max_number_of_alive_neighbors || y - min_number_of_alive_neighbors < 2)
            return;
        max_number_of_alive_neighbors = y;
    }

    /**
     * Accepted only when it stays at least two below the current maximum; with a maximum of 6,
     * values up to 4 are taken.
     */
    public void setMinNeighbors(String x) {
        int y = Integer.parseInt(x);
        if (y == min_number_of_alive_neighbors || max_number_of_alive_neighbors - y < 2)
            return;
        min_number_of_alive_neighbors = y;
    }

    /**
     * Replaces the grid with a fresh random one of the new height and recomputes cell_height; 0
     * rows fail at that division.
     */
    public void setVerticalSize(String adim) {
        if (Integer.parseInt(adim) == number_of_rows)
            return;
        number_of_rows = Integer.parseInt(adim);
        statusMatrix = null; // free space
        statusMatrix = new boolean[number_of_colos][number_of_rows];
        cell_height = game_zone_height / number_of_rows;
        initMatrix();
    }

    public void showStatus(String msg) {
        // Standalone runs have no applet host, so the status goes to standard output.
        if (isStandalone) {
            System.out.println(msg);
        } else {
            super.showStatus(msg);
        }
    }

    /**
     * The animation is not started here; it waits for Go or F1.
     */
    public void start() {
    }

    /**
     * A new thread starts only when none exists or the previous one has finished. Priority 2 is
     * below the default of 5.
     */
    public synchronized void startDrawing() {
        if (draw == null || !draw.isAlive()) {
            running = true;
            draw = new Thread(this);
            draw.setPriority(2);
            draw.start();
        }
    }

    /**
     * The host calls this when the applet leaves view. It ends the loop like Stop but leaves the
     * buttons as they are.
     */
    public void stop() {
        running = false;
    }

    private void stopBtnAction() {
        stopDrawing();
        NewBtn.setEnabled(true);
        StopBtn.setEnabled(false);
        StartBtn.setEnabled(true);
    }

    public synchronized void stopDrawing() {
        running = false;
    }

    /**
     * Skips the default background clear, so each repaint draws the new generation straight over
     * the old one.
     */
    public void update(Graphics g) {
        paint(g);
    }
}
