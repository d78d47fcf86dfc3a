/*
 * Drives a GameOfLife applet directly, either standalone or through its main window, and checks
 * its buttons, keys, mouse clicks, settings and next-generation rule. Standard output is captured
 * before each test so the applet's status lines can be waited for and compared, and afterwards the
 * console is restored and every frame disposed. Settings go in as system properties around init;
 * the standalone helper sets them and clears them again so that no test leaks them into another.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Frame;
import java.awt.Robot;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Method;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class GameOfLifeTest {
    /**
     * Kept so that closeWindows can put the real console back.
     */
    private final PrintStream console = System.out;
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();

    @Before
    public void captureStatus() {
        // With autoflush on, each println reaches the buffer at once, so waitFor can see it while
        // the applet is still running.
        System.setOut(new PrintStream(out, true));
    }

    @After
    public void closeWindows() {
        System.setOut(console);
        for (Frame f : Frame.getFrames()) {
            f.dispose();
        }
    }

    /** A standalone applet as main makes it, sized 400 x 300, reading the given -D settings. */
    private static GameOfLife standalone(String... settings) {
        // Settings come as name, value pairs; an odd count would throw at settings[i + 1].
        for (int i = 0; i < settings.length; i += 2) {
            System.setProperty(settings[i], settings[i + 1]);
        }
        GameOfLife g = new GameOfLife();
        g.isStandalone = true;
        g.setSize(400, 300);
        g.init();
        // Cleared once init has run, so later tests start from the defaults again.
        for (int i = 0; i < settings.length; i += 2) {
            System.clearProperty(settings[i]);
        }
        return g;
    }

    private void waitFor(String status) throws InterruptedException {
        // Polls the captured output up to 100 times at 50 ms, about five seconds, and on failure
        // the assertion message shows the whole output.
        for (int i = 0; i < 100 && !out.toString().contains(status); i++) {
            Thread.sleep(50);
        }
        assertTrue(out.toString(), out.toString().contains(status));
    }

    private static boolean anyAlive(boolean[][] m) {
        for (boolean[] column : m) {
            for (boolean cell : column) {
                if (cell) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void standaloneWindowTakesF1ToF3() throws Exception {
        // At 30 ms a generation, the F1 run reaches generation 3 well inside waitFor's five
        // seconds.
        System.setProperty("generation_time", "30");
        GameOfLife.main(new String[0]);
        System.clearProperty("generation_time");
        GameOfLife g = null;
        for (Frame f : Frame.getFrames()) {
            if (f.isShowing()) {
                g = (GameOfLife) f.getComponent(0);
            }
        }
        // Robot's key presses go to whichever component has focus, so the test first waits up to
        // five seconds for the applet to take it.
        for (int i = 0; i < 100 && !g.isFocusOwner(); i++) {
            Thread.sleep(50);
        }
        Robot robot = new Robot();
        robot.keyPress(KeyEvent.VK_F1);
        robot.keyRelease(KeyEvent.VK_F1);
        waitFor("Generation # 3");
        robot.keyPress(KeyEvent.VK_F2);
        robot.keyRelease(KeyEvent.VK_F2);
        // After F2 the drawing thread is joined so the counter is read only once the thread has
        // ended; the 100 ms sleep then shows that no generation was added.
        g.draw.join(2000);
        long count = g.generation_counter;
        Thread.sleep(100);
        assertEquals(count, g.generation_counter);
        robot.keyPress(KeyEvent.VK_F3);
        robot.keyRelease(KeyEvent.VK_F3);
        // F3 is handled on the event thread rather than on this one, so the test polls until the
        // counter reads 0.
        for (int i = 0; i < 100 && g.generation_counter != 0; i++) {
            Thread.sleep(50);
        }
        assertEquals(0, g.generation_counter);
    }

    @Test
    public void buttonsRunStopAndReseed() throws Exception {
        GameOfLife g = standalone("generation_time", "30");
        // While a run lasts, Go disables both Start and New.
        g.StartBtn.dispatchEvent(new ActionEvent(g.StartBtn, ActionEvent.ACTION_PERFORMED, "Go"));
        assertFalse(g.StartBtn.isEnabled() || g.NewBtn.isEnabled());
        waitFor("Generation # 2");
        g.StopBtn.dispatchEvent(new ActionEvent(g.StopBtn, ActionEvent.ACTION_PERFORMED, "Stop"));
        assertTrue(g.StartBtn.isEnabled() && g.NewBtn.isEnabled() && !g.StopBtn.isEnabled());
        g.draw.join(2000);
        // An empty 10 x 10 grid means that anyAlive below can only pass if New seeded fresh cells.
        g.statusMatrix = new boolean[10][10];
        g.NewBtn.dispatchEvent(new ActionEvent(g.NewBtn, ActionEvent.ACTION_PERFORMED, "New"));
        assertEquals(0, g.generation_counter);
        assertTrue(anyAlive(g.statusMatrix));
    }

    @Test
    public void clicksReportTheCellOrTheColours() {
        GameOfLife g = standalone();
        // 10 x 10 cells of 39 x 18 from (10, 10): (50, 50) is in [1,2], (395, 185) in the last one.
        g.dispatchEvent(new MouseEvent(g, MouseEvent.MOUSE_CLICKED, 0, 0, 50, 50, 1, false, MouseEvent.BUTTON1));
        // (395 - 10) / 39 = 9 and (185 - 10) / 18 = 9 give the last cell, just as (50 - 10) / 39 =
        // 1 and (50 - 10) / 18 = 2 give [1,2].
        g.dispatchEvent(new MouseEvent(g, MouseEvent.MOUSE_CLICKED, 0, 0, 395, 185, 1, false, MouseEvent.BUTTON1));
        // x = 5 lies in the 10-pixel margin, so this click prints nothing, and the right click
        // after it prints an empty line followed by the colours instead of a cell.
        g.dispatchEvent(new MouseEvent(g, MouseEvent.MOUSE_CLICKED, 0, 0, 5, 50, 1, false, MouseEvent.BUTTON1));
        g.dispatchEvent(new MouseEvent(g, MouseEvent.MOUSE_CLICKED, 0, 0, 50, 50, 1, false, MouseEvent.BUTTON3));
        assertEquals(String.format("Last mouse clicked @ [1,2]%nLast mouse clicked @ [9,9]%n%n"
                                   + "Alive color is Green , Dead color is Cyan.%n"), out.toString());
    }

    @Test
    public void nextGenerationKeepsBorderAndCountsTheOldGrid() throws Exception {
        // A 4 x 4 grid, so the four columns given below fill it exactly.
        GameOfLife g = standalone("number_of_colos", "4", "number_of_rows", "4");
        // Only the inner 2 x 2 can change; for example, [1][1] has five live neighbours in the old
        // grid, [0][0], [0][1], [1][0], [1][2] and [2][0], so it turns on, while the first and
        // last columns and rows stay as given.
        g.statusMatrix = grid("1100", "1011", "1001", "0101");
        // calcNextGeneration is private, so it is reached by reflection.
        Method next = GameOfLife.class.getDeclaredMethod("calcNextGeneration");
        next.setAccessible(true);
        next.invoke(g);
        // [2][2] counts 5 in the old grid, so it lives under 3..6.
        assertArrayEquals(grid("1100", "1111", "1111", "0101"), g.statusMatrix);
    }

    private static boolean[][] grid(String... columns) {
        boolean[][] m = new boolean[columns.length][];
        for (int i = 0; i < columns.length; i++) {
            m[i] = new boolean[columns[i].length()];
            for (int j = 0; j < m[i].length; j++) {
                // Any character other than '1' reads as a dead cell.
                m[i][j] = columns[i].charAt(j) == '1';
            }
        }
        return m;
    }

    @Test
    public void initFallsBackOnBadSettings() {
        GameOfLife g = standalone("balance_value", "1.5", "min_number", "5", "max_number", "5",
                                  "alive_color", "red", "dead_color", "red");
        // The out-of-range fraction and the min/max pair that are zero apart fall back to 0.5 and
        // 3..6, and the two equal colours fall back to Green and Cyan.
        assertEquals("0.5 3 6 Green Cyan", g.getBalanceValue() + " " + g.getMinAlive() + " " + g.getMaxAlive()
                     + " " + g.getAliveColor() + " " + g.getDeadColor());
        // With dead_color purple on its own, the dead colour becomes Gray, not the Cyan used above
        // when both colours were red.
        assertEquals("Gray", standalone("dead_color", "purple").getDeadColor());
    }

    @Test
    public void settersKeepTheRulesAndReseed() {
        GameOfLife g = standalone();
        g.setMinNeighbors("5"); // 6 - 5 < 2
        g.setMinNeighbors("4");
        g.setMaxNeighbors("5"); // 5 - 4 < 2
        g.setMaxNeighbors("8");
        assertEquals("4..8", g.getMinAlive() + ".." + g.getMaxAlive());
        g.statusMatrix = new boolean[10][10];
        // Neither 1.5 nor the tiny 0.00001 leaves any live cell in the empty 10 x 10 grid, whereas
        // 0.2 does.
        g.setBalanceValue("1.5");
        g.setBalanceValue("0.00001");
        assertFalse(anyAlive(g.statusMatrix));
        g.setBalanceValue("0.2");
        assertTrue(anyAlive(g.statusMatrix));
        // Resizing rebuilds the grid as 7 columns of 5 cells and seeds it again.
        g.setHorizontalSize("7");
        g.setVerticalSize("5");
        assertEquals(7, g.statusMatrix.length);
        assertEquals(5, g.statusMatrix[0].length);
        assertTrue(anyAlive(g.statusMatrix));
    }
}
