/*
 * Stand-in for a browser's Java plug-in, not a real one: it hosts the applets of one plain page
 * in a single window, so that they can find each other through one applet context.
 * Run it as: java -cp target/classes stubs/AppletPage.java GameOfLife.html
 */
import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.applet.AudioClip;
import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Label;
import java.awt.Panel;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@SuppressWarnings("removal")
public class AppletPage
    implements AppletContext {
    static final Pattern APPLET = Pattern.compile("<applet\\b([^>]*)>(.*?)</applet>", Pattern.CASE_INSENSITIVE | Pattern.DOTALL);
    static final Pattern PARAM = Pattern.compile("<param\\b([^>]*)>", Pattern.CASE_INSENSITIVE);
    static final Pattern ATTRIBUTE = Pattern.compile("(\\w+)\\s*=\\s*\"([^\"]*)\"");
    Vector<Applet> applets = new Vector<Applet>(); // in page order, each named by its name attribute
    Label status = new Label(); // the status line under the applets

    private static Map<String, String> attributes(String tag) {
        Map<String, String> result = new HashMap<String, String>();
        Matcher m = ATTRIBUTE.matcher(tag);
        while (m.find()) {
            result.put(m.group(1).toLowerCase(), m.group(2));
        }
        return result;
    }

    public static void main(String[] args) throws Exception {
        final AppletPage page = new AppletPage();
        final Frame frame = new Frame(args[0]);
        Panel panel = new Panel(null);
        int width = 0, height = 0;
        Matcher applet = APPLET.matcher(Files.readString(Path.of(args[0])));
        while (applet.find()) {
            Map<String, String> attributes = attributes(applet.group(1));
            final Map<String, String> params = new HashMap<String, String>();
            Matcher param = PARAM.matcher(applet.group(2));
            while (param.find()) {
                Map<String, String> p = attributes(param.group(1));
                params.put(p.get("name"), p.get("value"));
            }
            Applet a = (Applet) Class.forName(attributes.get("code").replaceFirst("\\.class$", ""))
                .getDeclaredConstructor().newInstance();
            a.setName(attributes.get("name"));
            int w = Integer.parseInt(attributes.get("width")), h = Integer.parseInt(attributes.get("height"));
            a.setBounds(0, height, w, h);
            width = Math.max(width, w);
            height += h;
            a.setStub(new AppletStub() {
                // Always true here, whereas a browser's plug-in reports an applet as active only
                // between start and stop.
                public boolean isActive() {
                    return true;
                }

                // Null here, where a browser gives the URL of the page.
                public URL getDocumentBase() {
                    return null;
                }

                public URL getCodeBase() {
                    return null;
                }

                public String getParameter(String name) {
                    return params.get(name);
                }

                public AppletContext getAppletContext() {
                    return page;
                }

                public void appletResize(int width, int height) {
                }
            });
            panel.add(a);
            page.applets.add(a);
        }
        panel.setPreferredSize(new Dimension(width, height));
        frame.add(panel, BorderLayout.CENTER);
        frame.add(page.status, BorderLayout.SOUTH);
        frame.addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                for (Applet a : page.applets) {
                    a.stop();
                    a.destroy();
                }
                System.exit(0);
            }
        });
        frame.pack();
        // Shown, then each applet started in page order, in one event so that no paint comes first.
        EventQueue.invokeAndWait(new Runnable() {
            public void run() {
                frame.setVisible(true);
                for (Applet a : page.applets) {
                    a.init();
                    a.start();
                }
            }
        });
    }

    public Applet getApplet(String name) {
        for (Applet a : applets) {
            if (name.equals(a.getName())) {
                return a;
            }
        }
        return null;
    }

    public Enumeration<Applet> getApplets() {
        return applets.elements();
    }

    public void showStatus(String msg) {
        status.setText(msg);
    }

    /**
     * Images, audio clips, navigation and streams all give null or do nothing here, unlike in a
     * browser.
     */
    public AudioClip getAudioClip(URL url) {
        return null;
    }

    public Image getImage(URL url) {
        return null;
    }

    public void showDocument(URL url) {
    }

    public void showDocument(URL url, String target) {
    }

    public void setStream(String key, InputStream stream) {
    }

    public InputStream getStream(String key) {
        return null;
    }

    public Iterator<String> getStreamKeys() {
        return null;
    }
}
