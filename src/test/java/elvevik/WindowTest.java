package elvevik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Window;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;
import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JProgressBar;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Needs a display: run under xvfb-run where there is none. */
public class WindowTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    static <T extends Component> T find(Container c, Class<T> type, String text) {
        for (Component k : c.getComponents()) {
            if (type.isInstance(k) && (text == null || text.equals(((AbstractButton) k).getText()))) return type.cast(k);
            if (k instanceof Container) {
                T t = find((Container) k, type, text);
                if (t != null) return t;
            }
        }
        return null;
    }

    /** Clicks start, answers the file chooser with files (none: cancel), waits for the button. */
    static File run(JButton start, File... files) throws Exception {
        SwingUtilities.invokeLater(start::doClick);
        JFileChooser chooser = null;
        while (chooser == null) {
            Thread.sleep(50);
            for (Window w : Window.getWindows()) {
                if (w instanceof JDialog && w.isShowing()) chooser = find(w, JFileChooser.class, null);
            }
        }
        File opened = chooser.getCurrentDirectory();
        JFileChooser c = chooser;
        SwingUtilities.invokeAndWait(() -> {
            if (files.length == 0) {
                c.cancelSelection();
            } else {
                c.setSelectedFiles(files);
                c.approveSelection();
            }
        });
        while (!start.isEnabled()) Thread.sleep(50);
        SwingUtilities.invokeAndWait(() -> { }); // the click's handler has ended
        return opened;
    }

    @Test
    public void bothStartsOpenTheForm() throws Exception {
        List<Frame> before = Arrays.asList(Frame.getFrames());
        ElveVik.main(new String[0]);
        Frm_ElveVik.main(new String[0]);
        SwingUtilities.invokeAndWait(() -> { });
        List<Frame> forms = new ArrayList<>();
        for (Frame f : Frame.getFrames()) {
            if (f instanceof Frm_ElveVik && !before.contains(f) && f.isShowing() && f.getTitle().equals("V.cholerae ICE genotyper")) forms.add(f);
        }
        assertEquals(2, forms.size());
        for (Frame f : forms) f.dispose();
    }

    @Test(timeout = 120000)
    public void analysisWritesTheReportAndRemembersTheFolder() throws Exception {
        File dir = tmp.newFolder();
        File ice = ConsoleTest.genome(dir, "ice.fasta", "TypeA");
        File plain = ConsoleTest.genome(dir, "plain.fa", null);
        File report = new File(dir, "!_result_ICE.txt");
        String header = "Файл\tICE\tТип ICE-элемента\tПроцент\tFoundedTypes";
        String iceLine = "ice\t100%\tTypeA\t100\tTypeA (100%), ";
        Frm_ElveVik w = new Frm_ElveVik();
        w.setVisible(true);
        JButton start = find(w, JButton.class, "Выбрать геномы и начать анализ");
        JCheckBox debug = find(w, JCheckBox.class, "Отладка");
        List<LogRecord> errors = new ArrayList<>();
        Handler handler = new Handler() {
            public void publish(LogRecord record) { errors.add(record); }
            public void flush() { }
            public void close() { }
        };
        Logger log = Logger.getLogger(Frm_ElveVik.class.getName()); // held, so the handler stays
        log.addHandler(handler);
        List<Component> offThread = new ArrayList<>(); // changed from the worker thread
        for (Component k : w.getContentPane().getComponents()) {
            if (k instanceof JProgressBar) ((JProgressBar) k).addChangeListener(e -> { if (!SwingUtilities.isEventDispatchThread()) offThread.add(k); });
        }
        JTextArea rez = find(w, JTextArea.class, null);
        rez.addCaretListener(e -> { if (!SwingUtilities.isEventDispatchThread()) offThread.add(rez); });

        run(start, ice, plain);
        assertEquals(Arrays.asList(header, iceLine, "plain\tnot found\tnone\t0\t"), Files.readAllLines(report.toPath(), StandardCharsets.UTF_8));
        while (!rez.getText().trim().endsWith("Готово")) Thread.sleep(50); // logged after Start is enabled
        assertTrue(offThread.isEmpty());
        Properties ini = new Properties();
        try (InputStream is = new FileInputStream("ElveVik.ini")) {
            ini.load(is);
        }
        assertEquals(dir.getPath(), ini.getProperty("fasta_dir"));

        // Отладка: on the event thread, in the remembered folder, the report opened through cmd
        assertTrue(report.delete());
        debug.doClick();
        assertEquals(dir, run(start, ice));
        assertEquals(Arrays.asList(header, iceLine), Files.readAllLines(report.toPath(), StandardCharsets.UTF_8));
        assertEquals(0, errors.size());

        assertTrue(report.delete());
        debug.doClick();
        run(start);
        assertFalse(report.exists());

        // a file that can't be read: the error is logged and Start comes back
        run(start, new File(dir, "missing.fasta"));
        assertEquals(1, errors.size());
        debug.doClick();
        run(start, new File(dir, "missing.fasta"));
        assertEquals(2, errors.size());
        w.dispose();
        log.removeHandler(handler);
    }
}
