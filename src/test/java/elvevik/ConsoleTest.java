package elvevik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ConsoleTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * A genome of random bases in two records; with a type, it holds the constant fragments of
     * lib/const.f and that type's genes of lib/reestr.f, each with a point mutation in its middle.
     */
    static File genome(File dir, String name, String type) throws IOException {
        Random r = new Random(3);
        StringBuilder g = new StringBuilder(LevTest.random(r, 2000));
        if (type != null) {
            matrix m = new matrix();
            m.init();
            List<String> pieces = new ArrayList<>(new genes("const.f").genes);
            List<String> reestr = new genes("reestr.f").genes;
            for (int i = 0; i < reestr.size(); i++) {
                if (m.matrix.get(type).charAt(i) == '1') pieces.add(reestr.get(i));
            }
            for (String s : pieces) {
                int mid = s.length() / 2;
                g.append(s, 0, mid).append(s.charAt(mid) == 'A' ? 'C' : 'A').append(s, mid + 1, s.length());
                g.append(LevTest.random(r, 2000));
            }
        }
        int half = g.length() / 2;
        File f = new File(dir, name);
        Files.write(f.toPath(), (">r1\r\n" + g.substring(0, half) + "\r\n>r2\r\n" + g.substring(half) + "\r\n").getBytes());
        return f;
    }

    static String firstLine(File f) throws IOException {
        return Files.readAllLines(f.toPath(), StandardCharsets.UTF_8).get(0);
    }

    @Test
    public void consoleModeWritesTheTypeLineAndPrintsTheType() throws Exception {
        File dir = tmp.newFolder();
        new File(dir, "!ConsoleResults").mkdir();
        File ice = genome(dir, "ice.fasta", "TypeB");
        File plain = genome(dir, "plain.fa", null);
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true, "UTF-8"));
        try {
            ElveVik.main(new String[]{ice.getPath()});
            ElveVik.main(new String[]{plain.getPath()});
        } finally {
            System.setOut(out);
        }
        assertEquals("ice\t100%\tTypeB\t100\tTypeB (100%), ", firstLine(new File(dir, "!ConsoleResults/ice.tab")));
        assertEquals("plain\tnot found\tnone\t0\t", firstLine(new File(dir, "!ConsoleResults/plain.tab")));
        assertTrue(printed.toString("UTF-8").contains("Тип по генам: TypeB (100%)"));
    }
}
