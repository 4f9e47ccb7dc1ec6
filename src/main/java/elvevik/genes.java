/*
 * Reads a multi-record FASTA file from lib under the working directory and keeps each record's
 * sequence, passed through academik.mDNA2, in file order. Headers are discarded.
 */
package elvevik;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;

public class genes {

    ArrayList<String> genes = new ArrayList<>();

    public genes(String sFileName) throws IOException {

        Lev academik = new Lev();

        File file = null;
        FileInputStream fis = null;
        BufferedInputStream bis = null;
        String sDirSeparator = System.getProperty("file.separator");
        File currentDir = new File(".");
        String sFilePath = currentDir.getCanonicalPath();
        sFilePath = sFilePath + sDirSeparator + "lib" + sDirSeparator + sFileName;

        file = new File(sFilePath);
        fis = new FileInputStream(file);
        bis = new BufferedInputStream(fis);

        int fileLength = (int) file.length();
        byte[] contents = new byte[fileLength];
        try {
            bis.read(contents);
        } finally {
            bis.close();
        }
        String tmp_text = new String(contents);
        // Splitting on '>' leaves a first chunk that is empty when the file starts with a header;
        // the length test below skips it.
        String[] fastas = tmp_text.split(">");

        for (int i = 0; i < fastas.length; i++) {
            // The limit 2 splits off only the header line, so a sequence spread over several lines
            // stays in one piece. Records whose body is 10 characters or shorter are dropped.
            String[] sequence = fastas[i].split("\n", 2);
            if ((sequence.length > 1) && (sequence[1].length() > 10)) {

               genes.add(academik.mDNA2(sequence[1]));
            }
        }

    }
}
