package elvevik;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;
import java.util.Random;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class LevTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    Lev academik = new Lev();

    static String random(Random r, int n) {
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < n; i++) s.append("ACGT".charAt(r.nextInt(4)));
        return s.toString();
    }

    @Test
    public void percentIsOneLessTheDistanceOverTheLongerLength() {
        academik.Lev("ACGTACGTAC", "ACGTACGTAC");
        assertEquals(100f, academik.percent, 0.01f);
        academik.Lev("ACGTACGTAC", "ACGTTCGTA"); // one substitution, one deletion
        assertEquals(80f, academik.percent, 0.01f);
    }

    @Test
    public void preSearchGivesTheGeneWithItsMarginOrNothing() {
        Random r = new Random(1);
        String dna = random(r, 1000);
        academik.HASH_dna_2(dna);
        assertEquals(dna.substring(380, 570), academik.PreFindHASH_2(dna, dna.substring(400, 550), 20, 20));
        assertEquals(dna.substring(0, 175), academik.PreFindHASH_2(dna, dna.substring(5, 155), 20, 20));
        assertEquals("", academik.PreFindHASH_2(dna, random(r, 150), 20, 20));
    }

    @Test
    public void trimmingNeedsBothEndsUnlessTolerant() {
        Random r = new Random(2);
        String gene = random(r, 60);
        String changed = gene.substring(0, 59) + (gene.charAt(59) == 'A' ? 'C' : 'A');
        String region = random(r, 20) + changed + random(r, 20);
        assertEquals(gene, academik.BeginEndCompar("TT" + gene + "TT", gene, 10, false));
        assertEquals("", academik.BeginEndCompar(region, gene, 10, false));
        assertEquals(changed, academik.BeginEndCompar(region, gene, 10, true));
    }

    @Test
    public void readFastaJoinsTheRecordsWithoutHeaders() throws Exception {
        File f = tmp.newFile("g.fasta");
        Files.write(f.toPath(), ">a one\r\nacgt\r\nAC\r\n>b\r\nGGTT\r\n".getBytes());
        assertEquals("ACGTACGGTT", academik.ReadFasta(f));
    }
}
